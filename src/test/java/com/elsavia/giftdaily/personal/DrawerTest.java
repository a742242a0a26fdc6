/*
 * Walks the personal drawer that MainActivity's avatar opens, first logged out and then after a
 * login started from the profile row. tap clears the application's started-activity queue, clicks
 * one row and returns what that click started, so each assertion sees only its own intent. After
 * login, the test resumes MainActivity so the header reloads from the 2001 answer. It then checks
 * that every logged-in row opens its screen and that the screen does not finish itself on start.
 */
package com.elsavia.giftdaily.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.AppStart;
import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.Phone;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AssistActivity;
import com.elsavia.giftdaily.assist.AssistToolsActivity;
import com.elsavia.giftdaily.isec.IsecActivity;
import com.elsavia.giftdaily.order.MyOrderActivity;
import com.elsavia.giftdaily.task.DailyTaskListActivity;
import com.elsavia.giftdaily.view.HelpActivty;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer (PersonalLayout) that MainActivity's avatar opens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Drains earlier starts so the result belongs to this click alone; null when the click started
     * nothing.
     */
    private Intent tap(MainActivity main, int row) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what earlier screens started is behind us
        }
        main.findViewById(row).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loggedOutRowsAskForLoginAndLoggedInRowsOpenTheirScreens() throws Exception {
        Phone.prepare();
        backend.write("2001.json", "{\"uid\":1001,\"username\":\"玩家一号\",\"mood\":\"今天也要签到\",\"growing\":30,"
                + "\"userLevel\":{\"level\":2,\"growing\":[20,50]},\"totalFans\":1500,\"creditTotal\":880}");
        // a first start signs any earlier account out
        MainActivity main = (MainActivity) AppStart.follow(AppStart.launcherIntent(), 500);

        main.findViewById(R.id.user_avatar).performClick();
        // Logged out, the not-login layout is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.not_login_layout).getVisibility());
        // Logged out, some rows still open screens: set_layout opens SettingActivity, and
        // message_layout opens AssistActivity rather than the MyMessageActivity it opens once
        // logged in.
        assertEquals(SettingActivity.class.getName(), tap(main, R.id.set_layout).getComponent().getClassName());
        assertEquals(AssistActivity.class.getName(), tap(main, R.id.message_layout).getComponent().getClassName());

        // the login that the profile row asks for, as the user fills it in
        main.findViewById(R.id.user_layout).performClick();
        // SignIn.through completes the login screen the profile row opened; the account manager
        // must then report logged in.
        SignIn.through(main, backend);
        assertTrue(AccountManager.getInstance().isLoggedIn());

        // back on the home screen
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        final TextView username = (TextView) main.findViewById(R.id.tv_username);
        StandInServer.waitFor(() -> "玩家一号".equals(username.getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.not_login_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.credit_layout).getVisibility());
        assertEquals("Lv2", ((TextView) main.findViewById(R.id.tv_level)).getText().toString());
        // growing 30 is shown over 50, the upper bound of userLevel.growing [20,50].
        assertEquals("30/50", ((TextView) main.findViewById(R.id.tv_growing)).getText().toString());
        // totalFans 1500 is above 999, so the count shows as 999+.
        assertEquals("999+", ((TextView) main.findViewById(R.id.fans_num)).getText().toString());
        // creditTotal 880 is shown unchanged.
        assertEquals("880", ((TextView) main.findViewById(R.id.tv_credit)).getText().toString());

        // Each logged-in row paired with the activity its tap must start; message_layout now goes
        // to MyMessageActivity.
        Object[][] rows = {
                {R.id.user_layout, PersonalInfoActivity.class},
                {R.id.credit_layout, MyCreditActivity.class},
                {R.id.message_layout, MyMessageActivity.class},
                {R.id.order_layout, MyOrderActivity.class},
                {R.id.gift_layout, MyGiftActivity.class},
                {R.id.my_daily_layout, DailyTaskListActivity.class},
                {R.id.my_dynamic_layout, MyDynamicActivity.class},
                {R.id.attention_layout, MyFansAndAttentionActivity.class},
                {R.id.alarm_clock_layout, GoClockActivity.class},
                {R.id.my_tool_layout, AssistToolsActivity.class},
                {R.id.help_layout, HelpActivty.class},
                {R.id.feedback_layout, FeedbackActivity.class},
                {R.id.isec_layout, IsecActivity.class},
                {R.id.set_layout, SettingActivity.class},
        };
        for (Object[] row : rows) {
            Intent opened = tap(main, (Integer) row[0]);
            // opened is null-checked so that a row starting nothing fails as a mismatch against
            // null rather than with a NullPointerException.
            assertEquals(((Class<?>) row[1]).getName(), opened == null ? null : opened.getComponent().getClassName());
            // Each started screen is actually run, and it must not finish during startup.
            Activity screen = AppStart.start(opened);
            assertFalse(row[1] + " closed itself", screen.isFinishing());
        }
    }
}
