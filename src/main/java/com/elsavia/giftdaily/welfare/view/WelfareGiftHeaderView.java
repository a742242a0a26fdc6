/*
 * Builds the header of the welfare gift screen: it inflates its layout, sizes the top carousel,
 * shows first-run indicator badges and fills three hotkey areas from a server hotkey list. Hotkey
 * taps go through openHotkey, which maps a numeric type to a screen; fixed buttons go through
 * onClick. Both send logged-out users to the login launcher for some targets. Attended-gift data
 * is shared with WelfareGiftFragment through its static attendGiftList, and a successful fetch
 * schedules a broadcast. The hotkey and attended-gift loads start from the constructor, while the
 * host calls bindHotGames, refreshCredit and showIntegralHint.
 */
package com.elsavia.giftdaily.welfare.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.RatioImageView;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.assist.AssistToolsActivity;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.GameTagListActivity;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.home.action.HotKeyAction;
import com.elsavia.giftdaily.home.response.HotkeyListResponse;
import com.elsavia.giftdaily.home.response.HotkeyResponse;
import com.elsavia.giftdaily.lucky.DailyLuckyDrawActivity;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.order.MyOrderActivity;
import com.elsavia.giftdaily.personal.GoClockActivity;
import com.elsavia.giftdaily.personal.MyCreditActivity;
import com.elsavia.giftdaily.personal.MyGiftActivity;
import com.elsavia.giftdaily.personal.NoticeActivity;
import com.elsavia.giftdaily.search.GlobalSearchActivity;
import com.elsavia.giftdaily.task.DailyTaskListActivity;
import com.elsavia.giftdaily.task.TaskDetailActivity;
import com.elsavia.giftdaily.task.TaskMainActivity;
import com.elsavia.giftdaily.utils.AppLaunchUtils;
import com.elsavia.giftdaily.video.PlaybackActivity;
import com.elsavia.giftdaily.view.convenientbanner.ConvenientBanner;
import com.elsavia.giftdaily.view.dialog.CustomDialog;
import com.elsavia.giftdaily.welfare.InviteShareActivity;
import com.elsavia.giftdaily.welfare.WelfareGiftFragment;
import com.elsavia.giftdaily.welfare.action.GameRequestAction;
import com.elsavia.giftdaily.welfare.action.WelfareCreditAction;
import com.elsavia.giftdaily.welfare.response.AttendGiftListResponse;
import com.elsavia.giftdaily.welfare.response.WelfareCreditResponse;
import com.elsavia.giftdaily.welfare.response.WelfareFramentResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that holds the inflated header children directly and acts as the single click
 * listener for its fixed buttons.
 */
public class WelfareGiftHeaderView extends LinearLayout implements View.OnClickListener {

    private View rootView;
    private View taskView, luckyView;

    private ConvenientBanner giftBanner;

    private AttendGiftView attendGiftView;
    private HotGiftView hotGiftView;
    private ImageView searchIcon;
    private TextView creditText;

    private Context context;

    private View upNavigatorLayout, welfareNavigator, downNavigatorLayout;

    private RatioImageView upLeftBanner, upRightBanner, downLeftBanner, downRightBanner;

    /**
     * Last successful hotkey response, kept so that a later loadHotkeys call can rebind from
     * memory instead of requesting again.
     */
    private HotkeyListResponse hotkeyList;
    /**
     * Hotkeys bucketed by showType in bindHotkeys: 1 goes here, 2 and any unknown value go to
     * navigatorItems, and 3 goes to bottomBannerItems. Each list is created lazily, so null means
     * no item of that kind has arrived.
     */
    private List<HotkeyResponse> topBannerItems;
    private List<HotkeyResponse> navigatorItems;
    private List<HotkeyResponse> bottomBannerItems;

