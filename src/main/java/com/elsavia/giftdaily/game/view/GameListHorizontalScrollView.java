/*
 * Shows a horizontal strip of game tiles, each an icon and a name, with an optional title from an
 * XML attribute and a "more" link. loadRelatedGames fetches up to 10 games from one operator and
 * drops the current game. It shows the strip only when more than two games remain. setCompanyData
 * and setData build tiles from a given list. Tile building is posted to the view's message queue,
 * and each tile opens the game detail screen. Neither setCompanyData nor setData makes the view
 * visible itself.
 */
package com.elsavia.giftdaily.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.CompanyGamesActivity;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.action.GameListAction;
import com.elsavia.giftdaily.game.response.GameLabelListResponse;
import com.elsavia.giftdaily.game.response.GameTopGameListResponse;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.FadeTextView;

import java.util.Iterator;
import java.util.List;

public class GameListHorizontalScrollView extends FrameLayout {
    LinearLayout contentLayout;
    TextView titleText, moreText;
    /**
     * Read by readAttributes before initView so initView can apply it. The one-argument
     * constructor skips the read, leaving it null and the layout's own title text unchanged.
     */
    String title;

    public GameListHorizontalScrollView(Context context) {
        super(context);
        initView();
    }

    public GameListHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    public GameListHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_list_hor_scroll, this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_game_topgame_content);
        titleText = (TextView) findViewById(R.id.tv_title);
        moreText = (TextView) findViewById(R.id.tv_more);
        moreText.setVisibility(GONE);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // Uses index 0 of GameDescLayout_styleable; the TypedArray is recycled right after the
        // single read.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.GameDescLayout_styleable);
        title = array.getString(0);
        array.recycle();
    }

    public void loadRelatedGames(long gameId, long companyId) {
        // Hidden up front, it stays hidden for companyId 0 and whenever onSuccess does not show
        // it.
        setVisibility(GONE);
        if (companyId != 0) {
            final GameListAction action = GameListAction.newWithOperator(companyId, 1);
            action.sort = 2;
            action.pageSize = 10;
            ApiHelper.request(getContext(), action, new ResponseCallback<GameLabelListResponse>() {
                @Override
                public void onSuccess(GameLabelListResponse data, ServerResponse response) {
                    // The "more" link appears only when the operator has more than 11 games in
                    // total. For example, totalCount 12 shows it with 12 formatted into
                    // text_game_more.
                    if (data.pagination != null && data.pagination.totalCount > 11) {
                        moreText.setVisibility(VISIBLE);
                        moreText.setText(String.format(getContext().getString(R.string.text_game_more), "" + data.pagination.totalCount));
                        moreText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CompanyGamesActivity.start(getContext(), companyId);
                            }
                        });
                    }
                    if (data.games != null) {
                        // The iterator's remove is used so entries can be dropped during the loop
                        // without a ConcurrentModificationException. Every entry matching gameId
                        // is removed, not just the first.
                        Iterator<HomeRelationInfo> iterator = data.games.iterator();
                        while (iterator.hasNext()) {
                            HomeRelationInfo info = iterator.next();
                            if (info.gameId == gameId) {
                                iterator.remove();
                            }
                        }
                        // For example, 10 fetched with the current game among them leaves 9 and
                        // the strip shows; 3 fetched including it leaves 2 and the strip stays
                        // hidden.
                        if (data.games.size() > 2) {
                            setCompanyData(data.games);
                            setVisibility(VISIBLE);
                        }
                    }
                }
            });
        }
    }

    public void setCompanyData(final List<HomeRelationInfo> relations) {
        if (relations != null && relations.size() > 0) {
            // The rebuild runs later on the view's message queue. relations is captured by
            // reference, so changes made to that list before the runnable executes are what get
            // drawn.
            post(new Runnable() {
                @Override
                public void run() {
                    // Earlier tiles are cleared first so repeated calls replace rather than
                    // append.
                    contentLayout.removeAllViews();
                    for (int i = 0; i < relations.size(); i++) {
                        final HomeRelationInfo info = relations.get(i);
                        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_game_detail_topgame_layout, null);
                        SmartImageView iconView = (SmartImageView) itemView.findViewById(R.id.siv_icon);
                        FadeTextView nameText = (FadeTextView) itemView.findViewById(R.id.tv_game_topgame_name);
                        // The quarter-width image URL is loaded, with ico_loading used both while
                        // loading and on failure.
                        iconView.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), info.icon), R.drawable.ico_loading, R.drawable.ico_loading, null);
                        nameText.setText(info.title);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                GameDetailActivity.start(getContext(), info.gameId);
                            }
                        });
                        contentLayout.addView(itemView);
                    }
                }
            });
        } else {
            // An empty or null list hides the strip, but a non-empty one does not un-hide it;
            // loadRelatedGames sets VISIBLE itself after calling this.
            setVisibility(GONE);
        }
    }

    public void setData(final List<GameTopGameListResponse> games) {
        if (games != null && games.size() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    contentLayout.removeAllViews();
                    for (int i = 0; i < games.size(); i++) {
                        final GameTopGameListResponse response = games.get(i);
                        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_game_detail_topgame_layout, null);
                        SmartImageView iconView = (SmartImageView) itemView.findViewById(R.id.siv_icon);
                        FadeTextView nameText = (FadeTextView) itemView.findViewById(R.id.tv_game_topgame_name);
                        iconView.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), response.icon), R.drawable.ico_loading, R.drawable.ico_loading, null);
                        nameText.setText(response.subject);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // kuid from the top-game response is the id passed to the game
                                // detail screen.
                                GameDetailActivity.start(getContext(), response.kuid);
                            }
                        });
                        contentLayout.addView(itemView);
                    }
                }
            });
        } else {
            // As with setCompanyData, an empty list hides the strip and a non-empty list leaves
            // visibility to the caller.
            setVisibility(GONE);
        }
    }
}
