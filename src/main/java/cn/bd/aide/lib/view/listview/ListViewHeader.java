/*
 * A list header whose visible size is the height of an inflated container; setVisiableHeight sets
 * that height while the user drags, and getVisiableHeight reads it back. setState switches the
 * Glide-loaded image, the hint text and the visibility of the painted and paintedBg views between
 * the normal, ready and refreshing states. The content and body heights, read after layout, give
 * DragListview its refresh threshold.
 */
package cn.bd.aide.lib.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private ViewGroup container;
    private ViewGroup bodyView;
    private View contentView;
    private ImageView loadingImage;
    private TextView hintView;
    private View painted;
    private View paintedBg;

    /**
     * The last state applied. setState returns at once when asked for the same state, so the image
     * is not reloaded on every drag step.
     */
    private int state = STATE_NORMAL;
    private int pad = 0;

    public ListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public ListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化下拉刷新
     *
     * @param context context
     */
    private void init(Context context) {

        // 初始化header布局
        container = (ViewGroup) LayoutInflater
                .from(context).inflate(R.layout.listview_header_layout, null);
        // The container starts at height 0, so the header is closed until it is dragged. Bottom
        // gravity keeps the inner content pinned to the lower edge as the container grows.
        LayoutParams lp = new LayoutParams(
                LayoutParams.FILL_PARENT, 0);
        addView(container, lp);
        setGravity(Gravity.BOTTOM);

        painted = container
                .findViewById(R.id.painted);
        paintedBg = container
                .findViewById(R.id.painted_bg);
        contentView = container
                .findViewById(R.id.listview_header_content);
        bodyView = (ViewGroup) container
                .findViewById(R.id.listview_header_body);
        loadingImage = (ImageView) container
                .findViewById(R.id.listview_header_loading);
        // Glide loads the pre-refresh drawable without a disk cache, so the image is in place
        // before any state change.
        Glide.with(context).load(R.drawable.pre_refresh).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(loadingImage);
        hintView = (TextView) container
                .findViewById(R.id.listview_header_hint_textview);

    }

    /**
     * getHeadBodyViewHeight
     *
     * @return 元素高度
     */
    public int getHeadBodyViewHeight() {

        // Both height getters return 0 until layout has run, which is why the threshold is read on
        // the first global layout.
        return bodyView.getHeight();
    }

    public int getHeadViewHeight() {

        return contentView.getHeight();
    }

    /**
     * getVisiableHeight
     *
     * @return 元素高度
     */
    public int getVisiableHeight() {
        // The height comes from the layout params rather than from measurement, so it reflects the
        // last setVisiableHeight call at once, before any new layout pass.
        LayoutParams lp = (LayoutParams) container
                .getLayoutParams();
        return lp.height;
    }

    /**
     * 设置当前状态
     *
     * @param state state
     */
    public void setState(int state) {
        if (state == this.state)
            return;
        switch (state) {
            case STATE_NORMAL:
                Glide.with(getContext()).load(R.drawable.pre_refresh)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(loadingImage);
                hintView.setText(R.string.listview_header_hint_normal);
                painted.setVisibility(View.VISIBLE);
                paintedBg.setVisibility(View.VISIBLE);
                break;
            // The ready state reloads the pre-refresh image and switches the hint text, keeping
            // both painted views visible as the normal state does.
            case STATE_READY:
                if (this.state != STATE_READY) {
                    Glide.with(getContext()).load(R.drawable.pre_refresh)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(loadingImage);
                    hintView.setText(R.string.listview_header_hint_ready);
                    painted.setVisibility(View.VISIBLE);
                    paintedBg.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_REFRESHING:
                // Refreshing loads the raw loading resource into the same image view and hides
                // both painted views.
                Glide.with(getContext()).load(R.raw.loading)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(loadingImage);
                hintView.setText(R.string.listview_header_hint_loading);
                painted.setVisibility(View.INVISIBLE);
                paintedBg.setVisibility(View.INVISIBLE);
                break;
            default:
        }
        // An unknown state changes nothing on screen but is still stored.
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Clamped so the header never goes below zero. For example, a request of -20 becomes 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container
                .getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }
}
