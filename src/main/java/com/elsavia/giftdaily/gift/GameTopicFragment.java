/*
 * Shows a list of game topics in a pull-to-load list and plays the videos in its rows as the user
 * scrolls, but only in portrait. Arguments are read in onCreate, and onInitView attaches a
 * DragListviewController backed by a GameTopicAdapter to the layout's container. The controller
 * and adapter are built only the first time and are reused when the view is recreated. While the
 * fragment is visible a scroll listener feeds scroll positions to a VideoScrollPlayer; the
 * listener is removed when the fragment is hidden. Playback is paused in onPause and all videos
 * are released in onDestroy.
 */
package com.elsavia.giftdaily.gift;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.gift.list.GameTopicAdapter;
import com.elsavia.giftdaily.gift.view.GiftTopicListLayout;
import com.elsavia.giftdaily.home.view.VideoScrollPlayer;
import com.elsavia.giftdaily.utils.ScrollPositionTracker;
import com.elsavia.giftdaily.view.ScrollableLinearLayout.ScrollCallback;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GameTopicFragment extends AbsFragment implements
		DragListviewController.DragListViewControllerListener,
		ScrollCallback {

	/**
	 * Filled from the "CONTENT_TYPE" and "GAME_ID" arguments in onCreate; both stay 0 when no
	 * arguments were supplied.
	 */
	int contentType;
	long gameId;
	/**
	 * Kept in step with the device orientation by onConfigurationChanged; while true, scrolling
	 * and load completion skip the helper's onScroll call.
	 */
	boolean landscape = false;
	ViewGroup container;

	GameTopicAdapter topicAdapter;
	GiftTopicListLayout topicListLayout;
	DragListviewController listController;
	ScrollPositionTracker contentHelper;
	VideoScrollPlayer videoHelper;

	/**
	 * The null check matters because setUserVisibleHint can run before onInitView has created the
	 * adapter; an adapter that already holds rows is left alone.
	 */
	private void refreshIfEmpty(boolean visible) {
		if (visible && topicAdapter != null
				&& topicAdapter.getCount() <= 0) {
			topicAdapter.onRefresh();
		}
	}

	/**
	 * Installing a listener replaces any earlier one on the same list view, so calling this on
	 * every visibility change does not stack listeners.
	 */
	private void bindScrollListener() {
		listController.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			int lastVisiblePosition = 0;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastVisiblePosition = view.getLastVisiblePosition();
				if (!landscape) {
					// Positions go to the helper one lower than the list reports. For example,
					// with items 3 to 6 on screen, onScroll receives 2 and 6 and the release range
					// is 2 to 5. The manager's current play position is passed one higher.
					videoHelper.onScroll(view, firstVisibleItem - 1, lastVisiblePosition, visibleItemCount);
					int position = GSYVideoManager.instance().getPlayPosition() + 1;
					videoHelper.releaseOffscreenVideos(firstVisibleItem - 1, lastVisiblePosition - 1, position);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				videoHelper.onScrollStateChanged(view, scrollState);
			}

		});

	}

	@Override
	public void onScroll(int state, boolean loadMore) {

	}

	@Override
	public boolean isAtTop() {
		// A controller or list that does not exist yet counts as being at the top.
		return listController == null ||
				listController.getListView() == null ||
				listController.getListView().getFirstVisiblePosition() == 0;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any orientation other than landscape, including undefined, clears the flag.
		if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
			landscape = false;
		} else {
			landscape = true;
		}
	}

	@Override
	public void onLoadError(String error) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle arguments = getArguments();
		if (arguments != null) {
			contentType = arguments.getInt("CONTENT_TYPE");
			gameId= arguments.getLong("GAME_ID");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GSYVideoPlayer.releaseAllVideos();
	}

	@Override
	protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.fragment_home_topic_layout, container, false);
	}

	@Override
	protected void onInitView(View root) {
		container = (ViewGroup) root.findViewById(R.id.container);
		((FrameLayout.LayoutParams)container.getLayoutParams()).setMargins(0, 0, 0, ScreenUtils.dpToPx(getContext(), 40.0F));
		// The adapter and controller are created together, so whenever listController is non-null
		// the adapter is too, which setUserVisibleHint relies on.
		if (listController == null) {
			topicAdapter = new GameTopicAdapter(getActivity(), 1L, contentType);
			topicAdapter.setNewRequestHandleCallback(this);
			listController = new DragListviewController(getActivity());
			topicListLayout = new GiftTopicListLayout(getContext());
		}
		listController.setLoadAdapter(topicAdapter, this);
		listController.setPullRefreshEnable(false);
		listController.setPullLoadEnable(true);

		listController.setViewGroup(container, false);
		// A new video helper and position tracker are made on every view creation, unlike the
		// controller above.
		videoHelper = new VideoScrollPlayer(getContext(), R.id.video_item_player);
		contentHelper = new ScrollPositionTracker();
		bindScrollListener();
	}

	@Override
	public void onLoadDone(int act) {
		// Only act 1 is handled. The work waits for the next layout pass so the visible positions
		// reflect the loaded rows, and the listener removes itself so it runs once per load.
		if (act == 1) {
			listController.getListView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								listController.getListView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
								int firstVisibleItem = listController.getListView().getFirstVisiblePosition();
								int lastVisiblePosition = listController.getListView().getLastVisiblePosition();
								// The count is inclusive: first 0 and last 3 give 4 rows.
								int visibleItemCount = (lastVisiblePosition - firstVisibleItem) + 1;
								if (!landscape) {
									videoHelper.onScroll(listController.getListView(), firstVisibleItem, lastVisiblePosition, visibleItemCount);
								}
								// This check runs in landscape as well.
								videoHelper.checkVisibleVideos(listController.getListView());
							}
						});
		}
	}

	@Override
	public void onLoadMore(int act) {
	}

	@Override
	public void onPause() {
		super.onPause();
		GSYVideoManager.onPause();
	}

	@Override
	public void onRefresh(int act) {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		refreshIfEmpty(isVisibleToUser);
		if (listController != null) {
			if (isVisibleToUser) {
				// With no list loaded yet a full refresh is requested; otherwise the existing data
				// is refreshed and redrawn.
				if (topicAdapter.getList() == null) {
					listController.requestRefresh();
				} else {
					listController.refreshAndNotifyDataSetChanged();
				}
				bindScrollListener();
			} else {
				// Detaching the listener stops a hidden fragment from driving video playback.
				listController.getListView().setOnScrollListener(null);
			}
		}
	}
}
