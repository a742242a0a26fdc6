/*
 * Drives the app's entry points from outside and checks which screen each one reaches and which
 * extra that screen receives. Pushes go through UmengPushIntentService with a JSON body, the
 * notification is looked up by the hash of its msg_id, and then its content intent is fired.
 * PageRouter bundles go through startPage, and links go through the launcher intent into
 * LoadingActivity with a Base64 id. Every test depends on setUp having run Phone.prepare, and on
 * the StandInServer rule serving the answers each test writes before it acts.
 */
package com.elsavia.giftdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.DownloadingTaskActivity;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.h5game.H5GameWebViewActivity;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.order.MyOrderActivity;
import com.elsavia.giftdaily.personal.MyCreditActivity;
import com.elsavia.giftdaily.task.TaskDetailActivity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** How a screen is reached from outside: pushes, PageRouter's bundles and LoadingActivity's links. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Rule
    public StandInServer backend = new StandInServer();

    private Context app;

    @Before
    public void setUp() {
        // Must run before any screen or download starts: it grants permissions, binds the download
        // service and clears static state left by an earlier test in the same JVM.
        Phone.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void eachPushTypeBuildsItsNotificationAndItsTapOpensItsPage() throws Exception {
        // The push cases need a running, logged-in app in the foreground; the launcher flow is
        // followed until nothing new starts for 1000 ms.
        AppStart.follow(AppStart.launcherIntent(), 1000);
        assertTrue(MainActivity.instance != null && PageRouter.isLoggedIn(app) && AppContext.isForeground());
        // Type 5 is chosen by its url: a non-empty url ("2") reaches the game page as index, while
        // an empty one sends the id as ku_id. Type 2 with id "0" falls back to MainActivity, as
        // type 1 does. A null value means only the opened screen's class is checked.
        String[][] cases = {
                // type, id, url, screen, extra that screen reads, its value
                {"2", "31", "", ProductDetailActivity.class.getName(), "product_id", "31"},
                {"3", "32", "", GiftDetailActivity.class.getName(), "fid", "32"},
                {"4", "33", "", TaskDetailActivity.class.getName(), "task", "33"},
                {"5", "34", "2", GameDetailActivity.class.getName(), "index", "2"},
                {"5", "35", "", GameDetailActivity.class.getName(), "ku_id", "35"},
                {"6", "0", "http://m.portal.example/a.html", WebViewActivity.class.getName(), "url",
                        "http://m.portal.example/a.html"},
                {"7", "0", "", MyCreditActivity.class.getName(), "UI", null},
                {"8", "0", "", MyOrderActivity.class.getName(), "status", "2"},
                {"1", "0", "", MainActivity.class.getName(), "UI", null},
                {"2", "0", "", MainActivity.class.getName(), "UI", null},
        };
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[i];
            // Each case gets its own msg_id and so its own notification id, so the lookup below
            // can't return an earlier case's notification.
            String msgId = "msg-" + i;
            String body = "{\"msg_id\":\"" + msgId + "\",\"title\":\"推送" + i + "\",\"text\":\"内容" + i + "\","
                    + "\"play_sound\":true,\"extra\":{\"type\":\"" + c[0] + "\",\"id\":\"" + c[1] + "\",\"url\":\"" + c[2]
                    + "\",\"title\":\"活动\"}}";
            // The start id i + 1 makes every case a distinct start command of the service.
            Robolectric.buildService(UmengPushIntentService.class, new Intent().putExtra("body", body)).create()
                    .startCommand(0, i + 1);

            // The service is expected to post under msgId.hashCode(); if it posts under any other
            // id this is null and the assertion names the push type.
            Notification notification = shadowOf(nm).getNotification(msgId.hashCode());
            assertNotNull("type " + c[0], notification);
            assertEquals("推送" + i, shadowOf(notification).getContentTitle().toString());
            assertEquals("内容" + i, shadowOf(notification).getContentText().toString());

            // Sending the PendingIntent queues the start on the main looper, which must be idled
            // before the started activity can be read.
            notification.contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each iteration sees only the start
            // its own tap caused.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("type " + c[0], c[3], opened.getComponent().getClassName());
            if (c[5] != null) {
                assertEquals("type " + c[0], c[5], opened.getStringExtra(c[4]));
            }
        }
    }

    @Test
    public void aPushTappedBeforeTheAppRunsGoesThroughLoadingToItsPage() throws Exception {
        // With the app marked as not in the foreground and nothing launched in this test, the tap
        // is expected to route through LoadingActivity instead of going straight to the gift page.
        AppContext.setForeground(false); // a new process: no MainActivity yet
        Robolectric.buildService(UmengPushIntentService.class, new Intent().putExtra("body",
                "{\"msg_id\":\"m1\",\"title\":\"礼包到了\",\"extra\":{\"type\":\"3\",\"id\":\"77\"}}")).create()
                .startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).getNotification("m1".hashCode()).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent toLoading = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), toLoading.getComponent().getClassName());
        // Following the loading flow must end on the gift page with the push's id as fid, with
        // MainActivity created beneath it.
        Activity screen = AppStart.follow(toLoading, 1000);

        assertEquals(GiftDetailActivity.class, screen.getClass());
        assertEquals("77", screen.getIntent().getStringExtra("fid"));
        assertNotNull("the home screen is opened under it", MainActivity.instance);
    }

    @Test
    public void pageRouterOpensEachUiFromItsBundle() throws Exception {
        // the task screen closes without its step; the downloader page shows a stored download
        backend.write("1002.json", "{\"taskId\":33,\"name\":\"试玩任务\",\"step\":1,\"model\":21,"
                + "\"url\":\"http://m.portal.example/task.html\",\"rewards\":\"10积分\"}");
        // The download is stored in the app's database before the loop, so the downloadBundle case
        // has a real id to show and the screen doesn't close itself.
        DownloadItem item = new DownloadItem();
        item.name = "三国志战棋";
        item.packageName = "com.example.sanguo";
        item.downloadUrl = "http://img.portal.example/apk/sanguo.apk";
        BaseDownloadTask download = FileDownloader.getImpl().create(item.downloadUrl).setPath(app.getCacheDir() + "/sanguo.apk");
        DownloadInfoDao.getInstance().insertDownloadInfo(app, download, item);
        // giftBundle(0) is expected to land on MainActivity rather than a gift page. Each bundle
        // is started from the application context and then run with AppStart.start; a screen that
        // finishes itself while being created fails the isFinishing check.
        Object[][] cases = {
                {PageRouter.homeBundle(), MainActivity.class},
                {PageRouter.productBundle(31), ProductDetailActivity.class},
                {PageRouter.giftBundle(32), GiftDetailActivity.class},
                {PageRouter.giftBundle(0), MainActivity.class},
                {PageRouter.taskBundle(33), TaskDetailActivity.class},
                {PageRouter.gameBundle(34), GameDetailActivity.class},
                {PageRouter.gameDetailBundle(35, 1), GameDetailActivity.class},
                {PageRouter.webBundle("活动", "http://m.portal.example/a.html"), WebViewActivity.class},
                {PageRouter.creditBundle(), MyCreditActivity.class},
                {PageRouter.orderBundle(), MyOrderActivity.class},
                {PageRouter.h5GameBundle("小游戏", "http://m.portal.example/h5.html"), H5GameWebViewActivity.class},
                {PageRouter.downloadBundle(download.getId()), DownloadingTaskActivity.class},
        };
        for (Object[] c : cases) {
            PageRouter.startPage(app, (Bundle) c[0]);
            // Reading the started intent removes it, so one case's start never answers the next
            // case's check.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
            Activity screen = AppStart.start(intent);
            assertFalse(c[1] + " closed itself", screen.isFinishing());
        }
    }

    @Test
    public void loadingActivitysLinksOpenTheirPages() throws Exception {
        String[][] cases = {
                {"101", "http://m.portal.example/h5.html", H5GameWebViewActivity.class.getName(), "url"},
                {"103", "41", ProductDetailActivity.class.getName(), "product_id"},
                {"105", "42", GiftDetailActivity.class.getName(), "fid"},
        };
        for (String[] c : cases) {
            // The id parameter is the Base64 of the value with NO_WRAP, so no line break enters
            // the URI; the screen must receive the decoded value, e.g. "41" arrives as product_id
            // "41".
            String id = Base64.encodeToString(c[1].getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            Intent link = AppStart.launcherIntent().setData(Uri.parse("giftdaily://open?type=" + c[0] + "&id=" + id));
            // 500 ms is the time with no new start before the screen counts as reached.
            Activity screen = AppStart.follow(link, 500);
            assertEquals(c[2], screen.getClass().getName());
            assertEquals(c[1], screen.getIntent().getStringExtra(c[3]));
        }
    }

    @Test
    public void aGameLinkOpensTheGamePageWhenTheGameHasNoDownload() throws Exception {
        // The 2051 answer describes game 7 with no download fields, which is the case under test;
        // type 102 must then open GameDetailActivity with "7" as ku_id.
        backend.write("2051.json", "{\"game\":{\"game_id\":7,\"title\":\"七号游戏\"}}");
        String id = Base64.encodeToString("7".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Intent link = AppStart.launcherIntent().setData(Uri.parse("giftdaily://open?type=102&id=" + id));
        Activity screen = AppStart.follow(link, 500);
        assertEquals(GameDetailActivity.class, screen.getClass());
        assertEquals("7", screen.getIntent().getStringExtra("ku_id"));
    }
}
