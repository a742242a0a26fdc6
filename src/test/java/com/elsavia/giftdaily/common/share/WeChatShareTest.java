/*
 * Registers a WeChat package with SDK metadata in the shadow package manager and then opens
 * SharePopupWindow, so that all five targets are listed. Tapping the first slot must start an
 * activity in the WeChat package. The test rebuilds a SendMessageToWX.Req from that intent's
 * extras and checks the scene, the title, the description, the trimmed link and a thumbnail. It
 * also checks that the popup has closed.
 */
package com.elsavia.giftdaily.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The share popup's WeChat targets with WeChat on the phone, and what a tap hands the WeChat SDK. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

    @Test
    public void weChatTargetsShowAndATapSendsTheWebpageToWeChat() {
        // WeChat installed, at an SDK level that takes Moments shares
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        // The package is registered before the popup is built, since the targets the popup lists
        // depend on it; SharePopupWindowTest, with no package, gets no WeChat rows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharePopupWindow popup = new SharePopupWindow(activity);
        // The link carries a leading and a trailing space; the request checked below must hold it
        // trimmed. The third argument becomes the message description.
        popup.share("礼包", " http://gift.example/g/7 ", "新手礼包");
        ListView list = popup.getContentView().findViewById(R.id.share_list);
        View row = list.getAdapter().getView(0, null, list);
        List<String> names = new ArrayList<>();
        // Unlike SharePopupWindowTest, no visibility filter is applied, because every slot is
        // expected to be filled here.
        for (int id : new int[] {R.id.popup_item_1, R.id.popup_item_2, R.id.popup_item_3, R.id.popup_item_4, R.id.popup_item_5}) {
            names.add(((TextView) row.findViewById(id).findViewById(R.id.popup_title)).getText().toString());
        }
        assertEquals("[微信, 朋友圈, QQ, QQ空间, 复制链接]", names.toString());

        // Slot 1 is the first name listed, the chat target, so the request below must carry the
        // session scene.
        row.findViewById(R.id.popup_item_1).performClick();
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Req can be rebuilt from the Bundle of extras, which is how the test reads what the popup
        // handed to the SDK.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("礼包", req.message.title);
        assertEquals("新手礼包", req.message.description);
        assertEquals("http://gift.example/g/7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // Only a non-empty thumbnail is required; its size and content are not checked.
        assertTrue(req.message.thumbData.length > 0);
        assertTrue(!popup.isShowing());
    }
}
