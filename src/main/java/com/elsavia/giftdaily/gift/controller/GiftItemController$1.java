/*
 * Click listener that dismisses the PrettyAlertDialog held in its dialog field whenever its view
 * is clicked.
 */
package com.elsavia.giftdaily.gift.controller;

import android.view.View;

import com.elsavia.giftdaily.common.dialog.PrettyAlertDialog;

class GiftItemController$1 implements View.OnClickListener {
    PrettyAlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
