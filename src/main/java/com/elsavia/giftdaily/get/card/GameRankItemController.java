/*
 * Renders one entry of a game ranking list from a HomeRelationInfo: icon, position badge, name,
 * score and a download or appointment line. The download button is handled by a
 * GameDownloadController. inflate creates a new GameDownloadController for each inflated row and
 * initialises it on that view. The helper and the view fields therefore belong to the last
 * inflated row, and bind must use that view.
 */
package com.elsavia.giftdaily.get.card;

import android.content.Context;
import android.graphics.Color;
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

public class GameRankItemController implements ListItemController {
	RRImageView gameIcon;

	TextView indexLabel;

	TextView gameName;

	View downInfo;

	TextView gameScore;

	TextView downCount;

	TextView gameSize;

	public GameDownloadController relationHelper;

	/**
	 * Badge colours for positions 0, 1 and 2; the last entry is used for every later position.
	 */
	String rankColors[] = new String[]{"#FF464E", "#1FC1FF", "#2BC27D", "#C0C0C0"};

	public void bindRelationInfo(Context context, HomeRelationInfo info, View view) {

		gameIcon.displayImageWithListener(info.icon, R.drawable.ico_loading, R.drawable.ico_loading, null);

		// Both texts are cleared first so a reused row keeps no stale counts when the branches
		// below set nothing, as for a non-appointment game without androidDown.
		gameSize.setText("");
		downCount.setText("");
		if (info.isYY()) {
			// Each line comes from a string resource filled by String.format and then parsed with
			// Html.fromHtml, so markup in the resource is rendered instead of shown as text.
			downCount.setText(Html.fromHtml(String.format(context.getString(R.string.text_game_subscribe_count), CommentHelper.formatCountCapped(info.subscribeNum))));
		} else if (info.androidDown != null) {
			if (info.isH5Game()) {
				downCount.setText(Html.fromHtml(String.format(context.getString(R.string.text_game_hot_count), CommentHelper.formatCountCapped(info.downNum))));
			} else {
				downCount.setText(Html.fromHtml(String.format(context.getString(R.string.text_game_down_count), CommentHelper.formatCountCapped(info.downNum))));
				gameSize.setText(Html.fromHtml(String.format(context.getString(R.string.text_game_size), FileSizeFormatter.formatSize(info.androidDown.fileSize))));
			}
		}


		// index is zero-based, so position 0 shows as 1.
		indexLabel.setText("" + (info.index + 1));

		// For example, index 1 shows "2" on the second colour, and index 7 shows "8" on the last
		// colour.
		switch (info.index) {
			case 0:
				indexLabel.setBackgroundColor(Color.parseColor(rankColors[0]));
				break;

			case 1:
				indexLabel.setBackgroundColor(Color.parseColor(rankColors[1]));
				break;

			case 2:
				indexLabel.setBackgroundColor(Color.parseColor(rankColors[2]));
				break;

			default:
				indexLabel.setBackgroundColor(Color.parseColor(rankColors[3]));
				break;
		}

		relationHelper.bindRelation(info);

		gameName.setText(info.title);
		DecimalFormat df = new DecimalFormat("0.0");
		// Here comment_score is numeric and is formatted directly to one decimal with a 分 suffix,
		// so 4.0 shows as "4.0分".
		gameScore.setText(df.format(info.comment_score).toString() + "分");
	}

	@Override
	public void bind(Context context, Object item, View view) {
		bindRelationInfo(context, (HomeRelationInfo) item, view);
	}

	@Override
	public View inflate(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_game_rank_list_layout, null);
		gameIcon = (RRImageView) view.findViewById(R.id.game_icon);
		indexLabel = (TextView) view.findViewById(R.id.tv_index);
		gameName = (TextView) view.findViewById(R.id.game_name);
		downInfo = view.findViewById(R.id.ll_down_info);
		gameScore = (TextView) view.findViewById(R.id.game_score);
		downCount = (TextView) view.findViewById(R.id.game_down_count);
		gameSize = (TextView) view.findViewById(R.id.game_size);
		relationHelper = new GameDownloadController();
		relationHelper.init(context, view);
		return view;
	}

	@Override
	public void unbind(Context context, View view) {

	}
}
