/*
 * Builds each screen in a fixed order: the base onCreate, the shared title layout, the title
 * views, then the subclass layout inflated into content_layout, and finally onInitView. Subclasses
 * supply only titleName, resContentViewId and onInitView. Clicks on the back and action buttons
 * arrive through onClick, which maps them to onBackButtonClicked and onActionButtonClicked. Each
 * button has this activity as its listener only while it is shown.
 */
package com.elsavia.giftdaily.abs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

/**
 * AbsTitleActivity's title bar on a FragmentActivity: activity_back_title_layout with the
 * resContentViewId() layout under the title, for screens that host fragments or a pager.
 */
public abstract class AbsTitleFragmentActivity extends AbsFragmentActivity {

    protected TextView mTitle; // 标题
    protected TextView mActionText; // 右按钮标题
    protected ImageView mActionIcon; // 右按钮图标
    protected View mBackView; // 返回按钮
    protected View mActionView; // 右按钮背景标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate asks for FEATURE_NO_TITLE, which must come before setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_title_layout); // set view
        // 初始化标题
        initTitleViewLayout();
        // 初始化内容部分
        initContentViewLayout();
    }

    private void initTitleViewLayout() {
        mTitle = (TextView) findViewById(R.id.head_title);// 标题
        // titleName is called here, before onInitView, so it must not depend on views the subclass
        // sets up there.
        mTitle.setText(titleName());
        mBackView = findViewById(R.id.head_back_btn); // 返回按钮
        mActionView = findViewById(R.id.head_action_btn); // 右按钮背景
        mActionText = (TextView) findViewById(R.id.head_text_action);// 带有文字的右功能按钮
        mActionIcon = (ImageView) findViewById(R.id.head_ico_action); // 带有图标的右功能按钮

        // Back starts visible and the action button hidden; a subclass can change either in
        // onInitView, which runs later.
        isShowBackButton(true);// 默认显示返回按钮
        isShowActionText(false, "");// 隐藏右按钮文字
    }

    private void initContentViewLayout() {
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        // Inflated with no parent, so the root's own layout params are dropped and replaced by the
        // ones passed to addView.
        View v = getLayoutInflater().inflate(resContentViewId(), null); // 容器
        // -1 is MATCH_PARENT, so the content fills content_layout in both directions.
        contentLayout.addView(v, new LinearLayout.LayoutParams(-1, -1)); // 自定义容器

        // onInitView runs only after the content view is attached under the title bar.
        onInitView(v);
    }

    /**
     * 显示返回按钮
     *
     * @param visiable ：是否可见
     */
    protected void isShowBackButton(boolean visiable) {
        if (null != mBackView) {
            if (visiable) {
                mBackView.setVisibility(View.VISIBLE);
                mBackView.setOnClickListener(this);
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                mBackView.setVisibility(View.INVISIBLE);
                mBackView.setOnClickListener(null);
            }
        }
    }

    /**
     * 显示标题按钮文字
     *
     * @param visiable ：是否可见
     * @param text : 按钮标题文字
     */
    protected void isShowActionText(boolean visiable, String text) {
        if (null != mActionView) {
            if (visiable) {
                mActionView.setVisibility(View.VISIBLE);
                mActionView.setOnClickListener(this);
                if (null != mActionText) {
                    mActionText.setVisibility(View.VISIBLE);
                    mActionText.setText(text);
                }
                if (null != mActionIcon) {
                    // Text and icon share the action area; showing text hides the icon but keeps
                    // its space.
                    mActionIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                // Hiding leaves mActionText's text and visibility as they were; only the container
                // is hidden.
                mActionView.setVisibility(View.INVISIBLE);
                mActionView.setOnClickListener(null);
            }
        }
    }

    /**
     * 标题.
     *
     * @return : 标题名称.
     */
    protected abstract String titleName();

    /**
     * 初始化真正内容.
     *
     * @return : 内容开始处资源id.
     */
    protected abstract int resContentViewId();

    /**
     * 初始化内容View.
     */
    protected abstract void onInitView(View v);

    /**
     * 点击返回按钮时触发，需要的时候复写该方法.
     */
    protected void onBackButtonClicked() {
        this.finish(); // 默认返回上一层
    }

    /**
     * 点击右按钮时触发，需要的时候复写该方法.
     */
    protected void onActionButtonClicked() {

    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the title bar ids are then handled here, and any
        // other id falls through to default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back_btn: // 点击了返回按钮
                onBackButtonClicked();
                break;
            case R.id.head_action_btn: // 点击了右按钮背景
                onActionButtonClicked();
                break;
            default:
                break;
        }
    }
}
