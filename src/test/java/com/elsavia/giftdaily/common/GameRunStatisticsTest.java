/*
 * Checks the reports for a game started through GameRunStatisticsService.launchGame. The launch
 * must start the game's package and the service, and must send one 2113 report with play_time 0.
 * The service is then built and started by hand. The PhoneClock shadow holds its worker's sleep
 * until the test releases one interval, so exactly one sample follows: a second 2113 report while
 * usage stats show the game in use, or a stop of the service when they show none. Reports are
 * picked from the recorded requests by prefix, and each test logs out afterwards so the signed-in
 * state does not carry over.
 */
package com.elsavia.giftdaily.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.SystemClock;

import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.SignIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * A game launched from the app is reported at once (2113, play_time 0) and then sampled by
 * GameRunStatisticsService every 30 seconds while the phone shows it in use.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunStatisticsTest {

    private static final String GAME = "com.demo.game";

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * The phone's clock for a sleeping worker thread: each 30-second sleep lasts until the test
     * lets one interval pass (Robolectric's own clock would end every sleep at once).
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class PhoneClock extends ShadowPausedSystemClock {
        /**
         * Holds no permits at first, so every worker sleep blocks, and each release lets exactly
         * one sleep through.
         */
        static final Semaphore intervals = new Semaphore(0);

        @Implementation
        protected static void sleep(long millis) {
            // Only threads other than the main looper's wait, because the test itself runs on the
            // main thread and would block there.
            if (Thread.currentThread() != android.os.Looper.getMainLooper().getThread()) {
                intervals.acquireUninterruptibly();
            }
            // Once a permit is taken, the paused clock's own sleep advances time by the requested
            // millis.
            ShadowPausedSystemClock.sleep(millis);
        }
    }

    @After
    public void logOut() {
        SignIn.logOut();
    }

    private static List<String> reports(StandInServer backend) {
        List<String> reports = new ArrayList<>();
        for (String request : backend.received()) {
            // The trailing space matches only request code 2113 itself, not a longer code that
            // starts with those digits.
            if (request.startsWith("2113 ")) {
                reports.add(request);
            }
        }
        return reports;
    }

    private static void installWithUsageAccess(Application app) {
        // Registers a launcher activity for the game so its launch intent resolves, and grants
        // usage-stats access to this app's uid.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(GAME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = GAME;
        launcher.activityInfo.name = GAME + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    @Config(shadows = PhoneClock.class)
    public void aLaunchedGameIsReportedThenSampledAfterAnInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone: the game is installed, usage access is granted, and the game is in use
        installWithUsageAccess(app);
        // The usage entry began a second ago and its last time stamp lies far in the future, so
        // the game counts as in use at any query time.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(GAME).setFirstTimeStamp(System.currentTimeMillis() - 1000)
                        .setLastTimeStamp(Long.MAX_VALUE / 2).build());

        SignIn.asPlayer(backend, "13800000000");
        backend.write("2113.json", "{}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GameRunStatisticsService.launchGame(caller, "88", GAME);

        assertEquals(GAME, shadowOf(caller).getNextStartedActivity().getPackage());
        // The service start is only recorded, not run; it is run below from this same intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GameRunStatisticsService.class.getName(), start.getComponent().getClassName());
        StandInServer.waitFor(() -> reports(backend).size() == 1);
        // The launch report carries the game id as the string "88" and a play_time of 0.
        assertTrue(reports(backend).get(0), reports(backend).get(0).matches(".*\"game_id\":\"88\".*\"play_time\":0.*"));

        // startCommand(0, 1) passes no flags and start id 1, which starts the sampling worker.
        Robolectric.buildService(GameRunStatisticsService.class, start).create().startCommand(0, 1);
        // Releasing one permit ends the worker's first interval sleep, and the sample taken after
        // it sends the second report.
        PhoneClock.intervals.release();
        StandInServer.waitFor(() -> reports(backend).size() == 2);
        // After the interval, play_time may be any non-negative number, so only its digits are
        // required.
        assertTrue(reports(backend).get(1), reports(backend).get(1).matches(".*\"game_id\":\"88\".*\"play_time\":\\d+.*"));
    }

    @Test
    @Config(shadows = PhoneClock.class)
    public void samplingStopsOnceTheGameIsNoLongerInUse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the game is installed and usage access is granted, but the phone shows no use of it
        installWithUsageAccess(app);

        SignIn.asPlayer(backend, "13800000000");
        backend.write("2113.json", "{}");
        GameRunStatisticsService.launchGame(Robolectric.buildActivity(Activity.class).setup().get(), "88", GAME);
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GameRunStatisticsService.class, start).create().startCommand(0, 1);
        PhoneClock.intervals.release();
        // With no usage recorded, the sample after the released interval must lead to the service
        // being stopped, which the application shadow records.
        StandInServer.waitFor(() -> shadowOf(app).getNextStoppedService() != null);
    }
}
