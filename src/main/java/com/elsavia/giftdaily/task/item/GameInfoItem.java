/*
 * Fills one game row of a list from a TaskResponse's gameInfoResponse. inflate looks up the row's
 * views and keeps them in fields, so it must run before bind. bind casts the item and calls
 * bindGameInfo, and unbind puts the loading image back on the cover and drops the click listener.
 * Because views are reused, each optional element (top margin, gift badge, environment badges,
 * language badge) is set explicitly on every bind, not only when it should show.
 */
package com.elsavia.giftdaily.task.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.response.GameTagResponse;
import com.elsavia.giftdaily.task.response.TaskResponse;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.view.RRImageView;

public class GameInfoItem implements ListItemController {

    private RRImageView coverImage;
    private TextView nameView;
    private TextView infoView;
    private TextView scoreView;
    private ImageView languageTag;
    private View giftTag;
    private View vpnTag;
    private View googleTag;
    private ImageView enterIcon;
    private View topMargin;

    public void bindGameInfo(final Context context, final TaskResponse response, final View contentVeiw) {
    	
    	// The top margin shows only for the item whose position is 1.
    	topMargin.setVisibility(response.gameInfoResponse.position == 1 ? View.VISIBLE : View.GONE);
    	scoreView.setText(response.gameInfoResponse.comment_score);
        coverImage.displayImageWithListener(response.cover,
        		R.drawable.ico_loading,R.drawable.ico_loading,null);
        nameView.setText(response.gameInfoResponse.title);
        String gameInfo;
        // The label prefix is chosen by isYY first, then isH5Game, otherwise the last literal. The
        // number that follows is subscribe_num for isYY games and down_num for all others, passed
        // through CommentHelper.formatCountCapped.
        gameInfo = response.gameInfoResponse.isYY() ? "预约 " : 
        	response.gameInfoResponse.isH5Game() ? "热度" : "下载 ";  
        gameInfo += CommentHelper.formatCountCapped(response.gameInfoResponse.isYY() ? response.gameInfoResponse.subscribe_num
                : response.gameInfoResponse.down_num);
        // The size part is appended only when android_down exists and its file_size is positive,
        // so a zero size adds no separator either.
        gameInfo += (response.gameInfoResponse.android_down != null
                && response.gameInfoResponse.android_down.file_size > 0) ? " | 大小 " + FileSizeFormatter.formatSize(response.gameInfoResponse.android_down.file_size) : "";
        infoView.setText(gameInfo);
        // The listener captures this bind's response, so each bind replaces it to open the detail
        // screen for the current game_id.
        contentVeiw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.start(context, response.gameInfoResponse.game_id);
            }
        });

        // Both environment badges are hidden before the loop so a reused row does not keep badges
        // from its previous game. A null environment list leaves them hidden, and a key that
        // appears twice just sets the same badge visible again.
        giftTag.setVisibility(response.gameInfoResponse.gift_id > 0 ? View.VISIBLE : View.GONE);
        vpnTag.setVisibility(View.GONE);
        googleTag.setVisibility(View.GONE);
        if (response.gameInfoResponse.environment != null) {
            for (GameTagResponse tag : response.gameInfoResponse.environment) {
                if ("101611001".equals(tag.tag_key)) {
                    vpnTag.setVisibility(View.VISIBLE);
                } else if ("101611002".equals(tag.tag_key)) {
                    googleTag.setVisibility(View.VISIBLE);
                }
            }
        }
        // Made visible first so a row hidden by a previous bind can show again. A null language,
        // or a key outside the five listed, hides it; the first two keys share the same drawable.
        languageTag.setVisibility(View.VISIBLE);
        if (response.gameInfoResponse.language == null) {
            languageTag.setVisibility(View.GONE);
        } else {
            if ("101351001".equals(
                    response.gameInfoResponse.language.tag_key)) {
                languageTag.setImageResource(R.drawable.ico_languagech);
            } else if ("101351002".equals(
                    response.gameInfoResponse.language.tag_key)) {
                languageTag.setImageResource(R.drawable.ico_languagech);
            } else if ("101351003".equals(
                    response.gameInfoResponse.language.tag_key)) {
                languageTag.setImageResource(R.drawable.ico_languageen);
            } else if ("101351004".equals(
                    response.gameInfoResponse.language.tag_key)) {
                languageTag.setImageResource(R.drawable.ico_languagejp);
            } else if ("101351005".equals(
                    response.gameInfoResponse.language.tag_key)) {
                languageTag.setImageResource(R.drawable.ico_languagekr);
            }else{
            	languageTag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bind(Context context, Object object, View contentView) {
        TaskResponse response = (TaskResponse) object;
        bindGameInfo(context, response, contentView);
    }

    @Override
    public View inflate(Context context) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.adapter_search_game_info_layout, null, false);
        coverImage = (RRImageView) itemView.findViewById(R.id.game_icon);
        nameView = (TextView) itemView.findViewById(R.id.game_name);
        infoView = (TextView) itemView.findViewById(R.id.game_info);
        giftTag = itemView.findViewById(R.id.gift_tag);
        languageTag = (ImageView) itemView.findViewById(R.id.language_tag);
        vpnTag = itemView.findViewById(R.id.vpn_tag);
        googleTag = itemView.findViewById(R.id.google_tag);
        scoreView = (TextView) itemView.findViewById(R.id.game_score);
        topMargin = itemView.findViewById(R.id.top_margin);
        enterIcon = (ImageView) itemView.findViewById(R.id.enter);
        return itemView;
    }

    @Override
    public void unbind(Context context, View contentView) {
        // Resets the cover so a reused row shows the loading image until the next bind loads its
        // own.
        coverImage.setImageResource(R.drawable.ico_loading);
        contentView.setOnClickListener(null);
    }

}
