/*
 * Shows the splash screen while it gathers the pages to open after startup, then hands them to
 * PageRouter and finishes. initView reads a Base64 JSON entry packed inside the APK and the
 * launching URI's query parameters, queues page Bundles in pendingBundles, and sizes readyLatch to
 * one count for the update check plus one per game lookup it started. onResume asks for
 * permissions first; startLoading then runs once, either from onResume or from the permission
 * result. It starts LatchWaitTask, which waits on the latch off the main thread. When the latch
 * opens, scheduleEnter keeps the splash up for at least 2000 ms from startTime, then
 * navigateAndFinish dispatches the queue and closes this activity.
 */
package com.elsavia.giftdaily;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.TextView;

import android.util.Base64;
import cn.bd.aide.lib.util.LibConfig;
import cn.bd.aide.lib.util.LogUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.abs.AbsActivity;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.ad.AdTracker;
import com.elsavia.giftdaily.common.ParamPack;
import com.elsavia.giftdaily.database.AppInfo;
import com.elsavia.giftdaily.database.InstalledAppStore;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.game.action.GamePackageListAction;
import com.elsavia.giftdaily.game.action.GameStatusAction;
import com.elsavia.giftdaily.game.response.GameDetailResponse;
import com.elsavia.giftdaily.game.response.PackageListResponse;
import com.elsavia.giftdaily.home.HomeFragment;
import com.elsavia.giftdaily.home.action.AdAction;
import com.elsavia.giftdaily.home.response.BannerListResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.SettingActivity;
import com.elsavia.giftdaily.update.UpdateManager;
import com.elsavia.giftdaily.utils.EmulatorDetector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoadingActivity extends AbsActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * Public static flag; nothing in this class reads or writes it.
     */
    public static boolean loadingShown = false;
    TextView versionText;
    /**
     * Created in initView with a count of 1 + pendingCount. The update-check callback counts it
     * down once, and each game lookup started from the intent counts it down once on success or
     * error; LatchWaitTask waits for it to reach zero.
     */
    private CountDownLatch readyLatch;
    /**
     * 待分发的页面列表
     */
    private ArrayList<Bundle> pendingBundles = new ArrayList<Bundle>(2);
    /**
     * 是否已调用startLoading();未调用启动结束方法原则上永远无法到达主界面
     */
    private boolean started = false;
    private long startTime = 0;
    /**
     * Number of GameStatusAction requests started by handleIntentData; initView reads it only
     * after handleIntentData returns, so each request gets its own latch count.
     */
    private int pendingCount = 0;
    /**
     * Set to false when the APK config is empty or already consumed, or after a type 102 lookup
     * returns; navigateAndFinish only takes its home-plus-download branch while this is true.
     */
    private boolean autoOpen = true;// 是否自动打开页面
    private int targetPage = 0;
    /**
     * Mirrors the persisted "meta_finish" flag after readMetaConfig. handleIntentData resets it to
     * false so that the switch checks in checkUpdate still apply to link-driven pages.
     */
    private boolean metaFinished = false;
    /**
     * Nonzero once an intent game lookup succeeds; dispatchPendingBundles then appends a game page
     * for this id.
     */
    private long pendingGameId = 0;
    /**
     * Stays 0 unless the APK config type is 104, 105 or 107; checkUpdate uses it to choose which
     * PrefsCache switch may cancel the queued entry.
     */
    private int actionType;

    /**
     * 扫描已安装的应用信息并提交到服务器
     */
    private void loadInstalledPackages()
    {
        // Runs on a plain thread because scanning installed packages is blocking work. The server
        // call is made only when InstalledAppStore reports at least one new app.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // 获取新安装应用信息
                List<AppInfo> list = InstalledAppStore.getInstance().findNewApps(LoadingActivity.this);
                if (list.size() > 0)
                {
                    // 将本地统计的新安装信息提交给服务器
                    ApiHelper.request(LoadingActivity.this,
                            GamePackageListAction.newInstance(list),
                            new ResponseCallback<PackageListResponse>()
                            {
                                @Override
                                public void onSuccess(PackageListResponse response, ServerResponse rawData)
                                {
                                    // The cached result is saved before the event is posted, so
                                    // subscribers reacting to the event can read it back.
                                    PrefsCache.savePackageList(response);// 缓存结果到本地
                                    EventBus.getDefault().post(new ParamPack(34, new ArrayList<Object>()));
                                }

                                @Override
                                public void onError(PackageListResponse response, ServerResponse rawData, ErrorCode
                                        desc)
                                {
                                }
                            });
                }
            }
        }).start();
    }

    /**
     * 分发某个页面
     */
    private void dispatchBundle(Bundle bundle)
    {
        PageRouter.startPage(LoadingActivity.this, bundle);
    }

    /**
     * 请求Banner
     */
    private void requestBanners()
    {
        AdAction action = AdAction.newInstance();
        // Passed to onNewRequest like the other requests, but nothing here touches readyLatch, so
        // entering the next page never waits for banners.
        onNewRequest(ApiHelper.request(this, action, new ResponseCallback<BannerListResponse>()
        {
            @Override
            public void onSuccess(BannerListResponse response, ServerResponse rawData)
            {
                // The response is stored in a static field of HomeFragment and also persisted
                // through PrefsCache, so the home page can use it without asking again.
                HomeFragment.bannerResponse = response;
                AdTracker.reportPin(response.mShowPingUrl.index);
                AdTracker.reportPin(response.mShowPingUrl.shop);
                AdTracker.reportPin(response.mShowPingUrl.gift);

                PrefsCache.saveBannerList(response);
            }
        }));
    }

    /**
     * 加载结束，即将进入页面
     */
    private void scheduleEnter()
    {
        // Computes the delay still needed to reach the 2000 ms minimum. Example: loading finished
        // 500 ms after startTime gives offset 1500, so navigation is posted 1500 ms later; at 2300
        // ms the offset is -300 and navigation runs at once.
        PageRouter.setAppFlag(this, true);
        final long offset = 2000 - (System.currentTimeMillis() - startTime);
        if (offset <= 0)
        {
            navigateAndFinish();
        } else
        {
            LoadingActivity.this.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    navigateAndFinish();
                }
            }, offset);
        }
    }

    private void navigateAndFinish()
    {
        // targetPage starts at 0 and nothing in this class assigns it. When it is nonzero and
        // autoOpen holds, the queue is replaced by exactly a home page followed by a download
        // page.
        if (autoOpen && targetPage != 0)
        {
            pendingBundles.clear();
            pendingBundles.add(PageRouter.homeBundle());
            pendingBundles.add(PageRouter.downloadBundle(targetPage));
            dispatchPendingBundles();
            finish();
        } else
        {
            dispatchPendingBundles();
            finish();
        }
    }

    /**
     * Returns true only when a request dialog was shown. Then onRequestPermissionsResult starts
     * loading; a false return lets onResume start loading itself.
     */
    private boolean requestPhonePermissions()
    {
        boolean res = false;
        // Runtime permissions only exist from API 23 (M) on; older devices skip straight to a
        // false return.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            int permissionCheckReadPhoneState = ContextCompat
                    .checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int permissionCheckReadExternal = ContextCompat
                    .checkSelfPermission(this, PermissionConsts.requiredPermissions[0]);
            // The check covers only READ_PHONE_STATE and the first entry of
            // PermissionConsts.requiredPermissions, but when either is missing the whole array is
            // requested under request code 321.
            if (permissionCheckReadPhoneState != PackageManager.PERMISSION_GRANTED ||
                    permissionCheckReadExternal != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat
                        .requestPermissions(this, PermissionConsts.requiredPermissions,
                                321);
                res = true;
            }
        }
        return res;
    }

    /**
     * 分发页面
     */
    private void dispatchPendingBundles()
    {
        // The game page from an intent lookup is appended last, after any bundles queued from the
        // APK config, the launch extras or onNewIntent.
        if (pendingGameId != 0)
        {
            pendingBundles.add(PageRouter.gameBundle(pendingGameId));
        }
        // With an empty queue, a null Bundle still goes to PageRouter.startPage so that startup
        // always opens some page.
        if (pendingBundles.size() <= 0)
        {
            dispatchBundle(null);
        } else
        {
            // When the app is not in the foreground, a null-Bundle page is started before the
            // queued pages, so they open on top of it.
            if (!AppContext.isForeground())
            {
                dispatchBundle(null);
            }
            for (int i = 0; i < pendingBundles.size(); i++)
            {
                dispatchBundle(pendingBundles.get(i));
            }
        }
    }

    /**
     * 检查本地安装包更新
     */
    private void checkUpdate()
    {
        UpdateManager
                .newInstance(this, false)
                .checkLocalPackage(new com.elsavia.giftdaily.update.download.UpdateCallback()
                {
                    @Override
                    public void onUpdateCheckFinished()
                    {
                        // Counts down in every case, not just when an update exists, so
                        // LatchWaitTask cannot hang on the update check.
                        readyLatch.countDown();
                        if (!metaFinished)
                        { //开关控制入口显示
                            // Cancels an entry page queued from the APK config when its PrefsCache
                            // switch reads 0: type 105 and 104 empty the whole queue, and type 107
                            // resets the stored game id to 0.
                            if ((actionType == 105) && (PrefsCache.getInt("ext_gift_switch") == 0))
                            { //大厅
                                pendingBundles.clear();
                            } else if ((actionType == 104) && (PrefsCache.getInt("ext_zq_switch") == 0))
                            { //专区
                                pendingBundles.clear();
                            } else if ((actionType == 107) && (PrefsCache.getInt("ext_ku_switch") == 0))
                            {
                                PrefsCache.setYxkGameId(0);
                            }
                        }
                    }
                });
    }

    private void initSdk()
    {
        try
        {
            // Sets the library's debug logging and mode; any exception is printed and startup
            // carries on.
            LogUtils.setDebug(true);
            LibConfig.setMode(1);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 读取META-INF/md5config数据
     */
    private void readMetaConfig()
    {
        ZipFile zipFile = null;
        try
        {
            // sourceDir is the path of this app's own APK, which is read as a zip archive.
            String apkFilePath = this.getApplicationInfo().sourceDir;
            try
            {
                zipFile = new ZipFile(apkFilePath);
                Enumeration<?> entries = zipFile.entries();
                String comment = "";
                while (entries.hasMoreElements())
                {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    // Only the first entry whose name starts with META-INF/md5config is read; the
                    // loop breaks even when that entry is empty.
                    if (entry.getName().startsWith("META-INF/md5config"))
                    {
                        long size = entry.getSize();
                        if (size > 0)
                        {
                            BufferedReader br = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry)));
                            String line;
                            while ((line = br.readLine()) != null)
                            {
                                // Lines are joined with no separator, so line breaks in the stored
                                // text are dropped before Base64 decoding.
                                comment += line;
                            }
                            br.close();
                        }
                        break;
                    }
                }

                comment = comment.trim();
                try
                {
                    // Flag 0 is Base64.DEFAULT. If decoding throws, the exception is printed and
                    // comment keeps the undecoded text, which the JSON parse below then receives.
                    byte[] raw = Base64.decode(comment, 0);
                    comment = new String(raw);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // An empty config marks meta_finish at once, so later launches skip this parsing.
                if (StringUtils.isEmpty(comment))
                {
                    AppConfig.put("meta_finish", true);
                }
                metaFinished = (boolean) AppConfig.get("meta_finish", false);
                // Once any launch has set meta_finish, the APK config is ignored from then on and
                // autoOpen is turned off.
                if (StringUtils.isEmpty(comment) || metaFinished)
                {
                    autoOpen = false;
                    return;
                }
                try
                {
                    JSONObject json = new JSONObject(comment);
                    // getString throws when "type" or "ext" is absent; the outer catch then prints
                    // it and no page is queued. "app_secret" is optional and is stored even when
                    // empty.
                    String type = json.getString("type");
                    String ext = json.getString("ext");
                    String appSecret = json.optString("app_secret");
                    PrefsCache.setAppSecret(appSecret);
                    if (StringUtils.isEmpty(type) || StringUtils.isEmpty(ext))
                    {
                        return;
                    }
                    // Types 101, 103, 104, 105 and 108 set meta_finish right away. Type 102 sets
                    // it only in its callback. Types 106 and 107 never set it, so they are
                    // processed again on every launch.
                    if ("101".equalsIgnoreCase(type))
                    {
                        // H5游戏
                        pendingBundles.add(PageRouter.h5GameBundle("", ext));
                        AppConfig.put("meta_finish", true);
                    } else if ("102".equalsIgnoreCase(type))
                    {
                        // 一般游戏
                        if (!StringUtils.isEmpty(ext))
                        {
                            // This lookup does not count against readyLatch, so startup may move
                            // on before it answers; its only effects are a toast, autoOpen=false
                            // and meta_finish.
                            onNewRequest(ApiHelper.request(this,
                                    GameStatusAction.newInstance(Long.parseLong(ext)),
                                    new ResponseCallback<GameDetailResponse>()
                                    {
                                        @Override
                                        public void onSuccess(GameDetailResponse response, ServerResponse rawData)
                                        {
                                            // metaFinished was just read as false to get this far,
                                            // so the toast shows whenever the response has a game,
                                            // unless handleIntentData or another path changed the
                                            // flag first.
                                            if (!metaFinished && response != null && response.game != null)
                                            {
                                                ToastUtils
                                                        .show(LoadingActivity.this, getString(R.string.search_download,
                                                                response.game.subject));
                                                autoOpen = false;
                                            } else
                                            {
                                                autoOpen = false;
                                            }
                                            AppConfig.put("meta_finish", true);

                                        }

                                        @Override
                                        public void onError(GameDetailResponse response, ServerResponse rawData,
                                                              ErrorCode desc)
                                        {
                                        }
                                    }));
                        }
                        return;
                    } else if ("103".equalsIgnoreCase(type))
                    { // 3 指定商品
                        try
                        {
                            // A non-numeric ext throws NumberFormatException here. This inner
                            // catch prints it, so no product page is queued and meta_finish stays
                            // unset.
                            long flag = Long.parseLong(ext);
                            pendingBundles.add(PageRouter.productBundle(flag));
                            AppConfig.put("meta_finish", true);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else if ("104".equalsIgnoreCase(type))
                    {//专区
                        try
                        {
                            // actionType is set before parsing, so even a bad ext leaves 104 for
                            // the switch check in checkUpdate.
                            actionType = 104;
                            long flag = Long.parseLong(ext);
                            pendingBundles.add(PageRouter.gameBundle(flag));
                            AppConfig.put("meta_finish", true);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else if ("105".equalsIgnoreCase(type))
                    {
                        try
                        {
                            actionType = 105;
                            long flag = Long.parseLong(ext);
                            pendingBundles.add(PageRouter.giftBundle(flag));
                            AppConfig.put("meta_finish", true);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else if ("106".equalsIgnoreCase(type))
                    {
                        try
                        {
                            AppConfig.put("inviter", String.valueOf(ext));
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else if ("108".equalsIgnoreCase(type))
                    {//新春活动
                        try
                        {
                            // For this type, ext holds nested JSON; a missing "uid" or
                            // "activity_slug" throws before meta_finish is written.
                            JSONObject extJo = new JSONObject(ext);
                            AppConfig.put("new_year_inviter_uid", extJo.getString("uid"));
                            AppConfig.put("new_year_invite_task_name", extJo.getString("activity_slug"));
                            AppConfig.put("meta_finish", true);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else if ("107".equalsIgnoreCase(type))
                    { //游戏库
                        try
                        {
                            actionType = 107;
                            PrefsCache.setYxkGameId(Long.parseLong(ext));
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        } finally
        {
            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理链接传参页面
     */
    private void handleIntentData()
    {
        try
        {
            // 获取到数据
            Uri data = getIntent().getData();
            if (data != null)
            {
                String type = data.getQueryParameter("type");
                String id = data.getQueryParameter("id");
                if (!StringUtils.isEmpty(type) && !StringUtils.isEmpty(id))
                {
                    metaFinished = false;
                    // The id parameter is Base64-decoded with DEFAULT flags before use. Invalid
                    // Base64 throws, and the outer catch ends link handling for this launch.
                    id = new String(Base64.decode(id, 0));
                    if ("101".equalsIgnoreCase(type))
                    {
                        // 101 H5游戏
                        pendingBundles.add(PageRouter.h5GameBundle("", id));
                    } else if ("102".equalsIgnoreCase(type))
                    {
                        // 可显示可下载
                        if (!StringUtils.isEmpty(id))
                        {
                            // pendingCount is incremented only after parseLong succeeds, so a bad
                            // id never adds a latch count that nothing would release.
                            final long gameId = Long.parseLong(id);
                            pendingCount++;
                            onNewRequest(ApiHelper.request(this,
                                    GameStatusAction.newInstance(gameId),
                                    new ResponseCallback<GameDetailResponse>()
                                    {
                                        @Override
                                        public void onSuccess(GameDetailResponse response, ServerResponse rawData)
                                        {
                                            readyLatch.countDown();
                                            if (response != null && response.game != null
                                                    && response.game.gameDownloadInfo != null)
                                            {
                                                // A download starts only when the response carries
                                                // download info, but pendingGameId is set on any
                                                // successful response, so the game page still opens.
                                                DownloadItem item = DownloadItem.fromGameDetail(response);
                                                DownloadTaskManager.startDownload(LoadingActivity.this, item);
                                            }
                                            pendingGameId = gameId;
                                        }

                                        @Override
                                        public void onError(GameDetailResponse response, ServerResponse rawData,
                                                              ErrorCode desc)
                                        {
                                            readyLatch.countDown();
                                        }
                                    }));
                        }
                    } else if ("103".equalsIgnoreCase(type))
                    { // 3 指定商品
                        try
                        {
                            long flag = Long.parseLong(id);
                            pendingBundles.add(PageRouter.productBundle(flag));
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else if ("104".equalsIgnoreCase(type))
                    {  // 104 指定专区
                        // Unlike 103 and 105, a parse failure here has no inner catch and skips to
                        // the outer one, before pendingCount changes.
                        final long gameId = Long.parseLong(id);
                        pendingCount++;
                        onNewRequest(ApiHelper.request(this,
                                GameStatusAction.newInstance(gameId),
                                new ResponseCallback<GameDetailResponse>()
                                {
                                    @Override
                                    public void onSuccess(GameDetailResponse response, ServerResponse rawData)
                                    {
                                        readyLatch.countDown();
                                        // The game page is queued only when the response holds a
                                        // game; on error only the latch is released.
                                        if (response != null && response.game != null)
                                        {
                                            pendingGameId = gameId;
                                        }
                                    }

                                    @Override
                                    public void onError(GameDetailResponse response, ServerResponse rawData,
                                                          ErrorCode desc)
                                    {
                                        readyLatch.countDown();
                                    }
                                }));
                    } else if ("105".equalsIgnoreCase(type))
                    {  // 105 指定礼包
                        try
                        {
                            long flag = Long.parseLong(id);
                            pendingBundles.add(PageRouter.giftBundle(flag));
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void startLoading()
    {
        // The started flag makes this run once per activity instance, even though onResume and the
        // permission callback can both call it.
        if (!started)
        {
            started = true;
            new LatchWaitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The first launch that finds the clear flag unset logs the account out, then sets the
            // flag so this happens only once.
            if (!PrefsCache.isClearFlagSet())
            {
                AccountManager.getInstance().logout(LoadingActivity.this);
                PrefsCache.setClearFlag(true);
            }
            // On a device EmulatorDetector reports as an emulator, the account is logged out on
            // every loading pass.
            if (EmulatorDetector.isEmulator(this))
            {
                AccountManager.getInstance().logout(LoadingActivity.this);
            }
            checkUpdate();
            loadInstalledPackages();
        }
    }

    /**
     * 添加待分发的页面
     */
    public void addPendingBundle(Bundle bundle)
    {
        if (bundle != null)
        {
            pendingBundles.add(bundle);
        }
    }

    @Override
    protected void initView()
    {
        // Order matters: the APK config and intent data must be read first, so pendingCount is
        // final before the latch is sized and startTime is taken after that work.
        setContentView(R.layout.activity_loading_layout);
        readMetaConfig();
        handleIntentData();
        initSdk();
        addPendingBundle(getIntent().getBundleExtra("bundle"));

        startTime = System.currentTimeMillis();
        // Example: an intent of type 102 with a valid id gives pendingCount 1, so the latch starts
        // at 2 and opens after both the update check and the game lookup answer.
        readyLatch = new CountDownLatch(1 + pendingCount);
        requestBanners();
        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(SettingActivity.getVersionText(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed, so the user cannot leave the splash screen before navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // A "bundle" extra that arrives while loading is queued and dispatched with the rest.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null)
        {
            addPendingBundle(bundle);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loading starts whatever the request code or grant results, so a denied permission does
        // not block startup.
        startLoading();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (!requestPhonePermissions())
        { //已有权限
            startLoading();
        }
    }

    /**
     * Waits on readyLatch in the thread pool, keeping the blocking await off the main thread.
     * onPostExecute runs on the main thread and calls scheduleEnter there.
     */
    class LatchWaitTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                readyLatch.await();
            } catch (InterruptedException e)
            {
                // An interrupted wait falls through and still enters the next page.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            scheduleEnter();
        }
    }
}
