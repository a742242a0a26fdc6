/*
 * Renders one game row of a label list from a HomeRelationInfo. inflate builds the row, caches its
 * child views in fields and attaches a GameDownloadController to it. bind casts its data and calls
 * bindData, which writes into the views cached by the last inflate and never into convertView.
 * inflate must therefore run first on the same instance, and each instance serves one row view.
 */
package com.elsavia.giftdaily.game.label;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.home.item.GameDownloadController;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.view.RRImageView;

import java.text.DecimalFormat;

public class GameLabelItemController implements ListItemController
{

	/**
	 * These view fields are filled by inflate and stay null until it runs, so bindData before
	 * inflate throws NullPointerException.
	 */
	RRImageView icon;
	TextView indexView;
	TextView nameView;
	View downInfoView;
	TextView editorView;
	TextView downCountView;
	TextView sizeView;
	TextView scoreView;
	GameDownloadController downloadController;

	@Override
	public View inflate(Context context)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.item_game_label_list_layout, null);
		icon = (RRImageView) view.findViewById(R.id.game_icon);
		indexView = (TextView) view.findViewById(R.id.tv_index);
		nameView = (TextView) view.findViewById(R.id.game_name);
		downInfoView = view.findViewById(R.id.ll_down_info);
		editorView = (TextView) view.findViewById(R.id.game_editor);
		downCountView = (TextView) view.findViewById(R.id.game_down_count);
		sizeView = (TextView) view.findViewById(R.id.game_size);
		scoreView = (TextView) view.findViewById(R.id.game_score);

		// A new download controller is created for each inflated row and initialised with that
		// row's view, so it drives the buttons of that row only.
		downloadController = new GameDownloadController();
		downloadController.init(context, view);
		return view;
	}

	public void bindData(Context context, HomeRelationInfo game, View convertView)
	{
		nameView.setText(game.title);
		editorView.setText(game.special_tag);
		// Formats the score to one decimal place with DecimalFormat's default half-even rounding:
		// 8.25 becomes 8.2 and 9 becomes 9.0, and the 分 suffix is then appended.
		DecimalFormat decimalFormat=new DecimalFormat("0.0");
		scoreView.setText(decimalFormat.format(game.comment_score).toString()+"分");
		icon.displayImageWithListener(game.icon, R.drawable.ico_loading, R.drawable.ico_loading, null);
		// Size and count are cleared first, so a reused row never keeps the previous game's values
		// when the branches below skip them.
		sizeView.setText("");
		downCountView.setText("");

		// When isYY() is true, the row shows subscribeNum. Otherwise counts appear only if
		// androidDown is present: when isH5Game() is true the row shows downNum with the hot-count
		// text and no size, and any other game shows downNum plus its formatted file size.
		if (game.isYY())
		{
			downCountView.setText(Html.fromHtml(String.format(context.getString(R.string.text_game_subscribe_count),CommentHelper.formatCountCapped(game.subscribeNum))));
		}
		else if (game.androidDown != null)
		{
			if(game.isH5Game())
			{
				downCountView.setText(Html.fromHtml(String.format(context.getString(R.string.text_game_hot_count),CommentHelper.formatCountCapped(game.downNum))));
			}
			else
			{
				downCountView.setText(Html.fromHtml(String.format(context.getString(R.string.text_game_down_count),CommentHelper.formatCountCapped(game.downNum))));
				sizeView.setText(Html.fromHtml(String.format(context.getString(R.string.text_game_size), FileSizeFormatter.formatSize(game.androidDown.fileSize))));
			}
			
		}
		 // Runs for every game, including those without androidDown, after all texts are set.
		 downloadController.bindRelation(game);
	}

	@Override
	public void bind(Context context, Object data, View convertView)
	{
		bindData(context, (HomeRelationInfo) data, convertView);
	}

	/**
	 * Releases nothing; the next bindData overwrites each text and image it uses.
	 */
	@Override
	public void unbind(Context context, View convertView)
	{

	}

}
