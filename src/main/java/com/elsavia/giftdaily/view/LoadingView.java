/*
 * Switches a ViewAnimator between five full-screen states (loading, empty, error, network, custom)
 * and reports taps on each state's container to one listener. The animator's child index is taken
 * from the LoadingState ordinal, so the inflated layout must hold its state containers in enum
 * order. Callers may replace any container's contents with setStateView and then show that state;
 * showEmptyView and showCustomView do both steps. A hot-gift list and extra recommendation views
 * can be shown alongside the states, and a new view starts on the loading state.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.bumptech.glide.Glide;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.welfare.response.WelfareGameResponse;
import com.elsavia.giftdaily.welfare.view.HotGiftView;

import java.util.List;

public class LoadingView extends FrameLayout implements View.OnClickListener {

    /**
     * Declaration order matters: each constant's ordinal is the ViewAnimator child index it
     * selects, so Loading is 0 and Custom is 4, and reordering either the constants or the
     * layout's children shows the wrong screen.
     */
    public static enum LoadingState {
        Loading, Empty, Error, Network, Custom
    }

    private TextView emptyText;
    private TextView errorText;
    private TextView loadingText;
    private SmartImageView emptyImage;
    private SmartImageView errorImage;
    private SmartImageView loadingImage;
    private ViewGroup emptyContainer;
    private ViewGroup errorContainer;
    private ViewGroup loadingContainer;
    private ViewGroup networkContainer;
    private ViewGroup customContainer;
    private ViewGroup recommendLayout;
    private ViewAnimator viewAnimator;
    private LoadingViewListener listener;
    private HotGiftView hotGiftView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading_layout, this, true);
        viewAnimator = (ViewAnimator) findViewById(R.id.view_animator);
        // Child 0 is selected up front, so the view reads as loading until one of the show methods
        // is called.
        viewAnimator.setDisplayedChild(LoadingState.Loading.ordinal());

        loadingContainer = (ViewGroup) findViewById(R.id.loading);
        // Each state container is its own click target; onClick maps its id back to a listener
        // method, and the listener stays on the container even after setStateView swaps its
        // contents.
        loadingContainer.setOnClickListener(this);
        loadingImage = (SmartImageView) findViewById(R.id.loading_image);
        // Glide loads the bundled raw loading resource into the loading image asynchronously.
        Glide.with(getContext()).load(Integer.valueOf(R.raw.loading)).into(loadingImage);
        loadingText = (TextView) findViewById(R.id.loading_text);

        emptyContainer = (ViewGroup) findViewById(R.id.empty);
        emptyContainer.setOnClickListener(this);
        emptyImage = (SmartImageView) findViewById(R.id.empty_image);
        emptyText = (TextView) findViewById(R.id.empty_text);

        errorContainer = (ViewGroup) findViewById(R.id.error);
        errorContainer.setOnClickListener(this);
        errorImage = (SmartImageView) findViewById(R.id.error_image);
        errorText = (TextView) findViewById(R.id.error_text);

        networkContainer = (ViewGroup) findViewById(R.id.network);
        networkContainer.setOnClickListener(this);

        customContainer = (ViewGroup) findViewById(R.id.custom);
        customContainer.setOnClickListener(this);

        hotGiftView = (HotGiftView) findViewById(R.id.hot_gift_view);
        recommendLayout = (ViewGroup) findViewById(R.id.recommend_layout);
    }

    public void showLoading() {
        viewAnimator.setDisplayedChild(LoadingState.Loading.ordinal());
    }

    /**
     * 添加推荐游戏布局
     *
     * @param view
     */
    public void addRecommendView(View view) {
        // A null view is ignored; non-null views accumulate in recommendLayout on every call,
        // since nothing here removes earlier ones.
        if (view != null) {
            recommendLayout.addView(view);
        }
    }

    /**
     * 用自定义的布局覆盖默认的界面
     *
     * @param state loading、empty、error
     * @param view  自定义的布局
     */
    public void setStateView(LoadingState state, View view) {
        // The chosen container's contents are replaced rather than added to: existing children are
        // removed first, so only the passed view remains inside, and the displayed state is not
        // changed.
        switch (state) {
            case Loading:
                loadingContainer.removeAllViews();
                loadingContainer.addView(view);
                break;
            case Empty:
                emptyContainer.removeAllViews();
                emptyContainer.addView(view);
                break;
            case Error:
                errorContainer.removeAllViews();
                errorContainer.addView(view);
                break;
            case Network:
                networkContainer.removeAllViews();
                networkContainer.addView(view);
                break;
            case Custom:
                customContainer.removeAllViews();
                customContainer.addView(view);
                break;
        }
    }

    public void showEmpty() {
        viewAnimator.setDisplayedChild(LoadingState.Empty.ordinal());
    }

    public void showError() {
        viewAnimator.setDisplayedChild(LoadingState.Error.ordinal());
    }

    public void showNetwork() {
        viewAnimator.setDisplayedChild(LoadingState.Network.ordinal());
    }

    /**
     * Shows the given view as the empty screen.
     */
    public void showEmptyView(View view) {
        // Contents are swapped before switching so the new view is already in place when the empty
        // child appears.
        setStateView(LoadingState.Empty, view);
        showEmpty();
    }

    /**
     * Shows the given view as the custom screen.
     */
    public void showCustomView(View view) {
        setStateView(LoadingState.Custom, view);
        // Same two steps as showEmptyView, selecting the Custom child by its ordinal.
        viewAnimator.setDisplayedChild(LoadingState.Custom.ordinal());
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set; otherwise the clicked container's id picks
        // the callback, and any id not listed is ignored.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.loading:
                    listener.onLoadingViewClicked();
                    break;
                case R.id.empty:
                    listener.onEmptyViewClicked();
                    break;
                case R.id.error:
                    listener.onErrorViewClicked();
                    break;
                case R.id.network:
                    listener.onNetworkViewClicked();
                    break;
                case R.id.custom:
                    listener.onCustomViewClicked();
                    break;
            }
        }
    }

    public void setEmptyImage(int resId) {
        emptyImage.setImageResource(resId);
        // Unlike the error and loading image setters, this one also forces the empty image
        // visible.
        emptyImage.setVisibility(View.VISIBLE);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setErrorImage(int resId) {
        errorImage.setImageResource(resId);
    }

    public void setErrorText(String text) {
        errorText.setText(text);
    }

    public void setLoadingImage(int resId) {
        loadingImage.setImageResource(resId);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    public void setLoadingViewListener(LoadingViewListener listener) {
        // Only one listener is held; a new call replaces the previous one, and null stops all
        // callbacks.
        this.listener = listener;
    }

    public void setmHotGift(List<WelfareGameResponse> mHotGift) {
        // A null or empty list hides the hot-gift view with GONE so it takes no space; any list
        // with at least one item makes it visible and hands the list over.
        if (mHotGift != null && mHotGift.size() > 0) {
            hotGiftView.setVisibility(View.VISIBLE);
            hotGiftView.setHotGames(mHotGift);
        } else {
            hotGiftView.setVisibility(View.GONE);
        }
    }

    public interface LoadingViewListener {
        public void onLoadingViewClicked();

        public void onEmptyViewClicked();

        public void onErrorViewClicked();

        public void onNetworkViewClicked();

        public void onCustomViewClicked();
    }
}
