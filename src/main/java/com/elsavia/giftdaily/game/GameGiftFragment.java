/*
 * Lists one game's gifts in a tab. onInitView only reads the GameDetailResponse from the
 * arguments, and each onResume rebuilds the list through loadGifts. When the game has a positive
 * giftId, a paging adapter is attached to a new DragListviewController and a refresh is requested;
 * otherwise a plain adapter is set without any request. The host must be a GameDetailActivity,
 * because it is cast to that type and registered as the adapter's request callback.
 */
package com.elsavia.giftdaily.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.game.adapter.GameDetailGiftAdapter;
import com.elsavia.giftdaily.game.response.GameDetailResponse;
import com.elsavia.giftdaily.view.ScrollableLinearLayout;

/**
 * 游戏的游戏礼包
 */
public class GameGiftFragment extends AbsFragment implements ScrollableLinearLayout.ScrollCallback {
    private ViewGroup container;

    private DragListviewController listController;

    private GameDetailGiftAdapter adapter;

    private GameDetailResponse detail;

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_giftlist_layout, null);
    }

    @Override
    protected void onInitView(View view) {
        container = (ViewGroup) view.findViewById(R.id.container);

        // Only stored here; loading waits for onResume, so it reruns every time the tab comes back
        // to the front.
        detail = (GameDetailResponse) getArguments().getSerializable("BUNDLE_KEY_GAME_DETAIL_RESPONSE");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != detail) {
            loadGifts();
        } else {
            listController.showNoDataView();
        }
    }

    private GameDetailActivity activity;

    public void loadGifts() {
        // Each call discards the previous list views and controller and builds new ones, so
        // repeated resumes do not stack lists in the container.
        container.removeAllViews();
        listController = new DragListviewController(getContext());
        listController.setViewGroup(container, false);

        if (null == activity) {
            // Cast once and cached; a host of any other type throws ClassCastException here.
            activity = (GameDetailActivity) getActivity();
        }
        if (null != detail && null != detail.game && detail.game.giftId > 0) {
            adapter = new GameDetailGiftAdapter(activity, listController, detail.game.giftId);
            adapter.setNewRequestHandleCallback(activity);

            if (null != listController) {
                listController.setLoadAdapter(adapter, new DragListviewController.DragListViewControllerListener() {
                    @Override
                    public void onRefresh(int page) {

                    }

                    @Override
                    public void onLoadMore(int nextPage) {

                    }

                    @Override
                    public void onLoadDone(int dataSize) {
                        // The list view is shown only once a load finishes; the refresh, load-more
                        // and error callbacks do nothing here.
                        listController.showListView();
                    }

                    @Override
                    public void onLoadError(String error) {

                    }
                });
                listController.requestRefresh();
            }
        } else {
            // Without a gift id, the adapter is built from the activity alone and set directly, so
            // no request is started.
            adapter = new GameDetailGiftAdapter(activity);
            adapter.setNewRequestHandleCallback(activity);
            listController.setAbsAdapter(adapter);
        }
    }

    @Override
    public void onScroll(int currentY, boolean needDispatchEvent) {
    }

    @Override
    public boolean isAtTop() {
        // True only when the list exists and its first visible row is position 0.
        return listController != null && listController.getListView() != null && listController.getListView().getFirstVisiblePosition() == 0;
    }
}
