/*
 * Fills one ranked game row from a GameInfoResponse: rank number and badge, score, icon, a
 * one-line stats text, and gift, environment and language tags. inflate keeps the row's child
 * views in fields and sets the rank font once. bindGameInfo then resets each tag's visibility on
 * every call so a reused row shows only the current game's tags. unbind puts the loading image
 * back on the icon before the row is reused, and tapping the row opens the detail screen for
 * game_id.
 */
package com.elsavia.giftdaily.get.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.response.GameInfoResponse;
import com.elsavia.giftdaily.game.response.GameTagResponse;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.view.RRImageView;

import java.text.DecimalFormat;

public class GameInfoController implements ListItemController {

	private RRImageView gameIcon;

	private TextView gameName;

	private TextView gameInfo;

	private TextView gameOrder;

	private TextView gameScore;

	private View giftTag;

	private View vpnTag;

	private View googleTag;

	private ImageView languageTag;

	private ImageView colorTag;

	public void bindGameInfo(final Context context, final GameInfoResponse gameInfo, View view) {
		gameOrder.setText(String.valueOf(gameInfo.number));
		// Ranks 1 to 3 get their own badge drawables; every other number, including 0 or a
		// negative value, gets the fourth.
		switch (gameInfo.number) {
			case 1:
				colorTag.setImageResource(R.drawable.bg_rank1);
				break;
			case 2:
				colorTag.setImageResource(R.drawable.bg_rank2);
				break;
			case 3:
				colorTag.setImageResource(R.drawable.bg_rank3);
				break;
			default:
				colorTag.setImageResource(R.drawable.bg_rank4);
				break;
		}
		// Ranks above 99 hide both the number and its badge, so 100 shows neither while 99 shows
		// both. The badge drawable is still set before this check.
		if (gameInfo.number > 99) {
			gameOrder.setVisibility(View.GONE);
			colorTag.setVisibility(View.GONE);
		} else {
			gameOrder.setVisibility(View.VISIBLE);
			colorTag.setVisibility(View.VISIBLE);
		}

		// comment_score arrives as a string, is parsed to a float and is shown with exactly one
		// decimal, so "4" shows as 4.0 and "3.76" as 3.8.
		DecimalFormat df = new DecimalFormat("0.0");
		gameScore.setText(df.format(Float.parseFloat(gameInfo.comment_score)).toString());

		gameIcon.displayImageWithListener(gameInfo.icon, R.drawable.ico_loading, R.drawable.ico_loading, null);
		gameName.setText(gameInfo.title);
		// Appointment-type games show subscriber counts and H5 games show a heat count. Other
		// games show downloads plus file size; while auditing, the download label reads as heat
		// instead, and a missing android_down shows the size as 0.
		if (gameInfo.isYY()) {
			this.gameInfo.setText("预约 " + CommentHelper.formatCountCapped(gameInfo.subscribe_num));
		} else if (gameInfo.isH5Game()) {
			this.gameInfo.setText("热度 " + CommentHelper.formatCountCapped(gameInfo.down_num));
		} else {
			this.gameInfo.setText((AppContext.isAuditing() ? "热度 " : "下载 ") +
					CommentHelper.formatCountCapped(gameInfo.down_num) +
					" | 大小 " + (gameInfo.android_down != null ? FileSizeFormatter.formatSize(gameInfo.android_down.file_size) : "0"));
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameDetailActivity.start(context, gameInfo.game_id);
			}
		});

		// 新游礼包标签
		giftTag.setVisibility(gameInfo.gift_id > 0 ? View.VISIBLE : View.GONE);

		// 游戏标签：vpn (所属环境)
		if (gameInfo.environment == null) {
			vpnTag.setVisibility(View.GONE);
			googleTag.setVisibility(View.GONE);
		} else {
			// Both environment tags start hidden, and each matching tag_key in the list turns its
			// view on. Keys that match neither are ignored, and duplicate keys have no extra
			// effect.
			vpnTag.setVisibility(View.GONE);
			googleTag.setVisibility(View.GONE);
			for (GameTagResponse vpn : gameInfo.environment) {
				if ("101611001".equals(vpn.tag_key)) {
					vpnTag.setVisibility(View.VISIBLE);
				} else if ("101611002".equals(vpn.tag_key)) {
					googleTag.setVisibility(View.VISIBLE);
				}
			}
		}


		// Made visible first so a tag hidden for a previous item can show again. A null language
		// or an unlisted key hides it, and the first two keys share one drawable.
		languageTag.setVisibility(View.VISIBLE);
		if (gameInfo.language == null) {
			languageTag.setVisibility(View.GONE);
		} else if ("101351001".equals(gameInfo.language.tag_key)) {
			languageTag.setImageResource(R.drawable.ico_languagech);

		} else if ("101351002".equals(gameInfo.language.tag_key)) {
			languageTag.setImageResource(R.drawable.ico_languagech);

		} else if ("101351003".equals(gameInfo.language.tag_key)) {
			languageTag.setImageResource(R.drawable.ico_languageen);

		} else if ("101351004".equals(gameInfo.language.tag_key)) {
			languageTag.setImageResource(R.drawable.ico_languagejp);

		} else if ("101351005".equals(gameInfo.language.tag_key)) {
			languageTag.setImageResource(R.drawable.ico_languagekr);
		} else {
			languageTag.setVisibility(View.GONE);
		}
	}


	@Override
	public void bind(Context context, Object item, View view) {
		bindGameInfo(context, (GameInfoResponse) item, view);
	}

	@Override
	public View inflate(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_tag_game_item_layout, null, false);
		gameIcon = (RRImageView) view.findViewById(R.id.game_icon);
		gameName = (TextView) view.findViewById(R.id.game_name);
		gameInfo = (TextView) view.findViewById(R.id.game_info);
		gameOrder = (TextView) view.findViewById(R.id.game_order);
		gameOrder.setTypeface(CommentHelper.getCustomTypeface(context));
		giftTag = view.findViewById(R.id.gift_tag);
		languageTag = (ImageView) view.findViewById(R.id.language_tag);
		colorTag = (ImageView) view.findViewById(R.id.game_color_tag);
		vpnTag = view.findViewById(R.id.vpn_tag);
		googleTag = view.findViewById(R.id.google_tag);
		gameScore = (TextView) view.findViewById(R.id.game_score_tag);
		return view;
	}

	@Override
	public void unbind(Context context, View view) {
		// Resets the icon to the loading image so a reused row does not show the previous game's
		// icon while the next one loads.
		gameIcon.setImageResource(R.drawable.ico_loading);
	}

}
