/*
 * Builds an AbsAction under action code 0 through newInstance, taking context, mobile, vicode and
 * msgId, and declares no @Param fields.
 */
package com.elsavia.giftdaily.login.action;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsAction;

public class SendPhoneCodeAction extends AbsAction {
    // The arguments are not sent with this request.
    private SendPhoneCodeAction(Context context, String mobile,String vicode,String msgId) {
        super(0);
    }

    public static SendPhoneCodeAction newInstance(Context context, String mobile,String vicode,String msgId) {
        return new SendPhoneCodeAction(context,mobile,vicode,msgId);
    }

}
