/*
 * Checks what WXEntryActivity does with WeChat's answers. A share result reaches an open daily
 * lucky draw page as a javascript call, and a login answer with the expected state hands its code
 * to the account manager. answer() puts each response into the intent extras, creates the
 * activity, calls onResp itself and requires the activity to finish. Afterwards
 * AccountManager.consumePendingUrl shows what was handed over. Each test logs out afterwards.
 */
package com.elsavia.giftdaily.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.lucky.DailyLuckyDrawActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * WeChat's answers reaching WXEntryActivity. The SDK's handleIntent only trusts intents from the
 * signed WeChat app, which this host can't have, so each answer is handed to the activity's
 * IWXAPIEventHandler.onResp on the main thread, as handleIntent does.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    @Rule
    public StandInServer backend = new StandInServer();

    @After
    public void logOut() {
        SignIn.logOut();
    }

    /**
     * Serializes the response into the intent extras, as WeChat's launch would carry it, then
     * delivers it through onResp. Every answer must leave the activity finishing.
     */
    private static WXEntryActivity answer(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras))
                .setup().get();
        ((IWXAPIEventHandler) entry).onResp(resp);
        assertTrue(entry.isFinishing());
        return entry;
    }

    @Test
    public void shareAnswersReachTheLuckyDrawPage() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Drains the intents that sign-in or setup started, so the next one read is the lucky
        // draw's.
        while (shadowOf(caller).getNextStartedActivity() != null) {
            // drop what the login started
        }
        // launch only asks the caller to start the page. The test builds the page from the
        // recorded intent so the WebView exists before any answer arrives.
        DailyLuckyDrawActivity.launch(caller);
        DailyLuckyDrawActivity lucky = Robolectric.buildActivity(DailyLuckyDrawActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView page = lucky.findViewById(R.id.web_view_layout);

        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        answer(shared);
        // A successful share makes the page's WebView load the success javascript call.
        assertEquals("javascript:appShareStatus.success()", shadowOf(page).getLastLoadedUrl());

        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(cancelled);
        // A cancelled share loads the error call on the same WebView.
        assertEquals("javascript:appShareStatus.error()", shadowOf(page).getLastLoadedUrl());
        // After the cancel, the pending value is that answer's error code as text.
        assertEquals("-2", AccountManager.getInstance().consumePendingUrl());
    }

    @Test
    public void aLoginAnswerHandsItsCodeToTheWeChatLogin() {
        SendAuth.Resp other = new SendAuth.Resp();
        other.code = "code-1";
        other.state = "another.state";
        answer(other);
        // An auth answer whose state is not the login state leaves nothing pending.
        assertNull(AccountManager.getInstance().consumePendingUrl());

        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "code-2";
        // Only this exact state string makes the code reach the WeChat login, as the next
        // assertion shows.
        login.state = "com.elsavia.giftdaily.ACTION.wechat_login";
        answer(login);
        assertEquals("code-2", AccountManager.getInstance().consumePendingUrl());
    }
}
