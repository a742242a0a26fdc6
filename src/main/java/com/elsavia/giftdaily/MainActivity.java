/*
 * Hosts the app's four-page main screen: a ViewPager of fragments kept in step with a bottom
 * RadioGroup, plus a left drawer whose personal layout drives the avatar and daily indicator. Tab
 * changes flow both ways: checking a radio button moves the pager in onCheckedChanged, and swiping
 * to a page checks its button through selectTabIndex. A repeat click on the tab already checked
 * calls the current fragment's onReady, using the fragmentRefreshPending flag that
 * onCheckedChanged clears. onCreate wires download events, the install monitor and a connectivity
 * receiver, and onDestroy undoes them. Interrupted downloads resume on Wi-Fi once the download
 * service is connected, and first-run guide overlays share one start delay.
 */
package com.elsavia.giftdaily;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.bd.aide.lib.util.ChannelUtils;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.NetworkUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.giftdaily.abs.TabPagerAdapter;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.ConfirmMobileDownloadActivity;
import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.elsavia.giftdaily.downloader.DownloadManagerFragment;
import com.elsavia.giftdaily.downloader.DownloadNotification;
import com.elsavia.giftdaily.downloader.DownloadTaskCreator;
import com.elsavia.giftdaily.downloader.NotificationDownloadListener;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.get.GameRankFragment;
import com.elsavia.giftdaily.get.GetFragment;
import com.elsavia.giftdaily.get.view.ReadyCallback;
import com.elsavia.giftdaily.home.HomeFragment;
import com.elsavia.giftdaily.home.response.BannerListResponse;
import com.elsavia.giftdaily.personal.view.PersonalLayout;
import com.elsavia.giftdaily.view.guide.GuideBuilder;
import com.elsavia.giftdaily.view.guide.GuideOverlay;
import com.elsavia.giftdaily.view.guide.pages.MyGameGuide;
import com.elsavia.giftdaily.view.guide.pages.MyGuide;
import com.elsavia.giftdaily.view.guide.pages.WelfareGuide;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AbsDrawerActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Set at the start of onCreate and cleared at the end of onDestroy, so it is null whenever no
     * MainActivity is alive.
     */
    public static MainActivity instance;
    private RadioButton personalTab;
    /**
     * Registered with DownloadEventHub in onCreate and removed in onDestroy; it holds this
     * activity only through a WeakReference.
     */
    public NotificationDownloadListener downloadListener;
    CircleImageView userAvatar;
    View dailyIndicator;
    PersonalLayout personalLayout;
    /**
     * True once a tab click has been handled without a page change, so the next click on the same
     * tab triggers onReady; every onCheckedChanged resets it to false.
     */
    boolean fragmentRefreshPending;
    private PushAgent pushAgent;
    /**
     * 主页ViewPager
     */
    private ViewPager mainViewPager;
    /**
     * Pager适配器
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * 底部接口栏点击事件
     */
    private RadioGroup toolbarGroup;
    private RadioButton welfareAnchor;
    private RadioButton personalAnchor;
    private GuideOverlay personalGuide;
    private GuideOverlay welfareGuide;
    private GuideOverlay avatarGuide;
    /**
     * Last connection type seen by the receiver. It starts at 0, which equals
     * ConnectivityManager.TYPE_MOBILE, so the first broadcast can never count as a switch from
     * Wi-Fi to mobile.
     */
    private int networkType;
    private NetworkConnectChangedReceiver networkReceiver;
    /**
     * Cleared in onDestroy together with all posted notifications.
     */
    public final com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper<DownloadNotification> notificationHelper = new com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper<>();
    private RadioButton homeTab;
    private RadioButton earnTab;
    private RadioButton giftTab;
    /**
     * The tab_index extra is read by this class only in onNewIntent, and 0 is used when it is
     * absent.
     */
    public static void launchTab(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab_index", tab);
        context.startActivity(intent);
    }
    /**
     * Time of the last back press; a second press within 2 seconds exits
     */
    private long lastBackPressTime = 0;
    /**
     * 所有FrameFragment
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Current position
     */
    private int currentTab = 0;

    /**
     * Flipped by the first call to nextGuideDelay, so only the first guide shown waits 200 ms.
     */
    private boolean guideStarted = false;
    /**
     * A null button is skipped. This matters during onContentViewCreated: its early check of
     * toolbar_home runs onCheckedChanged before homeTab, earnTab, giftTab and personalTab are
     * assigned, so those icon resets do nothing at that point.
     */
    private void setTabIcon(RadioButton button, int id) {
        if (button != null) {
            Drawable dra = getResources().getDrawable(id);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            button.setCompoundDrawablesWithIntrinsicBounds(null, dra, null, null);
        }
    }




    /**
     * On KitKat and above the placeholder view is given the real status bar height; below KitKat
     * it is removed entirely.
     */
    private void adjustStatusBar(View root) {
        final View statusBarView = root.findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(this);
            statusBarView.setLayoutParams(params);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a pager index from 0 to 3 onto its radio id, and any other value is ignored. Checking
     * the button fires onCheckedChanged, which calls setCurrentItem again; when that page is
     * already showing, the call changes nothing, so swiping does not loop.
     */
    private void selectTabIndex(int tabIndex) {
        switch (tabIndex) {
            case 0:
                toolbarGroup.check(R.id.toolbar_home);
                break;
            case 1:
                toolbarGroup.check(R.id.toolbar_earn);
                break;
            case 2:
                toolbarGroup.check(R.id.toolbar_gift);
                break;
            case 3:
                toolbarGroup.check(R.id.toolbar_personal);
                break;
        }
    }
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main_layout;
    }

    /**
     * Shows the back-to-top icon on the tab at the given pager index.
     */
    public void markBackTop(int fragmentIndex) {
        setBackTopTab(fragmentIndex, R.drawable.ico_top2);
    }

    /**
     * Replaces both the icon and the label with the back-to-top versions, and applyTabTheme puts
     * them back. Indexes outside 0 to 3 are ignored. The tab fields must already be assigned,
     * because setText is called on them without a null check.
     */
    public void setBackTopTab(int fragmentIndex, int iconResId) {
        switch (fragmentIndex) {
            case 0:
                setTabIcon(homeTab, iconResId);
                homeTab.setText(R.string.back_top);
                break;
            case 1:
                setTabIcon(earnTab, iconResId);
                earnTab.setText(R.string.back_top);
                break;
            case 2:
                setTabIcon(giftTab, iconResId);
                giftTab.setText(R.string.back_top);
                break;
            case 3:
                setTabIcon(personalTab, iconResId);
                personalTab.setText(R.string.back_top);
                break;
            default:
                break;
        }
    }

    /**
     * The adapter is attached before toolbarGroup.check(R.id.toolbar_home), because that check
     * runs onCheckedChanged, which calls setCurrentItem on mainViewPager.
     */
    @Override
    protected void onContentViewCreated(View contentView) {
        //适配状态栏高度
        adjustStatusBar(contentView);
        userAvatar = (CircleImageView) contentView.findViewById(R.id.user_avatar);
        dailyIndicator = contentView.findViewById(R.id.v_daily_indicator);

        welfareAnchor = (RadioButton) contentView.findViewById(R.id.toolbar_gift);
        personalAnchor = (RadioButton) contentView.findViewById(R.id.toolbar_personal);
        //初始化viewPager控件
        mainViewPager = (ViewPager) contentView.findViewById(R.id.main_view_pager);
        //预加载资源
        mainViewPager.setOffscreenPageLimit(4);
        //初始化底部ToolBar点击事件
        toolbarGroup = (RadioGroup) contentView.findViewById(R.id.toolbar_rgp);
        // The listener is set before the initial check further down, so that check runs
        // onCheckedChanged and sets currentTab to 0.
        toolbarGroup.setOnCheckedChangeListener(this);

        //首页
        fragments.add(new HomeFragment());
        //领取
        fragments.add(new GetFragment());
        //排行榜
        fragments.add(new GameRankFragment());
        //我的
        fragments.add(new DownloadManagerFragment());
        // The order of the list fixes the index of each page: 0 HomeFragment, 1 GetFragment, 2
        // GameRankFragment, 3 DownloadManagerFragment. selectTabIndex, currentTab and
        // dismissGuides all depend on this order; for example, toolbar_gift shows index 2, the
        // rank page.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        mainViewPager.setAdapter(pagerAdapter);
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                selectTabIndex(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        toolbarGroup.check(R.id.toolbar_home);
        setClickable(this, R.id.user_avatar);

        // While auditing, the gift and personal buttons are hidden, but their fragments stay in
        // the adapter.
        if (AppContext.isAuditing()) {
            findViewById(R.id.toolbar_gift).setVisibility(View.GONE);
            findViewById(R.id.toolbar_personal).setVisibility(View.GONE);
        }

        // Click listeners are added on top of the checked-change listener so a repeat tap can
        // reach onClick and refreshCurrentFragment.
        homeTab = (RadioButton) findViewById(R.id.toolbar_home);
        homeTab.setOnClickListener(this);

        earnTab = (RadioButton) findViewById(R.id.toolbar_earn);
        earnTab.setOnClickListener(this);

        giftTab = (RadioButton) findViewById(R.id.toolbar_gift);
        giftTab.setOnClickListener(this);

        personalTab = (RadioButton) findViewById(R.id.toolbar_personal);
        personalTab.setOnClickListener(this);
    }

    @Override
    protected int getLeftDrawerLayoutId() {
        return R.layout.activity_left_drawer_layout;
    }

    /**
     * Restores the normal selector icon and label on one tab, undoing setBackTopTab; index 2 takes
     * the main_earn_gold label.
     */
    public void applyTabTheme(int fragmentIndex) {
        switch (fragmentIndex) {
            case 0:
                setTabIcon(homeTab, R.drawable.selector_main_home);
                homeTab.setText(R.string.main_home);
                break;
            case 1:
                setTabIcon(earnTab, R.drawable.selector_main_earn);
                earnTab.setText(R.string.main_earn);
                break;
            case 2:
                setTabIcon(giftTab, R.drawable.selector_main_gift);
                giftTab.setText(R.string.main_earn_gold);
                break;
            case 3:
                setTabIcon(personalTab, R.drawable.selector_main_personal);
                personalTab.setText(R.string.main_personal);
                break;
            default:
                break;
        }
    }
    /**
     * Wires the drawer's personal layout: clicking an item closes an open drawer, the daily
     * indicator copies the visibility the layout reports, and an empty avatar URL falls back to
     * default_avatar.
     */
    @Override
    protected void onLeftDrawerViewCreated(View drawerView) {
        personalLayout = (PersonalLayout) drawerView.findViewById(R.id.root_personal);
        personalLayout.setOnPersonalLayoutListener(new PersonalLayout.OnPersonalLayoutListener() {
            @Override
            public void onItemClicked() {
                if (isDrawerOpen()) {
                    closeDrawer();
                }
            }

            @Override
            public void onDailyIndicatorChanged(int visibility) {
                dailyIndicator.setVisibility(visibility);
            }

            @Override
            public void onAvatarChanged(String avatar) {
                if (TextUtils.isEmpty(avatar)) {
                    userAvatar.setImageResource(R.drawable.default_avatar);
                } else {
                    userAvatar.displayImageWithError(avatar, R.drawable.default_avatar);
                }
            }
        });
    }



    /**
     * On a connectivity change from Wi-Fi to mobile, pauses all downloads and opens the
     * confirmation screen if any recorded download is still active. Example: networkType is
     * TYPE_WIFI and the new type is TYPE_MOBILE, with task A paused and task B running; A is
     * skipped, B triggers pauseAll and opens the screen once, and the loop stops.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取网络管理者
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // 当前网络
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // 判断当前网络是否可用
            if (networkInfo == null || !networkInfo.isAvailable()) {
                // Returning here leaves networkType unchanged, so going from Wi-Fi to no network
                // to mobile still counts as a Wi-Fi to mobile switch.
                return;
            }

            int attainObj = networkInfo.getType();

            if (attainObj == ConnectivityManager.TYPE_MOBILE && networkType == ConnectivityManager.TYPE_WIFI) {
                List<DownloadTask> tasks = DownloadInfoDao.getInstance().getDownloading(MainActivity.this);
                // The first downloading task whose status is not -2 pauses all tasks and opens
                // the one confirm screen.
                for (DownloadTask task : tasks) {
                    // -2: task is paused
                    if (FileDownloader.getImpl().getStatus(task.id, task.path) != FileDownloadStatus.paused) {
                        FileDownloader.getImpl().pauseAll();
                        ConfirmMobileDownloadActivity.start(MainActivity.this);
                        break;
                    }
                }
            }

            // Recorded for every available network, including when the prompt was shown.
            networkType = attainObj;
        }

    }

    /**
     * Registered in onCreate and unregistered in onDestroy; a new receiver instance is created on
     * each call.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }
    /**
     * Takes a radio button id, not a pager index.
     */
    public void checkTab(int tabId) {
        toolbarGroup.check(tabId);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * The first three channel values get no guides at all. The fourth skips only the personal
     * guide, and every other channel gets all three guides.
     */
    public void showGuidesIfNeeded() {
        String channel = ChannelUtils.getChannel(this);
        if (!channel.equals("18183ZQ") &&
                !channel.equals("18183YXXK")
                && !channel.equals("18183YXJK")) {
            if (!channel.equals("18183FH")) {
                showPersonalGuide();
            }
            showAvatarGuide();
            showWelfareGuide();
        }
    }

    @Override
    protected void bindServiceListener() {
        // When isServiceConnected() is false, bindService() is called and resumption waits for the connect callback.
        // Otherwise downloads resume right away.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            // The connect callback registered here calls resumeDownloads once the service is
            // bound.
            registerServiceConnectionListener();
        } else {
            resumeDownloads();
        }
    }

    /**
     * Works only on Wi-Fi. Each recorded downloading task whose FileDownloader status is negative
     * is restarted by building a new task from its URL, and a single toast is shown if at least
     * one was restarted.
     */
    private void resumeDownloads() {
        boolean resumed = false;
        if (NetworkUtils.isWifi(this)) {
            final List<DownloadTask> downloadTasks = DownloadInfoDao.getInstance().getDownloading(this);
            for (DownloadTask task : downloadTasks) {
                if (FileDownloader.getImpl().getStatus(task.id, task.path) < 0) {
                    DownloadTaskCreator.getInstance().createTask(task.url).start();
                    resumed = true;
                }
            }
        }
        if (resumed) {
            ToastUtils.show(this, R.string.download_start_hint);
        }
    }

    /**
     * Starts the push agent. After enable succeeds, the uid of a logged-in user is added as a push
     * alias. Any exception is printed and swallowed, so a push failure does not stop onCreate.
     */
    private void initPush() {
        try {
            pushAgent = PushAgent.getInstance(this);
            pushAgent.onAppStart();
            pushAgent.enable(new IUmengCallback() {

                @Override
                public void onSuccess() {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        AccountManager.getInstance().addPushAlias(AccountManager.getInstance().getUid());
                    }
                }

                @Override
                public void onFailure(String s, String s1) {
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 我的新手引导
     */
    private void showPersonalGuide() {
        // The guide is built in a posted runnable so the anchor has been laid out and getHeight
        // returns its measured size, which is converted to dp for the guide page. Dismissing any
        // guide dismisses all of them through dismissGuides.
        if (personalAnchor != null) {
            personalAnchor.post(new Runnable() {
                @Override
                public void run() {
                    GuideBuilder builder = new GuideBuilder();
                    builder.setTargetView(personalAnchor).setTag("rb_personal")
                            .setDelay(nextGuideDelay()).setCancelable(true).setOutsideTouchable(false)
                            .setListener(new GuideBuilder.GuideListener() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    dismissGuides();
                                }

                            });
                    builder.addPage(new MyGameGuide(ScreenUtils.px2dip(MainActivity.this, (float) personalAnchor.getHeight())));
                    personalGuide = builder.build();
                    personalGuide.setCancelable(false);
                    personalGuide.show(MainActivity.this);
                }
            });
        }
    }

    /**
     * 我的新手引导
     */
    private void showAvatarGuide() {
        // Shown only while the config value btn_search is false, and false is also the default
        // when it is unset.
        if (userAvatar != null && !(boolean) AppConfig.get("btn_search", false)) {
            userAvatar.post(new Runnable() {
                @Override
                public void run() {
                    GuideBuilder builder = new GuideBuilder();
                    builder.setTargetView(userAvatar).setTag("user_avatar")
                            .setDelay(nextGuideDelay()).setCancelable(true).setOutsideTouchable(false)
                            .setListener(new GuideBuilder.GuideListener() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    dismissGuides();
                                }

                            });
                    builder.addPage(new MyGuide(ScreenUtils.px2dip(MainActivity.this, (float) userAvatar.getHeight())));
                    avatarGuide = builder.build();
                    avatarGuide.setCancelable(false);
                    avatarGuide.show(MainActivity.this);
                }
            });
        }
    }


    /**
     * 福利的新手引导
     */
    public void showWelfareGuide() {
        // Uses a 10 ms postDelayed instead of post; otherwise it builds its guide the same way as
        // the other two.
        if (welfareAnchor != null) {
            welfareAnchor.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            GuideBuilder builder = new GuideBuilder();
                            builder.setTargetView(welfareAnchor).setTag("rb_welfare")
                                    .setDelay(nextGuideDelay()).setCancelable(true).setOutsideTouchable(false)
                                    .setListener(new GuideBuilder.GuideListener() {
                                        @Override
                                        public void onShow() {
                                        }

                                        @Override
                                        public void onDismiss() {
                                            dismissGuides();
                                        }

                                    });
                            builder.addPage(new WelfareGuide(ScreenUtils.px2dip(MainActivity.this, (float) welfareAnchor.getHeight())));
                            welfareGuide = builder.build();
                            welfareGuide.setCancelable(false);
                            welfareGuide.show(MainActivity.this);
                        }
                    },
                    10);
        }
    }
    /**
     * Returns 200 on the first call and 0 on every later call, so whichever guide runnable runs
     * first is the only one delayed.
     */
    public int nextGuideDelay() {
        int delay = guideStarted ? 0 : 200;
        guideStarted = true;
        return delay;
    }

    /**
     * 消除所有新手引导
     */
    public void dismissGuides() {
        if (welfareGuide != null) {
            welfareGuide.dismiss();
        }
        if (personalGuide != null) {
            personalGuide.dismiss();
        }
        if (avatarGuide != null) {
            avatarGuide.dismiss();
        }
        if (pagerAdapter.getItem(0) != null) {
            if (((HomeFragment) pagerAdapter.getItem(0)).searchGuide != null) {
                ((HomeFragment) pagerAdapter.getItem(0)).searchGuide.dismiss();
            }
        }

    }

    /**
     * Back press priority: first leave full-screen video, then close an open drawer, then apply
     * the double-press exit. Because lastBackPressTime starts at 0, the first press always shows
     * the toast. Example: a press at t sets the time; a press at t+1500 ms finishes the activity,
     * while a press at t+2500 ms shows the toast again and resets the time.
     */
    @Override
    public void onBackPressed() {
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 2000) {
                ToastUtils.show(this, R.string.press_back_again_for_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }

    /**
     * Records the new index, logs an analytics event, and resets the icons of the other three tabs
     * to their normal selectors, which clears any back-to-top icon on them. An unknown id leaves
     * currentTab unchanged. The page switch is not animated because false is passed to
     * setCurrentItem.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.toolbar_home:
                currentTab = 0;
                MobclickAgent.onEvent(this, "toolbar_home");
                setTabIcon(earnTab, R.drawable.selector_main_earn);
                setTabIcon(giftTab, R.drawable.selector_main_gift);
                setTabIcon(personalTab, R.drawable.selector_main_personal);
                break;
            case R.id.toolbar_earn:
                currentTab = 1;
                MobclickAgent.onEvent(this, "toolbar_get");
                setTabIcon(homeTab, R.drawable.selector_main_home);
                setTabIcon(giftTab, R.drawable.selector_main_gift);
                setTabIcon(personalTab, R.drawable.selector_main_personal);
                break;
            case R.id.toolbar_gift:
                currentTab = 2;
                MobclickAgent.onEvent(this, "toolbar_gift");
                setTabIcon(homeTab, R.drawable.selector_main_home);
                setTabIcon(earnTab, R.drawable.selector_main_earn);
                setTabIcon(personalTab, R.drawable.selector_main_personal);
                break;
            case R.id.toolbar_personal:
                currentTab = 3;
                MobclickAgent.onEvent(this, "toolbar_personal");
                setTabIcon(homeTab, R.drawable.selector_main_home);
                setTabIcon(earnTab, R.drawable.selector_main_earn);
                setTabIcon(giftTab, R.drawable.selector_main_gift);
                break;
        }
        mainViewPager.setCurrentItem(currentTab, false);
        // A RadioButton fires its checked change before its click listener, so clearing the flag
        // here keeps the click that selects a new tab from triggering onReady.
        fragmentRefreshPending = false;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own click ids first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_avatar:
                //打开左侧导航栏
                MobclickAgent.onEvent(this, "open_drawer");
                toggleDrawer();
                break;
            case R.id.toolbar_home:
            case R.id.toolbar_earn:
            case R.id.toolbar_gift:
            case R.id.toolbar_personal:
                refreshCurrentFragment();
                break;
            default:
                break;
        }
    }

    /**
     * The first click after a tab change only arms the flag; a later click on the same tab casts
     * the current fragment to ReadyCallback and calls onReady. A fragment that does not implement
     * ReadyCallback throws a ClassCastException, which is printed and ignored.
     */
    private void refreshCurrentFragment() {
        try {
            if (fragmentRefreshPending) {
                ReadyCallback callback = (ReadyCallback)pagerAdapter.getItem(currentTab);
                if (callback != null) {
                    callback.onReady();
                }
            }
            fragmentRefreshPending = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDoubleClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        initPush();
        AppContext.setForeground(true);
        super.onCreate(savedInstanceState);

        // The listener reaches the activity only through a WeakReference, so the hub does not keep
        // it in memory; it is removed in onDestroy.
        downloadListener = new NotificationDownloadListener(new WeakReference<>(this));
        DownloadEventHub.getInstance().addListener(downloadListener);
        // The global monitor is released and InstallNotifier is reset in onDestroy.
        FileDownloadMonitor.setGlobalMonitor(InstallNotifier.getInstance(this));

        // The static banner is restored from saved state only when it has been lost, as after
        // process recreation. This pairs with onSaveInstanceState.
        if (HomeFragment.bannerResponse == null && savedInstanceState != null && savedInstanceState.getSerializable("banner") != null) {
            HomeFragment.bannerResponse = (BannerListResponse) savedInstanceState.getSerializable("banner");
        }

        registerNetworkReceiver();
        // Syncs the launcher badge with the active notifications at startup.
        updateBadge();
    }

    /**
     * Reverses onCreate: it unbinds the idle download service, drops the listener and monitor,
     * cancels every notification, sets the badge to zero, unregisters the network receiver and
     * clears the static instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.setForeground(false);
        FileDownloader.getImpl().unBindServiceIfIdle();
        InstallNotifier.reset();
        DownloadEventHub.getInstance().removeListener(downloadListener);
        FileDownloadMonitor.releaseGlobalMonitor();
        notificationHelper.clear();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        com.elsavia.giftdaily.utils.shortcutbadger.BadgeHelper.setCount(this, 0);
        unregisterReceiver(networkReceiver);
        instance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // An intent without tab_index selects the home tab, and any exception is silently
            // ignored.
            currentTab = intent.getIntExtra("tab_index", 0);
            selectTabIndex(currentTab);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen clears all notifications and resets the launcher badge to 0.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        com.elsavia.giftdaily.utils.shortcutbadger.BadgeHelper.setCount(this, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When AppContext.expired is set, the app restarts through LoadingActivity and finishes
        // this screen. Otherwise the drawer is refreshed to match the login state; personalLayout
        // must already be set by onLeftDrawerViewCreated.
        if (AppContext.expired) {
            Intent intent = new Intent();
            intent.setClass(this, LoadingActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (!AccountManager.getInstance().isLoggedIn()) {
                personalLayout.showLoggedOutState();
            } else {
                personalLayout.loadUserInfo();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        // Stores the static banner so onCreate can restore it if the static copy is gone.
        out.putSerializable("banner", HomeFragment.bannerResponse);
        super.onSaveInstanceState(out);
    }

    /**
     * On Android M and above, sets the badge to the number of active notifications; below M it
     * does nothing.
     */
    private void updateBadge() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            com.elsavia.giftdaily.utils.shortcutbadger.BadgeHelper.setCount(this, nm.getActiveNotifications().length);
        }
    }

    /**
     * Any earlier listener, held in the inherited mFileDownloadConnectListener, is removed first
     * so repeat calls do not stack callbacks. The new listener holds the activity weakly and runs
     * resumeDownloads on the UI thread when the service connects; a disconnect does nothing.
     */
    @Override
    protected void registerServiceConnectionListener() {
        final WeakReference<MainActivity> weakActivity = new WeakReference<>(this);
        if (mFileDownloadConnectListener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(mFileDownloadConnectListener);
        }
        mFileDownloadConnectListener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
                if (weakActivity != null && weakActivity.get() != null) {
                    weakActivity.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resumeDownloads();
                        }
                    });
                }
            }

            @Override
            public void disconnected() {
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(mFileDownloadConnectListener);
    }
}
