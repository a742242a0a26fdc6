/*
 * Shows one gift, identified by the "fid" string extra, as a list with three header views on top
 * and related gifts loaded below them. initView sets up the status bar, title bar and list
 * controller, then loadDetail fetches the detail. On success the headers are bound, a
 * GiftSearchAdapter is created and the list is shown. On failure an error toast appears and the
 * screen closes after two seconds. Scrolling fades the title and status bars using the position of
 * the list's second child, and shows or hides the action view based on an anchor child. When the
 * material fill screen returns under request code 100, the detail is fetched again.
 */
package com.elsavia.giftdaily.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsActivity;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.gift.action.GiftFidQueryAction;
import com.elsavia.giftdaily.gift.dialog.DrawSuccessDialog;
import com.elsavia.giftdaily.gift.list.GiftSearchAdapter;
import com.elsavia.giftdaily.gift.response.GiftDetailResponse;
import com.elsavia.giftdaily.gift.view.GiftHeader.GiftActionHeader;
import com.elsavia.giftdaily.gift.view.GiftHeader.GiftInfoHeader;
import com.elsavia.giftdaily.gift.view.GiftHeader.GiftTopHeader;
import com.elsavia.giftdaily.gift.view.GiftHeader.RealGiftActionView;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.TaskMainActivity;

public class GiftDetailActivity extends AbsActivity implements AbsListView.OnScrollListener {

	/**
	 * The id is passed as a string because readIntentData reads it back with Long.parseLong, which
	 * throws if the extra is missing or not numeric.
	 */
	public static void start(Context context, long fid) {
		ActivityLauncher.start(context, GiftDetailActivity.class, new Pair<String, String>("fid", String.valueOf(fid)));
	}

	private DragListviewController listController;
	private TextView titleText;
	private GiftTopHeader infoHeader;
	private GiftActionHeader bodyHeader;
	public GiftInfoHeader header;
	private GiftSearchAdapter giftAdapter;

	private RealGiftActionView actionView;
	private ListView listView;
	private long giftId;
	private GiftDetailResponse detailResponse;
	private SharePopupWindow sharePopup;
	private View titleBarBg;
	private View firstItemView;
	private View statusBar;
	private View anchorView;

