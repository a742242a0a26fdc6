/*
 * Title bar plus pull-to-refresh list, built on the video fragment activity base. onCreate calls
 * initView right after the superclass onCreate; initView sets the shared layout, reads intent
 * data, fills the title bar, creates the controller and adapter, and then adds the subclass
 * content view. Title buttons dispatch through onClick to overridable back and action hooks, and
 * the list load callbacks are empty hooks for subclasses.
 */
package com.elsavia.giftdaily.abs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

public abstract class AbsListVideoFragmentActivity extends
        AbsVideoFragmentActivity implements DragListviewController.DragListViewControllerListener {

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
     * Expects head_title in activity_list_title_layout; its text is set at once from titleName,
     * which may use what readIntentData stored.
     */
    private void initTitleViewLayout() {
        mTitle = (TextView) findViewById(R.id.head_title);// 标题
        mTitle.setText(titleName());
        mBackView = findViewById(R.id.head_back_btn); // 返回按钮
        mActionView = findViewById(R.id.head_action_btn); // 右按钮背景
        mActionText = (TextView) findViewById(R.id.head_text_action);// 带有文字的右功能按钮
        mActionIcon = (ImageView) findViewById(R.id.head_ico_action); // 带有图标的右功能按钮

        // Defaults: back visible, action button hidden; a subclass can change these in
        // resContentView, which runs later.
        isShowBackButton(true);// 默认显示返回按钮
        isShowActionText(false, "");// 隐藏右按钮文字
        isShowActionIcon(false, (Drawable) null);// 隐藏右按钮图标
        // Creating the controller here, before initContentViewLayout, is what lets that method
        // call controller.setViewGroup on the content view.
        initDragListView();
    }

    private void initContentViewLayout() {
        mTitleLayout = findViewById(R.id.title_layout); // 需要保留的标题样式
        LinearLayout content_layout = (LinearLayout) findViewById(R.id.content_layout);
        // 容器
        ViewGroup v = (ViewGroup) resContentView();
        // resContentView's result is cast to ViewGroup and registered with the controller before
        // it is added to content_layout, so it must be a ViewGroup.
        controller.setViewGroup(v);
        content_layout.addView(v); // 自定义容器

    }

    /**
     * 显示返回按钮
     * 
     * @param visiable ：是否可见
     */
    protected void isShowBackButton(boolean visiable) {
        // INVISIBLE keeps the button's space in the bar; the listener is cleared so a hidden
        // button sends no clicks.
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
        // Text and icon share the action button: showing text hides the icon, while hiding only
        // affects the outer action view and leaves its children as they were.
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
                // With an icon of 0 or less the text is hidden and the button shown, but the icon
                // view keeps its previous visibility and image.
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
                // No check on the drawable here: null shows an empty icon view.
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
        // The default back action closes this activity.
        this.finish(); // 默认返回上一层
    }

    /**
     * 点击右按钮时触发，需要的时候复写该方法.
     */
    protected void onActionButtonClicked() {

    }

    /**
     * Writes into the custom title view only; before initTitleViewLayout has run, mTitle is null
     * and the call does nothing.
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
        // super.onClick handles every click first; only head_back_btn and head_action_btn reach
        // the hooks below.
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

    protected void readIntentData() {

    }

    protected final void initView() {
        // readIntentData is called before the title and adapter are built, so titleName,
        // newAdapter and resContentView can use intent data.
        setContentView(R.layout.activity_list_title_layout); // set view
        readIntentData();
        // 初始化标题
        initTitleViewLayout();
        // 初始化内容部分
        initContentViewLayout();

    }

    protected void initDragListView() {
        // Each call makes a fresh controller; an adapter already set is reused rather than
        // rebuilt.
        controller = new DragListviewController(this);

        if (adapter == null) {
            adapter = newAdapter();
        }

        if (adapter != null) {
            // A LoadAdapter gets this activity as request callback and pull-refresh on; any other
            // adapter gets pull-refresh and pull-load off, and a null one leaves the controller
            // without an adapter.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All layout and list setup happens here, right after the superclass onCreate; a subclass
        // overriding onCreate must call super before using the title or controller fields, which
        // are null until then.
        super.onCreate(savedInstanceState);
        initView();
    }

}
