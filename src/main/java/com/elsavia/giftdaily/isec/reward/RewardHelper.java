/*
 * Shows the reward popup after a successful redemption: an alert with a fixed heading and the
 * reply's tip text. It gets a copy button only when the reply holds a "gift" entry.
 */
package com.elsavia.giftdaily.isec.reward;

import android.content.Context;
import android.view.View;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.common.dialog.SimpleAlertDialog;
import com.elsavia.giftdaily.isec.response.Isec;
import com.elsavia.giftdaily.isec.response.IsecResposne;

public class RewardHelper {

    public static void showReward(final Context context, final IsecResposne response) {
        SimpleAlertDialog dialog = new SimpleAlertDialog(
                context,
                "Go娘提醒您",
                response.rewardTip,
                true
        );
        // Without a gift entry, the dialog keeps its default button text and listener.
        if (response.isDrawGift()) {
            dialog.setYesText(context.getString(R.string.copy));
            dialog.setYesListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Copies the value of the first reward item with code "gift", the one
                    // isDrawGift found. A null or empty list copies nothing.
                    if (response.mIsecResponse != null && response.mIsecResponse.size() > 0) {
                        for (Isec isec : response.mIsecResponse) {
                            if (isec.code.equals("gift")) {
                                StringUtils.copyToClipboard(context, isec.value, "复制成功");
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

}