	/**
	 * The dialog's action button copies the material code to the clipboard.
	 */
	private void showDrawSuccess(final String material) {
		new DrawSuccessDialog(this, getString(R.string.text_gift_drawed_success), material,
				getString(R.string.popup_copy_key)).setActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringUtils.copyToClipboard(GiftDetailActivity.this, material);
			}});
	}

	/**
	 * The title bar's height in dp: 48 plus the status bar height on KitKat and later, where the
	 * status bar view is sized to the system bar. For example, a 24 dp status bar gives 72. On
	 * older versions the view is hidden and the height is 48.
	 */
	private int headerHeight;
	private void initStatusBar() {
		statusBar = findViewById(R.id.status_bar);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
			layoutParams.height = ScreenUtils.getStatusBarHeight(this);
			headerHeight = (int) (ScreenUtils.pxToDp(this, ScreenUtils.getStatusBarHeight(this)) + 48);
			statusBar.setLayoutParams(layoutParams);
		} else {
			statusBar.setVisibility(View.GONE);
			headerHeight = 48;
		}
	}

	/**
	 * scrollOffset and itemHeight are the top and height in dp of list child 1, and anchorTop is
	 * the top in dp of the anchor child; onScroll refreshes all three before updateTitleAlpha
	 * reads them.
	 */
	private int scrollOffset;
	private int itemHeight;
	private int headerCount;
	private int anchorTop;
	private boolean idleScroll;

	/**
	 * For a positive offset the bars fade out over 60 dp: an offset of 30 gives alpha 0.5, and 60
	 * or more gives 0. Otherwise alpha is the distance scrolled over the gap between item and
	 * title bar, clamped to 0..1. For example, offset -100, itemHeight 272 and headerHeight 72
	 * give 0.5. At 1, or when onScroll has set titleVisible, the bars go fully opaque with their
	 * background and the title is shown.
	 */
	private void updateTitleAlpha() {
		float alpha;
		if (scrollOffset > 0) {
			alpha = (1f * scrollOffset) / 60;
			alpha = 1 - alpha;
			if (alpha < 0) {
				alpha = 0f;
			}
			titleBarBg.setAlpha(alpha);
			statusBar.setAlpha(alpha);
		} else {
			alpha = (1f * Math.abs(scrollOffset)) / (itemHeight - headerHeight);
			if (alpha < 0) {
				alpha = 0f;
			}
			if (alpha > 1) {
				alpha = 1f;
			}
			// Full alpha is set first and then overwritten by the partial value in the else branch
			// below.
			titleBarBg.setAlpha(1f);
			statusBar.setAlpha(1f);
			if (alpha >= 1f || titleVisible) {
				titleVisible = true;
				titleBarBg.setAlpha(1f);
				statusBar.setAlpha(1f);
				titleText.setVisibility(View.VISIBLE);
				titleBarBg.setBackgroundResource(R.drawable.head_bg_drawable);
				statusBar.setBackgroundResource(R.drawable.head_bg_drawable);
			} else {
				titleBarBg.setAlpha(alpha);
				statusBar.setAlpha(alpha);
				titleText.setVisibility(View.INVISIBLE);
			}
		}
	}

	private boolean titleVisible;

	private void share() {
		if (detailResponse != null) {
			sharePopup.share(detailResponse.name, detailResponse.url, getString(R.string.gift_share_text));
		}
	}

	/**
	 * Used for the first load. Unlike refreshDetail, it binds the headers together with the list
	 * view, creates the adapter and closes the screen on failure.
	 */
	public void loadDetail() {
		GiftFidQueryAction giftFidQueryAction = GiftFidQueryAction.newInstance(giftId);
		onNewRequest(ApiHelper.request(this, giftFidQueryAction, new ResponseCallback<GiftDetailResponse>() {
			@Override
			public void onSuccess(GiftDetailResponse data, ServerResponse response) {
				detailResponse = data;
				titleText.setText(detailResponse.gname);
				infoHeader.bindData(detailResponse, listController.getListView());
				bodyHeader.bindData(detailResponse, listController.getListView());
				header.bindData(detailResponse, listController.getListView());
				// The number of header views minus two; onScroll uses it to pick the anchor child.
				headerCount = listView.getHeaderViewsCount() - 2;
				giftAdapter = new GiftSearchAdapter(GiftDetailActivity.this, detailResponse.gid, detailResponse.fid);
				giftAdapter.setNewRequestHandleCallback(GiftDetailActivity.this);
				listController.setLoadAdapter(giftAdapter);
				// The list is revealed 200 ms later, while the first page is requested right away.
				postRunnable(new Runnable() {
					@Override
					public void run() {
						listController.showListView();
					}
				}, 200);
				listController.requestRefresh();
				actionView.bindData(GiftDetailActivity.this, detailResponse);
			}

			@Override
			public void onError(GiftDetailResponse data, ServerResponse response, ErrorCode errorCode) {
				listController.getLoadingView().showError();
				// The server's own error text is preferred; the error code's message is used when
				// it is empty or the response is null.
				if (data != null && !TextUtils.isEmpty(data.error)) {
					ToastUtils.show(GiftDetailActivity.this, data.error);
				} else {
					ToastUtils.show(GiftDetailActivity.this, errorCode.message);
				}
				postRunnable(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 2000);
			}

		}));
	}

	/**
	 * Rebinds only the header info and the action view; the adapter and list stay as they are, and
	 * a failure just shows a toast.
	 */
	public void refreshDetail() {
		GiftFidQueryAction giftFidQueryAction = GiftFidQueryAction.newInstance(giftId);
		onNewRequest(ApiHelper.request(this, giftFidQueryAction, new ResponseCallback<GiftDetailResponse>() {
			@Override
			public void onSuccess(GiftDetailResponse data, ServerResponse response) {
				detailResponse = data;
				infoHeader.bindInfo(detailResponse);
				bodyHeader.bindInfo(detailResponse);
				header.bindInfo(detailResponse);
				actionView.bindData(GiftDetailActivity.this, detailResponse);
			}

			@Override
			public void onError(GiftDetailResponse data, ServerResponse response, ErrorCode errorCode) {
				if (data != null && !TextUtils.isEmpty(data.error)) {
					ToastUtils.show(GiftDetailActivity.this, data.error);
				} else {
					ToastUtils.show(GiftDetailActivity.this, errorCode.message);
				}
			}

		}));
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_gift_detail_layout_);
		// readIntentData must run before loadDetail, which needs giftId, and initStatusBar must
		// run before any scroll event, which compares against headerHeight.
		readIntentData();
		initStatusBar();
		titleBarBg = findViewById(R.id.rl_bar_bg);
		titleText = (TextView) findViewById(R.id.head_title);
		actionView = (RealGiftActionView) findViewById(R.id.real_gift_action);
		listController = new DragListviewController(this);
		listController.getLoadingView().showLoading();
		listView = listController.getListView();
		listController.setViewGroup((ViewGroup) findViewById(R.id.container), false);
		infoHeader = new GiftTopHeader(this);
		bodyHeader = new GiftActionHeader(this);
		header = new GiftInfoHeader(this);
		listController.getListView().setOnScrollListener(this);
		listController.getListView().setVerticalScrollBarEnabled(false);
		sharePopup = new SharePopupWindow(this);
		loadDetail();
		setClickable(this, R.id.head_back_btn, R.id.head_text_action, R.id.head_share_action, R.id.rl_bar_bg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches GiftMaterialFillActivity.start. The detail is refetched on any
		// result, but the success dialog appears only on RESULT_OK with data.
		if (requestCode == 100) {
			refreshDetail();
			if (resultCode == RESULT_OK && data != null) {
				showDrawSuccess(data.getStringExtra("material_code"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_back_btn:
				finish();
				break;
			case R.id.head_text_action:
				TaskMainActivity.launch(this);
				break;
			case R.id.head_share_action:
				share();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter exists only after the first successful load, so earlier resumes do nothing.
		if (giftAdapter != null) {
			giftAdapter.onRefresh();
		}
	}

	/**
	 * i is the first visible position. Child 1 and the anchor child at index headerCount - i are
	 * each cached the first time they are non-null; for example, headerCount 3 at position 0 picks
	 * child 3. The action view is hidden while the anchor is still below the title bar and no more
	 * than headerCount rows have scrolled past; otherwise it is shown and the title is forced
	 * visible.
	 */
	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {
		if (firstItemView == null) {
			firstItemView = listView.getChildAt(1);
		}
		if (firstItemView != null) {
			// Converting to dp keeps these values comparable with headerHeight and the 60 dp fade
			// distance.
			scrollOffset = (int) ScreenUtils.pxToDp(this, firstItemView.getTop());
			itemHeight = (int) ScreenUtils.pxToDp(this, firstItemView.getHeight());
		}
		if (anchorView == null) {
			anchorView = listView.getChildAt(headerCount - i);
		}
		if (anchorView != null) {
			anchorTop = (int) ScreenUtils.pxToDp(this, anchorView.getTop());
		}
		if (anchorTop > headerHeight && i <= headerCount) {
			titleVisible = false;
			actionView.setVisibility(View.GONE);
		} else {
			titleVisible = true;
			actionView.setVisibility(View.VISIBLE);
		}
		updateTitleAlpha();
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
		idleScroll = i == SCROLL_STATE_IDLE;
	}

	@Override
	protected void readIntentData() {
		final Intent intent = getIntent();
		if (intent != null) {
			giftId = Long.parseLong(intent.getStringExtra("fid"));
		}
	}
}
