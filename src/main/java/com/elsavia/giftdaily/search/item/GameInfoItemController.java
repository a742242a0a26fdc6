/*
 * Binds one game row in the search results. inflate looks up the child views and stores them in
 * fields. bindGameInfo fills them from a GameInfoResponse: the icon, title, score, a count line,
 * the gift, environment and language badges, and a click that opens GameDetailActivity for the
 * game_id. Every badge is set again on each bind, so binding these views to another game carries
 * over no badge from the previous one. unbind puts the loading drawable back into the icon.
 */
package com.elsavia.giftdaily.search.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.response.GameInfoResponse;
import com.elsavia.giftdaily.game.response.GameTagResponse;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.view.RRImageView;

public class GameInfoItemController implements ListItemController {

    private RRImageView icon;
    private TextView nameView;
    private TextView infoView;
    private TextView scoreView;
    private TextView shareView;
    private View giftTag;
    private View vpnTag;
    private View googleTag;
    private ImageView languageTag;
    private ImageView enterView;
    private View topMargin;

    public void bindGameInfo(final Context context, final GameInfoResponse game, View convertView) {
        topMargin.setVisibility(game.position == 1 ? View.VISIBLE : View.GONE);

        scoreView.setText(game.comment_score);

        icon.displayImageWithListener(game.icon, R.drawable.ico_loading, R.drawable.ico_loading, null);
        nameView.setText(game.title);

        // isYY is tested before isH5Game, so a game that matches both gets the first prefix, and
        // every other game gets the download prefix.
        String tip = "";
        if (game.isYY()) {
            tip = "预约 ";
        } else if (game.isH5Game()) {
            tip = "热度" ;
        } else {
            tip = "下载 ";
        }
        // Reserved games show only the subscription count, without the size
        infoView.setText(game.isYY() ? tip + CommentHelper.formatCountCapped(game.subscribe_num)
                : tip + CommentHelper.formatCountCapped(game.isYY() ? game.subscribe_num : game.down_num)
                + (game.android_down != null && game.android_down.file_size > 0
                ? " | 大小 " + FileSizeFormatter.formatSize(game.android_down.file_size) : ""));


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameDetailActivity.start(context, game.game_id);
            }
        });

        // A gift_id above zero is the only condition for showing the gift badge.
        giftTag.setVisibility(game.gift_id > 0 ? View.VISIBLE : View.GONE);
        // Both environment badges start hidden and are turned on only by matching tag keys. A game
        // with no environment list, or with unknown keys, shows neither badge, and a list holding
        // both keys shows both.
        vpnTag.setVisibility(View.GONE);
        googleTag.setVisibility(View.GONE);
        if (game.environment != null) {
            for (GameTagResponse item : game.environment) {
                if ("101611001".equals(item.tag_key)) {
                    vpnTag.setVisibility(View.VISIBLE);
                } else if ("101611002".equals(item.tag_key)) {
                    googleTag.setVisibility(View.VISIBLE);
                }
            }
        }

        // The language badge is made visible first, then hidden again when language is null or its
        // tag_key matches none of the five keys below. The first two keys share the same drawable.
        languageTag.setVisibility(View.VISIBLE);
        if (game.language == null) {
            languageTag.setVisibility(View.GONE);
        } else if ("101351001".equals(game.language.tag_key)) {
            languageTag.setImageResource(R.drawable.ico_languagech);
        } else if ("101351002".equals(game.language.tag_key)) {
            languageTag.setImageResource(R.drawable.ico_languagech);
        } else if ("101351003".equals(game.language.tag_key)) {
            languageTag.setImageResource(R.drawable.ico_languageen);
        } else if ("101351004".equals(game.language.tag_key)) {
            languageTag.setImageResource(R.drawable.ico_languagejp);
        } else if ("101351005".equals(game.language.tag_key)) {
            languageTag.setImageResource(R.drawable.ico_languagekr);
        } else {
            languageTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Context context, Object item, View convertView) {
        // The cast assumes the adapter gives this controller only GameInfoResponse items; anything
        // else throws ClassCastException.
        GameInfoResponse resp = (GameInfoResponse)item;
        bindGameInfo(context, resp, convertView);
    }

    @Override
    public View inflate(Context context) {
        // The row is inflated without a parent, so the returned view is not attached anywhere. All
        // the field lookups below must finish before any bind call.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_search_game_info_layout, null, false);
        icon = (RRImageView) itemView.findViewById(R.id.game_icon);
        nameView = (TextView) itemView.findViewById(R.id.game_name);
        infoView = (TextView) itemView.findViewById(R.id.game_info);
        giftTag = itemView.findViewById(R.id.gift_tag);
        languageTag = (ImageView) itemView.findViewById(R.id.language_tag);
        vpnTag = itemView.findViewById(R.id.vpn_tag);
        googleTag = itemView.findViewById(R.id.google_tag);
        scoreView = (TextView) itemView.findViewById(R.id.game_score);
        topMargin = itemView.findViewById(R.id.top_margin);
        shareView = (TextView) itemView.findViewById(R.id.share);
        enterView = (ImageView) itemView.findViewById(R.id.enter);
        return itemView;
    }

    @Override
    public void unbind(Context context, View convertView) {
        icon.setImageResource(R.drawable.ico_loading);
    }
}
