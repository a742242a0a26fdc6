/*
 * Checks that reserving a game through GoClockActivity's SMS reminder dialog shows the success
 * toast and redraws the list. The 2550 answer is swapped from list(0) to list(1) before the dialog
 * is confirmed, so the refresh reads the new subscribe state. The row for a game is found by
 * climbing up from its title view.
 */
package com.elsavia.giftdaily.personal;

import static com.elsavia.giftdaily.Screen.find;
import static com.elsavia.giftdaily.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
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

/** Reserve reminders (GoClockActivity, GameRecordAction 2550): an SMS reminder set from a row's dialog. */
@RunWith(RobolectricTestRunner.class)
public class ReserveReminderTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Builds a two-game answer where only the second game's is_subscribe varies: list(0) leaves it
     * unreserved, list(1) reserved, and the first game stays reserved in both.
     */
    private static String list(int secondSubscribed) {
        return "{\"game_list\":[{\"game_id\":31,\"title\":\"预约游戏甲\",\"subscribe_num\":10,\"is_subscribe\":1},"
                + "{\"game_id\":32,\"title\":\"预约游戏乙\",\"subscribe_num\":5,\"is_subscribe\":" + secondSubscribed + "}],"
                + "\"pagination\":{\"page\":1,\"pageSize\":20,\"totalCount\":2}}";
    }

    @Test
    public void smsReminderFromTheDialogReservesAndRefreshesTheList() throws Exception {
        backend.write("2550.json", list(0));
        backend.write("2551.json", "{}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GoClockActivity.start(caller);
        GoClockActivity clock = Robolectric.buildActivity(GoClockActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final View root = clock.getWindow().getDecorView();
        StandInServer.waitFor(() -> shows(root, "预约游戏乙"));

        View row = find(root, TextView.class, "预约游戏乙");
        // Climbs parents from the title TextView until a view holds sms_order, which gives the
        // second game's row and its own button.
        while (row.findViewById(R.id.sms_order) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.sms_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_num_et)).setText("13900000000");
        // The reserved list is written before yes is clicked, so a reload after success reads
        // is_subscribe 1 for the second game.
        backend.write("2550.json", list(1));
        dialog.findViewById(R.id.yes).performClick();
        StandInServer.waitFor(() -> !dialog.isShowing());
        assertEquals("短信提醒设置成功", ShadowToast.getTextOfLatestToast());
        // Once reserved, no reminder label is left on screen, yet the game itself is still listed.
        StandInServer.waitFor(() -> !shows(root, "短信提醒"));
        assertTrue(shows(root, "预约游戏乙"));
    }
}
