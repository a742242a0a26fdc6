/*
 * Shows one special section from the home response: its name, its description, a swipeable banner
 * of history topics and a follow-all button. setData fills the banner and hides the whole layout
 * when the topic list is empty. It also decides the button's selected state from the topics'
 * follow or subscribe flags. Tapping the history link opens the detail screen for the banner's
 * current topic. Tapping the button sends a logged-out user to login; otherwise it sends one
 * follow request while a spinner takes the button's place. The attention area stays hidden until
 * showAttention runs.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.HistorySpecialActivity;
import com.elsavia.giftdaily.home.action.SpecialDetailAction;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.home.response.HomeSpecialInfo;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.view.convenientbanner.ConvenientBanner;
import com.elsavia.giftdaily.view.convenientbanner.holder.BannerHolderCreator;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

public class HomeHistoryLayout extends FrameLayout {

    private TextView nameView;
    private TextView descView;
    private View historyView;
    private View attentionLayout;
    private TextView attentionView;
    private View loadingView;
    private ConvenientBanner banner;
    /**
     * Holds the list from the last setData call; the history click handler reads it at click time,
     * so it always uses the most recent data.
     */
    List<HomeTopicRespinse> topicList;

    public HomeHistoryLayout(Context context) {
        super(context);
        initView();
    }

    public HomeHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Passing GONE hides the spinner and shows the button. Passing VISIBLE makes the button
     * INVISIBLE, so it keeps its space and the row does not shift while loading.
     */
    private void setLoading(final int visibility) {
        loadingView.setVisibility(visibility);
        attentionView.setVisibility(visibility == GONE ? VISIBLE : INVISIBLE);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_history_layout, this);
        banner = (ConvenientBanner) findViewById(R.id.history_banner);
        nameView = (TextView) findViewById(R.id.tv_name);
        descView = (TextView) findViewById(R.id.tv_description);
        historyView = findViewById(R.id.tv_history);
        attentionLayout = findViewById(R.id.fl_attention);
        attentionView = (TextView) findViewById(R.id.tv_attention);
        loadingView = findViewById(R.id.pb_loading);
        attentionLayout.setVisibility(GONE);
        loadingView.setVisibility(GONE);

        // These are resource ids passed as they are; setPageMargin receives the ids themselves.
        int mPageMargin = R.dimen.home_item_padding_size;
        int mPagerPadding = R.dimen.item_video_page_margin;
        banner.setPageMargin(mPageMargin, mPagerPadding);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // The banner height is 78% of the screen width. For example, a 1080 px wide screen gives
        // 1080 * 780 / 1000 = 842 px. Multiplying before dividing keeps integer division from
        // dropping the fraction early.
        params.height = ScreenUtils.getScreenWidth(getContext()) * 780 / 1000;
        banner.setLayoutParams(params);
    }

    /**
     * This is the only place the attention area becomes visible, and it replaces the history link
     * in the layout.
     */
    public void showAttention() {
        attentionLayout.setVisibility(VISIBLE);
        historyView.setVisibility(GONE);
    }

    /**
     * Checks the pager's children up to the adapter's count and returns the first whose left and
     * right edges both lie within 0 and the screen width, meaning the page is fully on screen. For
     * example, on a 1080 px screen a page at x=60 with width 960 ends at 1020 and is returned,
     * while a neighbour at x=-900 fails the start check. A null child throws, which ends the
     * search with null.
     */
    public View getCurrentView() {
        try {
            int count = banner.getPageAdapter().getCount();
            for (int i = 0; i < count; i++) {
                View view = banner.getViewPager().getChildAt(i);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int start = location[0];
                int end = location[0] + view.getWidth();

                if (start >= 0 && end <= CommonUtil.getScreenWidth(getContext())) {
                    return view;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null specialInfo throws on the first line, and the catch leaves every view unchanged.
     */
    public void setData(final HomeSpecialInfo specialInfo) {
        try {
            nameView.setText(specialInfo.name);
            descView.setText(specialInfo.description);
            this.topicList = specialInfo.historyList;
            if (topicList != null && topicList.size() > 0) {
                setVisibility(VISIBLE);
                banner.setPages(new BannerHolderCreator() {
                    @Override
                    public HistoryBannerHolder createHolder() {
                        return new HistoryBannerHolder();
                    }
                }, topicList);

                // With one topic, looping is switched off. With two or more, the margins are
                // applied again and the height drops to 75% of the screen width; on a 1080 px
                // screen that is 810 px.
                if (topicList.size() < 2) {
                    banner.setCanLoop(false);
                } else {
                    int mPageMargin = R.dimen.item_xlarge_margin;
                    int mPagerPadding = R.dimen.item_video_page_margin;
                    banner.setPageMargin(mPageMargin, mPagerPadding);
                    ViewGroup.LayoutParams params = banner.getLayoutParams();
                    params.height = ScreenUtils.getScreenWidth(getContext()) * 750 / 1000;
                    banner.setLayoutParams(params);
                }
                historyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The banner's current item is used as an index into topicList. An
                            // out-of-range index or a null relationInfo throws and is caught, so
                            // the tap does nothing.
                            HomeRelationInfo info = topicList.get(banner.getCurrentItem()).relationInfo;
                            HistorySpecialActivity.start(getContext(), info.siteId, specialInfo.specialType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                setVisibility(GONE);
            }
            // Each topic that has relation info overwrites isAttentioned, so only the last such
            // topic sets the button's state. For example, a followed topic followed by an
            // unfollowed one leaves the button unselected. When isYY() is true the subscribe flag
            // is read; otherwise the follow flag is read.
            boolean isAttentioned = false;
            // If historyList is null, the layout was already hidden above; this loop then throws
            // and the catch skips the button setup.
            for (HomeTopicRespinse respinse : specialInfo.historyList) {
                if (respinse.relationInfo != null) {
                    if (respinse.relationInfo.isYY()) {
                        isAttentioned = respinse.relationInfo.isSubscribe == 1;
                    } else {
                        isAttentioned = respinse.relationInfo.isFollow == 1;
                    }
                }
            }
            attentionView.setSelected(isAttentioned);
            attentionView.setText(isAttentioned ? getContext().getString(R.string.text_product_attended) :
                    getContext().getString(R.string.text_game_attend_all));

            attentionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out tap opens login and sends no request. A selected button ignores
                    // taps, so a follow is never undone here.
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        AccountManager.getInstance().createLoginLauncher().launch(getContext(), null);
                    } else if (!attentionView.isSelected()) {
                        setLoading(VISIBLE);
                        ApiHelper.request(getContext(), SpecialDetailAction.newInstance(specialInfo.specialId), new ResponseCallback<AbsResponse>() {
                            @Override
                            public void onSuccess(AbsResponse response, ServerResponse serverResponse) {
                                setLoading(GONE);
                                // The selection is checked again because setData may have changed
                                // it while the request was running. The toggle only runs from the
                                // unselected state, so after it the button is always selected.
                                if (!attentionView.isSelected()) {
                                    attentionView.setSelected(!attentionView.isSelected());
                                    attentionView.setText(attentionView.isSelected() ? getContext().getString(R.string.text_product_attended) :
                                            getContext().getString(R.string.text_game_attend_all));
                                }
                            }

                            @Override
                            public void onError(AbsResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                                // On error only the spinner is hidden; the button stays
                                // unselected, so the user can tap again.
                                setLoading(GONE);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
