/*
 * A list footer that inflates a layout holding a loading view, a hint text and a content area, and
 * exposes the content area's bottom margin as the pull-up distance. DragListview drives it:
 * setBottomMargin follows the finger, and setState switches between the ready hint and the loading
 * view. hideContent and showContent collapse or restore the content when load-more is turned off
 * or on.
 */
package cn.bd.aide.lib.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.R;

public class ListViewFooter extends LinearLayout {

    /**
     * States passed to setState. STATE_NORMAL shows neither the hint nor the loading view.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private View contentView;
    private View progressView;
    private View loadingView;
    private TextView hintView;

    public ListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public ListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 初始化footer布局
        LinearLayout moreView = (LinearLayout) LayoutInflater
                .from(context).inflate(R.layout.listview_footer_layout, null);
        addView(moreView, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.listview_footer_content);
        loadingView = moreView.findViewById(R.id.listview_footer_loading);
        progressView = moreView.findViewById(R.id.loading_anim);
        Animation progressAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading);
        // The progress animation starts once here and keeps running; showing the loading view
        // later is only a visibility change.
        progressView.startAnimation(progressAnimation);
        hintView = (TextView) moreView
                .findViewById(R.id.listview_footer_hint_textview);
    }

    /**
     * hideContent
     */
    public void hideContent() {
        // Collapses the content to zero height, so the footer row stays in the list but takes up
        // no space.
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * showContent
     */
    public void showContent() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    /**
     * set no data state
     */
    public void setNoMoreData() {
        // The no-more look lasts only until the next setState call, which first hides the hint
        // again.
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.listview_footer_no_more);
        loadingView.setVisibility(View.GONE);
        showContent();
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        return lp.bottomMargin;
    }

    public void setBottomMargin(int height) {
        // A negative height is ignored and the previous margin is kept. This margin is also the
        // value getBottomMargin reports as the pull distance.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    /**
     * 设置当前状态
     */
    public void setState(int state) {
        // Both views are hidden first, so each state shows at most one of them.
        loadingView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);

        if (state == STATE_READY) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.listview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }
}
