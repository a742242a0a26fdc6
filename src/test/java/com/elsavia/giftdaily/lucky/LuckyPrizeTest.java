/*
 * Drives the lucky-draw prize flow end to end under Robolectric. A signed-in player opens
 * DailyLuckyDrawActivity, and a prize result is pushed in through the object the WebView registers
 * as its JavaScript interface. The prize dialog's action button then starts an address screen for
 * a result. Each test builds that screen from the captured intent, picks or fills an address,
 * hands its result intent back to the draw activity, and waits for the commit-success toast.
 * Answer files are written into the StandInServer rule before the screen that reads them is built
 * or acted on.
 */
package com.elsavia.giftdaily.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.address.AddressManagerActivity;
import com.elsavia.giftdaily.address.GameAddressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Lucky draw prizes: the H5 page reports a prize through the "giftDailyInterface" bridge, the
 * prize dialog opens the address screen, and the address it returns is sent (type 1 → PrizeRequest
 * 1023, scratch type 3 game account → ScratchRequest 1014), against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyPrizeTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Signs in, then launches the draw screen from a bare host activity and builds the activity it
     * started, so every test begins on a signed-in draw page.
     */
    private DailyLuckyDrawActivity open() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The non-short-circuit | pops one entry from each queue on every pass, and the loop stops
        // only when both come back empty, so nothing the sign-in started is mistaken for the
        // launch below.
        while (shadowOf(caller).getNextStartedActivity() != null
                | shadowOf(caller).getNextStartedActivityForResult() != null) {
            // the started-activity queues are shared: drop what the login started
        }
        DailyLuckyDrawActivity.launch(caller);
        // The for-result start that launch queues is discarded; the draw screen is built from the
        // plain started intent.
        shadowOf(caller).getNextStartedActivityForResult();
        return Robolectric.buildActivity(DailyLuckyDrawActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Returns the object the draw activity registered on its WebView under the name
     * giftDailyInterface; calling its methods acts as the H5 page calling the bridge.
     */
    private static DailyLuckyDrawActivity.giftDailyInterface page(DailyLuckyDrawActivity activity) {
        WebView web = activity.findViewById(R.id.web_view_layout);
        return (DailyLuckyDrawActivity.giftDailyInterface) shadowOf(web).getJavascriptInterface("giftDailyInterface");
    }

    /**
     * Checks that the newest dialog is showing and that its action button reads
     * lucky_fill_address, clicks it, and returns the start-for-result it caused, so the test can
     * build the address screen and later answer with the same intent.
     */
    private static ShadowActivity.IntentForResult tapFillAddress(DailyLuckyDrawActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.lucky_fill_address),
                ((android.widget.TextView) dialog.findViewById(R.id.action)).getText().toString());
        dialog.findViewById(R.id.action).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Polls until the most recent toast equals text_commit_address_success, which shows the commit
     * request was answered.
     */
    private static void waitForSuccess(DailyLuckyDrawActivity activity) throws Exception {
        String done = activity.getString(R.string.text_commit_address_success);
        StandInServer.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void typeOnePrizeSendsThePickedAddress() throws Exception {
        DailyLuckyDrawActivity activity = open();
        page(activity).luckyResult("恭喜中奖", "蓝牙耳机一副", 1, "p-9");
        ShadowActivity.IntentForResult toAddresses = tapFillAddress(activity);
        // The address screen must be started with request code 1025; receiveResult below reuses
        // this intent, so the draw activity gets the same code back.
        assertEquals(1025, toAddresses.requestCode);

        // Written before AddressManagerActivity is built, so its first load finds two addresses
        // and two virtual addresses.
        backend.write("api-mall.portal.example/2001.json", "{\"addresses\":[{\"id\":31,\"name\":\"张三\",\"mobile\":\"13800000001\","
                + "\"province\":\"广东\",\"city\":\"广州\",\"county\":\"天河\",\"address\":\"体育西路1号\"},"
                + "{\"id\":32,\"name\":\"李四\",\"mobile\":\"13800000002\",\"province\":\"北京\",\"city\":\"北京\","
                + "\"county\":\"海淀\",\"address\":\"中关村2号\"}],\"virtualAddresses\":[{\"id\":41,\"name\":\"王五\","
                + "\"mobile\":\"13800000003\",\"qq\":\"10001\"},{\"id\":42,\"name\":\"赵六\",\"mobile\":\"13800000004\",\"qq\":\"10002\"}]}");
        AddressManagerActivity addresses = Robolectric.buildActivity(AddressManagerActivity.class, toAddresses.intent)
                .setup().get();
        StandInServer.waitFor(() -> Screen.text(addresses).contains("李四"));
        ListView list = Screen.find(addresses.getWindow().getDecorView(), ListView.class);
        // Skips any header views; with none, row is 1, the row for the second address 李四 (id 32),
        // not the first.
        int row = list.getHeaderViewsCount() + 1;
        list.getAdapter().getView(row, null, list).performClick();
        // Clicking a row must both finish the picker and set RESULT_OK; the result intent it
        // leaves is what is handed back below.
        assertTrue(addresses.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());

        // An empty object is enough for the type-1 commit to succeed; it has to exist before the
        // result is delivered, because delivery sends the request.
        backend.write("1023.json", "{}");
        shadowOf(activity).receiveResult(toAddresses.intent, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        waitForSuccess(activity);
    }

    @Test
    public void scratchGameAccountPrizeSendsTheAccount() throws Exception {
        DailyLuckyDrawActivity activity = open();
        // With prize type 3, the intent the dialog starts is built as GameAddressActivity, the
        // game-account form, rather than the address list.
        page(activity).scratchLuckyResult("刮中了", "游戏点卡", 3, "p-7", 1, 0);
        // Written before the tap because the form asks for its channels as soon as it is built;
        // the wait below expects both entries, ids 5 and 6.
        backend.write("api-mall.portal.example/4017.json", "{\"gameChannels\":[{\"id\":5,\"value\":\"官方服\"},{\"id\":6,\"value\":\"渠道服\"}]}");
        ShadowActivity.IntentForResult toForm = tapFillAddress(activity);
        GameAddressActivity form = Robolectric.buildActivity(GameAddressActivity.class, toForm.intent).setup().get();
        // Blocks until the channel spinner holds both channels, so save runs with a channel
        // available.
        StandInServer.waitFor(() -> ((AdapterView<?>) form.findViewById(R.id.address_channel)).getCount() == 2);
        ((EditText) form.findViewById(R.id.address_server)).setText("一区");
        ((EditText) form.findViewById(R.id.address_role)).setText("赵云");
        ((EditText) form.findViewById(R.id.address_account)).setText("zhaoyun01");
        ((EditText) form.findViewById(R.id.address_password)).setText("pw123456");
        ((EditText) form.findViewById(R.id.address_password_confirm)).setText("pw123456");
        // Password and confirmation are equal; save is expected to leave RESULT_OK and a result
        // intent for the draw activity.
        form.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The scratch commit answer must be in place before receiveResult sends the request;
        // waitForSuccess then checks the same toast as the type-1 path.
        backend.write("1014.json", "{}");
        shadowOf(activity).receiveResult(toForm.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitForSuccess(activity);
    }
}
