/*
 * Builds display text for gift conditions, prices and buttons from numeric gift fields.
 * buildConditionText picks one of six string resources depending on which of express, gold and
 * point are positive. It then colours the result with ForegroundColorSpans: specifyColor over the
 * whole text and priceColor over the leading number or numbers, and a colour of 0 skips that span.
 * buildDialogContent wraps that condition text in dialog prefix and suffix strings, with a TAO
 * path that ignores points. The price helpers join formatted amounts with unit strings, and the
 * remaining helpers map a status code to button text, a drawable or a flag.
 */
package com.elsavia.giftdaily.gift.text;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.gift.entity.GiftStatus;
import com.elsavia.giftdaily.gift.response.GiftDetailResponse;

public class GiftTextBuilder {

    /**
     * Gold plus point takes precedence, so when all three are positive express is ignored. With
     * gold 5 and express 3 it picks the express-and-gold text, with express 3 alone the express
     * text, and with all values 0 or negative the default text, where priceColor is unused.
     */
    public static SpannableString buildConditionText(Context context, long express, int gold, int point, int specifyColor,
                                                     int priceColor) {
        if (gold > 0 && point > 0) {
            return createBothCondition(context, gold, point, specifyColor, priceColor);
        } else if (gold > 0 && express > 0) {
            return createLongAndCountCondition(context, express, gold, specifyColor, priceColor);
        } else if (express > 0) {
            return createLongCondition(context, express, specifyColor, priceColor);
        } else if (gold > 0) {
            return createCountCondition(context, gold, specifyColor, priceColor);
        } else if (point > 0) {
            return createCountOnlyCondition(context, point, specifyColor, priceColor);
        } else {
            return createDefaultCondition(context, specifyColor);
        }
    }

