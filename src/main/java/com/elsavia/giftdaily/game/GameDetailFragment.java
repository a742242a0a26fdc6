/*
 * Shows one game's detail page from a GameDetailResponse passed in the fragment arguments.
 * onInitView finds every section view, then fills the splash, info, environment tools,
 * description, developer, editor and update texts, the related-company list, the group-join
 * banner, the tags and the top-game list from that one object. When the argument is missing it
 * shows the empty layout instead. Gift and comment sections are filled later through setGiftList,
 * showCommentPreview and setComments, which depend on views and gameDetail set in onInitView.
 * isAtTop reports the scroll position to the ScrollableLinearLayout callback.
 */
package com.elsavia.giftdaily.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.game.response.GameDetailResponse;
import com.elsavia.giftdaily.game.response.GameResponse;
import com.elsavia.giftdaily.game.response.GameTagListResponse;
import com.elsavia.giftdaily.game.view.GameAwardLayout;
import com.elsavia.giftdaily.game.view.GameCommentLayout;
import com.elsavia.giftdaily.game.view.GameInfoLayout;
import com.elsavia.giftdaily.game.view.GameListHorizontalScrollView;
import com.elsavia.giftdaily.game.view.GameTopSplashLayout;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;
import com.elsavia.giftdaily.view.ScrollableLinearLayout;

import java.util.List;

public class GameDetailFragment extends AbsFragment implements ScrollableLinearLayout.ScrollCallback {
    private NestedScrollView rootScroll;
    private LinearLayout tagContainer;
    private GameAssistToolsLayout assistToolsLayout;
    private GameDescLayout gameDesc;
    private GameDescLayout developerDesc;
    private GameDescLayout editorDesc;
    private GameDescLayout updateDesc;
    private GameAwardLayout awardLayout;
    private GameToolLayout toolLayout;
    private GameArchiveLayout archiveLayout;
    private GameListHorizontalScrollView companyList;
    private GameListHorizontalScrollView sameList;
    private GameGiftLayout giftLayout;
    private GameCommentLayout commentLayout;
    private GameTopSplashLayout splashLayout;
    private GameInfoLayout infoLayout;
    private RelativeLayout addGroupLayout;
    private TextView addGroupText;

    private LinearLayout mainLayout;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;

