/*
 * Builds a request under action code 0 through newAction, not newInstance; it declares no @Param
 * fields, so context and phone are not carried.
 */
package com.elsavia.giftdaily.login.action;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsAction;

public class VerifyPhoneNumAction extends AbsAction {
    private VerifyPhoneNumAction(Context context, String phone) {
        super(0);
    }

    public static VerifyPhoneNumAction newAction(Context context, String phone) {
        return new VerifyPhoneNumAction(context, phone);
    }
}
