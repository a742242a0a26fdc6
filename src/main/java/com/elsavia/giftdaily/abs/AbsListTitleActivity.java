/*
 * Base activity that combines a title bar with a pull-to-refresh list. The final initView sets the
 * shared layout, lets the subclass read intent data, fills the title bar, builds the controller
 * and adapter, and only then asks the subclass for its content view, hands it to the controller
 * and adds it under the title. The back and right-hand buttons route clicks through onClick to
 * overridable hooks, and the list callbacks are empty hooks for subclasses.
 */
package com.elsavia.giftdaily.abs;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

/**
 * 带下拉刷新上拉更多视图，及标题栏
 */
public abstract class AbsListTitleActivity extends AbsActivity implements
        DragListviewController.DragListViewControllerListener {

    private View mTitleLayout; // 保留标题样式存放容器

    protected TextView mTitle; // 标题
    protected TextView mActionText; // 右按钮标题
    protected ImageView mActionIcon; // 右按钮图标
    protected View mBackView; // 返回按钮
    protected View mActionView; // 右按钮背景标题

    protected ViewGroup listviewLayout;

    protected DragListviewController controller;
    protected AbsAdapter adapter;

    /**
     * Runs after setContentView, so head_title must exist in activity_list_title_layout, because
     * setText is called on it directly.
     */
    private void initTitleViewLayout() {
        mTitle = (TextView) findViewById(R.id.head_title);// 标题
        mTitle.setText(titleName());
        mBackView = findViewById(R.id.head_back_btn); // 返回按钮
        mActionView = findViewById(R.id.head_action_btn); // 右按钮背景
        mActionText = (TextView) findViewById(R.id.head_text_action);// 带有文字的右功能按钮
        mActionIcon = (ImageView) findViewById(R.id.head_ico_action); // 带有图标的右功能按钮

        // Back is shown and the action button hidden by default; resContentView runs after these
        // calls, so a subclass can change them there.
        isShowBackButton(true);// 默认显示返回按钮
        isShowActionText(false, "");// 隐藏右按钮文字
        isShowActionIcon(false, (Drawable) null);// 隐藏右按钮图标
        // The controller and adapter are created here, before initContentViewLayout, because that
        // method calls controller.setViewGroup; resContentView can therefore already use
        // getController and getAdapter.
        initDragListView();
    }

    private void initContentViewLayout() {
        mTitleLayout = findViewById(R.id.title_layout); // 需要保留的标题样式
        LinearLayout content_layout = (LinearLayout) findViewById(R.id.content_layout);
        // 容器
        ViewGroup v = (ViewGroup) resContentView();
        // The content view is given to the controller before it is attached under content_layout;
        // resContentView must return a ViewGroup or the cast fails.
        controller.setViewGroup(v);
        content_layout.addView(v); // 自定义容器

    }

    /**
     * 显示返回按钮
     * 
     * @param visiable ：是否可见
     */
    protected void isShowBackButton(boolean visiable) {
        // Hiding uses INVISIBLE, so the button keeps its space in the bar, and clears the listener
        // so a hidden button sends no clicks.
        if (null != mBackView) {
            if (visiable) {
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
        // Showing text also hides the icon, so only one of the two fills the action button; hiding
        // only touches the outer action view and leaves the inner text and icon as they were.
        if (null != mActionView) {
            if (visiable) {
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
     * 显示标题按钮图标（资源id）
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
                // An icon of 0 or less still shows the button with the text hidden, but leaves the
                // icon view's visibility and image unchanged.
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
     * 显示标题按钮图标（自定义drawable）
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
                // In this overload a null drawable still makes the icon view visible and clears
                // its image.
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
     * 初始化真正内容.
     * 
     * @return : 内容视图.
     */
    protected abstract View resContentView();

    /**
     * 标题.
     * 
     * @return : 标题名称.
     */
    protected abstract String titleName();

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
     * Both setTitle overloads write into the custom title view instead of calling the window
     * title, and do nothing until initTitleViewLayout has found it.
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
        // super.onClick runs first for every click; only the two title-bar ids reach the hooks,
        // every other id is left to the superclass.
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

    @Override
    protected void readIntentData() {

    }

    @Override
    protected final void initView() {
        // readIntentData runs after setContentView but before the title is filled, so titleName
        // and newAdapter can use data read from the intent.
        setContentView(R.layout.activity_list_title_layout); // set view
        readIntentData();
        // 初始化标题
        initTitleViewLayout();
        // 初始化内容部分
        initContentViewLayout();

    }

    protected void initDragListView() {
        // A new controller is created on each call, replacing any earlier one, while an existing
        // adapter is kept and bound to it again.
        controller = new DragListviewController(this);

        if (adapter == null) {
            adapter = newAdapter();
        }

        if (adapter != null) {
            // A LoadAdapter is wired to this activity for request callbacks and pull-refresh is
            // enabled; any other adapter is shown with pull-refresh and pull-load both disabled,
            // and a null adapter leaves the controller without one.
            if (adapter instanceof LoadAdapter) {
                LoadAdapter loadAdapter = (LoadAdapter) adapter;
                loadAdapter.setNewRequestHandleCallback(this);
                controller.setLoadAdapter(loadAdapter, this);
                controller.setPullRefreshEnable(true);
            } else {
                controller.setAbsAdapter(adapter);
                controller.setPullLoadEnable(false);
                controller.setPullRefreshEnable(false);
            }
        }
    }

    protected DragListviewController getController() {
        return controller;
    }

    protected AbsAdapter getAdapter() {
        return adapter;
    }

    protected abstract AbsAdapter newAdapter();

    /**
     * 刷新时需要处理的事情
     */
    @Override
    public void onRefresh(int requestCode) {

    }

    /**
     * 加载更多时需要处理的事情
     */
    @Override
    public void onLoadMore(int requestCode) {

    }

    /**
     * 加载失败时需要处理的事情
     */
    @Override
    public void onLoadError(String requestCode) {

    }

    /**
     * 刷新一页加载完毕后需要处理的事情
     */
    @Override
    public void onLoadDone(int requestCode) {

    }
}
