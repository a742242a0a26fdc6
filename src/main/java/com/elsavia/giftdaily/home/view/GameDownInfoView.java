/*
 * Compact game card that shows an icon, a title, a recommendation line, a count and a file size,
 * and hands download behaviour to a GameDownloadController. initView inflates the layout, creates
 * the controller, initialises it with this view, and hides the card while the app reports it is
 * auditing. setData fills the text from a HomeTopicRespinse and its relationInfo, then binds that
 * relationInfo to the controller. release forwards to the controller's refresh.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.home.item.GameDownloadController;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

public class GameDownInfoView extends FrameLayout {

    RRImageView iconView;
    TextView nameView;
    TextView recommendView;
    TextView downCountView;
    TextView sizeView;

    View downInfoLayout;
    View rootLayout;

    /**
     * Created in initView and initialised with this view; setData binds game data to it and
     * release calls its refresh.
     */
    GameDownloadController presenter;

    public GameDownInfoView(Context context) {
        super(context);
        initView();
    }

    public GameDownInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameDownInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_down_info_layout, this);
        iconView = (RRImageView) findViewById(R.id.iv_game_icon);
        nameView = (TextView) findViewById(R.id.tv_game_name);
        recommendView = (TextView) findViewById(R.id.tv_recommend);
        downCountView = (TextView) findViewById(R.id.tv_down_count);
        sizeView = (TextView) findViewById(R.id.tv_game_size);
        downInfoLayout = findViewById(R.id.ll_down_info);
        rootLayout = findViewById(R.id.ll_root_down_view);

        presenter = new GameDownloadController();
        presenter.init(getContext(), this);
        // INVISIBLE rather than GONE keeps the card's space in the layout while auditing, so the
        // surrounding views do not shift.
        if (AppContext.isAuditing()) {
            downInfoLayout.setVisibility(INVISIBLE);
            rootLayout.setVisibility(INVISIBLE);
        } else {
            downInfoLayout.setVisibility(VISIBLE);
            rootLayout.setVisibility(VISIBLE);
        }
    }

    public void release() {
        presenter.refresh();
    }

    public void setData(HomeTopicRespinse value) {
        try {
            // The recommendation text comes from the topic itself and is set even when
            // relationInfo is null. Icon, title and counts are updated only when relationInfo is
            // present, so with a null relationInfo they keep whatever an earlier call set.
            recommendView.setText(value.name);
            if (value.relationInfo != null) {
                iconView.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), value.relationInfo.icon), R.drawable.ico_loading, R.drawable.ico_loading, null);
                nameView.setText(value.relationInfo.title);
                // Both fields are cleared first so that a reused view does not keep a count or
                // size from a previous game when none of the branches below sets one.
                sizeView.setText("");
                downCountView.setText("");
                // A subscribe count takes precedence over download counts. When neither isYY nor
                // androidDown applies, no count is shown.
                if (value.relationInfo.isYY()) {
                    downCountView.setText(Html.fromHtml(String.format(getContext().getString(R.string.text_game_subscribe_count), CommentHelper.formatCountCapped(value.relationInfo.subscribeNum))));
                } else if (value.relationInfo.androidDown != null) {
                    if (value.relationInfo.isH5Game()) {
                        // H5 games show a hot count from downNum and no size. Other downloadable
                        // games show downNum as a download count, plus androidDown.fileSize
                        // formatted as a size.
                        downCountView.setText(Html.fromHtml(String.format(getContext().getString(R.string.text_game_hot_count), CommentHelper.formatCountCapped(value.relationInfo.downNum))));
                    } else {
                        downCountView.setText(Html.fromHtml(String.format(getContext().getString(R.string.text_game_down_count), CommentHelper.formatCountCapped(value.relationInfo.downNum))));
                        sizeView.setText(Html.fromHtml(String.format(getContext().getString(R.string.text_game_size), FileSizeFormatter.formatSize(value.relationInfo.androidDown.fileSize))));
                    }
                }
                presenter.bindRelation(value.relationInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
