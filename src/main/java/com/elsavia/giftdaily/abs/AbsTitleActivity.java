/*
 * Base activity that places a subclass layout under a shared title bar with back and right-hand
 * action buttons. initView sets the bar layout, finds the bar views and applies defaults, then
 * inflates resContentViewId into content_layout and passes it to onInitView. The right button can
 * show text, an icon or a custom inflated layout, each through its own method, and clicks on
 * either button reach overridable hooks through onClick.
 */
package com.elsavia.giftdaily.abs;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

public abstract class AbsTitleActivity extends AbsActivity {

    protected View mTitleLayout; // 保留标题样式存放容器

    protected TextView mTitle; // 标题
    protected TextView mActionText; // 右按钮标题
    protected ImageView mActionIcon; // 右按钮图标
    protected View mBackView; // 返回按钮
    protected View mActionView; // 右按钮背景标题
    /**
     * The image inside the back button, used by isCustomShowBackButton to swap the back image.
     */
    protected ImageView mBackIcon;
    /**
     * Same view as mActionView, held as a ViewGroup so isShowCustomActionIcon can replace its
     * children.
     */
    protected ViewGroup mActionLayout;

    /**
     * Overridable; the title bar is set up before the content, so onInitView can already change
     * the title and buttons.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_back_title_layout); // set view
        // 初始化标题
        initTitleViewLayout();
        // 初始化内容部分
        initContentViewLayout();
    }

    private void initTitleViewLayout() {
        mTitle = (TextView) findViewById(R.id.head_title);// 标题
        mTitle.setText(titleName());
        mBackView = findViewById(R.id.head_back_btn); // 返回按钮
        mActionView = findViewById(R.id.head_action_btn); // 右按钮背景
        mActionLayout = (ViewGroup) findViewById(R.id.head_action_btn);
        mActionText = (TextView) findViewById(R.id.head_text_action);// 带有文字的右功能按钮
        mActionIcon = (ImageView) findViewById(R.id.head_ico_action); // 带有图标的右功能按钮
        // back_btn is looked up inside the back button view, so the back layout must contain it
        // for the custom back icon to work.
        mBackIcon = (ImageView) mBackView.findViewById(R.id.back_btn);

        isShowBackButton(true);// 默认显示返回按钮
        isShowActionText(false, "");// 隐藏右按钮文字
        isShowActionIcon(false, (Drawable) null);// 隐藏右按钮图标
    }

    private void initContentViewLayout() {
        mTitleLayout = findViewById(R.id.title_layout); // 需要保留的标题样式
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        View v = getLayoutInflater().inflate(resContentViewId(), null); // 容器
        // -1 is MATCH_PARENT, so the content fills content_layout both ways; because it was
        // inflated without a parent, these params replace any set on its root.
        contentLayout.addView(v, new LinearLayout.LayoutParams(-1, -1)); // 自定义容器

        // onInitView runs after the content is attached, with the title bar already set up.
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
                // INVISIBLE keeps the button's space; the listener is cleared so a hidden button
                // sends no clicks.
                mBackView.setVisibility(View.INVISIBLE);
                mBackView.setOnClickListener(null);
            }
        }
    }

    /**
     * 显示返回按钮（自定义图标）
     * 
     * @param visiable ：是否可见
     * @param icon : 返回按钮图标
     */
    protected void isCustomShowBackButton(boolean visiable, int icon) {
        if (null != mBackView) {
            if (visiable) {
                // The icon is set before the button is shown; hiding leaves the last custom icon
                // in place for the next time it is shown.
                mBackIcon.setImageResource(icon);
                mBackView.setVisibility(View.VISIBLE);
                mBackView.setOnClickListener(this);
            } else {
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
                // Showing text hides the icon so only one fills the button; hiding only touches
                // the outer action view and leaves text and icon as they were.
                mActionView.setVisibility(View.VISIBLE);
                mActionView.setOnClickListener(this);
                if (null != mActionText) {
                    mActionText.setVisibility(View.VISIBLE);
                    mActionText.setText(text);
                }
                if (null != mActionIcon) {
                    mActionIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                mActionView.setVisibility(View.INVISIBLE);
                mActionView.setOnClickListener(null);
            }
        }
    }

    /**
     * 显示标题按钮图标
     * 
     * @param visiable ：是否可见
     * @param icon : 按钮标题图标
     */
    protected void isShowActionIcon(boolean visiable, int icon) {
        if (null != mActionView) {
            if (visiable) {
                mActionView.setVisibility(View.VISIBLE);
                mActionView.setOnClickListener(this);
                if (null != mActionText) {
                    mActionText.setVisibility(View.INVISIBLE);
                }
                // An icon of 0 or less shows the button with the text hidden, but leaves the icon
                // view's visibility and image unchanged.
                if (null != mActionIcon && icon > 0) {
                    mActionIcon.setVisibility(View.VISIBLE);
                    mActionIcon.setImageResource(icon);
                }
            } else {
                mActionView.setVisibility(View.INVISIBLE);
                mActionView.setOnClickListener(null);
            }
        }
    }

    /**
     * 显示标题按钮图标
     * 
     * @param visiable ：是否可见
     * @param drawable : 按钮标题图标
     */
    protected void isShowActionIcon(boolean visiable, Drawable drawable) {
        if (null != mActionView) {
            if (visiable) {
                mActionView.setVisibility(View.VISIBLE);
                mActionView.setOnClickListener(this);
                if (null != mActionText) {
                    mActionText.setVisibility(View.INVISIBLE);
                }
                // No check on the drawable: null shows an empty icon view.
                if (null != mActionIcon) {
                    mActionIcon.setVisibility(View.VISIBLE);
                    mActionIcon.setImageDrawable(drawable);
                }
            } else {
                mActionView.setVisibility(View.INVISIBLE);
                mActionView.setOnClickListener(null);
            }
        }
    }

    /**
     * 显示标题栏右侧按钮自定义custom布局
     * 
     * @param visiable ：是否可见
     * @param layoutId : 自定义布局资源id
     */
    protected void isShowCustomActionIcon(boolean visiable, int layoutId) {
        if (null != mActionView) {
            if (visiable) {
                mActionView.setVisibility(View.VISIBLE);
                mActionView.setOnClickListener(this);
                if (null != mActionText) {
                    mActionText.setVisibility(View.INVISIBLE);
                }
                // A layoutId of 0 or less just shows the button with the text hidden; otherwise
                // the custom view is built, handed to initCustomActionView and replaces all
                // current children of the action layout.
                if (layoutId > 0) {
                    View customView = LayoutInflater.from(AbsTitleActivity.this)
                            .inflate(layoutId, null, false);
                    // initCustomActionView sees the view before it is attached, so it can set
                    // texts or listeners on its children; clicks on the whole button still go to
                    // onActionButtonClicked.
                    initCustomActionView(customView);
                    mActionLayout.removeAllViews();
                    mActionLayout.addView(customView);
                }
            } else {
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

    /**
     * 初始化标题栏右侧按钮自定义布局
     */
    protected void initCustomActionView(View view) {

    }

    /**
     * Writes into the custom title view, not the window title, and does nothing before
     * initTitleViewLayout has found it.
     */
    @Override
    public void setTitle(int titleId) {
        if (mTitle != null) {
            mTitle.setText(titleId);
        }
    }

    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick handles every click first; only the back and action button ids reach the
        // hooks here.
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
