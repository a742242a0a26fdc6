/*
 * Form screen for adding or editing an address, either a real one (name, phone,
 * province/city/county, street) or a virtual one (phone and QQ). readIntentData picks the mode: an
 * AddressResponse extra means edit, and otherwise the add_Virtual extra chooses the first tab.
 * onInitView binds the views and, when editing, locks the type and prefills the fields. The radio
 * group keeps isVirtual and the visible layout in step, and validateForm and the save branch both
 * read isVirtual. A valid save shows a progress tip and sends one of four requests; the add or
 * modify callback hides the tip, toasts, and finishes on success.
 */
package com.elsavia.giftdaily.address;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.address.model.CityPickerDialog;
import com.elsavia.giftdaily.address.request.AddressSaveAction;
import com.elsavia.giftdaily.address.request.AddressUpdateAction;
import com.elsavia.giftdaily.address.response.AddressResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.view.ProgressTip;
import com.elsavia.giftdaily.view.SwitchView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddModifyAddressActivity extends AbsTitleActivity implements RadioGroup.OnCheckedChangeListener, CityPickerDialog.AddressPickListener {
    private RadioGroup addressTypeGroup;
    private View realAddressLayout;
    private View virtualAddressLayout;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText virtualPhoneEdit;
    private EditText qqEdit;
    private TextView cityText;
    private EditText detailAddressEdit;
    private SwitchView defaultSwitch;
    /**
     * Address being edited; it is non-null exactly when isEditMode is true, since isEditMode is
     * only set after a non-null check.
     */
    private AddressResponse addressResponse;
    private boolean isEditMode;
    /**
     * Stays false when the add_Virtual extra is missing or not a number.
     */
    private boolean isVirtualInit;
    /**
     * Current form type, set only by onCheckedChanged; the default false matches the real-address
     * layout.
     */
    private boolean isVirtual;
    private ProgressTip progressTip;

    /**
     * Region names and ids, filled from the edited address or from the city picker. The names
     * drive validation and the displayed text, while the ids are what the save and update requests
     * send.
     */
    private String province;
    private String city;
    private String county;
    private int provinceId;
    private int cityId;
    private int countyId;

    /**
     * A null response leaves the extra null, so readIntentData falls back to add mode.
     */
    public static void start(Context context, AddressResponse response) {
        Intent intent = new Intent(context, AddModifyAddressActivity.class);
        intent.putExtra("address", response);
        context.startActivity(intent);
    }

    /**
     * The flag travels as the string "1" or "0" because readIntentData parses it with
     * Integer.parseInt.
     */
    public static void startVirtualMode(Context context, boolean isVirtual) {
        ActivityLauncher.start(context, AddModifyAddressActivity.class, new Pair<String, String>("add_Virtual", isVirtual ? "1" : "0"));
    }

    /**
     * Accepts exactly eleven digits beginning with 1: "10000000000" passes, while a ten-digit
     * number or one starting with 2 fails. A new Pattern is compiled on each call.
     */
    public static boolean isValidPhone(String phone) {
        Pattern pattern = Pattern.compile("^(1)\\d{10}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_add_modify_address_layout;
    }

    @Override
    protected String titleName() {
        // Reads isEditMode, so the right title appears only when this runs after readIntentData.
        return getString(isEditMode ? R.string.address_modify_mode : R.string.address_add_mode);
    }

    @Override
    protected void readIntentData() {
        Intent intent = getIntent();
        addressResponse = (AddressResponse) intent.getSerializableExtra("address");
        if (addressResponse != null) {
            isEditMode = true;
        }
        // Integer.parseInt throws on a null extra, which happens with start(), so isVirtualInit
        // stays false and the real tab is used.
        try {
            isVirtualInit = Integer.parseInt(intent.getStringExtra("add_Virtual")) == 1;
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onInitView(View responseView) {
        isShowActionText(true, getString(R.string.cancel));
        progressTip = new ProgressTip(this);

        // The listener is registered before any check() call, so checking the virtual button below
        // also runs onCheckedChanged and swaps the layouts.
        addressTypeGroup = (RadioGroup) responseView.findViewById(R.id.radio_group);
        addressTypeGroup.setOnCheckedChangeListener(this);
        realAddressLayout = responseView.findViewById(R.id.real_address_layout);
        virtualAddressLayout = responseView.findViewById(R.id.virtual_address_layout);

        nameEdit = (EditText) responseView.findViewById(R.id.name);
        phoneEdit = (EditText) responseView.findViewById(R.id.phone);

        virtualPhoneEdit = (EditText) responseView.findViewById(R.id.phone_number);
        qqEdit = (EditText) responseView.findViewById(R.id.qq);

        cityText = (TextView) responseView.findViewById(R.id.city);
        detailAddressEdit = (EditText) responseView.findViewById(R.id.address);
        defaultSwitch = (SwitchView) responseView.findViewById(R.id.set_default);
        // Taps on the city text and the save button arrive in onClick.
        setClickable(responseView, R.id.city, R.id.save);

        // In add mode this opens on the virtual tab. In edit mode the check below decides instead,
        // because addressResponse.isVirtual is applied afterwards.
        if (isVirtualInit) {
            addressTypeGroup.check(R.id.virtual_address);
        }


        // With the buttons disabled, the form type stays as set by the check below for the whole
        // edit.
        if (isEditMode) {
            // the address type cannot be changed while editing
            for (int i = 0; i < addressTypeGroup.getChildCount(); i++) {
                addressTypeGroup.getChildAt(i).setEnabled(false);
            }

            if (addressResponse.isVirtual) {
                addressTypeGroup.check(R.id.virtual_address);
                virtualPhoneEdit.setText(addressResponse.mobile);
                qqEdit.setText(addressResponse.qq);
                defaultSwitch.setChecked(addressResponse.isDefault == 1);
            } else {
                addressTypeGroup.check(R.id.real_address);
                nameEdit.setText(addressResponse.name);
                phoneEdit.setText(addressResponse.mobile);
                // The ids are copied as well as the names, because the update request sends ids,
                // and validateForm would reject empty names.
                province = addressResponse.province;
                provinceId = addressResponse.provinceId;
                city = addressResponse.city;
                cityId = addressResponse.cityId;
                county = addressResponse.county;
                countyId = addressResponse.countyId;
                // The names are joined with no separator, matching onAddressPicked.
                cityText.setText(province + city + county);
                cityText.setTextColor(getResources().getColor(R.color.text_primary_color));
                detailAddressEdit.setText(addressResponse.address);
                defaultSwitch.setChecked(addressResponse.isDefault == 1);
            }
        }
    }

    @Override
    protected void onActionButtonClicked() {
        // Closes the screen without sending anything or setting a result.
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves isVirtual and both layouts unchanged.
        switch (checkedId) {
            case R.id.real_address:
                isVirtual = false;
                realAddressLayout.setVisibility(View.VISIBLE);
                virtualAddressLayout.setVisibility(View.GONE);
                break;
            case R.id.virtual_address:
                isVirtual = true;
                realAddressLayout.setVisibility(View.GONE);
                virtualAddressLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.save:
                // validateForm shows its own toast on failure, so the progress tip appears only
                // when a request is actually sent.
                if (validateForm()) {
                    progressTip.show();
                    if (!isEditMode) {
                        if (!isVirtual) {
                            submitNewRealAddress();
                        } else {
                            submitNewVirtualAddress();
                        }
                    } else {
                        if (!isVirtual) {
                            submitModifiedRealAddress();
                        } else {
                            submitModifiedVirtualAddress();
                        }
                    }
                }
                break;

            case R.id.city:
                // The picker starts from the current selection; in add mode all three names are
                // null until the first pick.
                CityPickerDialog cityPickerDialog = new CityPickerDialog(this, province, city, county);
                cityPickerDialog.setListener(this);
                cityPickerDialog.show();
                break;
        }
    }

    /**
     * Checks only the fields of the visible type, in a fixed order, and toasts the first problem
     * found. For a real address the street must have at least 5 characters: "abcd" gets the
     * too-short message, while "abcde" passes.
     */
    private boolean validateForm() {
        if (!isVirtual) {
            if (TextUtils.isEmpty(nameEdit.getText())) {
                ToastUtils.show(this, R.string.address_error_name);
            } else if (TextUtils.isEmpty(phoneEdit.getText()) || !isValidPhone(phoneEdit.getText().toString())) {
                ToastUtils.show(this, R.string.address_error_phone);
            } else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(county)) {
                ToastUtils.show(this, R.string.address_error_city);
            } else if (TextUtils.isEmpty(detailAddressEdit.getText())) {
                ToastUtils.show(this, R.string.address_error_address);
            } else if (detailAddressEdit.getText().length() < 5) {
                ToastUtils.show(this, R.string.address_error_address_short);
            } else {
                return true;
            }
        } else {
            if (TextUtils.isEmpty(virtualPhoneEdit.getText()) || !isValidPhone(virtualPhoneEdit.getText().toString())) {
                ToastUtils.show(this, R.string.address_error_phone);
            } else if (TextUtils.isEmpty(qqEdit.getText())) {
                ToastUtils.show(this, R.string.address_error_qq);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAddressPicked(String province, String city, String county, int provinceId, int cityId, int countyId) {
        this.province = province;
        this.provinceId = provinceId;
        this.city = city;
        this.cityId = cityId;
        this.county = county;
        this.countyId = countyId;
        cityText.setText(this.province + this.city + this.county);
        cityText.setTextColor(getResources().getColor(R.color.text_primary_color));
    }

    /**
     * Sends the region ids rather than the names, together with the default switch state.
     */
    private void submitNewRealAddress() {
        AddressSaveAction addressSaveAction = AddressSaveAction.createMaterial(nameEdit.getText().toString(), phoneEdit.getText().toString(),
                provinceId, cityId, countyId, detailAddressEdit.getText().toString(), defaultSwitch.isChecked());
        onNewRequest(ApiHelper.request(this, addressSaveAction, addCallback));
    }

    private void submitNewVirtualAddress() {
        AddressSaveAction addressSaveAction = AddressSaveAction.createVirtual(virtualPhoneEdit.getText().toString(), qqEdit.getText().toString(), defaultSwitch.isChecked());
        onNewRequest(ApiHelper.request(this, addressSaveAction, addCallback));
    }

    private void submitModifiedRealAddress() {
        // Modify requests carry the edited address id; this path is reached only in edit mode,
        // where addressResponse is set.
        AddressUpdateAction addressUpdateAction = AddressUpdateAction.createMaterial(addressResponse.id, nameEdit.getText().toString(), phoneEdit.getText().toString(),
                provinceId, cityId, countyId, detailAddressEdit.getText().toString(), defaultSwitch.isChecked());
        onNewRequest(ApiHelper.request(this, addressUpdateAction, modifyCallback));
    }

    private void submitModifiedVirtualAddress() {
        AddressUpdateAction addressUpdateAction = AddressUpdateAction.createVirtual(addressResponse.id, virtualPhoneEdit.getText().toString(), qqEdit.getText().toString(), defaultSwitch.isChecked());
        onNewRequest(ApiHelper.request(this, addressUpdateAction, modifyCallback));
    }

    /**
     * Shared by both add paths. Both branches dismiss the tip shown in onClick, and on error the
     * server's error text is preferred over the generic message.
     */
    private ResponseCallback<AbsResponse> addCallback = new ResponseCallback<AbsResponse>() {
        @Override
        public void onSuccess(AbsResponse response, ServerResponse errorResponse) {
            progressTip.dismiss();
            ToastUtils.show(AddModifyAddressActivity.this, R.string.address_commit_succeed);
            finish();
        }

        @Override
        public void onError(AbsResponse response, ServerResponse errorResponse, ErrorCode errorCode) {
            progressTip.dismiss();
            if (response != null && !TextUtils.isEmpty(response.error)) {
                ToastUtils.showText(AddModifyAddressActivity.this, response.error);
            } else {
                ToastUtils.show(AddModifyAddressActivity.this, R.string.address_commit_failed);
            }
        }
    };

    /**
     * Same flow as addCallback for both modify paths, using the modify success and failure
     * strings.
     */
    private ResponseCallback<AbsResponse> modifyCallback = new ResponseCallback<AbsResponse>() {
        @Override
        public void onSuccess(AbsResponse response, ServerResponse errorResponse) {
            progressTip.dismiss();
            ToastUtils.show(AddModifyAddressActivity.this, R.string.address_modify_succeed);
            finish();
        }

        @Override
        public void onError(AbsResponse response, ServerResponse errorResponse, ErrorCode errorCode) {
            progressTip.dismiss();
            if (response != null && !TextUtils.isEmpty(response.error)) {
                ToastUtils.showText(AddModifyAddressActivity.this, response.error);
            } else {
                ToastUtils.show(AddModifyAddressActivity.this, R.string.address_modify_failed);
            }
        }
    };
}