    /**
     * Holds the response read from the arguments; bindTags and setGiftList read it, so it must be
     * set before either runs.
     */
    private GameDetailResponse gameDetail = null;

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params declared on the XML root are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_game_detail_layout, null);
    }

    @Override
    protected void onInitView(View view) {
        rootScroll = (NestedScrollView) view.findViewById(R.id.root_scroll);
        tagContainer = (LinearLayout) view.findViewById(R.id.ll_game_tag_content);
        addGroupLayout = (RelativeLayout) view.findViewById(R.id.rl_add_group);
        assistToolsLayout = (GameAssistToolsLayout) view.findViewById(R.id.game_assist_tools);
        archiveLayout = (GameArchiveLayout) view.findViewById(R.id.game_archive);
        gameDesc = (GameDescLayout) view.findViewById(R.id.game_desc);
        awardLayout = (GameAwardLayout) view.findViewById(R.id.game_award);
        developerDesc = (GameDescLayout) view.findViewById(R.id.developer_desc);
        editorDesc = (GameDescLayout) view.findViewById(R.id.editor_desc);
        updateDesc = (GameDescLayout) view.findViewById(R.id.update_desc);
        toolLayout = (GameToolLayout) view.findViewById(R.id.game_tool);
        commentLayout = (GameCommentLayout) view.findViewById(R.id.game_comment);
        giftLayout = (GameGiftLayout) view.findViewById(R.id.game_gift);
        splashLayout = (GameTopSplashLayout) view.findViewById(R.id.game_splash);
        companyList = (GameListHorizontalScrollView) view.findViewById(R.id.game_company);
        sameList = (GameListHorizontalScrollView) view.findViewById(R.id.game_same);
        infoLayout = (GameInfoLayout) view.findViewById(R.id.game_info);
        addGroupText = (TextView) view.findViewById(R.id.tv_add_group_text);
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
        loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty);

        // The key must match the one the caller put into the arguments bundle; getArguments() must
        // be non-null here or this call throws.
        gameDetail = (GameDetailResponse) getArguments().getSerializable("BUNDLE_KEY_GAME_DETAIL_RESPONSE");

        if (gameDetail != null) {
            // These two sections are hidden whenever a detail exists, and nothing in this class
            // shows them again.
            toolLayout.setVisibility(View.GONE);
            archiveLayout.setVisibility(View.GONE);
            splashLayout.setData(gameDetail);
            infoLayout.setData(gameDetail);

            final GameResponse game = gameDetail.game;
            assistToolsLayout.setData(game.environment);

            // Only the value 1 hides the description; any other value, including 0, shows
            // game.content.
            if (game.hide_game_content == 1) {
                gameDesc.setVisibility(View.GONE);
            } else {
                gameDesc.setText(game.content);
            }

            // Makes the gift section visible only when game.giftId is positive; the gift rows
            // themselves arrive later through setGiftList.
            giftLayout.updateVisibility(gameDetail);
            if (null != game) {
                developerDesc.setText(game.developer_words);
                editorDesc.setText(game.editor_words);
                if (null != game.game_up_content) {
                    updateDesc.setText(game.game_up_content.content);
                }
                if (null != game.gameOperatorInfo) {
                    // Related games are loaded only when operator info exists, keyed by this
                    // game's id and the operator's company id.
                    companyList.loadRelatedGames(game.gameid, game.gameOperatorInfo.companyId);
                }

                // The banner needs both the group number and its display text; if either is empty,
                // the whole row is hidden.
                if (StringUtils.isEmpty(game.qqGroupNo) || StringUtils.isEmpty(game.qqGroupWord)) {
                    addGroupLayout.setVisibility(View.GONE);
                } else {
                    addGroupLayout.setVisibility(View.VISIBLE);
                    addGroupText.setText(game.qqGroupWord);
                    addGroupLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // The group key is appended to a fixed deep-link URI. If no installed
                            // app handles it, startActivity throws and the catch below copies the
                            // group number to the clipboard with a confirmation message.
                            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + game.qqGroupKey));
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                // QQ not available: copy the group number instead
                                StringUtils.copyToClipboard(getActivity(), game.qqGroupNo, getString(R.string.text_forum_qqgroup_copy_succeed));
                            }
                        }
                    });
                }
            } else {
                addGroupLayout.setVisibility(View.GONE);
            }
            // Tags and the top-game list are bound last, after the game fields above, whatever the
            // banner outcome.
            bindTags();
            sameList.setData(gameDetail.gameTopGameList);
        } else {
            // Reached only when the arguments carried no detail.
            showEmptyState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume rather than once in onInitView, so the award section reflects
        // state that may have changed while another screen was in front.
        awardLayout.refreshRunStatisVisibility();
    }

    @Override
    public boolean isAtTop() {
        // True only when the scroll view exists and sits at offset 0; a scroll of even one pixel
        // returns false.
        return rootScroll != null && rootScroll.getScrollY() == 0;
    }

    @Override
    public void onScroll(int currentY, boolean needDispatchEvent) {

    }

    /**
     * Rebuilds the tag row from game.gameTagList. It clears the container first so repeated calls
     * do not duplicate chips, then inflates one view per tag, and each click calls
     * GameTagListActivity.start with that tag's key and name. A null or empty list hides the
     * container.
     */
    private void bindTags() {
        final List<GameTagListResponse> gameTagList = gameDetail.game.gameTagList;
        if (gameTagList != null && gameTagList.size() > 0 && tagContainer != null) {
            tagContainer.setVisibility(View.VISIBLE);
            tagContainer.removeAllViews();
            for (int i = 0; i < gameTagList.size(); i++) {
                // Declared final so the click listener made in this iteration captures this tag.
                final GameTagListResponse tag = gameTagList.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_game_detail_tag_layout, null);
                ((TextView) view.findViewById(R.id.tv_tag)).setText(tag.tagName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameTagListActivity.start(getActivity(), tag.tagKey, tag.tagName);
                    }
                });
                tagContainer.addView(view);
            }
        } else {
            tagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the main content and the loading indicator so that only the empty view remains.
     */
    private void showEmptyState() {
        mainLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Delegates to giftLayout with this fragment and the stored detail. A null giftLayout, as
     * before onInitView, skips the call, and any exception is printed rather than thrown.
     */
    public void setGiftList(List<SearchGiftResponse> giftList) {
        try {
            if (giftLayout != null) {
                giftLayout.showGifts(this, giftList, gameDetail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCommentPreview(List<ForumCommentInfoResponse> comments, int commentCount) {
        try {
            if (null != commentLayout) {
                // The preview shows at most three comments: 5 comments give previewCount 3, and 2
                // comments give 2. A null list throws here and is caught below.
                int totalCount = comments.size();
                int previewCount = 3;
                if (totalCount <= previewCount) {
                    previewCount = totalCount;
                }
                // commentCount is the caller's separate total and may differ from comments.size().
                commentLayout.showComments(12, comments, previewCount, commentCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setComments(List<ForumCommentInfoResponse> comments) {
        if (comments != null) {
            try {
                // A null list is ignored; if commentLayout is still null, the NullPointerException
                // is caught and printed.
                commentLayout.setDataList(comments);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
