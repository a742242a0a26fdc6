/*
 * Shows a game's publish date, version, download size and operator as title/value pairs whose two
 * views are always toggled together, plus a complaint link. setData reads the GameDetailResponse's
 * game and shows each pair only when its value is present. The operator name is made to open that
 * company's game list. The complaint link is hidden when AppContext.isAuditing() is true at
 * construction time. Otherwise it opens the complaint screen with share info built by the hosting
 * GameDetailActivity. Exceptions in setData are caught and printed, leaving the views as they
 * stood at that point.
 */
package com.elsavia.giftdaily.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.CompanyGamesActivity;
import com.elsavia.giftdaily.game.GameComplainActivity;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.response.GameDetailResponse;
import com.elsavia.giftdaily.game.response.GameDownloadInfoResponse;
import com.elsavia.giftdaily.game.response.GameOperatorInfoResponse;
import com.elsavia.giftdaily.game.response.GameResponse;
import com.elsavia.giftdaily.utils.FileSizeFormatter;

public class GameInfoLayout extends FrameLayout {
    TextView versionText, sizeText, dateText, versionTitle, sizeTitle, dateTitle, operatorTitle;
    TextView operatorText, complainText;

    public GameInfoLayout(Context context) {
        super(context);
        initView();
    }

    public GameInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_info_layout, this);
        complainText = (TextView) findViewById(R.id.game_complain);
        versionText = (TextView) findViewById(R.id.tv_version);
        sizeText = (TextView) findViewById(R.id.tv_game_size);
        dateText = (TextView) findViewById(R.id.tv_game_date);
        operatorTitle = (TextView) findViewById(R.id.tv_operator_title);
        operatorText = (TextView) findViewById(R.id.tv_game_operator);
        versionTitle = (TextView) findViewById(R.id.tv_version_tit);
        sizeTitle = (TextView) findViewById(R.id.tv_size_tit);
        dateTitle = (TextView) findViewById(R.id.tv_date_tit);
        if (AppContext.isAuditing()) {
            complainText.setVisibility(GONE);
        } else {
            complainText.setVisibility(VISIBLE);
            complainText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instanceof check makes clicks do nothing in any other host; the
                    // complaint screen receives 1 as its last argument.
                    if (getContext() instanceof GameDetailActivity) {
                        GameComplainActivity.startGameComplain(getContext(), ((GameDetailActivity) getContext()).buildShareInfo(), 1);
                    }
                }
            });
        }
    }

    /**
     * Each helper sets title and value together, so a label never shows without its value.
     */
    private void setDateVisibility(int visibility) {
        dateTitle.setVisibility(visibility);
        dateText.setVisibility(visibility);
    }

    private void setOperatorVisibility(int visibility) {
        operatorTitle.setVisibility(visibility);
        operatorText.setVisibility(visibility);
    }

    private void setSizeVisibility(int visibility) {
        sizeTitle.setVisibility(visibility);
        sizeText.setVisibility(visibility);
    }

    private void setVersionVisibility(int visibility) {
        versionTitle.setVisibility(visibility);
        versionText.setVisibility(visibility);
    }

    public void setData(GameDetailResponse detail) {
        try{
            final GameResponse mGame = detail.game;
            // When the game is null nothing is changed, so the pairs keep whatever an earlier call
            // showed.
            if (detail != null && mGame != null) {
                if (mGame.game_up_content != null && !TextUtils.isEmpty(mGame.game_up_content.publish_date)) {
                    setDateVisibility(VISIBLE);
                    dateText.setText(mGame.game_up_content.publish_date);
                } else {
                    setDateVisibility(GONE);
                }
                // Version and size are hidden and the size text is cleared first, then re-shown
                // only when their data is present. A reused layout therefore never keeps a stale
                // value from a previous game.
                setVersionVisibility(GONE);
                setSizeVisibility(GONE);
                GameDownloadInfoResponse downloadInfo = mGame.gameDownloadInfo;
                sizeText.setText("");
                if (downloadInfo != null) {
                    if (!TextUtils.isEmpty(downloadInfo.version)) {
                        setVersionVisibility(VISIBLE);
                        versionText.setText(downloadInfo.version);
                    }
                    // A size of zero or less keeps the size pair hidden; positive sizes are shown
                    // through FileSizeFormatter.formatSize.
                    if (downloadInfo.size > 0) {
                        setSizeVisibility(VISIBLE);
                        sizeText.setText(FileSizeFormatter.formatSize(downloadInfo.size));
                    }
                }

                final GameOperatorInfoResponse operatorInfo = mGame.gameOperatorInfo;
                // The operator pair needs both a positive companyId and a non-empty name; missing
                // either hides it and leaves any earlier click listener attached to the hidden
                // text.
                if (operatorInfo != null && operatorInfo.companyId > 0 && !TextUtils.isEmpty(operatorInfo.name)) {
                    setOperatorVisibility(VISIBLE);
                    operatorText.setText(operatorInfo.name);
                    operatorText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CompanyGamesActivity.start(getContext(), operatorInfo.companyId);
                        }
                    });
                } else {
                    setOperatorVisibility(GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
