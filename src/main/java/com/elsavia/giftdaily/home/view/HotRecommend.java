/*
 * A home card with three entries: a panic-buy product with prices and a countdown, a score-storm
 * entry and a today-exchange entry. setPanicBuy and setHotRecommeds fill these entries from server
 * responses. Taps open the matching mall screens, and the exchange tap depends on the product id
 * stored by setHotRecommeds.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.home.response.ProductImgsResponse;
import com.elsavia.giftdaily.home.response.ProductLiteResponse;
import com.elsavia.giftdaily.mall.PanicBuyActivity;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.mall.ScoreStormActivity;
import com.elsavia.giftdaily.view.countdownview.CountdownView;

import java.util.List;

public class HotRecommend extends FrameLayout implements View.OnClickListener {

    private SmartImageView panicImage;
    private TextView realPriceView;
    private TextView fakePriceView;
    private CountdownView countDown;

    private TextView stormNameView;
    private SmartImageView stormImage;

    private TextView exchangeNameView;
    private SmartImageView exchangeImage;


    /**
     * Id of the exchange product, taken from the second recommend item. A value of 0 means none
     * has been set, and exchange taps are then ignored.
     */
    private long productId;

    public HotRecommend(Context context) {
        super(context);
        initView();
    }

    public HotRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotRecommend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With attachToRoot set to true, the layout's children are added directly to this
        // FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_hot_recommend_layout, this, true);
        panicImage = (SmartImageView) findViewById(R.id.panic_image);
        countDown = (CountdownView) findViewById(R.id.count_down);
        realPriceView = (TextView) findViewById(R.id.real_price);
        fakePriceView = (TextView) findViewById(R.id.fake_price);
        // setFlags replaces all paint flags, so anti-aliasing is set again along with the
        // strike-through that crosses out the market price.
        fakePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        stormNameView = (TextView) findViewById(R.id.storm_name);
        stormImage = (SmartImageView) findViewById(R.id.storm_image);
        exchangeNameView = (TextView) findViewById(R.id.exchange_name);
        exchangeImage = (SmartImageView) findViewById(R.id.exchange_image);
        findViewById(R.id.panic_buy).setOnClickListener(this);
        findViewById(R.id.score_storm).setOnClickListener(this);
        findViewById(R.id.today_exchange).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the three cases match the listeners set in
        // initView.
        switch (v.getId()) {
            case R.id.panic_buy:
                PanicBuyActivity.start(getContext());
                break;
            case R.id.score_storm:
                ScoreStormActivity.start(getContext());
                break;
            case R.id.today_exchange:
                if (productId != 0)
                    ProductDetailActivity.launch(getContext(), productId);
                break;
            default:
                break;
        }
    }

    /**
     * Expects at least two items: index 0 fills the storm entry, and index 1 fills the exchange
     * entry and productId. With only one item, the storm entry is filled, then get(1) throws and
     * the empty catch leaves the exchange entry and productId as they were. A null list changes
     * nothing.
     */
    public void setHotRecommeds(List<ProductImgsResponse> list) {
        try {
            stormNameView.setText(list.get(0).title);
            stormImage.displayImageWithListener(list.get(0).coverUrl, R.drawable.ico_loading, R.drawable.ico_loading, null);
            exchangeNameView.setText(list.get(1).title);
            exchangeImage.displayImageWithListener(list.get(1).coverUrl, R.drawable.ico_loading, R.drawable.ico_loading, null);
            productId = list.get(1).id;
        } catch (Exception e) {

        }
    }

    public void setPanicBuy(ProductLiteResponse response) {
        panicImage.displayImageWithListener(response.coverUrl, R.drawable.ico_loading, R.drawable.ico_loading, null);
        fakePriceView.setText(String.valueOf(response.marketPriceRated2Credit));
        realPriceView.setText(String.valueOf(response.priceRated2Credit));
        // countDown is treated as an end time in milliseconds, and subtracting the current time
        // gives the remaining duration. For example, an end of 1,000,000 with a current time of
        // 940,000 starts a 60,000 ms countdown.
        countDown.start(response.countDown - System.currentTimeMillis());
    }
}