    /**
     * Price spans are placed by digit counts, not by searching the text, so the resource must
     * start with gold and put point three characters after it. Gold 120 and point 45 colour [0,3)
     * and [6,8).
     */
    private static SpannableString createBothCondition(Context context, int gold, int point, int specifyColor, int priceColor) {
        String result = String.format(context.getString(R.string.gift_condition_1), String.valueOf(gold), String.valueOf(point));
        SpannableString spannableString = new SpannableString(result);
        if (specifyColor != 0) {
            spannableString.setSpan(new ForegroundColorSpan(specifyColor), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (priceColor != 0) {
            spannableString.setSpan(new ForegroundColorSpan(priceColor), 0, String.valueOf(gold).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(priceColor), String.valueOf(gold).length() + 3,
                    String.valueOf(gold).length() + 3 + String.valueOf(point).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Colours only the leading gold digits, so the resource must begin with the gold value.
     */
    private static SpannableString createCountCondition(Context context, int gold, int specifyColor, int priceColor) {
        String result = String.format(context.getString(R.string.gift_condition_2), String.valueOf(gold));
        SpannableString spannableString = new SpannableString(result);
        if (specifyColor != 0) {
            spannableString.setSpan(new ForegroundColorSpan(specifyColor), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (priceColor != 0) {
            spannableString.setSpan(new ForegroundColorSpan(priceColor), 0, String.valueOf(gold).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Colours only the leading point digits, so the resource must begin with the point value.
     */
    private static SpannableString createCountOnlyCondition(Context context, int point, int specifyColor, int priceColor) {
        String result = String.format(context.getString(R.string.gift_condition_3), String.valueOf(point));
        SpannableString spannableString = new SpannableString(result);
        if (specifyColor != 0) {
            spannableString.setSpan(new ForegroundColorSpan(specifyColor), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (priceColor != 0) {
            spannableString.setSpan(new ForegroundColorSpan(priceColor), 0, String.valueOf(point).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * No numbers appear in this text, so only the whole-text colour can be applied.
     */
    private static SpannableString createDefaultCondition(Context context, int specifyColor) {
        String result = context.getString(R.string.gift_condition_4);
        SpannableString spannableString = new SpannableString(result);
        if (specifyColor != 0) {
            spannableString.setSpan(new ForegroundColorSpan(specifyColor), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Same offset rule as createBothCondition, with express first: express 7 and gold 30 colour
     * [0,1) and [4,6).
     */
    private static SpannableString createLongAndCountCondition(Context context, long express, int gold,
                                                               int specifyColor, int priceColor) {
        String result = String.format(context.getString(R.string.gift_condition_5), String.valueOf(express), String.valueOf(gold));
        SpannableString spannableString = new SpannableString(result);
        if (specifyColor != 0) {
            spannableString.setSpan(new ForegroundColorSpan(specifyColor), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (priceColor != 0) {
            spannableString.setSpan(new ForegroundColorSpan(priceColor), 0, String.valueOf(express).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(priceColor), String.valueOf(express).length() + 3,
                    String.valueOf(express).length() + 3 + String.valueOf(gold).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Colours the leading express digits, so the resource must begin with the express value.
     */
    private static SpannableString createLongCondition(Context context, long express, int specifyColor, int priceColor) {
        String result = String.format(context.getString(R.string.gift_condition_6), String.valueOf(express));
        SpannableString spannableString = new SpannableString(result);
        if (specifyColor != 0) {
            spannableString.setSpan(new ForegroundColorSpan(specifyColor), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (priceColor != 0) {
            spannableString.setSpan(new ForegroundColorSpan(priceColor), 0, String.valueOf(express).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Returns an empty builder when no relevant value is positive. The condition text is built
     * with specifyColor 0, so only its numbers are coloured, in priceColor.
     */
    public static SpannableStringBuilder buildDialogContent(Context context, GiftDetailResponse info) {
        boolean showInfo;
        SpannableString info_extra;
        SpannableStringBuilder result = new SpannableStringBuilder();
        Resources res = context.getResources();
        int priceColor = res.getColor(R.color.detail_gift_light_color);
        if (info.giftStatus == GiftStatus.toCode(GiftStatus.TAO)) {
            // TAO gifts consider only wg_ext1 and wg_ext3; with both 0 the result stays empty even
            // if wg_ext2 is positive.
            showInfo = info.wg_ext1 > 0 || info.wg_ext3 > 0;
            // The condition text is built before showInfo is checked and is discarded when
            // showInfo is false.
            info_extra = createLongConditionWithSpan(context, info.wg_ext3, info.wg_ext1, 0, priceColor);
            if (showInfo) {
                result = new SpannableStringBuilder().append(context.getString(R.string.gift_dialog_tao_content_1))
                        .append(info_extra).append(context.getString(R.string.gift_dialog_tao_content_2));
            }
        } else {
            // Non-TAO gifts use all three values, passing wg_ext3 as express, wg_ext1 as gold and
            // wg_ext2 as point.
            showInfo = info.wg_ext1 > 0 || info.wg_ext2 > 0 || info.wg_ext3 > 0;
            info_extra = buildConditionText(context, info.wg_ext3, info.wg_ext1, info.wg_ext2, 0, priceColor);
            if (showInfo) {
                // The closing string is formatted with the gift name.
                result = new SpannableStringBuilder().append(context.getString(R.string.gift_dialog_content_prefix))
                        .append(info_extra).append(context.getString(R.string.gift_dialog_content, info.name));
            }
        }
        return result;
    }

    /**
     * Passes point 0, so only the express and gold branches of buildConditionText or the default
     * text can result.
     */
    private static SpannableString createLongConditionWithSpan(Context context, long express, int gold, int colorA, int colorB) {
        return buildConditionText(context, express, gold, 0, colorA, colorB);
    }

    /**
     * The four cases exclude each other; the combined case puts points before gold, e.g. gold 1500
     * and point 20 give formatted 20, the point unit, "+", formatted 1500 and the gold unit. A
     * negative value matches no case and yields an empty string.
     */
    public static String getPriceText(Context context, int gold, int point) {
        StringBuilder priceBuilder = new StringBuilder();

        if (gold == 0 && point == 0) {
            priceBuilder.append(context.getString(R.string.text_gift_free));
        }
        if (gold > 0 && point == 0) {
            priceBuilder.append(StringUtils.formatNumber(gold))
                    .append(context.getString(R.string.text_product_gold));
        }
        if (gold == 0 && point > 0) {
            priceBuilder.append(StringUtils.formatNumber(point))
                    .append(context.getString(R.string.text_gift_point));
        }
        if (gold > 0 && point > 0) {
            priceBuilder.append(StringUtils.formatNumber(point))
                    .append(context.getString(R.string.text_gift_point))
                    .append("+")
                    .append(StringUtils.formatNumber(gold))
                    .append(context.getString(R.string.text_product_gold));
        }
        return priceBuilder.toString();
    }

    /**
     * Builds the same text as getPriceText, with the same empty result for negative input, and
     * writes it into tv.
     */
    public static void setPriceText(Context context, TextView tv, int gold, int point) {
        StringBuilder priceBuilder = new StringBuilder();
        if (gold == 0 && point == 0) {
            priceBuilder.append(context.getString(R.string.text_gift_free));
        }
        if (gold > 0 && point == 0) {
            priceBuilder.append(StringUtils.formatNumber(gold))
                    .append(context.getString(R.string.text_product_gold));
        }
        if (gold == 0 && point > 0) {
            priceBuilder.append(StringUtils.formatNumber(point))
                    .append(context.getString(R.string.text_gift_point));
        }
        if (gold > 0 && point > 0) {
            priceBuilder.append(StringUtils.formatNumber(point))
                    .append(context.getString(R.string.text_gift_point))
                    .append("+")
                    .append(StringUtils.formatNumber(gold))
                    .append(context.getString(R.string.text_product_gold));
        }
        tv.setText(priceBuilder.toString());
    }

    /**
     * Maps a status code to a button label; DRAWEND, WAIT and GOINGTAO share the wait text, and
     * any unmatched code gets the detail label.
     */
    public static String getButtonText(Context context, int status, int giftId) {
        if (status == GiftStatus.toCode(GiftStatus.ORDER)) {
            return context.getString(R.string.text_gift_order);
        } else if (status == GiftStatus.toCode(GiftStatus.ORDERED)) {
            return context.getString(R.string.text_gift_ordered);
        } else if (status == GiftStatus.toCode(GiftStatus.DRAW)) {
            return context.getString(R.string.text_gift_draw);
        } else if (status == GiftStatus.toCode(GiftStatus.DRAWEND)) {
            return context.getString(R.string.text_gift_wait_mark);
        } else if (status == GiftStatus.toCode(GiftStatus.TAO)) {
            return context.getString(R.string.text_gift_tao);
        } else if (status == GiftStatus.toCode(GiftStatus.END)) {
            return context.getString(R.string.text_gift_end);
        } else if (status == GiftStatus.toCode(GiftStatus.WAIT)) {
            return context.getString(R.string.text_gift_wait_mark);
        } else if (status == GiftStatus.toCode(GiftStatus.GOINGTAO)) {
            return context.getString(R.string.text_gift_wait_mark);
        } else if (status == GiftStatus.toCode(GiftStatus.INFORMATION)) {
            return context.getString(R.string.text_gift_information);
        } else {
            return context.getString(R.string.text_gift_btn_detail);
        }
    }

    /**
     * Only both values being exactly 0 counts as free; negative amounts do not.
     */
    public static boolean isFree(int gold, int point) {
        return gold == 0 && point == 0;
    }

    /**
     * TAO status gets its own background; every other code gets the draw background.
     */
    public static int getBackgroundRes(int status) {
        return GiftStatus.toCode(GiftStatus.TAO) == status ? R.drawable.bg_round_blue_gift_tao_rect : R.drawable
                .bg_round_blue_gift_draw_rect;
    }

    /**
     * True for non-TAO gifts with any positive wg_ext value, matching the cases where
     * buildDialogContent's non-TAO path produces text; TAO gifts always return false.
     */
    public static boolean hasExtraCondition(GiftDetailResponse response) {
        return response.giftStatus != GiftStatus.toCode(GiftStatus.TAO) && (response.wg_ext1 > 0 || response.wg_ext2 > 0 || response.wg_ext3 > 0);
    }
}
