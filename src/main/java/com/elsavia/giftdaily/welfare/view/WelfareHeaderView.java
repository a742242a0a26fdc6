/*
 * Header view for the welfare list: it builds its layout, sizes the banner and routes its taps
 * through a single onClick. The task and invite entries each show an indicator until their
 * AppConfig flag is set, and onClick sets the flag on the first tap, so the indicator shows only
 * until that entry is used. showWelfare fills up to four hot-game slots, and refreshCredit shows
 * the credit total, loaded from the server only when logged in. Sorter order and its listener are
 * passed to the embedded ListSorter.
 */
package com.elsavia.giftdaily.welfare.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.lucky.DailyLuckyDrawActivity;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.order.MyOrderActivity;
import com.elsavia.giftdaily.personal.MyCreditActivity;
import com.elsavia.giftdaily.personal.MyGiftActivity;
import com.elsavia.giftdaily.search.GlobalSearchActivity;
import com.elsavia.giftdaily.task.DailyTaskListActivity;
import com.elsavia.giftdaily.task.TaskMainActivity;
import com.elsavia.giftdaily.utils.AppLaunchUtils;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.ListSorter;
import com.elsavia.giftdaily.view.RRImageView;
import com.elsavia.giftdaily.view.convenientbanner.ConvenientBanner;
import com.elsavia.giftdaily.view.dialog.CustomDialog;
import com.elsavia.giftdaily.welfare.InviteShareActivity;
import com.elsavia.giftdaily.welfare.action.WelfareCreditAction;
import com.elsavia.giftdaily.welfare.response.WelfareCreditResponse;
import com.elsavia.giftdaily.welfare.response.WelfareGameResponse;
import com.elsavia.giftdaily.welfare.response.WelfareResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WelfareHeaderView extends LinearLayout implements View.OnClickListener {

    private ConvenientBanner banner;
    /**
     * Kept from the constructor for the dialog builder in showIntegralChangeHint.
     */
    private Context context;
    private ImageView searchIcon;
    private View taskView, luckyView;
    private TextView creditText;
    private ListSorter sorter;

    /**
     * Icon and name arrays are parallel: index i in both gives hot-game slot i, four slots in all.
     */
    private static final int[] gameIconIds = new int[]{R.id.game_icon1, R.id.game_icon2, R.id.game_icon3, R.id.game_icon4};
    private static final int[] gameNameIds = new int[]{R.id.game_name_1, R.id.game_name_2, R.id.game_name_3, R.id.game_name_4};

    public WelfareHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // findViewById on this view also finds them later.
        View view = LayoutInflater.from(context).inflate(R.layout.view_welfare_header_view, this, true);
        searchIcon = (ImageView) view.findViewById(R.id.iv_search);
        banner = (ConvenientBanner) view.findViewById(R.id.gift_banner);
        sorter = (ListSorter) view.findViewById(R.id.list_sorter);
        creditText = (TextView) view.findViewById(R.id.credit);
        taskView = view.findViewById(R.id.task_iv);
        luckyView = view.findViewById(R.id.lucky_iv);
        // banner height is half of the value returned for the screen
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = (int) (ScreenUtils.getScreenWidth(getContext()) / 2f);
        banner.setLayoutParams(params);
        // All eight ids go to onClick below, which sorts out login and destination.
        AppLaunchUtils.setClickListeners(view, this, R.id.iv_search, R.id.task_layout, R.id.lucky_layout, R.id.gift_layout, R.id.order_layout, R.id.invite_layout, R.id.sign_btn, R.id.credit);
        // A flag that is missing reads as false, so the indicator is made visible until onClick
        // stores true.
        if(!(Boolean)AppConfig.get("task_indicator", false)){
            view.findViewById(R.id.task_indicator).setVisibility(View.VISIBLE);
        }
        if(!(Boolean)AppConfig.get("invite_indicator", false)){
            view.findViewById(R.id.invite_indicator).setVisibility(View.VISIBLE);
        }
    }

    private void setHotGames(List<WelfareGameResponse> welfareResponses) {
        try {
            // Fewer than four games leave the remaining slots untouched; a fifth entry makes
            // gameIconIds[4] throw, which the catch prints after the first four slots are filled,
            // and a null list is handled the same way.
            for (int i = 0; i < welfareResponses.size(); i++) {
                RRImageView gameIcon = (RRImageView) findViewById(gameIconIds[i]);
                TextView gameName = (TextView) findViewById(gameNameIds[i]);
                // Icon and name each get their own listener carrying the same game_id, so either
                // opens the same detail page.
                gameIcon.setOnClickListener(new GameClickListener(welfareResponses.get(i).game_id));
                gameName.setOnClickListener(new GameClickListener(welfareResponses.get(i).game_id));
                gameIcon.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(getContext(),welfareResponses.get(i).icon), R.drawable.ico_loading, R.drawable.ico_loading, null);
                gameName.setText(welfareResponses.get(i).title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class GameClickListener implements OnClickListener {
        /**
         * Captured when the slot is bound, so a slot that is bound again gets a new listener with
         * the new id.
         */
        private long gameId;

        public GameClickListener(long id) {
            gameId = id;
        }

        @Override
        public void onClick(View v) {
            GameDetailActivity.startWithIndex(getContext(), gameId, 2);
        }
    }

    public void refreshCredit() {
        if (creditText != null) {
            if (AccountManager.getInstance().isLoggedIn()) {
                // Asynchronous: the text changes only in onSuccess, and no failure handler is
                // given, so after a failed request it keeps its previous value.
                ApiHelper.request(getContext(), WelfareCreditAction.newInstance(), new ResponseCallback<WelfareCreditResponse>() {
                    @Override
                    public void onSuccess(WelfareCreditResponse response, ServerResponse serverResponse) {
                        creditText.setText(String.format("我的狗粮：%s", String.valueOf(response.creditTotal)));
                    }
                });
            } else {
                // A signed-out user sees 0 at once, with no request.
                creditText.setText(String.format("我的狗粮：%s", "0"));
            }
        }
    }


    public void showWelfare(WelfareResponse body) {
        setHotGames(body.mGameResponse);
    }

    public void showIntegralChangeHint() {
        // The flag is stored before the dialog is shown, so the hint appears at most once for as
        // long as AppConfig keeps it.
        if(!(Boolean) AppConfig.get("INTEGRAL_NAME_CHANGE", false)){
            AppConfig.put("INTEGRAL_NAME_CHANGE", true);
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_integral_change_hint_layout, null);
            final CustomDialog dialog = new CustomDialog.DialogUtil(context).setSize(-1, -1).setWindowAnimations(R.style.WmDialog_BottomTranslateAnimation).setCustomView(dialogView).create();
            // The close button is the only dismiss action wired here.
            dialogView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // these entries are reachable without logging in
        if (AccountManager.getInstance().isLoggedIn() || v.getId() == R.id.iv_search || v.getId() == R.id.lucky_layout || v.getId() == R.id.task_layout || v.getId() == R.id.sign_btn || v.getId() == R.id.invite_layout) {
            switch (v.getId()) {
                case R.id.iv_search:
                    GlobalSearchActivity.start(getContext(), 1);
                    break;
                // Credit, gift and order are missing from the guard above, so they are reached
                // only when logged in; a signed-out tap on them opens login instead.
                case R.id.credit:
                    MyCreditActivity.start(getContext());
                    break;
                case R.id.gift_layout:
                    MobclickAgent.onEvent(getContext(), "welfare_gift");
                    MyGiftActivity.start(getContext());
                    break;
                case R.id.order_layout:
                    MobclickAgent.onEvent(getContext(), "welfare_order");
                    MyOrderActivity.start(getContext());
                    break;
                case R.id.task_layout:
                    // The first tap hides the indicator and stores the flag, so initView leaves it
                    // hidden on later builds.
                    if(!(Boolean)AppConfig.get("task_indicator", false)){
                        findViewById(R.id.task_indicator).setVisibility(View.GONE);
                        AppConfig.put("task_indicator", true);
                    }
                    MobclickAgent.onEvent(getContext(), "welfare_task");
                    TaskMainActivity.launch(getContext());
                    break;
                case R.id.invite_layout:
                    if(!(Boolean)AppConfig.get("invite_indicator", false)){
                        findViewById(R.id.invite_indicator).setVisibility(View.GONE);
                        AppConfig.put("invite_indicator", true);
                    }
                    MobclickAgent.onEvent(getContext(), "welfare_invite");
                    InviteShareActivity.launch(getContext());
                    break;
                case R.id.sign_btn:
                    MobclickAgent.onEvent(getContext(), "welfare_sign");
                    DailyTaskListActivity.launch(getContext());
                    break;
                case R.id.lucky_layout:
                    MobclickAgent.onEvent(getContext(), "welfare_lucky");
                    DailyLuckyDrawActivity.launch(getContext());
                    break;
            }
        } else {
            AccountManager.getInstance().createLoginLauncher().launch(getContext(), null);
        }
    }

    public void setCurrentSorter(ListSorter.ProductOrder order) {
        // Both public setters pass straight to the sorter found in initView.
        sorter.setOutOrderInternal(order);
    }

    public void setListOrderChangeListener(ListSorter.OnOrderChangeListener changeListener) {
        sorter.setProductListOrderChangeListener(changeListener);
    }
}
