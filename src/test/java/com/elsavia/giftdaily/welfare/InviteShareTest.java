/*
 * An end-to-end Robolectric test of invite sharing. StandInServer answers each backend action from
 * a JSON file that the test writes beforehand, and backend.received() lists the requests it got.
 * The flow runs from the main screen's hot key list to InviteShareActivity's share rows. From
 * there the share popup copies a url to the clipboard, which copyFromSharePopup reads back, and
 * the search leads into InviteShareSearchActivity. Loading is asynchronous, so each step waits
 * with StandInServer.waitFor before clicking. Sign-in state is shared across tests and is cleared
 * after each one.
 */
package com.elsavia.giftdaily.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.bd.aide.lib.view.listview.DragListview;

import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.Phone;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.search.InviteShareSearchActivity;
import com.elsavia.giftdaily.view.LoadingView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Invite share as the app reaches it: the game library tab's classify page lists hot keys
 * (HotKeyAction 4022), the invite key (type 210) opens InviteShareActivity (InviteShareAction 4030),
 * whose search opens InviteShareSearchActivity (GameListAction 2050, share content 4035).
 */
@RunWith(RobolectricTestRunner.class)
public class InviteShareTest {

    @Rule
    public StandInServer backend = new StandInServer();

    @After
    public void logOut() {
        SignIn.logOut();
    }

    /** Taps the share popup's copy target and returns what it put on the clipboard. */
    private static String copyFromSharePopup() {
        // Reads the most recent popup the app showed; the assertion fails unless it is a showing
        // SharePopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SharePopupWindow && popup.isShowing());
        ListView targets = popup.getContentView().findViewById(R.id.share_list);
        // Builds row 0 fresh with a null convertView and clicks its popup_item_3. This works only
        // if the adapter wires the click inside getView, because the view is never attached to the
        // list.
        targets.getAdapter().getView(0, null, targets).findViewById(R.id.popup_item_3).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first clip item. It throws if nothing was copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void inviteKeyOpensTheSharesAndTheirSearch() throws Exception {
        Phone.prepare();
        // Two hot keys are served. The test waits for both rows and then clicks the first one,
        // type 210.
        backend.write("4022.json", "{\"list\":[{\"title\":\"邀请好友\",\"type\":210},{\"title\":\"游戏助手\",\"type\":211}]}");
        // The list shows three rows: the default entry first, then the game entry with its own
        // url, then the package entry, which has no url.
        backend.write("4030.json", "{\"default\":{\"title\":\"邀请好友得积分\",\"share_title\":\"来玩吧\",\"subhead\":\"默认分享\","
                + "\"url\":\"http://invite.example/d\"},\"list\":[{\"title\":\"王者荣耀\",\"share_title\":\"王者\",\"subhead\":\"游戏分享\","
                + "\"gameId\":1,\"url\":\"http://invite.example/g1\"},{\"title\":\"新手礼包\",\"subhead\":\"礼包分享\",\"pakageId\":7}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.toolbar_earn).performClick();
        final RecyclerView keys = main.findViewById(R.id.c_hotkey).findViewById(R.id.rv_key);
        // The keys arrive from the backend answer after the click, so the test waits for both rows
        // to be bound before touching them.
        StandInServer.waitFor(() -> keys.getChildCount() == 2);
        keys.getChildAt(0).performClick();
        // The click only asks for the activity to start. The test builds InviteShareActivity
        // itself from the recorded intent.
        Intent toInvite = shadowOf(main).getNextStartedActivity();
        assertEquals(InviteShareActivity.class.getName(), toInvite.getComponent().getClassName());

        InviteShareActivity invite = Robolectric.buildActivity(InviteShareActivity.class, toInvite).setup().get();
        final ListView shares = invite.findViewById(R.id.share_list);
        // Three rows: the default entry plus the two list entries.
        StandInServer.waitFor(() -> shares.getAdapter().getCount() == 3);
        // Position 1 is the first list entry, the game share, built with a null convertView as in
        // copyFromSharePopup.
        View gameShare = shares.getAdapter().getView(1, null, shares);
        assertEquals("王者荣耀", ((TextView) gameShare.findViewById(R.id.share_title)).getText().toString());
        gameShare.findViewById(R.id.share_btn).performClick();
        // The copied url is the game entry's own url, not the default one.
        assertEquals("http://invite.example/g1", copyFromSharePopup());
        // Row 2 has no url, so its share button shows the invite_share_no_url toast instead of a
        // popup.
        shares.getAdapter().getView(2, null, shares).findViewById(R.id.share_btn).performClick();
        assertEquals(invite.getString(R.string.invite_share_no_url), ShadowToast.getTextOfLatestToast());

        // the search, logged in, shares a found game with the content the backend gives for it
        SignIn.asPlayer(backend, "13800000000");
        // The search returns two games, and 4035 is the share content for the one clicked below.
        backend.write("2050.json", "{\"game_list\":[{\"game_id\":1,\"title\":\"王者荣耀\"},{\"game_id\":2,\"title\":\"王者之剑\"}]}");
        backend.write("4035.json", "{\"title\":\"王者之剑\",\"description\":\"一起玩\",\"url\":\"http://invite.example/s2\"}");
        ((EditText) invite.findViewById(R.id.search_edit)).setText("王者");
        invite.findViewById(R.id.search_btn).performClick();
        InviteShareSearchActivity search = Robolectric.buildActivity(InviteShareSearchActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        assertEquals("王者", ((EditText) search.findViewById(R.id.search_text)).getText().toString());
        final DragListview games = Screen.find(search.findViewById(R.id.pager), DragListview.class);
        // The adapter count includes the list's header and footer views, so subtracting them
        // leaves the two games.
        StandInServer.waitFor(() -> games.getAdapter().getCount() - games.getHeaderViewsCount()
                - games.getFooterViewsCount() == 2);
        // A received request line starts with the action id and a space; this one must carry the
        // keyword.
        assertTrue(backend.received().stream().anyMatch(r -> r.startsWith("2050 ") && r.contains("王者")));
        // Skipping the headers, +1 picks the second game. For example, with one header this is
        // adapter position 2.
        View found = games.getAdapter().getView(games.getHeaderViewsCount() + 1, null, games);
        assertEquals("王者之剑", ((TextView) found.findViewById(R.id.game_name)).getText().toString());
        found.findViewById(R.id.share).performClick();
        // The popup only appears once the 4035 answer arrives, so the test waits until it exists
        // and is showing.
        StandInServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The copied url comes from the 4035 share content, not from the game list.
        assertEquals("http://invite.example/s2", copyFromSharePopup());
    }

    @Test
    public void aSearchThatFindsNoGamesShowsTheEmptyGameTab() throws Exception {
        // An answer with no game_list is what the search shows as the empty state.
        backend.write("2050.json", "{}");
        InviteShareSearchActivity search = Robolectric.buildActivity(InviteShareSearchActivity.class,
                Screen.intentFrom(c -> InviteShareSearchActivity.start(c, "王者"))).setup().get();
        final ViewAnimator states = (ViewAnimator) Screen.find(search.findViewById(R.id.pager), LoadingView.class)
                .findViewById(R.id.view_animator);
        // The comparison assumes the view_animator's children are in the same order as
        // LoadingState's values.
        StandInServer.waitFor(() -> states.getDisplayedChild() == LoadingView.LoadingState.Empty.ordinal());
        assertTrue(backend.received().stream().anyMatch(r -> r.startsWith("2050 ") && r.contains("王者")));
    }
}
