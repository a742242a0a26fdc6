/*
 * Puts the Robolectric device into the state a freshly booted phone has before the app starts.
 * prepare grants the app's required permissions and resets FileDownloader's process-wide state. It
 * also binds the library's separate-process service to a real binder, clears the app's static
 * download listeners, puts the device on Wi-Fi and registers free space on the storage roots. It
 * must run before the app starts any download or screen, because everything it clears is static
 * and outlives a test within one JVM.
 */
package com.elsavia.giftdaily;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.elsavia.giftdaily.PermissionConsts;
import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Collection;
import java.util.List;

/**
 * What a phone does by itself, kept here and out of the app: the runtime permissions granted as a
 * user taps allow, FileDownloader's declared services bound to their real binders (Robolectric
 * hands onServiceConnected a null binder otherwise), the device on Wi-Fi with free storage.
 * Shared by the start harness (StartApp) and the tests.
 */
public final class Phone {

    private Phone() {
    }

    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionConsts.requiredPermissions);
        // one JVM runs every test: the download process starts afresh, without an earlier app's database,
        CustomComponentHolder.getImpl().setInitCustomMaker(null);
        // Binding before anything else lets the download manager's connection receive the
        // service's own binder.
        bindRealService(app, FileDownloadService.SeparateProcessService.class);
        // its events of an earlier test are gone with the old main thread's queue,
        Object station = FileDownloadMessageStation.getImpl();
        ((List<?>) getField(station, "disposingList")).clear();
        ((Collection<?>) getField(station, "waitingQueue")).clear();
        // and its events go to the app, as between the two processes of a phone (the service's handler takes them)
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // the app's process-wide download listeners hold no screen of an earlier test, as in a new process
        ((Collection<?>) getStaticField(DownloadTaskManager.class, "listeners")).clear();
        setStaticField(DownloadEventHub.class, "instance", null);
        // Wi-Fi is the default; a test can switch afterwards with
        // onNetwork(ConnectivityManager.TYPE_MOBILE).
        onNetwork(ConnectivityManager.TYPE_WIFI);
        // This is 4 GiB expressed in StatFs blocks. The int cast applies to freeBlocks before the
        // multiplication, so each root reports a total of twice that count and the same count as
        // free and available.
        long freeBlocks = 4L * 1024 * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) freeBlocks * 2, (int) freeBlocks,
                (int) freeBlocks);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) freeBlocks * 2, (int) freeBlocks,
                (int) freeBlocks);
        // the app's cache folder, where downloads are saved, has room too
        ShadowStatFs.registerStats(app.getCacheDir(), (int) freeBlocks * 2, (int) freeBlocks, (int) freeBlocks);
    }

    /** The device's active network becomes Wi-Fi (TYPE_WIFI) or mobile data (TYPE_MOBILE). */
    public static void onNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The same info serves as the active network and as the info for its type, so both lookups
        // agree.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(type, info);
    }

    private static void bindRealService(Application app, Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        // The service is created through Robolectric so that onBind returns its real binder, which
        // is then handed to every bindService call with an equal intent.
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                service.onBind(intent));
    }
}
