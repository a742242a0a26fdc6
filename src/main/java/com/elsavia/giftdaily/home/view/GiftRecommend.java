/*
 * Home section with seven gift slots and an entry link to the gift tab. Parallel id arrays map a
 * slot index to its container, icon, title and description, and to a tag view for the first three
 * slots only. setGifts fills slots 1 to 3 and setRecommendGifts fills slots 4 to 7. Each slot's
 * container gets a listener that opens that gift's detail screen.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.home.response.HomeGiftResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

import java.util.List;

public class GiftRecommend extends FrameLayout implements View.OnClickListener {

    /**
     * The per-slot arrays share one index: index i names the parts of slot i + 1. The icon, title
     * and description arrays must therefore stay aligned with this one.
     */
    private static final int[] GIFT_IDS = new int[]{
            R.id.gift_1,
            R.id.gift_2,
            R.id.gift_3,
            R.id.gift_4,
            R.id.gift_5,
            R.id.gift_6,
            R.id.gift_7,
    };

    private static final int[] GIFT_ICON_IDS = new int[]{
            R.id.gift_icon_1,
            R.id.gift_icon_2,
            R.id.gift_icon_3,
            R.id.gift_icon_4,
            R.id.gift_icon_5,
            R.id.gift_icon_6,
            R.id.gift_icon_7,
    };

    /**
     * This array has only three entries, so tags exist only for the slots that setGifts fills.
     */
    private static final int[] GIFT_TAG_IDS = new int[]{
            R.id.gift_tag_1,
            R.id.gift_tag_2,
            R.id.gift_tag_3,
    };

    private static final int[] GIFT_TITLE_IDS = new int[]{
            R.id.gift_title_1,
            R.id.gift_title_2,
            R.id.gift_title_3,
            R.id.gift_title_4,
            R.id.gift_title_5,
            R.id.gift_title_6,
            R.id.gift_title_7,
    };

    private static final int[] GIFT_DESC_IDS = new int[]{
            R.id.gift_desc_1,
            R.id.gift_desc_2,
            R.id.gift_desc_3,
            R.id.gift_desc_4,
            R.id.gift_desc_5,
            R.id.gift_desc_6,
            R.id.gift_desc_7,
    };

    public GiftRecommend(Context context) {
        super(context);
        initView();
    }

    public GiftRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftRecommend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_gift_recommend_layout, this, true);

        findViewById(R.id.enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.enter:
                // Only the entry link is handled here; clicks on gift slots go to their own
                // GiftClickListener.
                MainActivity.launchTab(getContext(), 11);
                break;
        }
    }

    public void setGifts(List<HomeGiftResponse> gifts) {
        try {
            // Reads exactly the first three gifts. A shorter or null list throws at the first
            // missing index, and the empty catch stops there: with two gifts, slots 1 and 2 are
            // updated and slot 3 keeps its previous content.
            for (int i = 0; i < 3; i++) {
                RRImageView giftIconView = (RRImageView) findViewById(GIFT_ICON_IDS[i]);
                giftIconView.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), gifts.get(i).iconurl),
                        R.drawable.ico_loading, R.drawable.ico_loading, null);

                TextView giftTitleView = (TextView) findViewById(GIFT_TITLE_IDS[i]);
                giftTitleView.setText(gifts.get(i).gamename);

                TextView giftDescView = (TextView) findViewById(GIFT_DESC_IDS[i]);
                giftDescView.setText(gifts.get(i).shortname);

                TextView giftTagView = (TextView) findViewById(GIFT_TAG_IDS[i]);
                // INVISIBLE keeps the tag's space when the gift has no tag text, so the slot keeps
                // its layout.
                giftTagView.setVisibility(StringUtils.isEmpty(gifts.get(i).icon)
                        ? View.INVISIBLE : View.VISIBLE);
                giftTagView.setText(gifts.get(i).icon);

                findViewById(GIFT_IDS[i]).setOnClickListener(new GiftClickListener(gifts.get(i)));
            }
        } catch (Exception e) {
        }
    }

    public void setRecommendGifts(List<HomeGiftResponse> gifts) {
        try {
            // Reads the first four gifts into slots offset by three: gifts.get(0) lands at index
            // 3, the fourth slot. Icon URLs are used as given, without the quarter-width resizing
            // that setGifts applies, and no tag is set. Short lists fill only part of the slots,
            // as in setGifts.
            for (int i = 0; i < 4; i++) {
                RRImageView giftIconView = (RRImageView) findViewById(GIFT_ICON_IDS[i + 3]);
                giftIconView.displayImageWithListener(gifts.get(i).iconurl,
                        R.drawable.ico_loading, R.drawable.ico_loading, null);

                TextView giftTitleView = (TextView) findViewById(GIFT_TITLE_IDS[i + 3]);
                giftTitleView.setText(gifts.get(i).gamename);

                TextView giftDescView = (TextView) findViewById(GIFT_DESC_IDS[i + 3]);
                giftDescView.setText(gifts.get(i).shortname);

                findViewById(GIFT_IDS[i + 3]).setOnClickListener(new GiftClickListener(gifts.get(i)));
            }
        } catch (Exception e) {}
    }

    /**
     * Holds the gift it was built for, so each slot opens its own gift's detail screen by fid. As
     * an inner class it uses the enclosing view's context.
     */
    private class GiftClickListener implements View.OnClickListener {

        private HomeGiftResponse gift;

        public GiftClickListener(HomeGiftResponse gift) {
            this.gift = gift;
        }

        @Override
        public void onClick(View view) {
            GiftDetailActivity.start(getContext(), gift.fid);
        }
    }
}
