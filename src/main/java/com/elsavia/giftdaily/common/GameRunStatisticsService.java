/*
 * Launches games and, when the user is logged in and usage access is granted, tracks how long each
 * launched game keeps running and reports the play time to the server through PlayGamesAction.
 * launchGame starts the game, sends a zero-time report and starts this service with the game's id
 * and package. onStartCommand then adds or restarts a GameRunInfo in runInfoList. A thread started
 * in onCreate polls every 30 seconds, computes elapsed seconds for games still running and drops
 * the rest. It hands results to messageHandler on the main thread, which posts them, and stops the
 * service once no game remains.
 */
package com.elsavia.giftdaily.common;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import cn.bd.aide.lib.util.PackageUtils;
import cn.bd.aide.lib.util.DateUtils;
import cn.bd.aide.lib.util.LogUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.home.action.PlayGamesAction;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class GameRunStatisticsService extends Service {

    /**
     * Games being tracked; onStartCommand writes to it, and the polling thread reads and prunes
     * it.
     */
    private List<GameRunInfo> runInfoList = new ArrayList<>();

    /**
     * Poll period in milliseconds, that is, 30 seconds between checks.
     */
    private static final Long SLEEP_INTERVAL = (long) 30000;

    /**
     * On API levels above 21, opens the system usage access screen and logs an analytics event
     * unless access is already granted; on older levels it does nothing.
     */
    public static void showUsageAccessSettings(Context context) {
        if (Build.VERSION.SDK_INT > 21) {
            boolean hasUsageAccess = hasUsageAccess(context);

            if (hasUsageAccess) {
                return;
            }

            // Prompt user to grant permission to record usage
            context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));

            MobclickAgent.onEvent(context, "open_game_usage_access");
        }
    }

    /**
     * Returns without doing anything when PackageUtils gives no launch intent for the package.
     * FLAG_ACTIVITY_NEW_TASK is added so a non-Activity context can start the game. After a
     * successful start, a logged-in user gets a zero-time play report whether or not usage access
     * is granted, while the tracking service is started only if access is granted. Any exception
     * is printed and swallowed.
     */
    public static void launchGame(Context context, String gameId, String packageName) {
        Intent intent = PackageUtils.getLaunchIntent(context, packageName);

        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            if (AccountManager.getInstance().isLoggedIn()) {
                boolean hasUsageAccessSettings = hasUsageAccess(context);
                if (hasUsageAccessSettings) {
                    Intent myService = new Intent(context, GameRunStatisticsService.class);
                    myService.putExtra("gameId", gameId);
                    myService.putExtra("packageName", packageName);
                    context.startService(myService);
                }
                List<GameRunInfo> list = new ArrayList<>();
                list.add(new GameRunInfo(gameId));

                ApiHelper.request(AppContext.getAppContext(), PlayGamesAction.newInstance(list), null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the check by API level: above 21 it asks usage stats about the last minute, and
     * otherwise it scans running processes for one whose name equals the package. Errors during
     * the process scan are printed and yield false.
     */
    public static boolean isAppRunning(String packageName) {
        boolean isRunning = false;
        // 先判断当前版本，版本 > Api 21
        if (Build.VERSION.SDK_INT > 21) {
            // 判断是否有最近运行的App
            isRunning = hasRecentUsage(packageName);
        } else {
            try {
                ActivityManager am = (ActivityManager) AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

                if (runningAppProcesses.size() <= 0) {
                    return false;
                }

                for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                    if (TextUtils.equals(packageName, info.processName)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isRunning;
    }

    /**
     * Reports true on API 21 and below, where no usage access check is made.
     */
    public static boolean hasUsageAccess(Context context) {
        boolean hasUsageAccess = true;

        if (Build.VERSION.SDK_INT > 21) {
            hasUsageAccess = checkUsageStatsOp(context);
        }

        return hasUsageAccess;
    }

    /**
     * True when any usage stats entry returned for the last 60 seconds (60,000 ms) belongs to the
     * package; the matched entry's timestamps are only logged. A null or empty result counts as
     * not running.
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasRecentUsage(String packageName) {
        boolean isRunning = false;
        UsageStatsManager m = (UsageStatsManager) AppContext.getAppContext().getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();
        // 只取最近60s的
        List<UsageStats> stats = m.queryUsageStats(UsageStatsManager.INTERVAL_BEST, endTime - 1000 * 60, endTime);

        if (stats == null || stats.size() == 0) {
            return false;
        }

        UsageStats usageStats = null;
        for (int index = 0; index < stats.size(); index++) {
            usageStats = stats.get(index);
            if (TextUtils.equals(packageName, usageStats.getPackageName())) {
                LogUtils.debug("--------------------------------------");
                LogUtils.debug("mBeginTimeStamp == " + DateUtils.formatDateTime(usageStats.getFirstTimeStamp()));
                LogUtils.debug("mEndTimeStamp == " + DateUtils.formatDateTime(usageStats.getLastTimeStamp()));
                LogUtils.debug("mLastTimeUsed == " + DateUtils.formatDateTime(usageStats.getLastTimeUsed()));
                LogUtils.debug("TotalTimeInForeground == " + usageStats.getTotalTimeInForeground());
                LogUtils.debug("--------------------------------------");
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    /**
     * Asks AppOpsManager whether this app's uid may read usage stats, and only MODE_ALLOWED counts
     * as granted. If the app's own package info cannot be found, the result stays true.
     */
    @TargetApi(android.os.Build.VERSION_CODES.KITKAT)
    private static boolean checkUsageStatsOp(Context context) {
        boolean granted = true;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            granted = (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return granted;
        }
        return granted;
    }

    /**
     * Binding is not supported; the service is only ever started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on its own thread so the 30-second sleeps stay off the main thread. It sleeps
        // before the first check, by which time onStartCommand has added the game; the loop continues
        // while any game is registered and ends by sending -1, which stops the service.
        new Thread() {
            @Override
            public void run() {
                try {
                    do {
                        SystemClock.sleep(SLEEP_INTERVAL);

                        List<GameRunInfo> list = new ArrayList<>();
                        Iterator<GameRunInfo> iterator = runInfoList.iterator();

                        Message clearMessage = new Message();
                        clearMessage.what = -2;
                        messageHandler.sendMessage(clearMessage);

                        while (iterator.hasNext()) {
                            GameRunInfo runInfo = iterator.next();
                            // Each running game reports only the seconds since its last check,
                            // because startTime is moved up to endTime. For example, startTime
                            // 1,000,000 ms and now 1,030,000 ms give play_time 30, and the next
                            // check counts from 1,030,000.
                            if (isAppRunning(runInfo.packageName)) {
                                runInfo.endTime = new Date().getTime();
                                runInfo.play_time = (runInfo.endTime - runInfo.startTime) / 1000;
                                runInfo.startTime = runInfo.endTime;

                                list.add(runInfo);
                            } else {
                                // Games no longer running are removed through the iterator itself,
                                // which lets the list empty out so the do-while can end.
                                iterator.remove();
                            }
                        }

                        // Only a non-empty batch is handed to the main thread, where handleMessage
                        // posts it.
                        if (list.size() > 0) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = list;

                            messageHandler.sendMessage(msg);
                        }

                    } while (runInfoList.size() > 0);

                    Message msg = new Message();
                    msg.what = -1;
                    messageHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * A null intent is passed straight to super, and nothing is tracked. A gameId already in the
     * list gets its startTime reset to now, so time before the relaunch is not counted, and its
     * packageName is kept. A new gameId is added with the current time.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String gameId = intent.getStringExtra("gameId");
        String packageName = intent.getStringExtra("packageName");

        if (runInfoList.size() > 0) {
            boolean hasFound = false;
            for (int i = 0; i < runInfoList.size(); i++) {
                GameRunInfo runInfo = runInfoList.get(i);

                if (TextUtils.equals(runInfo.gameId, gameId)) {
                    hasFound = true;

                    runInfo.startTime = new Date().getTime();
                }
            }

            if (!hasFound) {
                runInfoList.add(new GameRunInfo(new Date().getTime(), gameId, packageName));
            }
        } else {
            runInfoList.add(new GameRunInfo(new Date().getTime(), gameId, packageName));
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created when the service object is constructed, so it is bound to that thread's Looper and
     * handles messages there. what -1 stops this service, what 1 posts the list of play records,
     * and other codes fall through with no action.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    Intent myService = new Intent(AppContext.getAppContext(), GameRunStatisticsService.class);
                    stopService(myService);
                    break;
                case 1:
                    List<GameRunInfo> list = (List<GameRunInfo>) msg.obj;

                    if (list != null) {
                        ApiHelper.request(AppContext.getAppContext(), PlayGamesAction.newInstance(list), null);
                    }
                    break;
            }
        }
    };

}
