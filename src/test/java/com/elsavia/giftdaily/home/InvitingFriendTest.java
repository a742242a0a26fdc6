/*
 * Drives the inviting-friend screen under Robolectric, with the StandInServer rule serving the
 * 4020.json answer that fills the totals and the records. The first test starts the screen from an
 * intent captured from a plain caller activity and checks the totals. It then clicks the invite
 * button twice: logged out, the click must start the login helper; logged in, it opens a level
 * dialog and then a share popup whose item copies a link to the clipboard. The second test only
 * watches which thread the record wheel scrolls on. SignIn.logOut after each test keeps one test's
 * login out of the next.
 */
package com.elsavia.giftdaily.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.account.AssistActivity;
import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.view.verticalrollingview.widget.WheelView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The inviting-friend screen (InviteAction 4020). Nothing in the app opens it, so it is started as
 * its neighbour InviteShareActivity.launch starts a screen (ActivityLauncher.start).
 */
@RunWith(RobolectricTestRunner.class)
public class InvitingFriendTest {

    /**
     * Each test writes the JSON answers this rule serves before the screen asks for them, and
     * StandInServer.waitFor then waits until a condition shows the answer has been applied.
     */
    @Rule
    public StandInServer backend = new StandInServer();

    @After
    public void logOut() {
        SignIn.logOut();
    }

    @Test
    public void showsTheTotalsAndSharesALevelLinkOnceLoggedIn() throws Exception {
        backend.write("4020.json", "{\"link1\":\"http://invite.example/l1\",\"link2\":\" http://invite.example/l2 \","
                + "\"link3\":\"http://invite.example/l3\",\"inviteTotal\":12,\"rewardNum\":5,\"rewardTotal\":300,"
                + "\"recordList\":[\"玩家一邀请了玩家二\",\"玩家三邀请了玩家四\"]}");
        // A real caller is needed so that ActivityLauncher.start has somewhere to record the
        // intent it builds, which is then replayed into the screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.start(caller, InvitingFriendActivity.class);
        ActivityController<InvitingFriendActivity> screen = Robolectric.buildActivity(InvitingFriendActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        InvitingFriendActivity invite = screen.get();
        final TextView invited = invite.findViewById(R.id.invite_num);
        // The totals arrive asynchronously, so the test polls the invite count; once it reads 12,
        // the other two fields from the same answer are asserted without waiting.
        StandInServer.waitFor(() -> "12".equals(invited.getText().toString()));
        assertEquals("300", ((TextView) invite.findViewById(R.id.award_num)).getText().toString());
        assertEquals("5积分", ((TextView) invite.findViewById(R.id.reward_unit)).getText().toString());

        // logged out, the invite asks for a login first
        invite.findViewById(R.id.invite_btn).performClick();
        assertEquals(AssistActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());

        // Once a player is signed in, the same button no longer redirects to the login helper and
        // shows the level dialog instead.
        SignIn.asPlayer(backend, "13800000000");
        invite.findViewById(R.id.invite_btn).performClick();
        Dialog levels = ShadowDialog.getLatestDialog();
        assertTrue(levels.isShowing());
        levels.findViewById(R.id.game).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView targets = popup.getContentView().findViewById(R.id.share_list);
        targets.getAdapter().getView(0, null, targets).findViewById(R.id.popup_item_3).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // In the answer, link2 has spaces around it, so this expected text requires the link to be
        // trimmed before it reaches the clipboard.
        assertEquals("http://invite.example/l2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void theInviteRecordsRollOnTheMainThread() throws Exception {
        // No link fields and no login are needed here, because only the records give the wheel
        // something to roll.
        backend.write("4020.json", "{\"inviteTotal\":2,\"recordList\":[\"玩家一邀请了玩家二\",\"玩家三邀请了玩家四\"]}");
        ActivityController<InvitingFriendActivity> screen = Robolectric.buildActivity(InvitingFriendActivity.class).setup();
        WheelView wheel = screen.get().findViewById(R.id.simple_wheel_view);
        // compareAndSet keeps only the first thread that reports a scroll state change, so later
        // turns cannot overwrite it.
        final AtomicReference<Thread> rolledOn = new AtomicReference<>();
        wheel.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                rolledOn.compareAndSet(null, Thread.currentThread());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // the first turn comes 2.5 s after the records
        StandInServer.waitFor(() -> rolledOn.get() != null);
        // The turn must be reported on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), rolledOn.get());
        screen.pause().stop().destroy();
    }
}
