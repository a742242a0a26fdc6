/*
 * Shows the paged comment list for one game inside the game detail screen, under a header that
 * holds the score panel, filter and sort pickers and a heading label. onInitView reads the game
 * detail from the fragment arguments, builds a CommentListAdapter for that game id and hands it to
 * DragListviewController, which calls back into onLoadDone after each load. Choosing a filter or
 * sort in the bottom dialog changes the adapter's type and requests a reload when the adapter asks
 * for one. After loads, and whenever the fragment is not being shown, results are pushed up to the
 * host when it is a GameDetailActivity. A refresh is requested on resume and each time the
 * fragment becomes visible.
 */
package com.elsavia.giftdaily.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.forum.list.CommentListAdapter;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.forum.response.ForumCommentListResponse;
import com.elsavia.giftdaily.game.response.GameDetailResponse;
import com.elsavia.giftdaily.view.ScrollableLinearLayout;
import com.elsavia.giftdaily.view.dialog.CustomDialog;

public class GameCommentFragment extends AbsFragment implements DragListviewController.DragListViewControllerListener, ScrollableLinearLayout.ScrollCallback {

    private DragListviewController listController;
    private CommentListAdapter commentAdapter;
    private GameDetailResponse gameDetail;
    private String gameId;
    private ImageView noDataView;

    private ViewGroup container;
    private CommentListHeader listHeader;
    private ScoreView scoreView;
    private TextView sortView;
    private TextView filterView;
    /**
     * Holds the array of the dialog currently open; the item listener reads the chosen text from
     * it, so it must be the array set by the latest showOptionDialog call.
     */
    CharSequence[] dialogItems = null;
    private TextView commentLabel;

