/*
 * Covers two mall flows with a signed-in player and responses keyed by host and request code. The
 * first loads the address book, opens the add screen from its header button, picks a region in the
 * wheel dialog and saves. The second opens a product with shippingType 3 and passes through its
 * option dialog to the order confirm screen. There it fills the game address form, whose channel
 * spinner comes from request 4017, hands the form's result back by hand and places the order.
 */
package com.elsavia.giftdaily.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.mall.ProductOrderConfirmActivity;
import com.elsavia.giftdaily.mall.ProductOrderResultActivity;
import com.elsavia.giftdaily.view.wheel.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address book with its city picker, and the game address an order of a game item asks for. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Sets the field's text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addAnAddressWithTheCityPicker() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        // The book response has two postal addresses and two virtual ones; only the two postal
        // names are waited for on screen.
        backend.write("api-mall.portal.example/2001.json", "{\"addresses\":[{\"id\":7,\"name\":\"张三\",\"mobile\":\"13800000001\","
                + "\"province\":\"广东\",\"city\":\"广州\",\"county\":\"天河\",\"address\":\"体育西路1号\"},{\"id\":8,\"name\":\"李四\","
                + "\"mobile\":\"13800000002\",\"province\":\"北京\",\"city\":\"北京\",\"county\":\"朝阳\",\"address\":\"建国路2号\"}],\"virtualAddresses\":[{\"id\":9,\"mobile\":\"13800000004\",\"qq\":\"10001\","
                + "\"isVirtual\":1},{\"id\":10,\"mobile\":\"13800000006\",\"qq\":\"10002\",\"isVirtual\":1}]}");
        final AddressManagerActivity book = Robolectric.buildActivity(AddressManagerActivity.class,
                Screen.intentFrom(c -> AddressManagerActivity.start(c))).setup().get();
        StandInServer.waitFor(() -> Screen.shows(book, "张三") && Screen.shows(book, "李四"));

        book.findViewById(R.id.head_action_btn).performClick();
        // Robolectric records started activities instead of running them, so the recorded intent
        // is built into the next screen by hand.
        final AddModifyAddressActivity add = Robolectric.buildActivity(AddModifyAddressActivity.class,
                shadowOf(book).getNextStartedActivity()).setup().get();
        type(add, R.id.name, "王五");
        type(add, R.id.phone, "13800000003");
        add.findViewById(R.id.city).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.province)).setCurrentItem(1);
        // With the province wheel moved to index 1, confirming must write the region text checked
        // next: province, city and district joined with no separator.
        picker.findViewById(R.id.ok).performClick();
        assertEquals("上海市上海市黄浦区", ((TextView) add.findViewById(R.id.city)).getText().toString());
        type(add, R.id.address, "南京东路3号");
        // The save response is written before the click so the commit request gets an empty
        // success body.
        backend.write("api-mall.portal.example/2002.json", "{}");
        add.findViewById(R.id.save).performClick();

        // The screen finishes once the save answer arrives, and the success string is then the
        // latest toast.
        StandInServer.waitFor(() -> add.isFinishing());
        assertEquals(add.getString(R.string.address_commit_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGameItemOrderTakesTheGameAddress() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        backend.write("api-mall.portal.example/1001.json", "{\"product\":{\"productId\":601,\"name\":\"游戏礼包\","
                + "\"priceRated2Credit\":100,\"quantity\":10,\"status\":1,\"shippingType\":3}}");
        final ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                Screen.intentFrom(c -> ProductDetailActivity.launch(c, 601))).setup().get();
        StandInServer.waitFor(() -> "游戏礼包".equals(((TextView) detail.findViewById(R.id.head_title)).getText().toString()));
        detail.findViewById(R.id.rl_option_list).performClick();
        // Idling the main looper runs the posted work that shows the option dialog, so
        // getLatestDialog finds it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        // The credit answer from the pay host is seeded before the buy button, because that step
        // requests it on the way to the confirm screen.
        backend.write("apipay.portal.example/1002.json", "{\"uid\":1001,\"creditTotal\":500}");
        detail.findViewById(R.id.btn_do).performClick();
        // peek leaves the started intent in place, so the get on the next line still receives it.
        StandInServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ProductOrderConfirmActivity confirm = Robolectric.buildActivity(ProductOrderConfirmActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        // The game address form, its channels from AddressInfoAction 4017.
        backend.write("api-mall.portal.example/4017.json", "{\"gameChannels\":[{\"id\":1,\"value\":\"官方服\"},{\"id\":2,\"value\":\"渠道服\"}]}");
        confirm.findViewById(R.id.rl_address_add).performClick();
        // The form is started for a result, and its intent is kept so the result can be delivered
        // back for the same request.
        ShadowActivity.IntentForResult toForm = shadowOf(confirm).getNextStartedActivityForResult();
        final GameAddressActivity form = Robolectric.buildActivity(GameAddressActivity.class, toForm.intent).setup().get();
        // The spinner is checked for two entries, one per channel in the 4017 response, which
        // shows the channel list has arrived.
        StandInServer.waitFor(() -> form.findViewById(R.id.address_channel) != null
                && ((android.widget.Spinner) form.findViewById(R.id.address_channel)).getCount() == 2);
        type(form, R.id.address_server, "一区");
        type(form, R.id.address_role, "剑客");
        type(form, R.id.address_account, "acc01");
        type(form, R.id.address_password, "pw01");
        type(form, R.id.address_password_confirm, "pw01");
        type(form, R.id.address_phone_number, "13800000005");
        type(form, R.id.address_qq_number, "123456");
        form.findViewById(R.id.save).performClick();
        // Saving finishes the form at once, with no request to wait for.
        assertTrue(form.isFinishing());
        // Results do not travel between activities built this way, so the form's result code and
        // intent are handed to the confirm screen explicitly.
        shadowOf(confirm).receiveResult(toForm.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The confirm screen joins the first channel, server, role and account with spaces; the
        // password and contact fields do not appear in that summary.
        assertTrue(Screen.shows(confirm, "官方服 一区 剑客 acc01"));

        backend.write("api-mall.portal.example/4016.json", "{\"orderNo\":\"A1002\"}");
        confirm.findViewById(R.id.btn_do).performClick();
        StandInServer.waitFor(() -> confirm.isFinishing());
        Intent toResult = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ProductOrderResultActivity.class.getName(), toResult.getComponent().getClassName());
        // The product's shippingType 3 reaches the result screen as the string extra "3".
        assertEquals("3", toResult.getStringExtra("shipping_type"));
    }
}
