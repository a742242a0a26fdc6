/*
 * Form for a game delivery target (channel, server, role, account, password, phone and QQ) whose
 * result goes back to the caller, not to the server. Opening the screen starts loadChannels, which
 * fills the spinner from the server and selects the channel of a passed-in AddressInfo if there is
 * one. A valid save builds a new AddressInfo, looking up the channel id by the selected name, and
 * returns it under the "address" extra with RESULT_OK. The cancel action returns RESULT_CANCELED.
 */
package com.elsavia.giftdaily.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.address.request.AddressInfoAction;
import com.elsavia.giftdaily.address.response.ChannelListResponse;
import com.elsavia.giftdaily.address.response.ChannelResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.ArrayList;
import java.util.List;

public class GameAddressActivity extends AbsTitleActivity  {
    private EditText serverEdit;
    private EditText roleEdit;
    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    private EditText phoneEdit;
    private EditText qqEdit;
    private Spinner channelSpinner;

    /**
     * Address used to prefill the form; null when the screen is opened by the one-argument start.
     */
    private AddressInfo editingAddress;
    /**
     * Starts empty, so before the list loads channelIdOf finds no match and returns 0. A
     * successful load replaces the whole list.
     */
    private List<ChannelResponse> channels = new ArrayList<ChannelResponse>();

    /**
     * Both entry points use request code 1025, the one the address screens' callers handle. The second also prefills the form and plays the
     * slide-in animation.
     */
    public static void start(Activity activity) {
        ActivityLauncher.startForResult(activity, GameAddressActivity.class, 1025);
    }

    public static void start(Activity activity, AddressInfo addressInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, GameAddressActivity.class);
        intent.putExtra("address", addressInfo);
        activity.startActivityForResult(intent, 1025);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_game_address_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.address_game);
    }

    @Override
    protected void readIntentData() {
        editingAddress = (AddressInfo) getIntent().getSerializableExtra("address");
    }

    @Override
    protected void onInitView(View responseView) {
        isShowActionText(true, getString(R.string.cancel));

        setClickable(responseView, R.id.save);

        channelSpinner = (Spinner) responseView.findViewById(R.id.address_channel);
        serverEdit = (EditText) responseView.findViewById(R.id.address_server);
        roleEdit = (EditText) responseView.findViewById(R.id.address_role);
        accountEdit = (EditText) responseView.findViewById(R.id.address_account);
        passwordEdit = (EditText) responseView.findViewById(R.id.address_password);
        passwordConfirmEdit = (EditText) responseView.findViewById(R.id.address_password_confirm);
        phoneEdit = (EditText) responseView.findViewById(R.id.address_phone_number);
        qqEdit = (EditText) responseView.findViewById(R.id.address_qq_number);

        if (editingAddress != null) {
            serverEdit.setText(editingAddress.server);
            roleEdit.setText(editingAddress.role);
            accountEdit.setText(editingAddress.account);
            passwordEdit.setText(editingAddress.password);
            // The confirm field gets the same password, so an unchanged prefilled form passes
            // validation.
            passwordConfirmEdit.setText(editingAddress.password);
            phoneEdit.setText(editingAddress.phone);
            qqEdit.setText(editingAddress.qq);
        }

        // Runs after all views are bound, because the success callback uses channelSpinner.
        loadChannels();
    }

    @Override
    protected void onActionButtonClicked() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.save:
                if (validateForm()) {
                    AddressInfo addressInfo = new AddressInfo();
                    // getSelectedItem is null before channels load or when the list is empty;
                    // channelIdOf then returns 0 and channelName stays null.
                    String channelName = (String) channelSpinner.getSelectedItem();
                    addressInfo.channelId = channelIdOf(channelName);
                    addressInfo.channelName = channelName;
                    addressInfo.server = serverEdit.getText().toString();
                    addressInfo.role = roleEdit.getText().toString();
                    addressInfo.account = accountEdit.getText().toString();
                    addressInfo.password = passwordEdit.getText().toString();
                    addressInfo.phone = phoneEdit.getText().toString();
                    addressInfo.qq = qqEdit.getText().toString();
                    Intent data = new Intent();
                    // The caller reads the result under the same "address" key that is used to
                    // pass an address in.
                    data.putExtra("address", addressInfo);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    /**
     * Only the five fields checked here are required, so phone and QQ may be empty. The two
     * passwords must match exactly, case included.
     */
    private boolean validateForm() {
        if (serverEdit.getText().length() <= 0 ||
                roleEdit.getText().length() <= 0 ||
                accountEdit.getText().length() <= 0 ||
                passwordEdit.getText().length() <= 0 ||
                passwordConfirmEdit.getText().length() <= 0) {
            ToastUtils.show(this, R.string.address_must_fill);
        } else if (!passwordEdit.getText().toString().equals(passwordConfirmEdit.getText().toString())) {
            ToastUtils.show(this, R.string.address_password_different);
        } else {
            return true;
        }

        return false;
    }

    /**
     * The first channel whose value equals the name wins, so duplicate names map to the first id,
     * and no match gives 0.
     */
    private int channelIdOf(String name) {
        for (ChannelResponse response : channels) {
            if (response.value.equals(name)) {
                return response.id;
            }
        }
        return 0;
    }

    /**
     * Keeps list order, so spinner position i matches channels.get(i), which both the lookup by
     * name and the selection loop rely on.
     */
    private List<String> channelNames(List<ChannelResponse> channels) {
        List<String> names = new ArrayList<String>();
        for (ChannelResponse response : channels) {
            names.add(response.value);
        }
        return names;
    }

    private void loadChannels() {
        AddressInfoAction action = AddressInfoAction.create();
        onNewRequest(ApiHelper.request(this, action, new ResponseCallback<ChannelListResponse>() {
            @Override
            public void onSuccess(ChannelListResponse enptyResponse, ServerResponse errorResponse) {
                channels = enptyResponse.mChannels;
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(GameAddressActivity.this, R.layout.adapter_channel_item_layout, R.id.channel, channelNames(enptyResponse.mChannels));
                channelSpinner.setAdapter(adapter);
                // The loop does not break, so with duplicate ids the last match is selected; with
                // no match the spinner keeps its first item.
                if (editingAddress != null) {
                    for (int i = 0; i < channels.size(); i++) {
                        if (channels.get(i).id == editingAddress.channelId) {
                            channelSpinner.setSelection(i);
                        }
                    }
                }
            }

            @Override
            public void onError(ChannelListResponse emptyResponse, ServerResponse errorResponse, ErrorCode errorCode) {
                // On failure the spinner stays without an adapter and channels keeps its earlier
                // list.
                ToastUtils.show(GameAddressActivity.this, R.string.address_obtain_channel_failed);
            }
        }));
    }
}
