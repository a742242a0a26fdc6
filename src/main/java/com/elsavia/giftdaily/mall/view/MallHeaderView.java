/*
 * Header for the shop list holding a banner image, a ListSorter and a ShopRecommend view. On
 * construction the banner is sized to half the screen width and filled from the static
 * HomeFragment.bannerResponse if one is loaded; setBanner can also be called later. A banner click
 * opens a screen chosen by the item's type and then reports the click.
 */
package com.elsavia.giftdaily.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.ad.AdTracker;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.home.BannerItem;
import com.elsavia.giftdaily.home.HomeFragment;
import com.elsavia.giftdaily.home.response.BannerResponse;
import com.elsavia.giftdaily.home.view.ShopRecommend;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.task.TaskDetailActivity;
import com.elsavia.giftdaily.view.ListSorter;

/**
 * 商城首页头部
 */
public class MallHeaderView extends FrameLayout {

    private SmartImageView bannerImage;
    private ListSorter listSorter;
    private ShopRecommend shopRecommend;
    private BannerItem banner;

    public MallHeaderView(Context context) {
        super(context);
        initView();
    }

    public MallHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public MallHeaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    /**
     * Uses only the first banner slot. It returns null when image1 has no URL or when any field
     * access or parse throws, such as a null id1 or a non-numeric type1. An empty id becomes 0 and
     * an empty type becomes 2, which opens a product.
     */
    private BannerItem parseBanner(BannerResponse response) {
        BannerItem item = null;
        try {
            if (!TextUtils.isEmpty(response.image1.imgurl)) {
                BannerItem item1 = new BannerItem();
                item1.id = TextUtils.isEmpty(response.id1.value) ? 0 : Long.parseLong(response.id1.value);
                item1.imageUrl = response.image1.imgurl;
                item1.url = response.url1.value;
                item1.clickPingUrl = response.url1.clickpingurl;
                item1.title = response.title1.value;
                item1.type = TextUtils.isEmpty(response.type1.value) ? 2 : Integer.parseInt(response.type1.value);
                item = item1;
            }
        } catch (Exception e) {
        }
        return item;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mall_header_layout, this, true);
        bannerImage = (SmartImageView) findViewById(R.id.mall_banner);
        ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
        // Half the screen width gives a 2:1 banner; a 1080-pixel-wide screen gets a height of 540.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(getContext()) / 2.0f);
        bannerImage.setLayoutParams(layoutParams);
        // This runs before listSorter and shopRecommend are looked up; setBanner touches only
        // bannerImage and banner.
        if (HomeFragment.bannerResponse != null) {
            setBanner(HomeFragment.bannerResponse.mShopBanner);
        }
        listSorter = (ListSorter) findViewById(R.id.list_sorter);
        shopRecommend = (ShopRecommend) findViewById(R.id.shop_recommend);
    }

    /**
     * Type 6 passes title and url to the web screen, and types 2 to 5 pass the id. Other types
     * open nothing, but the click ping is still reported.
     */
    private void handleBannerClick(BannerItem item) {
        switch (item.type) {
            case 2:
                ProductDetailActivity.launch(getContext(), item.id);
                break;
            case 3:
                GiftDetailActivity.start(getContext(), item.id);
                break;
            case 4:
                TaskDetailActivity.launch(getContext(), item.id);
                break;
            case 5:
                GameDetailActivity.start(getContext(), item.id);
                break;
            case 6:
                WebViewActivity.start(getContext(), item.title, item.url);
                break;
            default:
                break;
        }
        AdTracker.reportClick(item.clickPingUrl);
    }

    public void setBanner(BannerResponse response) {
        banner = parseBanner(response);
        if (banner == null) {
            bannerImage.setVisibility(GONE);
        } else {
            bannerImage.setImageUrl(banner.imageUrl);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBannerClick(banner);
                }
            });
        }
    }

    /**
     * Forwards to the ListSorter found in initView; MallFragment registers itself here.
     */
    public void setListOrderChangeListener(ListSorter.OnOrderChangeListener listener) {
        listSorter.setProductListOrderChangeListener(listener);
    }
}
