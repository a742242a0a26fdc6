/*
 * Builds the upper part of a game detail screen and picks one of two displays from the game passed
 * to setData. A special game gets an auto-turning banner of carousel entries, and tapping an entry
 * opens the screen that onCarouselClick picks from its type. Any other game gets one image view
 * per screenshot in contentLayout, and tapping an image opens the image viewer on the full URL
 * list at that image's index. initLayout runs in every constructor and must finish before setData,
 * because setData uses the views and padding values it stores. gameId is kept in a field so the
 * carousel handler can read it later.
 */
package com.elsavia.giftdaily.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.common.ImageViewerActivity;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.GameTopBannerHolder;
import com.elsavia.giftdaily.game.response.GameCarouselResponse;
import com.elsavia.giftdaily.game.response.GameDetailImagesListResponse;
import com.elsavia.giftdaily.game.response.GameDetailResponse;
import com.elsavia.giftdaily.game.response.GameResponse;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.task.TaskDetailActivity;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.video.PlaybackActivity;
import com.elsavia.giftdaily.view.convenientbanner.ConvenientBanner;
import com.elsavia.giftdaily.view.convenientbanner.holder.BannerHolderCreator;
import com.elsavia.giftdaily.view.convenientbanner.listener.OnBannerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情 的 上部信息，包括游戏 截图
 */
public class GameTopSplashLayout extends FrameLayout {

    /**
     * Made INVISIBLE rather than GONE when the banner shows, so it still takes up its layout
     * space.
     */
    View imagesContainer;
    ViewGroup contentLayout;
    TextView countText;
    ConvenientBanner<GameCarouselResponse> banner;
    /**
     * Pixel offsets read once from dimens. They serve as margins for every screenshot and as the
     * banner's page spacing.
     */
    int itemPaddingLarge;
    int itemPaddingXLarge;
    /**
     * Overwritten from game.gameid on each setData call, and read only when a type 11 carousel
     * entry is tapped.
     */
    public long gameId;

    public GameTopSplashLayout(Context context) {
        super(context);
        initLayout();
    }

