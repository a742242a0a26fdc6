/*
 * Builds the top header of the gift detail list: the title, an optional short name, a platform
 * icon for PC or web games, the gift picture, the three-action view and, for gifts in the draw
 * state, a progress bar. addHeader inflates the layout, looks up the views, fills them through
 * bindInfo and adds the row to the list, so bindInfo must come after addHeader.
 */
package com.elsavia.giftdaily.gift.view.GiftHeader;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.view.RoundImageView.RoundedImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.entity.GiftStatus;
import com.elsavia.giftdaily.gift.entity.Platform;
import com.elsavia.giftdaily.gift.response.GiftDetailResponse;
import com.elsavia.giftdaily.gift.view.GiftThreeActionView;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.CustomProgressBar;

public class GiftTopHeader extends GiftHeaderSection<GiftDetailResponse> {

    public GiftTopHeader(GiftDetailActivity activity) {
        super(activity);
    }

    private TextView titleText;
    private TextView subTitleText;
    private RoundedImageView giftIcon;
    private ImageView gameTypeIcon;
    private CustomProgressBar progressBar;
    private View progressLayout;
    private GiftThreeActionView threeActionView;

    public void bindInfo(GiftDetailResponse response) {
        titleText.setText(response.gname);
        // An empty short name removes the subtitle from the layout entirely.
        if(StringUtils.isEmpty(response.shortname)) {
            subTitleText.setVisibility(View.GONE);
        } else {
            subTitleText.setText(response.shortname);
        }

        if(response.fatsys ==  Platform.toId(Platform.PC)
                || response.fatsys == Platform.toId(Platform.WEB)) {
            gameTypeIcon.setImageResource(R.drawable.ico_pc_cyan);
            gameTypeIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row lays out the same
            // whether or not the icon shows.
            gameTypeIcon.setVisibility(View.INVISIBLE);
        }
        // The picture URL is rewritten for a quarter-width image, using the activity, before it is
        // loaded.
        giftIcon.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(activity, response.pic));
        threeActionView.setGiftDetail(activity, response);


        // Progress is shown only for the DRAW status; for any other status the progress layout is
        // left as it is.
        if(GiftStatus.fromCode(response.giftStatus) == GiftStatus.DRAW) {
            progressLayout.setVisibility(View.VISIBLE);
            // Casting before dividing keeps the fraction, so a progress_bar of 45 becomes 0.45.
            progressBar.setProgressValue((float) response.progress_bar / 100);
        }
    }

    @Override
    protected void addHeader(GiftDetailResponse response, ListView listView) {
        View heaeder = (View) inflater.inflate(
                R.layout.include_gift_top_layout, listView, false);
        titleText = (TextView) heaeder.findViewById(R.id.gift_title);
        subTitleText = (TextView) heaeder.findViewById(R.id.sub_title);
        giftIcon = (RoundedImageView) heaeder.findViewById(R.id.gift_icon);
        gameTypeIcon = (ImageView) heaeder.findViewById(R.id.game_type_icon);
        threeActionView = (GiftThreeActionView) heaeder.findViewById(R.id.three_action_view);
        progressBar = (CustomProgressBar) heaeder.findViewById(R.id.gift_progress);
        progressLayout = heaeder.findViewById(R.id.progress_layout);
        bindInfo(response);
        listView.addHeaderView(heaeder);
    }

}
