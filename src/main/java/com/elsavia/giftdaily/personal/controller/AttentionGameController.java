/*
 * Binds one row of the followed-games list: icon, title, score, and a count line that depends on
 * the game's kind, plus a size line for downloadable games. inflate creates the row layout and
 * keeps its views in fields. bind casts the data to GameInfoResponse and fills those fields, so it
 * must follow inflate for the same row. Tapping the row opens the game's detail screen, and unbind
 * detaches that listener.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.response.GameInfoResponse;
import com.elsavia.giftdaily.personal.adapter.AttentionGameAdapter;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.utils.ImageUrlUtils;

public class AttentionGameController implements ListItemController {

    private SmartImageView iconView;
    private TextView nameText;
    TextView downCountText;
    TextView sizeText;
    TextView scoreText;
    private View topGap;
    private AttentionGameAdapter adapter;


    public AttentionGameController(AttentionGameAdapter adapter) {
        this.adapter = adapter;
    }


    public void bindView(Context context, GameInfoResponse response, View view) {
        // The gap above the row is shown only for the item whose position is 1.
        topGap.setVisibility(response.position == 1 ? View.VISIBLE : View.GONE);
        iconView.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(context, response.icon), R.drawable.ico_loading, R.drawable.ico_loading, null);
        nameText.setText(response.title);
        // comment_score is shown with a fixed unit suffix appended.
        scoreText.setText(response.comment_score + "分");

        // Cleared first because only the downloadable, non-H5 branch sets a size; otherwise a
        // rebound row would keep the size text from its earlier game.
        sizeText.setText("");
        // There are three cases. When isYY is true, the subscriber count is shown. Otherwise, when
        // android_down is present, an H5 game shows down_num through the hot-count string and any
        // other game shows down_num plus the formatted file size. When android_down is null, the
        // count text is not touched.
        if (response.isYY()) {
            downCountText.setText(
                    Html.fromHtml(String.format(context.getString(R.string.text_game_subscribe_count),
                                    CommentHelper.formatCountCapped(response.subscribe_num)
                            )
                    )
            );
        } else {
            if (response.android_down != null) {
                if (response.isH5Game()) {
                    downCountText.setText(
                            Html.fromHtml(String.format(
                                            context.getString(R.string.text_game_hot_count),
                                            CommentHelper.formatCountCapped(response.down_num))
                            )
                    );
                } else {
                    downCountText.setText(
                            Html.fromHtml(String.format(
                                            context.getString(R.string.text_game_down_count),
                                            CommentHelper.formatCountCapped(response.down_num))
                            )
                    );
                    sizeText.setText(
                            Html.fromHtml(
                                    String.format(
                                            context.getString(R.string.text_game_size),
                                            FileSizeFormatter.formatSize(response.android_down.file_size)
                                    )
                            )
                    );
                }
            }

        }
        // A new listener per bind carries this row's game, so a reused view opens the game it now
        // shows.
        view.setOnClickListener(new GameClickListener(context, response));
    }

    @Override
    public void bind(Context context, Object data, View view) {
        bindView(context, (GameInfoResponse) data, view);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_attention_game_layout, null);
        iconView = (SmartImageView) view.findViewById(R.id.game_icon);
        nameText = (TextView) view.findViewById(R.id.game_name);
        topGap = view.findViewById(R.id.top_gap);
        downCountText = (TextView) view.findViewById(R.id.game_down_count);
        sizeText = (TextView) view.findViewById(R.id.game_size);
        scoreText = (TextView) view.findViewById(R.id.game_score);

        return view;
    }

    @Override
    public void unbind(Context context, View view) {
        // Detaches the listener so the view no longer holds the old context and response.
        view.setOnClickListener(null);
    }

    private class GameClickListener implements View.OnClickListener {

        private Context context;

        private GameInfoResponse response;

        public GameClickListener(Context context, GameInfoResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            GameDetailActivity.start(context, response.game_id);
        }
    }
}
