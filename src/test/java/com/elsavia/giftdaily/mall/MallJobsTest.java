/*
 * Exercises the credit mall screens against files written into the StandInServer rule. The screens
 * covered are the panic-buy pager, a product detail page with one piece added through the option
 * dialog, the credit check and order confirmation that follow the buy button, and the score-storm
 * list. productWithOnePieceInTheCart is the shared setup: it opens product 501 through the intent
 * ProductDetailActivity.launch builds and confirms the option dialog once. The credit tests then
 * rely on the account from SignIn.asPlayer and on screens started by earlier clicks, taken from
 * the shadow's started-activity queue.
 */
package com.elsavia.giftdaily.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

/** The credit mall's jobs against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

    @Rule
    public StandInServer backend = new StandInServer();

    @Test
    public void panicBuyShowsTheProductsOfEachSession() throws Exception {
        // Two sessions, the first with status 1 (抢购中) and the second with status 2. The product
        // list is shared, so whichever page asks, this one file returns both products.
        backend.write("api-wango.portal.example/1003.json", "{\"panicBuying\":["
                + "{\"id\":1,\"startTime\":1000,\"title\":\"10:00\",\"status\":{\"id\":1,\"text\":\"抢购中\"}},"
                + "{\"id\":2,\"startTime\":1400,\"title\":\"14:00\",\"status\":{\"id\":2,\"text\":\"即将开始\"}}],"
                + "\"products\":[{\"id\":1,\"productId\":501,\"name\":\"话费充值卡\",\"priceRated2Credit\":100,\"marketPriceRated2Credit\":200},"
                + "{\"id\":2,\"productId\":502,\"name\":\"游戏周边抱枕\",\"priceRated2Credit\":300,\"marketPriceRated2Credit\":400}]}");

        // The session on sale hands its products to its page, which opens first; the other page
        // asks for its own with its startTime.
        PanicBuyActivity activity = Robolectric.buildActivity(PanicBuyActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // The adapter can still be null right after setup; the wait needs two pages, one per
        // session.
        StandInServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The page of the session on sale, index 0, must be current first.
        assertEquals(0, pager.getCurrentItem());
        // Visits page 1 first, which makes that session ask for its products with its own
        // startTime, then goes back to page 0 to check the products it was handed. Each pass waits
        // until both product names show in that page's view.
        for (int i = 1; i >= 0; i--) {
            pager.setCurrentItem(i);
            final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            StandInServer.waitFor(() -> Screen.shows(page.getView(), "话费充值卡")
                    && Screen.shows(page.getView(), "游戏周边抱枕"));
        }
    }
    /**
     * Product 501 costs 100 credits and has quantity 10; both credit tests compare the account
     * total against this price.
     */
    private static final String PRODUCT = "{\"product\":{\"productId\":501,\"name\":\"话费充值卡\",\"priceRated2Credit\":100,"
            + "\"marketPriceRated2Credit\":200,\"quantity\":10,\"status\":1,\"shippingType\":1}}";

    /** The product page of product 501 opened as the mall opens it, one piece put in the cart. */
    private ProductDetailActivity productWithOnePieceInTheCart() throws Exception {
        backend.write("api-mall.portal.example/1001.json", PRODUCT);
        final ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                Screen.intentFrom(c -> ProductDetailActivity.launch(c, 501))).setup().get();
        // Waits for the title to show the product name, which proves the detail answer was loaded
        // before the option row is used.
        StandInServer.waitFor(() -> "话费充值卡".equals(((TextView) detail.findViewById(R.id.head_title)).getText().toString()));
        detail.findViewById(R.id.rl_option_list).performClick();
        // Runs pending main-thread work so the option dialog is showing before it is looked up as
        // the newest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog without changing anything puts one piece in the cart, which the
        // next test reads back as the count "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        return detail;
    }

    @Test
    public void reopeningTheProductKeepsThePieceInTheCart() throws Exception {
        // The returned activity is ignored; only what the first visit left behind matters.
        productWithOnePieceInTheCart();
        final ProductDetailActivity again = Robolectric.buildActivity(ProductDetailActivity.class,
                Screen.intentFrom(c -> ProductDetailActivity.launch(c, 501))).setup().get();
        StandInServer.waitFor(() -> "话费充值卡".equals(((TextView) again.findViewById(R.id.head_title)).getText().toString()));
        // A fresh detail activity for the same product shows count 1 in its option row, so the
        // cart choice outlives the activity that made it.
        assertEquals(String.format(again.getString(R.string.text_product_option_select_count), "1"),
                ((TextView) again.findViewById(R.id.tv_option_select)).getText().toString());
    }

    @Test
    public void exchangeAProductForCreditsAndSeeTheResult() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        ProductDetailActivity detail = productWithOnePieceInTheCart();
        // A credit total of 500 covers the 100-credit price, so the buy button starts the confirm
        // screen; the wait polls for that start.
        backend.write("apipay.portal.example/1002.json", "{\"uid\":1001,\"creditTotal\":500}");
        detail.findViewById(R.id.btn_do).performClick();
        StandInServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        // The confirm screen takes the first saved address (AddressListAction 2001).
        backend.write("api-mall.portal.example/2001.json", "{\"addresses\":[{\"id\":7,\"name\":\"张三\",\"province\":\"广东\","
                + "\"city\":\"广州\",\"county\":\"天河\",\"address\":\"体育西路1号\"},{\"id\":8,\"name\":\"李四\","
                + "\"province\":\"北京\",\"city\":\"北京\",\"county\":\"朝阳\",\"address\":\"建国路2号\"}]}");
        final ProductOrderConfirmActivity confirm = Robolectric.buildActivity(ProductOrderConfirmActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The confirm screen shows the first address as the street followed by the name in
        // parentheses, here 体育西路1号(张三) from id 7.
        StandInServer.waitFor(() -> Screen.shows(confirm, "体育西路1号(张三)"));
        // The order answer carries orderNo A1001; after it, the confirm screen finishes and its
        // next start is the result screen.
        backend.write("api-mall.portal.example/4016.json", "{\"orderNo\":\"A1001\"}");
        confirm.findViewById(R.id.btn_do).performClick();
        StandInServer.waitFor(() -> confirm.isFinishing());

        ProductOrderResultActivity result = Robolectric.buildActivity(ProductOrderResultActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        // The result screen must show its success layout together with the
        // order_success_material_tip text.
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_success).getVisibility());
        assertTrue(Screen.shows(result, result.getString(R.string.order_success_material_tip)));
    }

    @Test
    public void notEnoughCreditOffersTheTasksInstead() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        ProductDetailActivity detail = productWithOnePieceInTheCart();
        // A credit total of 50 is under the 100-credit price, so instead of starting the confirm
        // screen the activity shows a dialog with text_product_need_more_credit; the null check
        // confirms nothing was started.
        backend.write("apipay.portal.example/1002.json", "{\"uid\":1001,\"creditTotal\":50}");
        detail.findViewById(R.id.btn_do).performClick();
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Screen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        detail.getString(R.string.text_product_need_more_credit)));
        assertNull(shadowOf(detail).peekNextStartedActivity());
    }

    @Test
    public void scoreStormListsItsProducts() throws Exception {
        // Both product names must appear once the score-storm list has loaded this answer.
        backend.write("api-wango.portal.example/1005.json", "{\"products\":[{\"productId\":501,\"name\":\"话费充值卡\","
                + "\"priceRated2Credit\":100},{\"productId\":502,\"name\":\"游戏周边抱枕\",\"priceRated2Credit\":300}]}");
        final ScoreStormActivity storm = Robolectric.buildActivity(ScoreStormActivity.class,
                Screen.intentFrom(c -> ScoreStormActivity.start(c))).setup().get();
        StandInServer.waitFor(() -> Screen.shows(storm, "话费充值卡") && Screen.shows(storm, "游戏周边抱枕"));
    }
}
