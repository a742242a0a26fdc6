/*
 * Opens My Orders with two orders, one shipped (status id 4) and one waiting (id 3). It taps the
 * first visible express-information label to reach that order's express log, then checks the log
 * screen's number, entries and status. shownText searches only visible views, because the label is
 * matched by text rather than by id. Answer files are written before each screen is built.
 */
package com.elsavia.giftdaily.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My orders and an order's express log. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Depth-first search for a visible TextView whose text equals the given string. A view that is
     * not VISIBLE hides its whole subtree, children are tried in order and the first hit wins, and
     * null means no visible match.
     */
    private static TextView shownText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void myOrdersListThenTheExpressLogOfAShippedOne() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        backend.write("api-mall.portal.example/3001.json", "{\"list\":["
                + "{\"orderNo\":\"A1001\",\"credit\":100,\"shippingType\":1,\"hasAddress\":1,\"createTime\":1500000000,"
                + "\"combinationStatus\":{\"id\":4,\"text\":\"已发货\"},\"products\":[{\"productId\":501,\"name\":\"话费充值卡\",\"qty\":1}]},"
                + "{\"orderNo\":\"A1002\",\"credit\":300,\"shippingType\":1,\"hasAddress\":1,\"createTime\":1500000100,"
                + "\"combinationStatus\":{\"id\":3,\"text\":\"待发货\"},\"products\":[{\"productId\":502,\"name\":\"游戏周边抱枕\",\"qty\":2}]}],"
                + "\"pagination\":{\"page\":1,\"pageSize\":10,\"totalCount\":2}}");
        final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                Screen.intentFrom(c -> MyOrderActivity.start(c))).setup().get();
        StandInServer.waitFor(() -> Screen.shows(orders, "话费充值卡") && Screen.shows(orders, "游戏周边抱枕"));

        // The first visible express-information label belongs to order A1001, as the intent extra
        // confirms; a null from shownText would fail here with a NullPointerException.
        shownText(orders.getWindow().getDecorView(), orders.getString(R.string.express_information)).performClick();
        Intent toExpress = shadowOf(orders).getNextStartedActivity();
        // The express screen gets the order number in the "order" extra.
        assertEquals("A1001", toExpress.getStringExtra("order"));
        // Log entries come newest first, and both have sign false.
        backend.write("api-mall.portal.example/3003.json", "{\"expressNo\":\"SF100200\",\"expressName\":\"顺丰速运\","
                + "\"orderInfo\":{\"orderNo\":\"A1001\",\"products\":[{\"productId\":501,\"name\":\"话费充值卡\"}]},"
                + "\"expressLog\":[{\"sign\":false,\"remark\":\"已到达广州转运中心\",\"Ymd\":\"2017-07-02\"},"
                + "{\"sign\":false,\"remark\":\"已揽件\",\"Ymd\":\"2017-07-01\"}]}");
        final ExpressDetailActivity express = Robolectric.buildActivity(ExpressDetailActivity.class, toExpress).setup().get();
        StandInServer.waitFor(() -> Screen.shows(express, "已到达广州转运中心") && Screen.shows(express, "已揽件"));
        // The express_number view shows expressNo from the answer.
        assertEquals("SF100200", ((TextView) express.findViewById(R.id.express_number)).getText().toString());
        // With no log entry signed, the status reads express_transit.
        assertEquals(express.getString(R.string.express_transit),
                ((TextView) express.findViewById(R.id.express_status)).getText().toString());
    }
}
