/*
 * Checks the redeem-code screen as IsecActivity.start opens it, using one screen for three
 * submissions in a row: an empty code, a code the StandInServer rule answers with an error, and a
 * code answered with a gift. Each answer is written to 2013.json just before its click, so each
 * submission reads the latest one.
 */
package com.elsavia.giftdaily.isec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The redeem-code screen (IsecAction 2013) as the personal centre opens it. */
@RunWith(RobolectricTestRunner.class)
public class RedeemCodeTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Searches a view tree depth-first for a TextView whose text exactly equals the given string.
     * It returns true at the first match, and false for any view that neither matches nor is a
     * ViewGroup with a matching descendant.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aCodeShowsItsRewardAnEmptyCodeIsRefusedAnErrorAnswerIsShown() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IsecActivity.start(caller);
        IsecActivity isec = Robolectric.buildActivity(IsecActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        EditText code = isec.findViewById(R.id.isec_et);

        // With the field still empty, the click is refused with a toast, so no answer needs to be
        // written first.
        isec.findViewById(R.id.ok_btn).performClick();
        assertEquals("请输入口令", ShadowToast.getTextOfLatestToast());

        // A result of 20005 comes with an error text, and the toast must show that text as it was
        // sent.
        backend.write("2013.json", "{\"result\":20005,\"error\":\"口令已过期\"}");
        code.setText("OLD2023");
        isec.findViewById(R.id.ok_btn).performClick();
        StandInServer.waitFor(() -> "口令已过期".equals(ShadowToast.getTextOfLatestToast()));

        backend.write("2013.json", "{\"code\":\"gift\",\"hasGift\":1,\"tip\":\"恭喜获得礼包\",\"reward\":["
                + "{\"code\":\"coin\",\"title\":\"金币\",\"value\":\"10\"},{\"code\":\"gift\",\"title\":\"礼包码\",\"value\":\"GIFT-8888\"}]}");
        code.setText("GIFT2024");
        isec.findViewById(R.id.ok_btn).performClick();
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(shows(reward.getWindow().getDecorView(), "恭喜获得礼包"));
        // The clipboard must then hold GIFT-8888, the value of the gift entry, rather than the
        // coin value 10.
        reward.findViewById(R.id.yes).performClick();
        ClipboardManager clipboard = (ClipboardManager) isec.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-8888", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // received() lists the requests the rule saw as strings that start with the action number
        // and a space, so this checks that the typed code went out with 2013.
        assertTrue(backend.received().stream().anyMatch(r -> r.startsWith("2013 ") && r.contains("GIFT2024")));
    }
}