    /**
     * Only a Context constructor is defined, and all view setup is done in initViews.
     */
    public WelfareGiftHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {

        this.context = context;

        // With attachToRoot true the layout's children are added under this view, and inflate
        // returns this view itself, so rootView lookups search this header.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_welfare_gift_header_view, this,
                true);
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
        giftBanner = (ConvenientBanner) rootView.findViewById(R.id.gift_banner);
        creditText = (TextView) rootView.findViewById(R.id.credit);
        taskView = rootView.findViewById(R.id.task_iv);
        luckyView = rootView.findViewById(R.id.lucky_iv);
        attendGiftView = (AttendGiftView) rootView.findViewById(R.id.attend_gift);
        hotGiftView = (HotGiftView) rootView.findViewById(R.id.hot_gift_view);
        upNavigatorLayout = rootView.findViewById(R.id.up_navigator_layout);
        welfareNavigator = rootView.findViewById(R.id.welfare_navigator);
        downNavigatorLayout = rootView.findViewById(R.id.down_navigator_layout);
        upLeftBanner = (RatioImageView) rootView.findViewById(R.id.up_left_banner);
        upRightBanner = (RatioImageView) rootView.findViewById(R.id.up_right_banner);
        downLeftBanner = (RatioImageView) rootView.findViewById(R.id.down_left_banner);
        downRightBanner = (RatioImageView) rootView.findViewById(R.id.down_right_banner);

