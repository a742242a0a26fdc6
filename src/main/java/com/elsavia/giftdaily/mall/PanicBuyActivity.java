/*
 * Shows a timed-sale screen with one page per sale session and a title strip above a ViewPager.
 * onInitView finds the views and requests the session list. The success callback fills the titles,
 * status texts and fragments lists in session order, hands this response's products to the current
 * session's fragment, and builds the navigator over those lists. It then binds the navigator to
 * the pager and opens the current session, or the last page if none is current. Other pages fetch
 * their own products when first shown. Only the success callback is implemented, and the pager has
 * no adapter until it runs.
 */
package com.elsavia.giftdaily.mall;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.view.magicIndicator.CommonNavigator;
import cn.bd.aide.lib.view.magicIndicator.MagicIndicator;
import cn.bd.aide.lib.view.magicIndicator.ViewPagerHelper;
import cn.bd.aide.lib.view.magicIndicator.abs.CommonNavigatorAdapter;
import cn.bd.aide.lib.view.magicIndicator.abs.IPagerIndicator;
import cn.bd.aide.lib.view.magicIndicator.abs.IPagerTitleView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleFragmentActivity;
import com.elsavia.giftdaily.abs.TabPagerAdapter;
import com.elsavia.giftdaily.mall.action.PanicBuyAction;
import com.elsavia.giftdaily.mall.response.PanicBuyResponse;
import com.elsavia.giftdaily.mall.response.PanicProductResponse;
import com.elsavia.giftdaily.mall.response.PanicResponse;
import com.elsavia.giftdaily.mall.view.PanicIndicator.ClipPagerTitleView;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.ArrayList;
import java.util.List;

public class PanicBuyActivity extends AbsTitleFragmentActivity {

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private CommonNavigator navigator;
    /**
     * Created with the activity and given its fragments only once the session list arrives.
     */
    private TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * titles, statusTexts and fragments are parallel lists: index i in each belongs to session i
     * of panicBuys.
     */
    private List<String> titles = new ArrayList<>();
    private List<String> statusTexts = new ArrayList<>();
    private List<PanicBuyResponse> panicBuys;
    private List<PanicProductResponse> products;
    /**
     * -1 means no session with status id 1 has been seen.
     */
    private int selectedIndex = -1;

    public static void start(Context from) {
        ActivityLauncher.startActivity(from, PanicBuyActivity.class);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_panic_buy_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.mall_on_time);
    }

    @Override
    protected void onInitView(View view) {
        indicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        loadPanicBuys();
    }

    private void loadPanicBuys() {
        onNewRequest(ApiHelper.request(this, PanicBuyAction.newInstance(), new ResponseCallback<PanicResponse>() {
            @Override
            public void onSuccess(PanicResponse successResponse, ServerResponse src) {
                // Kept so the navigator's count can read the session list later.
                panicBuys = successResponse.panicBuys;
                products = successResponse.products;

                // Session order from the response becomes page order, and each session adds
                // exactly one entry to each parallel list.
                for (int i = 0; i < successResponse.panicBuys.size(); i++) {
                    titles.add(successResponse.panicBuys.get(i).title);
                    statusTexts.add(successResponse.panicBuys.get(i).status.text);

                    PanicBuyFragment fragment = new PanicBuyFragment();
                    // The session's startTime becomes the id the page sends when it requests its
                    // own products.
                    fragment.setPanicBuyId(successResponse.panicBuys.get(i).startTime);
                    fragments.add(fragment);

                    // the session with status id 1 gets the products of this response directly
                    if (successResponse.panicBuys.get(i).status.id == 1) {
                        // If several sessions have status 1, each gets the products and
                        // selectedIndex ends at the last of them.
                        selectedIndex = i;
                        fragment.setProducts(successResponse.products);
                    }
                }

                // The fragments are set before the adapter is attached, so the pager sees the full
                // page count at once.
                pagerAdapter.setFragments(fragments);
                viewPager.setAdapter(pagerAdapter);

                indicator.setBackgroundColor(Color.WHITE);

                navigator = new CommonNavigator(PanicBuyActivity.this);
                navigator.setSkimOver(true);
                navigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        // Equals the size of the titles and statusTexts lists, because the loop
                        // added one entry per session.
                        return panicBuys.size();
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        // No indicator object is supplied to the navigator.
                        return null;
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        // index is final because the click listener below captures it.
                        ClipPagerTitleView pagerTitleView = new ClipPagerTitleView(context);
                        pagerTitleView.setTexts(titles.get(index), statusTexts.get(index));
                        pagerTitleView.setTextColor(getResources().getColor(R.color.text_primary_color));
                        pagerTitleView.setClipColor(getResources().getColor(R.color.main_red));
                        pagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a title jumps the pager to that session's page.
                                viewPager.setCurrentItem(index);
                            }
                        });
                        return pagerTitleView;
                    }
                });

                indicator.setNavigator(navigator);
                // Binding the strip to the pager keeps the highlighted title following swipes.
                ViewPagerHelper.bind(indicator, viewPager);

                // selectedIndex stays -1 when no session has status 1. That case opens the last
                // page, e.g. 4 sessions give page 3.
                if (selectedIndex != -1) {
                    viewPager.setCurrentItem(selectedIndex);
                } else {
                    viewPager.setCurrentItem(successResponse.panicBuys.size() - 1);
                }
            }
        }));
    }
}
