/*
 * Receives WeChat SDK callbacks. onCreate creates and registers the API, then passes the launching
 * intent to handleIntent with this activity as handler; onNewIntent does the same for intents that
 * reach the running activity. onResp stores login codes and cancels through
 * AccountManager.setPendingUrl, posts share results on EventBus as ParamPack(35, success), and
 * finishes.
 */
package com.elsavia.giftdaily.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.common.ParamPack;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    private void handleWxIntent(Intent intent) {
        // A null intent is skipped, so the SDK never sees it.
        if (intent != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        handleWxIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleWxIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            // Only auth responses with this state string store their code; others are ignored.
            if (resp != null && "com.elsavia.giftdaily.ACTION.wechat_login".equals(resp.state)) {
                AccountManager.getInstance().setPendingUrl(resp.code);
            }
        }
        // -2: the user cancelled
        if (baseResp.errCode == -2) {
            // A cancel is stored in the same slot as a login code, as the text "-2".
            AccountManager.getInstance().setPendingUrl(String.valueOf(-2));
        }
        // type 2: share result
        if (baseResp.getType() == 2) {
            switch (baseResp.errCode) {
                // Only errCode 0 posts true; every other code posts false.
                case 0:
                    EventBus.getDefault().post(new ParamPack(35, true));
                    break;
                default:
                    EventBus.getDefault().post(new ParamPack(35, false));
                    break;
            }
        }
        // Finishes after every response, whatever its type.
        finish();
    }
}