        // The carousel height is half the screen width, giving a 2:1 box; a 1080 px wide screen
        // gives 540 px.
        ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) giftBanner.getLayoutParams();
        lp.height = (int) (ScreenUtils.getScreenWidth(getContext()) / 2f);
        giftBanner.setLayoutParams(lp);
        // The config flag defaults to false, and while it is false the badge is made visible. The
        // invite flag is set to true in onClick when invite_layout is tapped.
        boolean is_hint_first = (boolean) AppConfig.get("task_indicator", Boolean.valueOf(false));
        if (!is_hint_first)
            rootView.findViewById(R.id.task_indicator).setVisibility(VISIBLE);
        boolean is_invite_first = (boolean) AppConfig.get("invite_indicator", Boolean.valueOf(false));
        if (!is_invite_first)
            rootView.findViewById(R.id.invite_indicator).setVisibility(VISIBLE);
        // Starts hotkey loading, which uses the cached list if present and otherwise goes to the
        // network.
        loadHotkeys();

        // Field initializers run before the constructor body, so this passes false. With a cached
        // fragment list, false leads to the network fetch rather than reuse.
        loadAttendGifts(attendGiftRequested);
        // Registers this view as listener for the listed ids, and onClick dispatches on the tapped
        // id.
        AppLaunchUtils.setClickListeners(rootView, this, R.id.iv_search, R.id.lucky_layout,
                R.id.gift_layout, R.id.order_layout, R.id.invite_layout, R.id.sign_btn, R.id.credit);
    }

    /**
     * Sorts each hotkey into its list by showType, then shows and fills each area that received
     * items. Lists are appended to and not cleared here, so the displayed slots come from whatever
     * the lists hold at call time.
     */
    private void bindHotkeys(HotkeyListResponse hotkeys) {
        for (HotkeyResponse hotkey : hotkeys.list) {
            switch (hotkey.showType) {
                case 1:
                    if (topBannerItems == null) {
                        topBannerItems = new ArrayList<>();
                    }
                    topBannerItems.add(hotkey);
                    break;
                case 2:
                    if (navigatorItems == null) {
                        navigatorItems = new ArrayList<>();
                    }
                    navigatorItems.add(hotkey);
                    break;
                case 3:
                    if (bottomBannerItems == null) {
                        bottomBannerItems = new ArrayList<>();
                    }
                    bottomBannerItems.add(hotkey);
                    break;
                default:
                    if (navigatorItems == null) {
                        navigatorItems = new ArrayList<>();
                    }
                    navigatorItems.add(hotkey);
                    break;
            }
        }
        // A single handler pair covers all three areas. A reflection failure while filling the
        // navigator therefore skips the remaining navigator slots and the whole bottom banner
        // block.
        try {
            if (topBannerItems != null && topBannerItems.size() > 0) {
                upNavigatorLayout.setVisibility(View.VISIBLE);
                // Entries are null-checked individually because the server list may contain null
                // elements.
                if (topBannerItems.get(0) != null) {
                    upLeftBanner.displayImage(topBannerItems.get(0).banner, R.drawable.ico_loading);
                    upLeftBanner.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener reads the list at tap time, so it opens whatever item
                            // is at index 0 then, not necessarily the one bound here.
                            openHotkey(topBannerItems.get(0));
                        }
                    });
                }

                // The right slot is filled only when a second item exists, so with one item the
                // right banner keeps its layout default.
                if (topBannerItems.size() > 1 && topBannerItems.get(1) != null) {
                    upRightBanner.displayImage(topBannerItems.get(1).banner, R.drawable.ico_loading);
                    upRightBanner.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openHotkey(topBannerItems.get(1));
                        }
                    });
                }
            }
            if (navigatorItems != null && navigatorItems.size() > 0) {
                welfareNavigator.setVisibility(VISIBLE);
                // Index i maps to fields navigator_tv_i, navigator_iv_i and navigator_i; for
                // example the third item uses navigator_tv_2. The loop has no upper bound of its
                // own, so an index with no matching field throws NoSuchFieldException.
                for (int index = 0; index < navigatorItems.size(); index++) {
                    // Navigator slot views are resolved by index through their R.id field names
                    int tvId = R.id.class.getField("navigator_tv_" + index).getInt(null);
                    int ivId = R.id.class.getField("navigator_iv_" + index).getInt(null);
                    int itemId = R.id.class.getField("navigator_" + index).getInt(null);
                    TextView textView = (TextView) rootView.findViewById(tvId);
                    SmartImageView imageView = (SmartImageView) rootView.findViewById(ivId);
                    View itemView = rootView.findViewById(itemId);
                    textView.setText(navigatorItems.get(index).title);
                    imageView.displayImage(navigatorItems.get(index).icon, R.drawable.ico_loading);
                    // Each iteration captures its own hotkey, so each slot opens the item it
                    // displays.
                    HotkeyResponse hotkey = navigatorItems.get(index);
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openHotkey(hotkey);
                        }
                    });
                }
            }
            if (bottomBannerItems != null && bottomBannerItems.size() > 0) {
                downNavigatorLayout.setVisibility(View.VISIBLE);
                if (bottomBannerItems.get(0) != null) {
                    // Mirrors the top banner logic for items whose showType was 3.
                    downLeftBanner.displayImage(bottomBannerItems.get(0).banner, R.drawable.ico_loading);
                    downLeftBanner.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openHotkey(bottomBannerItems.get(0));
                        }
                    });
                }
                if (bottomBannerItems.size() > 1 && bottomBannerItems.get(1) != null) {
                    downRightBanner.displayImage(bottomBannerItems.get(1).banner, R.drawable.ico_loading);
                    downRightBanner.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openHotkey(bottomBannerItems.get(1));
                        }
                    });
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 216 and 217 need a logged-in account; for a logged-out user they open the login
     * launcher instead. Every other type opens directly, and unmatched types do nothing. For
     * example, type 204 with id 57 starts GameDetailActivity for id 57.
     */
    private void openHotkey(HotkeyResponse hotkey) {
        if (!AccountManager.getInstance().isLoggedIn() && (hotkey.type == 216 || hotkey.type == 217)) {
            AccountManager.getInstance().createLoginLauncher().launch(getContext(), null);
        } else {
            switch (hotkey.type) {
                case 201:
                    ProductDetailActivity.launch(getContext(), hotkey.id);
                    break;
                case 202:
                    GiftDetailActivity.start(getContext(), hotkey.id);
                    break;
                case 203:
                    TaskDetailActivity.launch(getContext(), hotkey.id);
                    break;
                case 204:
                    GameDetailActivity.start(getContext(), hotkey.id);
                    break;
                case 205:
                    // Type 205 opens a web page using the hotkey's title and url.
                    WebViewActivity.start(getContext(), hotkey.title, hotkey.url);
                    break;
                case 206:
                    // The id is turned into a string by concatenation, and the first argument is
                    // passed as 0L.
                    PlaybackActivity.start(getContext(), 0L, hotkey.id + "",
                            hotkey.title);
                    break;
                case 207:
                    GameTagListActivity.start(getContext(), hotkey.id + "",
                            hotkey.title);
                    break;
                case 208:
                    // Type 208 passes only the title and uses no id.
                    NoticeActivity.start(getContext(), hotkey.title);
                    break;
                case 209:
                    // These analytics event names match the ones that onClick sends for the same
                    // destinations, so a hotkey tap and a fixed button tap are counted alike.
                    MobclickAgent.onEvent(getContext(), "welfare_sign");
                    DailyTaskListActivity.launch(getContext());
                    break;
                case 210:
                    MobclickAgent.onEvent(getContext(), "welfare_invite");
                    InviteShareActivity.launch(getContext());
                    break;
                case 211:
                    AssistToolsActivity.launch(getContext());
                    break;
                case 212:
                    GoClockActivity.start(getContext());
                    break;
                case 213:
                    MobclickAgent.onEvent(getContext(), "welfare_task");
                    TaskMainActivity.launch(getContext());
                    break;
                case 214:
                    MobclickAgent.onEvent(getContext(), "welfare_activity_lucky");
                    // Type 214 opens the lucky draw with the hotkey's own title and url, while
                    // type 215 opens it with no arguments.
                    DailyLuckyDrawActivity.launchWithTitle(getContext(), hotkey.title, hotkey.url);
                    break;
                case 215:
                    MobclickAgent.onEvent(getContext(), "welfare_lucky");
                    DailyLuckyDrawActivity.launch(getContext());
                    break;
                case 216:
                    MobclickAgent.onEvent(getContext(), "welfare_gift");
                    MyGiftActivity.start(getContext());
                    break;
                case 217:
                    MobclickAgent.onEvent(getContext(), "welfare_order");
                    MyOrderActivity.start(getContext());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reuses hotkeyList only when it holds at least one entry; a null or empty cache triggers a
     * request built with HotKeyAction.newInstance(2).
     */
    public void loadHotkeys() {
        if (hotkeyList != null && hotkeyList.list != null && hotkeyList.list.size() > 0) {
            bindHotkeys(hotkeyList);
        } else {
            ApiHelper.request(getContext(), HotKeyAction.newInstance(2),
                    new ResponseCallback<HotkeyListResponse>() {
                        @Override
                        public void onSuccess(HotkeyListResponse response, ServerResponse serverResponse) {
                            // The response is cached before binding, so a later call binds from
                            // memory.
                            hotkeyList = response;
                            bindHotkeys(response);
                        }

                        @Override
                        public void onError(HotkeyListResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                            // On failure the whole header is hidden, not only the hotkey areas.
                            setVisibility(GONE);
                        }
                    });
        }
    }

    /**
     * Passes the game part of the fragment response to the hot gift section, which does its own
     * rendering.
     */
    public void bindHotGames(WelfareFramentResponse gameResponse) {
        hotGiftView.setHotGames(gameResponse.mGameResponse);
    }

    /**
     * Set to true just before the attended-gift fetch starts.
     */
    public boolean attendGiftRequested = false;

    /**
     * Logged out, or no cached fragment list, hides the section with no request. With a cached
     * list and needRequest true, the cached data is shown without a request. With a cached list
     * and needRequest false, a fetch is made.
     */
    public void loadAttendGifts(boolean needRequest) {
        if (AccountManager.getInstance().isLoggedIn()) {
            if (WelfareGiftFragment.attendGiftList != null && WelfareGiftFragment.attendGiftList.mAttendGiftList != null) {
                if (WelfareGiftFragment.attendGiftList != null && WelfareGiftFragment.attendGiftList.mAttendGiftList != null
                        && needRequest) {
                    attendGiftView.setAttendGiftData(WelfareGiftFragment.attendGiftList.mAttendGiftList);
                } else {
                    attendGiftRequested = true;
                    ApiHelper.request(getContext(), GameRequestAction.newInstance(),
                            new ResponseCallback<AttendGiftListResponse>() {
                                @Override
                                public void onSuccess(AttendGiftListResponse response, ServerResponse serverResponse) {
                                    // The response is stored in the fragment's static field even
                                    // when it is null or empty, so later calls see this result as
                                    // the cache.
                                    WelfareGiftFragment.attendGiftList = response;
                                    if (response != null && response.mAttendGiftList != null && response.mAttendGiftList.size() > 0) {

                                        // A non-empty list is rendered, and a null or empty one
                                        // hides the section.
                                        attendGiftView.setAttendGiftData(response.mAttendGiftList);
                                    } else {
                                        attendGiftView.setVisibility(GONE);
                                    }
                                    // Schedule a broadcast three minutes from now
                                    Intent intent = new Intent();
                                    // The broadcast uses the fragment's action string and carries
                                    // the fragment's defaultPage under the extra "msg".
                                    intent.setAction(WelfareGiftFragment.attendGiftRequestAction);
                                    intent.putExtra("msg", WelfareGiftFragment.defaultPage);
                                    PendingIntent pendingtent = PendingIntent.getBroadcast(getContext(), 0, intent, 0);
                                    AlarmManager alarm = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                                    if (alarm != null)
                                        alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000l * 60l * 3l, pendingtent);
                                }

                                @Override
                                public void onError(AttendGiftListResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                                    // After the base handling, the toast shows the server's error
                                    // text when present and otherwise the error code's message.
                                    super.onError(response, serverResponse, errorCode);
                                    if (response != null && !StringUtils.isEmpty(response.error)) {
                                        ToastUtils.show(getContext(), response.error);
                                    } else
                                        ToastUtils.show(getContext(), errorCode.message);
                                }
                            });
                }
            } else {
                attendGiftView.setVisibility(GONE);
            }
        } else {
            attendGiftView.setVisibility(GONE);
        }
    }

    /**
     * Does nothing if the credit label is missing. A logged-in user gets creditTotal from the
     * server, and a logged-out user sees 0 with no request. This callback overrides only
     * onSuccess.
     */
    public void refreshCredit() {
        if (creditText != null) {
            if (AccountManager.getInstance().isLoggedIn()) {
                ApiHelper.request(getContext(), WelfareCreditAction.newInstance(), new ResponseCallback<WelfareCreditResponse>() {
                    @Override
                    public void onSuccess(WelfareCreditResponse welfareCreditResponse,
                                  ServerResponse serverResponse) {
                        // Formats the total into the fixed credit label, where %s takes the value
                        // of creditTotal.
                        creditText.setText(String.format("我的狗粮：%s", String.valueOf(welfareCreditResponse.creditTotal)));
                    }
                });
            } else {
                creditText.setText(String.format("我的狗粮：%s", String.valueOf("0")));
            }
        }
    }

    /**
     * Guarded by the INTEGRAL_NAME_CHANGE flag, which is set to true before the dialog is built,
     * so a later call finds the flag set and does nothing.
     */
    public void showIntegralHint() {
        boolean is_integral_change = (boolean) AppConfig.get("INTEGRAL_NAME_CHANGE", Boolean.valueOf(false));
        if (!is_integral_change) {
            AppConfig.put("INTEGRAL_NAME_CHANGE", true);

            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_integral_change_hint_layout, null);
            // The dialog is built from the field context, with size arguments of -1 and -1, a
            // bottom translate animation and the inflated hint layout as content.
            final CustomDialog dialog = new CustomDialog.DialogUtil(context)
                    .setSize(-1, -1)
                    .setWindowAnimations(R.style
                            .WmDialog_BottomTranslateAnimation)
                    .setCustomView(dialogView).create();
            // The close icon dismisses the dialog it belongs to.
            dialogView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Logged-out users may use search, lucky draw, sign-in and invite. Any other tapped id
        // opens the login launcher and returns; for example, tapping gift_layout while logged out
        // opens login instead of MyGiftActivity.
        if (!AccountManager.getInstance().isLoggedIn()
                && v.getId() != R.id.iv_search
                && v.getId() != R.id.lucky_layout
                && v.getId() != R.id.sign_btn
                && v.getId() != R.id.invite_layout) {
            AccountManager.getInstance().createLoginLauncher().launch(getContext(), null);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_search:
                // Opens global search with the argument 1.
                GlobalSearchActivity.start(getContext(), 1);
                break;
            case R.id.lucky_layout:
                MobclickAgent.onEvent(getContext(), "welfare_lucky");
                DailyLuckyDrawActivity.launch(getContext());
                break;
            case R.id.task_layout:
                MobclickAgent.onEvent(getContext(), "welfare_task");
                TaskMainActivity.launch(getContext());
                break;
            case R.id.order_layout:
                MobclickAgent.onEvent(getContext(), "welfare_order");
                MyOrderActivity.start(getContext());
                break;
            case R.id.invite_layout:
                // On the first invite tap the badge is hidden and the flag is stored, so initViews
                // leaves the badge hidden on later screens.
                boolean is_invite_first = (boolean) AppConfig.get("invite_indicator", Boolean.valueOf(false));
                if (!is_invite_first) {
                    findViewById(R.id.invite_indicator).setVisibility(INVISIBLE);
                    AppConfig.put("invite_indicator", true);
                }
                MobclickAgent.onEvent(getContext(), "welfare_invite");
                InviteShareActivity.launch(getContext());
                break;
            case R.id.sign_btn:
                MobclickAgent.onEvent(getContext(), "welfare_sign");
                DailyTaskListActivity.launch(getContext());
                break;
            case R.id.gift_layout:
                MobclickAgent.onEvent(getContext(), "welfare_gift");
                MyGiftActivity.start(getContext());
                break;
            case R.id.invite_btn:
                InviteShareActivity.launch(getContext());
                break;
            case R.id.credit:
                // The credit label itself opens the credit screen, and the login gate applies to
                // it because it is not among the exempt ids.
                MyCreditActivity.start(getContext());
                break;
        }
    }
}
