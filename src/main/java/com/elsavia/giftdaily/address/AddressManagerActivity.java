/*
 * Hosts AddressManagerFragment, opening it only once the user is logged in. The three start
 * methods differ only in the mode extra: none, "1" or "2". The two that pass a mode start the
 * screen for a result with request code 1025. onInitView parses the mode and passes it to the
 * fragment as an int argument, and the fragment uses it to lock a tab. The action button opens the
 * add form for the selected tab, unless getCurrentMode returns 5 or more, in which case it toasts
 * address_max.
 */
package com.elsavia.giftdaily.address;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleFragmentActivity;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;

public class AddressManagerActivity extends AbsTitleFragmentActivity {
    private int mode;
    private AddressManagerFragment addressFragment;

    /**
     * When logged out, the login flow runs first and the screen opens only after a successful
     * login; cancelling the login opens nothing.
     */
    public static void start(final Context context) {
        if (AccountManager.getInstance().isLoggedIn()) {
            ActivityLauncher.start(context, AddressManagerActivity.class);
        } else {
            AccountManager.getInstance().createLoginLauncher().launch(context, new AccountLoginLauncher.ResultCallback() {
                @Override
                public void onSuccess(AccountToken token) {
                    ActivityLauncher.start(context, AddressManagerActivity.class);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Mode 2 makes the fragment select tab index 1 (mode - 1) and turn taps on tab 0 into a hint
     * toast.
     */
    public static void startForRealMode(final Activity activity) {
        if (AccountManager.getInstance().isLoggedIn()) {
            ActivityLauncher.startForResult(activity, AddressManagerActivity.class, 1025, new Pair<String, String>("mode", String.valueOf(2)));
        } else {
            AccountManager.getInstance().createLoginLauncher().launch(activity, new AccountLoginLauncher.ResultCallback() {
                @Override
                public void onSuccess(AccountToken token) {
                    ActivityLauncher.startForResult(activity, AddressManagerActivity.class, 1025, new Pair<String, String>("mode", String.valueOf(2)));
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Mode 1 makes the fragment select tab index 0 and turn taps on tab 1 into a hint toast.
     */
    public static void startForResult(final Activity activity) {
        if (AccountManager.getInstance().isLoggedIn()) {
            ActivityLauncher.startForResult(activity, AddressManagerActivity.class, 1025, new Pair<String, String>("mode", String.valueOf(1)));
        } else {
            AccountManager.getInstance().createLoginLauncher().launch(activity, new AccountLoginLauncher.ResultCallback() {
                @Override
                public void onSuccess(AccountToken token) {
                    ActivityLauncher.startForResult(activity, AddressManagerActivity.class, 1025, new Pair<String, String>("mode", String.valueOf(1)));
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_container_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.address_manager);
    }

    @Override
    protected void onInitView(View responseView) {
        try {
            // The plain start passes no mode, so parseInt throws and mode stays 0, which leaves
            // both tabs free.
            mode = Integer.parseInt(getIntent().getStringExtra("mode"));
        } catch (Exception ignored) {
        }
        isShowActionText(true, getString(R.string.address_add));
        // The fragment reads this argument in buildPages, which runs from its onCreate, so the
        // arguments must be set before the transaction commits.
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        addressFragment = new AddressManagerFragment();
        addressFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, addressFragment).commit();
    }

    @Override
    protected void onActionButtonClicked() {
        if (addressFragment.getCurrentMode() >= 5) {
            ToastUtils.show(this, R.string.address_max);
        } else {
            // Passes true when tab index 1, the virtual list, is selected, so the form opens on
            // the matching type.
            AddModifyAddressActivity.startVirtualMode(this, addressFragment.getSelectedTabIndex() == 1);
        }
    }

    @Override
    protected void onBackButtonClicked() {
        // Setting RESULT_CANCELED here means a caller that started this screen for a result is
        // told nothing was picked when the title back button is used.
        setResult(Activity.RESULT_CANCELED);
        super.onBackButtonClicked();
    }
}
