/*
 * Shows one equal-width tab per ViewPager page, each holding a title and a number view revealed by
 * setTabNumber, with a line image in a second row that slides under the selected tab. setViewPager
 * registers the indicator as the pager's page change listener and calls updateTabs, which rebuilds
 * tabs from the adapter and sizes the line to the view's width, or the screen width before layout,
 * divided by page count. setLayoutParams recomputes that width when given a fixed pixel width.
 * Page events go through the indicator first and are then passed on to a listener set by
 * setOnPageChangeListener.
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
 * A {@link PageIndicator} that uses tabs with a number badge and a sliding
 * bottom line to provide interaction with ViewPager. The ViewPager is attached
 * through calling {@link #setViewPager(ViewPager)}.
 * <p/>
 * The tabs' titles are provided by the ViewPager adapter through calling
 * {@link PagerAdapter#getPageTitle(int)}.
 */
public class TabLinePageNumberIndicator extends LinearLayout implements PageIndicator {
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
    private int screenWidth;

    /**
     * View pager
     */
    private ViewPager viewPager;

    /**
     * The selected tab index.
     */
    private int selectedIndex;

    /**
     * {@link LinearLayout} which holds all tabs.
     */
    private final LinearLayout titleContainer;
    /**
     * Second row of this vertical layout; holds bottomLine, whose width updateTabs and
     * setLayoutParams set to one tab's width.
     */
    private final View lineLayout;

    /**
     * 标签指示器
     */
    private ImageView bottomLine;

    /**
     * A {@link ColorStateList} containing the text color.
     */
    private ColorStateList textColors;

    /**
     * A Color stored the indiccator's paint color.
     */
    private int indicatorColor;

    /**
     * External listener that receives each page event; null means none.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * 标签选项卡的点击监听器。
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set on each tab's root view by addTab; a missing or non-integer tag
            // leaves index 0, so the first page is chosen. The line follows through
            // onPageSelected.
            int index = 0;
            try {
                index = Integer.parseInt(String.valueOf(v.getTag()));
            } catch (Exception e) {
                //Do nothing.
            }
            viewPager.setCurrentItem(index);
        }
    };

    public TabLinePageNumberIndicator(Context context) {
        this(context, null);
    }

    /**
     * Uses the same styleable attributes as TabLinePageIndicator. Colors are read before tabs or
     * the line are created because both depend on them.
     */
    public TabLinePageNumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabLinePageIndicator);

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
        //indicator line
        lineLayout = LayoutInflater.from(context).inflate(R.layout.indicator_line_layout, null);
        bottomLine = (ImageView) lineLayout.findViewById(R.id.imv_bottom_line);
        // An indicatorColor of 0 keeps the drawable from the inflated line layout.
        if (indicatorColor != 0) {
            bottomLine.setImageDrawable(new ColorDrawable(indicatorColor));
        }
        addView(lineLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    private void addTab(int index, CharSequence text, int iconResId) {
        // The tag and click listener sit on the inflated root, and the title is made non-clickable
        // so taps land on the root that holds them. Weight 1 with zero width splits the row
        // equally.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.indicator_tab_view_layout, null);
        inflate.setTag(index);
        inflate.setFocusable(true);
        inflate.setOnClickListener(tabClickListener);
        TextView titleTextView = (TextView) inflate.findViewById(R.id.tab_view);
        titleTextView.setText(text);
        if (textColors != null) {
            titleTextView.setTextColor(textColors);
        }
        titleTextView.setClickable(false);

        titleContainer.addView(inflate, new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * Returns the whole inflated tab, or null for an index outside the current tabs.
     */
    public View getTabView(int index) {
        return titleContainer.getChildAt(index);
    }

    /**
     * Update the tabs,it is best to call this method after all datas set.
     */
    public void updateTabs() {
        // Needs a bound pager; old tabs are removed so a repeat call rebuilds rather than appends.
        titleContainer.removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter.getCount();
        if (count > 0) {
            // Before layout getWidth is 0, so the screen width is used; e.g. a 1080 px screen with
            // 4 pages gives 270 per tab.
            tabWidth = (getWidth() == 0 ? screenWidth : getWidth()) / count;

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
            // Keeps the selection inside the new count, e.g. index 5 with 4 pages becomes 3.
            if (selectedIndex >= count) {
                selectedIndex = count - 1;
            }
            setCurrentItem(selectedIndex);
            requestLayout();

            int y = tabWidth * selectedIndex;
            // Zero duration places the line at once, e.g. 3 * 270 = 810; fill-after keeps it drawn
            // there while its layout position stays at 0.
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

    public void setTabNumber(int index, String text) {
        try {
            // Indices outside the current tabs are ignored. The number view stays hidden until
            // first set, and errors, such as a tab layout without that view, are printed rather
            // than thrown.
            if (index <= titleContainer.getChildCount() - 1 && index >= 0) {
                View childView = titleContainer.getChildAt(index);
                TextView infoTie = (TextView) childView.findViewById(R.id.tab_number);
                infoTie.setText(text);
                infoTie.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getSelectedTabIndex() {
        return selectedIndex;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        final int childCount = titleContainer.getChildCount();

        final int oldWidth = getMeasuredWidth();
        // Measurement is left to LinearLayout; tab width changes only in updateTabs and
        // setLayoutParams.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Scroll events are only passed on; the line moves only on page selection.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(arg0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageSelected(int position) {
        // The line slides over 200 ms from its last end x to position * tabWidth; selection state
        // is updated before the external listener is told.
        int y = tabWidth * position;
        Animation animation = new TranslateAnimation(indicatorOffset, y, 0, 0);
        indicatorOffset = y;
        if (animation != null) {
            animation.setFillAfter(true);// True:设置图片停留在动画结束位置
            animation.setDuration(200);
            bottomLine.startAnimation(animation);
        }
        setCurrentItem(position);

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setCurrentItem(int item) {
        // Every tab but item is deselected, so state-based text colors mark the chosen tab alone.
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
        // Each tab takes the same enabled state.
        super.setEnabled(enabled);
        final int tabCount = titleContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View tab = titleContainer.getChildAt(i);
            tab.setEnabled(enabled);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Only a fixed pixel width recomputes the tab width, since MATCH_PARENT and WRAP_CONTENT
        // are negative. It is skipped until a pager is bound, which needs at least one page. For
        // example, 900 px over 3 pages gives 300.
        if(params.width>0 && viewPager != null) {
            tabWidth = params.width / viewPager.getAdapter().getCount();

            ViewGroup.LayoutParams bottomLineParams = bottomLine.getLayoutParams();
            bottomLineParams.width = tabWidth;
            bottomLine.setLayoutParams(bottomLineParams);

            // After resizing, the line is placed at once under selectedIndex, e.g. index 2 at 300
            // px goes to 600.
            int y = tabWidth * selectedIndex;
            Animation animation = new TranslateAnimation(indicatorOffset, y, 0, 0);
            indicatorOffset = y;
            if (animation != null) {
                animation.setFillAfter(true);// True:设置图片停留在动画结束位置
                animation.setDuration(0);
                bottomLine.startAnimation(animation);
                bottomLine.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * <p>Bind the indicator to a ViewPager.</p>
     */
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing. The old pager's listener is cleared, and the
        // adapter must exist before updateTabs reads its count.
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
     * Start x for the next TranslateAnimation, so each move begins where the previous one left the
     * line.
     */
    private int indicatorOffset = 0;// 动画图片偏移量


    /**
     * Since the indicator takes the pager's listener slot, callers who need page events register
     * here and receive them after the indicator's own handling.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }


}