    public GameTopSplashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public GameTopSplashLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Shared by all three constructors. The padding dimens are read before the banner is set up
     * because banner.setPageMarginAndPadding below takes them.
     */
    private void initLayout() {
        itemPaddingLarge = getResources().getDimensionPixelOffset(R.dimen.item_large_padding);
        itemPaddingXLarge = getResources().getDimensionPixelOffset(R.dimen.item_xlarge_padding);
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_top_splash_layout, this);
        imagesContainer = findViewById(R.id.fl_game_imgs);
        contentLayout = (LinearLayout) findViewById(R.id.ll_top_splash_content);
        countText = (TextView) findViewById(R.id.tv_top_splash_count);
        banner = (ConvenientBanner) findViewById(R.id.game_top_banner);
        banner.setPageMarginAndPadding(itemPaddingLarge, itemPaddingLarge, itemPaddingLarge, itemPaddingXLarge, itemPaddingLarge);
        // Starts hidden; only the special-game branch of setData makes it visible.
        banner.setVisibility(View.GONE);
    }

    /**
     * For types 2 to 5, data must parse as a long id, or Long.parseLong throws
     * NumberFormatException. Types 6 and 11 pass data on as a string together with the title, and
     * any other type does nothing. Example: type 3 with data "42" opens gift detail for id 42.
     */
    private void onCarouselClick(GameCarouselResponse response) {

        switch (response.carousel_type) {
            case 5:
                GameDetailActivity.start(getContext(), Long.parseLong(response.data));
                break;
            case 2:
                ProductDetailActivity.launch(getContext(), Long.parseLong(response.data));
                break;
            case 3:
                GiftDetailActivity.start(getContext(), Long.parseLong(response.data));
                break;
            case 4:
                TaskDetailActivity.launch(getContext(), Long.parseLong(response.data));
                break;
            case 6:
                WebViewActivity.start(getContext(), response.title, response.data);
                break;
            case 11:
                // The only branch that uses gameId, so it relies on setData having run first.
                PlaybackActivity.start(getContext(), gameId, response.data, response.title);
                break;
            default:
                break;
        }
    }

    /**
     * detail and detail.game must be non-null, since game's fields are read at once.
     */
    public void setData(final GameDetailResponse detail) {
        GameResponse game = detail.game;
        final List<GameDetailImagesListResponse> imagesList = game.imagesList;
        gameId = game.gameid;
        if (detail.game != null && detail.game.isSpecial()) {
            banner.setVisibility(View.VISIBLE);
            // setPages, startTurning(3000L) and setOnItemClickListener are chained, so the banner
            // starts turning as soon as its pages are set.
            banner.setPages(new BannerHolderCreator<GameTopBannerHolder>() {
                        @Override
                        public GameTopBannerHolder createHolder() {
                            return new GameTopBannerHolder();
                        }
                    }, detail.game.gameCarouselResponses)
                    .startTurning(3000L)
                    .setOnItemClickListener(new OnBannerItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The click position indexes the same list given to setPages, so that
                            // list must not change while the banner is shown.
                            onCarouselClick(detail.game.gameCarouselResponses.get(position));
                        }
                    })
            ;
            imagesContainer.setVisibility(View.INVISIBLE);
            // A special game with no carousel entries hides this whole layout, not just the
            // banner.
            if (detail.game.gameCarouselResponses == null || detail.game.gameCarouselResponses.size() == 0) {
                setVisibility(View.GONE);
            }
        } else if (!game.isSpecial()) {
            if (imagesList != null && imagesList.size() > 0) {
                countText.setVisibility(View.VISIBLE);
                // The size is formatted as text; for example, 4 screenshots pass "4". The last
                // statement of setData hides the label again in every path.
                countText.setText(String.format(getContext().getString(R.string.text_game_top_splash_count), imagesList.size() + ""));
                // Gathers every URL in order, so a tap can hand the viewer the whole list plus the
                // tapped index.
                final ArrayList<String> list = new ArrayList<>();
                for (GameDetailImagesListResponse imagesListResponse : imagesList) {
                    list.add(imagesListResponse.imageUrl);
                }
                for (int i = 0; i < imagesList.size(); i++) {
                    String url = imagesList.get(i).imageUrl;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    // Every image gets left, top and bottom margins, and only the last one also
                    // gets a right margin. Neighbours are therefore one padding apart, and the row
                    // ends with one padding. Example: with three images, only index 2 has a right
                    // margin.
                    if (i == imagesList.size() - 1) {
                        layoutParams.setMargins(itemPaddingLarge, itemPaddingLarge, itemPaddingLarge, itemPaddingLarge);
                    } else {
                        layoutParams.setMargins(itemPaddingLarge, itemPaddingLarge, 0, itemPaddingLarge);
                    }
                    SmartImageView imageView = new SmartImageView(getContext());
                    imageView.setAdjustViewBounds(true);
                    // The tag stores the image's list position, which onClick reads back as the
                    // viewer's start index.
                    imageView.setTag(i);
                    // Shows the compressed form of the URL, passing ico_loading for both drawable
                    // arguments and no listener.
                    imageView.displayImageWithListener(ImageUrlUtils.getCompressedImageUrl(url), R.drawable.ico_loading, R.drawable.ico_loading, null);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageViewerActivity.start(getContext(), list, (Integer) v.getTag());
                        }
                    });
                    // Views are added to whatever contentLayout already holds.
                    contentLayout.addView(imageView);
                }
            } else {
                // A non-special game with no screenshots hides the whole layout.
                setVisibility(View.GONE);
                countText.setVisibility(View.VISIBLE);
                countText.setText(String.format(getContext().getString(R.string.text_game_top_splash_count), "0"));
            }
        }

        // Runs after both branches, so the count label ends up hidden whichever path was taken.
        countText.setVisibility(View.GONE);
    }
}
