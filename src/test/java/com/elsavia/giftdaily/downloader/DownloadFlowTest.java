/*
 * Exercises the download screens with the FileDownloader library fetching real files from the
 * backend rule. openUpdates fakes installed packages one version behind the list the backend
 * returns, then follows the personal tab's installed page to the updates screen. openDetail routes
 * to one saved download by its id. Downloads run on their own threads while their events reach the
 * views through the main looper, so tests poll the library's status or a view and advance the
 * looper clock through downloadUntil. Every test calls Phone.prepare first, and Phone.onNetwork is
 * called with TYPE_MOBILE where a test needs mobile data.
 */
package com.elsavia.giftdaily.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.PageRouter;
import com.elsavia.giftdaily.Phone;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Downloads through FileDownloader against the stand-in: updates, a download's detail, network switch. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFlowTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * The route to a download's detail and the install intent are started on the application, so
     * their intents are read from its queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Tab 3 with the given installed games one version behind the server, then the updates screen. */
    private MainActivity main;

    /**
     * Each package is installed at version 1 and listed by the server at version 2, so the
     * installed page offers an update; its apk is served at dl.portal.example/<package>.apk.
     */
    private DownloadUpdateActivity openUpdates(String... packages) throws Exception {
        StringBuilder games = new StringBuilder();
        for (int i = 0; i < packages.length; i++) {
            DownloadManagerTabTest.install(packages[i], 1);
            // Game ids start at 101 and follow the argument order, e.g. two packages give ids 101
            // and 102, joined by a comma into the JSON array.
            games.append(i > 0 ? "," : "").append(DownloadManagerTabTest.game(101 + i, "游戏" + i, packages[i], 2));
            backend.write("dl.portal.example/" + packages[i] + ".apk", "apk of " + packages[i]);
        }
        // totalCount equals the number of packages passed, so the list reports exactly what was
        // written.
        backend.write("api-ku.portal.example/2108.json", "{\"game_list\":[" + games
                + "],\"pagination\":{\"page\":1,\"pageSize\":20,\"totalCount\":" + packages.length + "}}");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The personal button opens the tab whose installed page is read on the next line.
        main.findViewById(R.id.toolbar_personal).performClick();
        final InstalledFragment installed = DownloadManagerTabTest.page(main, InstalledFragment.class);
        // A click before the row has a listener would do nothing, so the test waits until one is
        // set.
        StandInServer.waitFor(() -> installed.gameUpdateLayout.hasOnClickListeners());
        installed.gameUpdateLayout.performClick();
        // The updates screen is built from the intent the update row's click queued on main.
        return Robolectric.buildActivity(DownloadUpdateActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    private DownloadingTaskActivity openDetail(DownloadTask task) {
        // PageRouter builds the bundle for the task's id and starts it from the application
        // context.
        PageRouter.startPage(app, PageRouter.downloadBundle(task.id));
        return Robolectric.buildActivity(DownloadingTaskActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
    }

    /** FileDownloader hands its events to the main thread every 10 ms of the clock: runs it until cond holds. */
    private static void downloadUntil(BooleanSupplier cond) throws InterruptedException {
        // Ten seconds of wall time bound the wait; the sleep lets download threads progress, and
        // idleFor then moves the main looper's clock by the same 10 ms so delayed events come due.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out waiting for the download", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static byte status(DownloadTask task) {
        // The library keys a download's status by both its id and its target path.
        return FileDownloader.getImpl().getStatus(task.id, task.path);
    }

    private static int icon(ImageView view) {
        // Drawables are compared by the resource id the shadow recorded when each was created.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void updateDownloadsPausesResumesAndInstalls() throws Exception {
        Phone.prepare();
        DownloadUpdateActivity updates = openUpdates("com.example.alpha");
        // a slow network: the stand-in answers one request at a time, and this one never ends its head
        Socket slow = new Socket("127.0.0.1", Integer.getInteger("http.proxyPort"));
        slow.getOutputStream().write("GET http://dl.portal.example/slow HTTP/1.1\r\n".getBytes(StandardCharsets.US_ASCII));
        updates.findViewById(R.id.tv_all_update).performClick();
        // Tapping update all saves a task for the apk URL; it is looked up here to follow its
        // status.
        final DownloadTask task = DownloadInfoDao.getInstance().queryByUrl(app, "http://dl.portal.example/com.example.alpha.apk");
        // the row is drawn again on the next frame; it shows the download once the task has started
        long end = System.currentTimeMillis() + 10000;
        // Polls the library only, without idling the looper, until the task is pending or started.
        while (status(task) != FileDownloadStatus.started && status(task) != FileDownloadStatus.pending) {
            assertTrue("the download never started", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        // One idle then lets the row redraw, showing the pause icon.
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) updates.findViewById(R.id.rv_view)).getChildAt(0);
        final ImageView icon = (ImageView) row.findViewById(R.id.iv_down);
        assertEquals(R.drawable.ico_pause, icon(icon));

        // Tapping a running download pauses it; the icon turns to ico_download_process once the
        // pause event reaches the screen.
        row.findViewById(R.id.function).performClick();
        downloadUntil(() -> icon(icon) == R.drawable.ico_download_process);
        assertEquals(FileDownloadStatus.paused, status(task));

        // Closing the held socket frees the backend for the resumed request.
        slow.close();
        row.findViewById(R.id.function).performClick();
        // ico_install appears once the file is complete, and its bytes must match what was served.
        downloadUntil(() -> icon(icon) == R.drawable.ico_install);
        assertArrayEquals("apk of com.example.alpha".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(task.path).toPath()));

        row.findViewById(R.id.function).performClick();
        Intent started;
        // The install tap may start other activities first, so they are skipped until the view
        // intent; an empty queue makes started null and the loop throws.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(started.getAction()));
        assertEquals("application/vnd.android.package-archive", started.getType());
        // The install intent points at the downloaded file's own path.
        assertEquals(task.path, started.getData().getPath());
    }

    @Test
    public void updatesOnMobileDataWaitForWifi() throws Exception {
        Phone.prepare();
        DownloadUpdateActivity updates = openUpdates("com.example.alpha");
        // Wi-Fi only is the app's default setting
        Phone.onNetwork(ConnectivityManager.TYPE_MOBILE);
        updates.findViewById(R.id.tv_all_update).performClick();
        DownloadTask task = DownloadInfoDao.getInstance().queryByUrl(app, "http://dl.portal.example/com.example.alpha.apk");
        // saved, and not started
        assertEquals(FileDownloadStatus.INVALID_STATUS, status(task));
    }

    @Test
    public void detailRestartsADownloadThatWaitedForWifi() throws Exception {
        Phone.prepare();
        backend.write("dl.portal.example/gamma.apk", "apk of gamma");
        // The gamma apk is written before the task is loaded so that the restart can fetch it.
        final DownloadTask task = DownloadInfoDao.getInstance().queryById(app, DownloadManagerTabTest.waitingForWifi());

        final DownloadingTaskActivity detail = openDetail(task);
        assertEquals("伽马", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        // once the download service has connected, the screen hands the task to FileDownloader again,
        // which fetches the file, and follows it to the end: it offers the install
        downloadUntil(() -> "安装".equals(((TextView) detail.findViewById(R.id.action_btn)).getText().toString()));
        assertArrayEquals("apk of gamma".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(task.path).toPath()));
    }

    @Test
    public void switchingFromWifiToMobilePausesAndAsksOnce() throws Exception {
        Phone.prepare();
        DownloadUpdateActivity updates = openUpdates("com.example.alpha", "com.example.beta");
        updates.findViewById(R.id.tv_all_update).performClick();
        // Both packages get a task, counted from the database's downloading list.
        assertEquals(2, DownloadInfoDao.getInstance().getDownloading(app).size());

        // the phone's broadcasts as its network changes: on Wi-Fi, then on mobile data
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Phone.onNetwork(ConnectivityManager.TYPE_MOBILE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // Every started activity is drained and counted: two downloads paused by the switch must
        // still lead to just one confirmation screen.
        int confirms = 0;
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (ConfirmMobileDownloadActivity.class.getName().equals(started.getComponent().getClassName())) {
                confirms++;
            }
        }
        assertEquals(1, confirms);
    }
}
