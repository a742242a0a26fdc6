/*
 * Builds the gift information header: a notice with an icon when istaot is set, the reward text,
 * exchange instructions made of HTML text and images, up to four web link buttons and a complain
 * link. addHeader looks up the child views, stores the response in giftDetail and only then calls
 * bindInfo, which reads most values from that field. This object also handles clicks on the
 * buttons and the complain link, opening a web page or the complaint screen with data from
 * giftDetail. hideRelateGift hides the related-gift block and needs addHeader to have run first.
 */
package com.elsavia.giftdaily.gift.view.GiftHeader;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.game.GameComplainActivity;
import com.elsavia.giftdaily.game.GameSummary;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.entity.GiftExchangeEntity;
import com.elsavia.giftdaily.gift.response.GiftDetailResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;

public class GiftInfoHeader extends GiftHeaderSection<GiftDetailResponse> implements View.OnClickListener {

    private View taoDescribeLayout;
    private TextView taoDescribeText;
    private TextView rewardDescribeText;
    private TextView complainText;
    private LinearLayout excLayout;
    private LinearLayout webLinkLayout;
    private LinearLayout relateGiftLayout;
    private TextView btn1Text;
    private TextView btn2Text;
    private TextView btn3Text;
    private TextView btn4Text;

    /**
     * Response stored by addHeader; bindInfo and onClick both read it, so both rely on addHeader
     * having run first.
     */
    private GiftDetailResponse giftDetail;

    public GiftInfoHeader(GiftDetailActivity activity) {
        super(activity);
    }

    public void hideRelateGift() {
        relateGiftLayout.setVisibility(View.GONE);
    }

    public void bindInfo(GiftDetailResponse response) {
        if(giftDetail.istaot) {
            // The icon replaces the first character of the resource string, because the span
            // covers the range 0 to 1.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(activity.getString(R.string.text_gift_condition_txt));
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ico_attention);
            // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic size
            // first; without this the bounds would be empty.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            stringBuilder.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            taoDescribeText.setText(stringBuilder);
            taoDescribeLayout.setVisibility(View.VISIBLE);
        } else {
            taoDescribeLayout.setVisibility(View.GONE);
        }

        rewardDescribeText.setText(giftDetail.cardinfo);

        // 礼包兑换说明
        excLayout.removeAllViews();
        // Each entry becomes one child in list order: "text" entries are parsed as HTML into an
        // inflated TextView, "img" entries load a compressed version of the URL into an image
        // view, and entries of any other type are skipped.
        for (GiftExchangeEntity entity : response.mExcInfos) {
            if(entity.type.equals("text")) {
                TextView textView = (TextView) inflater.inflate(R.layout.view_gift_exc_tv, null);
                textView.setText(Html.fromHtml(entity.value));
                excLayout.addView(textView);
            } else if(entity.type.equals("img")) {
                SmartImageView imageView = new SmartImageView(activity);
                imageView.setImageUrl(ImageUrlUtils.getCompressedImageUrl(entity.value));
                excLayout.addView(imageView);
            }
        }

        // A link button is shown only when both its URL and its name are non-empty; the four
        // blocks differ only in the fields and view they use.
        if (!StringUtils.isEmpty(giftDetail.btn1_url) && !StringUtils.isEmpty(giftDetail.btn1_name)) {
            btn1Text.setVisibility(View.VISIBLE);
            btn1Text.setText(giftDetail.btn1_name);
            btn1Text.setOnClickListener(this);
        }
        if (!StringUtils.isEmpty(giftDetail.btn2_url) && !StringUtils.isEmpty(giftDetail.btn2_name)) {
            btn2Text.setVisibility(View.VISIBLE);
            btn2Text.setText(giftDetail.btn2_name);
            btn2Text.setOnClickListener(this);
        }
        if (!StringUtils.isEmpty(giftDetail.btn3_url) && !StringUtils.isEmpty(giftDetail.btn3_name)) {
            btn3Text.setVisibility(View.VISIBLE);
            btn3Text.setText(giftDetail.btn3_name);
            btn3Text.setOnClickListener(this);
        }
        if (!StringUtils.isEmpty(giftDetail.btn4_url) && !StringUtils.isEmpty(giftDetail.btn4_name)) {
            btn4Text.setVisibility(View.VISIBLE);
            btn4Text.setText(giftDetail.btn4_name);
            btn4Text.setOnClickListener(this);
        }

        // The link section is hidden only when all four URLs are empty, so a URL without a name
        // keeps the section shown with no visible button for it.
        if(StringUtils.isEmpty(giftDetail.btn1_url) && StringUtils.isEmpty(giftDetail.btn2_url) && StringUtils.isEmpty(giftDetail.btn3_url) && StringUtils.isEmpty(giftDetail.btn4_url)) {
            webLinkLayout.setVisibility(View.GONE);
        }
        complainText.setOnClickListener(this);
    }

    @Override
    protected void addHeader(GiftDetailResponse response, ListView listView) {
        View headerView = inflater.inflate(R.layout.include_gift_information_layout, listView, false);

        taoDescribeLayout = headerView.findViewById(R.id.tao_describe);
        taoDescribeText = (TextView) headerView.findViewById(R.id.tao_describe_tv);
        rewardDescribeText = (TextView) headerView.findViewById(R.id.reward_describe);

        excLayout = (LinearLayout) headerView.findViewById(R.id.exc_layout);
        webLinkLayout = (LinearLayout) headerView.findViewById(R.id.web_link_layout);
        relateGiftLayout = (LinearLayout) headerView.findViewById(R.id.relate_gift_layout);

        complainText = (TextView) headerView.findViewById(R.id.complain);

        btn1Text = (TextView) headerView.findViewById(R.id.btn1_name);
        btn2Text = (TextView) headerView.findViewById(R.id.btn2_name);
        btn3Text = (TextView) headerView.findViewById(R.id.btn3_name);
        btn4Text = (TextView) headerView.findViewById(R.id.btn4_name);

        giftDetail = response;
        bindInfo(response);
        listView.addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each button id opens a web page titled with that
        // button's name at its URL.
        switch (v.getId()) {
            case R.id.btn1_name:
                WebViewActivity.start(activity, giftDetail.btn1_name, giftDetail.btn1_url);
                break;
            case R.id.btn2_name:
                WebViewActivity.start(activity, giftDetail.btn2_name, giftDetail.btn2_url);
                break;
            case R.id.btn3_name:
                WebViewActivity.start(activity, giftDetail.btn3_name, giftDetail.btn3_url);
                break;
            case R.id.btn4_name:
                WebViewActivity.start(activity, giftDetail.btn4_name, giftDetail.btn4_url);
                break;
            case R.id.complain:
            {
                // The complaint screen gets the gift's name, picture and gid, with gid carried in
                // the summary's totalCount field.
                GameSummary summary = new GameSummary();
                summary.name = giftDetail.name;
                summary.icon = giftDetail.pic;
                summary.totalCount = giftDetail.gid;
                GameComplainActivity.startGameComplain(activity, summary, 3);
            }
            break;
            default:
                break;
        }

    }
}
