/*
 * Shows one equal-width title tab per ViewPager page in a row, with a line image in a second row
 * that slides under the selected tab. setViewPager registers the indicator as the pager's page
 * change listener and calls updateTabs, which rebuilds the tabs from the adapter's count and
 * titles and sizes the line to screen width divided by page count. Tab taps and page changes both
 * end in setCurrentItem, which stores selectedIndex, moves the pager and marks only the matching
 * tab selected. The line's position is tracked in indicatorOffset.
 */
package cn.bd.aide.lib.view.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.R;

/**
 * A tab indicator with a sliding bottom line that provides
 * interaction with ViewPager. The ViewPager is attached through calling
 * {@link #setViewPager(ViewPager)}.
 * <p/>
 * The tabs' titles are provided by the ViewPager adapter through calling
 * {@link PagerAdapter#getPageTitle(int)}.
 */
public class TabLinePageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Title text used when no title is provided by the ViewPager adapter.
     */
    private static final CharSequence emptyTitle = "";

    /**
     * 标签的宽
     */
    private int tabWidth = 0;
    
    /**
     * 屏幕的宽
     */
    private int screenWidth = 400;

    /**
     * View pager
     */
    private ViewPager viewPager;

    /**
     * The selected tab index.
     */
    private int selectedIndex;

    /**
     * Max width of tabs.
     */
    private int maxTabWidth;

    /**
     * {@link LinearLayout} which holds all tabs.
     */
    private final LinearLayout titleContainer;
    /**
     * Second row of this vertical layout; holds bottomLine, whose width updateTabs sets to one
     * tab's width.
     */
    private final View lineLayout;

    /**
     * 标签指示器
     */
    private ImageView bottomLine;

    /**
     * A {@link android.content.res.ColorStateList} containing the text color.
     */
    private ColorStateList textColors;

    /**
     * A Color stored the indiccator's paint color.
     */
    private int indicatorColor;

    /**
     * 标签选项卡的点击监听器。
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tabs carry their page index as tag from addTab; if the tag is missing or not an
            // integer, index stays 0 and the first page is chosen. Only the pager is moved here;
            // the line and selection follow through onPageSelected.
            int index = 0;
            try {
                index = Integer.parseInt(String.valueOf(v.getTag()));
            } catch (Exception e) {
                //Do nothing.
            }
            viewPager.setCurrentItem(index);
        }
    };

    public TabLinePageIndicator(Context context) {
        this(context, null);
    }

    /**
     * The optional textColor and indicatorColor attributes are read before the line is set up here
     * and before addTab runs. Width comes from display metrics, since the view's own width is
     * unknown at construction.
     */
    public TabLinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabLinePageIndicator);

        if (a.hasValue(R.styleable.TabLinePageIndicator_textColor)) {
            textColors = a.getColorStateList(R.styleable.TabLinePageIndicator_textColor);
        }
        if (a.hasValue(R.styleable.TabLinePageIndicator_indicatorColor)) {
            indicatorColor = a.getColor(R.styleable.TabLinePageIndicator_indicatorColor,
                    getContext().getResources().getColor(R.color.line_bottom_shallow_blue));
        }

        a.recycle();

        //Get screen width
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        titleContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.indicator_title_layout, null);
        addView(titleContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lineLayout = LayoutInflater.from(context).inflate(R.layout.indicator_line_layout, null);
        bottomLine = (ImageView) lineLayout.findViewById(R.id.imv_bottom_line);
        // A value of 0, whether unset or a color whose int is 0, keeps whatever the inflated line
        // layout already shows.
        if (indicatorColor != 0) {
            bottomLine.setImageDrawable(new ColorDrawable(indicatorColor));
        }
        addView(lineLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    /**
     * Each tab gets weight 1 with zero width, so the tabs share the row equally; iconResId 0 means
     * no left icon.
     */
    private void addTab(int index, CharSequence text, int iconResId) {
        final TextView tabView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.indicator_title_text, null);
        tabView.setTag(index);
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        if (textColors != null) {
            tabView.setTextColor(textColors);
        }

        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }

        titleContainer.addView(tabView, new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * Update the tabs,it is best to call this method after all datas set.
     */
    public void updateTabs() {
        // Needs a pager bound by setViewPager; old tabs are dropped so repeated calls rebuild
        // rather than append.
        titleContainer.removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter.getCount();
        if (count > 0) {
            // For example, a 1080 px screen with 3 pages gives 360 px per tab and for the line.
            tabWidth = screenWidth / count;
            
            ViewGroup.LayoutParams params = bottomLine.getLayoutParams();
            params.width = tabWidth;
            bottomLine.setLayoutParams(params);

            //add tabs
            for (int i = 0; i < count; i++) {
                CharSequence title = adapter.getPageTitle(i);
                if (null == title) {
                    title = emptyTitle;
                }
                addTab(i, title, 0);
            }
            // Keeps the selection valid when the page count shrinks, e.g. index 4 with 3 pages
            // becomes 2.
            if (selectedIndex >= count) {
                selectedIndex = count - 1;
            }
            setCurrentItem(selectedIndex);
            requestLayout();
            
            int y = tabWidth * selectedIndex;
            // A zero-duration move from the previous end x to the selected tab, e.g. 2 * 360 =
            // 720; fill-after keeps the line drawn there while its layout position stays at 0.
            Animation animation = new TranslateAnimation(indicatorOffset, y, 0, 0);
            indicatorOffset = y;
            if (animation != null) {
                animation.setFillAfter(true);// True:设置图片停留在动画结束位置
                animation.setDuration(0);
                bottomLine.startAnimation(animation);
                bottomLine.setVisibility(VISIBLE);
            }

        } else {
            throw new IllegalStateException("ViewPager adapter.getCount() is 0");
        }
    }

    /**
     * 设置标签的点击事件监听器。
     */
    public void setTabClickListener(int index, View.OnClickListener listener) {
        // Replaces the default tabClickListener for that one tab, so tapping it no longer switches
        // pages unless the new listener does so; an out-of-range index gives null and is ignored.
        View tab = titleContainer.getChildAt(index);
        if (null != tab) {
            tab.setOnClickListener(listener);
        }
    }

    public int getSelectedTabIndex() {
        return selectedIndex;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // maxTabWidth becomes 40% of the offered width with three or more tabs (1000 px gives
        // 400), half with two, and -1 with fewer tabs or an unspecified width. After an
        // exact-width measure that changes the measured width, the current selection is
        // re-applied.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        final int childCount = titleContainer.getChildCount();
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY ||
                widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            setCurrentItem(selectedIndex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageSelected(int arg0) {
        // The line slides over 200 ms from its last end x to position * tabWidth, then
        // setCurrentItem syncs selectedIndex and the tab states.
        int y = tabWidth * arg0;
        Animation animation = new TranslateAnimation(indicatorOffset, y, 0, 0);
        indicatorOffset = y;
        if (animation != null) {
            animation.setFillAfter(true);// True:设置图片停留在动画结束位置
            animation.setDuration(200);
            bottomLine.startAnimation(animation);
        }
        setCurrentItem(arg0);
    }

    public void setCurrentItem(int item) {
        // Every tab other than item is deselected, so the text color state list can style the
        // chosen tab alone.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        viewPager.setCurrentItem(item);

        final int tabCount = titleContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = titleContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Each tab takes the same enabled state, so clicks and state-based colors follow it.
        super.setEnabled(enabled);
        final int tabCount = titleContainer.getChildCount();
        for(int i = 0; i < tabCount; i++){
            View tab = titleContainer.getChildAt(i);
            tab.setEnabled(enabled);
        }
    }

    /**
     * <p>Bind the indicator to a ViewPager.</p>
     */
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing. A previous pager's listener is cleared so it
        // stops driving this view, and the adapter must exist before updateTabs reads its count.
        if (viewPager != view) {
            if (viewPager != null) {
                viewPager.setOnPageChangeListener(null);
            }
            final PagerAdapter adapter = view.getAdapter();
            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            viewPager = view;
            viewPager.setOnPageChangeListener(this);
            updateTabs();
        }
    }


    /**
     * Each TranslateAnimation starts from this value, so the line slides from where it was last
     * left.
     */
    private int indicatorOffset = 0;// 动画图片偏移量


}
