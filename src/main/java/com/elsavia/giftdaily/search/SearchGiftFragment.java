/*
 * Shows the gift results of a global search in a pull-to-refresh list with load-more paging.
 * onCreate wires a DragListviewController to a GlobalGiftAdapter and passes this fragment as the
 * listener for both the controller and the adapter load. onInitView attaches the list to the
 * inflated container. After each load, onLoadDone either shows the list, turning paging off for
 * small results, or shows a hot-search recommendation view when nothing came back.
 */
package com.elsavia.giftdaily.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.search.adapter.GlobalGiftAdapter;
import com.elsavia.giftdaily.search.response.SearchRespone;
import com.elsavia.giftdaily.search.view.VerticalRecommendView;

public class SearchGiftFragment extends AbsFragment implements DragListviewController.DragListViewControllerListener {

    private ViewGroup container;
    private DragListviewController listController;
    private GlobalGiftAdapter adapter;

    public void refresh() {
        // clearSfid runs before the reload because GiftItemController reads adapter.sfid to decide
        // whether each row shows its game header.
        adapter.clearSfid();
        listController.requestRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listController = new DragListviewController(getContext());
        listController.setDragListViewControllerListener(this);
        adapter = new GlobalGiftAdapter((GlobalSearchActivity) getActivity());
        // As in the game fragment, the host must be a GlobalSearchActivity or these casts throw
        // ClassCastException.
        adapter.setNewRequestHandleCallback((GlobalSearchActivity) getActivity());// adapter回调
        listController.setPullRefreshEnable(true);
        listController.setPullLoadEnable(true);
        listController.setLoadAdapter(adapter, this);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        container = (ViewGroup) view.findViewById(R.id.container);
        listController.setViewGroup(container, false);
    }

    @Override
    public void onRefresh(int page) {

    }

    @Override
    public void onLoadMore(int page) {

    }

    @Override
    public void onLoadError(String msg) {

    }

    @Override
    public void onLoadDone(int size) {
        if (null != adapter && !adapter.isEmpty()) {
            // Paging stops when the results look too small to need another page. When size is 1,
            // the first gift's giftcount is checked; when size is above 1, the response total is
            // checked. For example, size 1 with giftcount 12 turns paging off, while size 3 with
            // total 25 keeps it on. A size of 0 with a non-empty adapter matches neither case, so
            // paging stays on.
            if (size == 1 && ((SearchRespone) adapter.getResponse()).gifts.get(0).giftcount < 20
                    || size > 1 && ((SearchRespone) adapter.getResponse()).total < 20) {
                listController.setPullLoadEnable(false);
            }
            listController.showListView();
        } else {
            VerticalRecommendView recommendView = new VerticalRecommendView(getActivity());
            recommendView.setTitle(getString(R.string.home_hot_search));
            recommendView.setData(null);
            listController.getLoadingView().showEmptyView(recommendView);
        }
    }
}