    /**
     * viewId picks which string array and which remembered position the dialog opens with; for any
     * other id dialogItems keeps its previous value, which is null before the first call.
     */
    private void showOptionDialog(final int viewId) {
        switch (viewId) {
            case R.id.filter_spinner: {
                // Preselecting the remembered position makes the dialog open on the user's current
                // choice rather than the first row.
                selectedIndex = filterIndex;
                dialogItems = getResources().getStringArray(R.array.filter);
                break;
            }
            case R.id.sort_spinner: {
                selectedIndex = sortIndex;
                dialogItems = getResources().getStringArray(R.array.sort);
                break;
            }
            default: {
                break;
            }
        }
        new CustomDialog.DialogUtil(getActivity())
                .setSelectedIndex(selectedIndex)
                .setItems(dialogItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Positions map to adapter constants by order: filter 0 to 4 give default,
                        // device, has-image, good and bad, and sort 0 to 2 give default, hot and
                        // time. A position outside these cases still updates the index and label
                        // but leaves the adapter type unchanged, so the resource arrays must keep
                        // this order.
                        switch (viewId) {
                            case R.id.filter_spinner:
                                filterIndex = i;
                                filterView.setText(dialogItems[i]);
                                switch (i) {
                                    case 0: {
                                        commentAdapter.setFilterType(CommentListAdapter.FILTER_DEFAULT);
                                        break;
                                    }
                                    case 1: {
                                        commentAdapter.setFilterType(CommentListAdapter.FILTER_DEVICE);
                                        break;
                                    }
                                    case 2: {
                                        commentAdapter.setFilterType(CommentListAdapter.FILTER_HAS_IMAGE);
                                        break;
                                    }
                                    case 3: {
                                        commentAdapter.setFilterType(CommentListAdapter.FILTER_GOOD);
                                        break;
                                    }
                                    case 4: {
                                        commentAdapter.setFilterType(CommentListAdapter.FILTER_BAD);
                                        break;
                                    }
                                }
                                // The list reloads only when the adapter reports isNeedRefresh;
                                // otherwise the rows already shown stay.
                                if (commentAdapter.isNeedRefresh())
                                    listController.requestRefresh();
                                break;
                            case R.id.sort_spinner:
                                sortIndex = i;
                                sortView.setText(dialogItems[i]);
                                switch (i) {
                                    case 0: {
                                        commentAdapter.setSortType(CommentListAdapter.SORT_DEFAULT);
                                        break;
                                    }
                                    case 1: {
                                        commentAdapter.setSortType(CommentListAdapter.SORT_HOT);
                                        break;
                                    }
                                    case 2: {
                                        commentAdapter.setSortType(CommentListAdapter.SORT_TIME);
                                        break;
                                    }
                                }
                                if (commentAdapter.isNeedRefresh())
                                    listController.requestRefresh();
                                break;
                        }
                        // The heading is recomputed after either choice because the hot-comment
                        // heading needs both filterIndex and sortIndex at 0.
                        updateCommentLabel();
                    }
                })
                .setButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .showBottom();
    }

    /**
     * filterIndex and sortIndex keep the user's positions in the filter and sort arrays between
     * dialogs, with 0 the default entry; selectedIndex is only scratch for the dialog being built.
     */
    int selectedIndex = 0;
    int filterIndex = 0;
    int sortIndex = 0;

    /**
     * The hot-comment heading appears only when the list has rows, the first row has ratingLevel
     * 3, and filter and sort are both at position 0; anything else gives the user-comment heading.
     * For example, a first row with ratingLevel 3 but filterIndex 1 shows the user-comment
     * heading. Any exception, such as a first element of another type, is printed and leaves the
     * label unchanged.
     */
    private void updateCommentLabel() {
        try {
            if (commentAdapter.getCount() > 0 && ((ForumCommentInfoResponse) commentAdapter.getList().get(0)).ratingLevel == 3
                    && filterIndex == 0
                    && sortIndex == 0) {
                commentLabel.setText(getString(R.string.hot_comment));
            } else {
                commentLabel.setText(getString(R.string.user_comment));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the adapter's top three comments to the host; it does nothing before onInitView has
     * created the adapter or when the host is another activity, and exceptions are printed and
     * ignored.
     */
    private void syncDetailComments() {
        try {
            if (getActivity() instanceof GameDetailActivity && commentAdapter != null) {
                ((GameDetailActivity) getActivity()).setCommentList(commentAdapter.getTopThree());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScroll(int scrolledY, boolean canScrollMore) {

    }

    /**
     * Returns true only once the list exists and its first visible position is 0; before
     * onInitView it returns false.
     */
    @Override
    public boolean isAtTop() {
        return listController != null && listController.getListView() != null &&
                listController.getListView().getFirstVisiblePosition() == 0;
    }

    /**
     * Must be called only after onInitView, since listController is null until then.
     */
    public void refresh() {
        listController.requestRefresh();
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first; only the two picker ids open the option dialog here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.filter_spinner:
            case R.id.sort_spinner:
                showOptionDialog(view.getId());
                break;
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflated layout supplies the R.id.container group into which onInitView places the
        // list.
        View view = inflater.inflate(R.layout.activity_container_layout, null);
        return view;
    }

    @Override
    protected void onInitView(View view) {
        // Requires the game detail argument with a non-null game, since the game id is read from
        // it straight away.
        gameDetail = (GameDetailResponse) (getArguments().getSerializable("BUNDLE_KEY_GAME_DETAIL_RESPONSE"));
        gameId = String.valueOf(gameDetail.game.gameid);

        container = (ViewGroup) view.findViewById(R.id.container);

        // 实例化 header
        listHeader = new CommentListHeader(getContext());
        filterView = (TextView) listHeader.findViewById(R.id.filter_spinner);
        sortView = (TextView) listHeader.findViewById(R.id.sort_spinner);

        scoreView = (ScoreView) listHeader.findViewById(R.id.score_view);
        commentLabel = (TextView) listHeader.findViewById(R.id.tv_comment_label);
        scoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof GameDetailActivity) {
                    ((GameDetailActivity) getActivity()).writeComment();
                }
            }
        });
        // The adapter gets the game id and is bound to the controller before the header is added
        // and before setViewGroup places the list into container.
        listController = new DragListviewController(getContext(), false);
        commentAdapter = new CommentListAdapter(getActivity(), gameId);
        commentAdapter.setNewRequestHandleCallback(this);
        listController.setLoadAdapter(commentAdapter, this);

        listController.addHeadView(listHeader);

        listController.setViewGroup(container);

        noDataView = (ImageView) listHeader.findViewById(R.id.no_data);
        // The no-data image starts hidden; onLoadDone decides its visibility from the row count.
        noDataView.setVisibility(View.GONE);

        setClickable(container, R.id.filter_spinner, R.id.sort_spinner);
    }

    @Override
    public void onLoadDone(int i) {
        // Score panel and the user's own comment in the header are only refreshed when the
        // controller passes 1 and the adapter holds a response.
        if (i == 1 && commentAdapter.getResponse() != null) {
            scoreView.setScore(((ForumCommentListResponse) commentAdapter.getResponse()).topicInfo);
            listHeader.setDataList(((ForumCommentListResponse) commentAdapter.getResponse()).loginUserComment);
        }

        if (getActivity() instanceof GameDetailActivity) {
            // The host receives totals only when response, topicInfo and pagination are all
            // present. The count is pagination.totalCount plus one when the logged-in user's
            // comment has a uid above 0, so totalCount 20 with such a comment gives 21.
            if (commentAdapter.getResponse() != null && ((ForumCommentListResponse) commentAdapter.getResponse()).topicInfo != null &&
                    ((ForumCommentListResponse) commentAdapter.getResponse()).pagination != null) {
                int count = ((ForumCommentListResponse) commentAdapter.getResponse()).pagination.totalCount;
                if (((ForumCommentListResponse) commentAdapter.getResponse()).loginUserComment != null && ((ForumCommentListResponse) commentAdapter.getResponse()).loginUserComment.uid > 0)
                    count += 1;
                ((GameDetailActivity) getActivity()).setScoreAndComments(commentAdapter.getList(), count, ((ForumCommentListResponse) commentAdapter.getResponse()).topicInfo.score);
                ((GameDetailActivity) getActivity()).setTopicInfo(((ForumCommentListResponse) commentAdapter.getResponse()).topicInfo);
            }
        }
        syncDetailComments();

        // The empty-state image shows only when the adapter has no rows.
        noDataView.setVisibility(commentAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);

        updateCommentLabel();
    }

    @Override
    public void onLoadError(String s) {
        // Load errors surface only as a toast of the controller's message.
        ToastUtils.show(getActivity(), s);
    }

    @Override
    public void onLoadMore(int i) {

    }

    @Override
    public void onRefresh(int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume once the view has been initialised.
        if (listController != null)
            listController.requestRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible reloads the list; being hidden, or becoming visible before onInitView,
        // instead pushes the current top three to the host.
        if (isVisibleToUser && listController != null)
            listController.requestRefresh();
        else
            syncDetailComments();
    }
}
