/*
 * Reports one invitation per call after a new user logs in, choosing the new-year activity invite
 * over the ordinary friend invite from values kept in AppConfig. handleNewUserInvite makes the
 * choice. Each private sender submits its action through ApiHelper.request and clears the keys it
 * used only on success, so a failed request leaves them set.
 */
package com.elsavia.giftdaily.login.invite;

import android.content.Context;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.abs.AbsAction;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.login.action.InviteVisaAction;
import com.elsavia.giftdaily.login.action.NewYearInviteVisaAction;
import com.elsavia.giftdaily.login.response.DirtyLoginResponse;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

public class LoginInviteHandler
{
    // 邀请好友登录
    private static void sendInviteVisa(Context context, final int uid, String username)
    {
        AbsAction action = InviteVisaAction.newInstance(uid, username);
        ApiHelper.request(context, action, new ResponseCallback<AbsResponse>() {
            @Override
            public void onSuccess(AbsResponse response, ServerResponse serverResponse) {
                // Blanking the key makes StringUtils.isEmpty true next time, so the same inviter
                // is not reported twice.
                AppConfig.put("inviter", "");
            }
        });
    }

    public static void handleNewUserInvite(Context context, DirtyLoginResponse dirtyLoginResponse, String username)
    {
        // Existing users return at once, so the stored inviter values survive until a new-user
        // login.
        if(dirtyLoginResponse.isNewUser())
        {
            String inviterUid = (String) AppConfig.get("inviter", "");
            String newYearInviteCode = (String) AppConfig.get("new_year_inviter_uid", "");
            // The new-year uid wins when both values are set, and the ordinary "inviter" value is
            // left untouched. A non-numeric stored value makes Integer.parseInt throw
            // NumberFormatException.
            if(!StringUtils.isEmpty(newYearInviteCode))
            {
                String taskName = (String) AppConfig.get("new_year_invite_task_name", "");
                sendNewYearInviteVisa(context, Integer.parseInt(newYearInviteCode), taskName);
            }
            else if(!StringUtils.isEmpty(inviterUid))
            {
                sendInviteVisa(context, Integer.parseInt(inviterUid), username);
            }
        }
    }

    // 新春活动专用邀请
    private static void sendNewYearInviteVisa(Context context, final int uid, String activitySlug)
    {
        AbsAction action = NewYearInviteVisaAction.newInstance(uid, activitySlug);
        ApiHelper.request(context, action, new ResponseCallback<AbsResponse>()
        {
            @Override
            public void onSuccess(AbsResponse response, ServerResponse serverResponse)
            {
                // Both keys are blanked together, so the task name never outlives its uid.
                AppConfig.put("new_year_inviter_uid", "");
                AppConfig.put("new_year_invite_task_name", "");
            }
        });
    }
}
