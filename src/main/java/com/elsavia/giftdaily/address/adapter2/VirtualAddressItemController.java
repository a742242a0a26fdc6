/*
 * Binds one virtual address row, which shows only a labelled phone number and QQ number, and wires
 * its clicks. inflate() stores the row's child views in fields, then bind() casts the item and
 * bindAddress() fills them and sets new listeners. A row click either hands the address back to
 * AddressManagerActivity as its result in select mode, or opens AddModifyAddressActivity for
 * editing. Delete confirms first, then sends a virtual-address delete request and removes the item
 * from VirtualAddressListAdapter when the server succeeds.
 */
package com.elsavia.giftdaily.address.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.address.AddModifyAddressActivity;
import com.elsavia.giftdaily.address.AddressManagerActivity;
import com.elsavia.giftdaily.address.adapter.VirtualAddressListAdapter;
import com.elsavia.giftdaily.address.request.AddressIdAction;
import com.elsavia.giftdaily.address.response.AddressResponse;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

public class VirtualAddressItemController implements ListItemController {
    /**
     * Delete success removes the item from this adapter and redraws it.
     */
    private VirtualAddressListAdapter adapter;
    private TextView phoneView;
    private TextView qqView;
    private CheckBox defaultCheckBox;
    /**
     * Set once in the constructor; it chooses the row click listener and hides functions_layout
     * while choosing.
     */
    private boolean selectMode;
    private View deleteView;
    public VirtualAddressItemController(VirtualAddressListAdapter adapter,boolean selectMode){
        this.adapter = adapter;
        this.selectMode = selectMode;
    }

    /**
     * Needs inflate() to have filled the view fields first, or the setText calls throw
     * NullPointerException.
     */
    public void bindAddress(Context context,AddressResponse response,View rootView){
        // The resource label is prefixed to the value: label L and mobile 123 give L123; a null
        // mobile or qq appears as the text null.
        phoneView.setText(context.getString(R.string.address_phone_colon) + response.mobile);
        qqView.setText(context.getString(R.string.address_qq_colon) + response.qq);
        // Only isDefault equal to 1 ticks the checkbox; any other value clears it.
        defaultCheckBox.setChecked(response.isDefault == 1);
        deleteView.setOnClickListener(new VirtualDeleteClickListener(context,response));
        // Listeners are rebuilt on every bind so a reused row always acts on the address it
        // currently displays.
        rootView.setOnClickListener(selectMode ? new VirtualSelectClickListener(context,response) : new VirtualEditClickListener(context,response));
        rootView.findViewById(R.id.functions_layout).setVisibility(selectMode ? View.GONE : View.VISIBLE);
    }
    @Override
    public void bind(Context context, Object itemObject, View rootView) {
        // A non-AddressResponse item throws ClassCastException.
        bindAddress(context,(AddressResponse)itemObject,rootView);
    }

    @Override
    public View inflate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.adapter_virtual_address_layout,null);
        phoneView = (TextView)rootView.findViewById(R.id.phone);
        qqView = (TextView)rootView.findViewById(R.id.qq);
        deleteView = rootView.findViewById(R.id.address_delete);
        defaultCheckBox = (CheckBox) rootView.findViewById(R.id.default_checkbox);
        return rootView;
    }

    @Override
    public void unbind(Context context, View rootView) {

    }
    private class VirtualDeleteClickListener implements View.OnClickListener{
        private Context context;
        private AddressResponse response;
        public VirtualDeleteClickListener(Context context,AddressResponse response){
            this.context = context;
            this.response = response;
        }
        @Override
        public void onClick(View v) {
            // The request is only sent from the dialog's OK listener.
            final ConfirmDialog confirmDialog = new ConfirmDialog(context, context.getString(R.string.address_delete_confirm));
            confirmDialog.setOkListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    // createVirtual is used here, where the real-address controller uses
                    // createMaterial, for the same address id.
                    ApiHelper.request(context,AddressIdAction.createVirtual(response.id), new ResponseCallback<AbsResponse>(){

                        @Override
                        public void onSuccess(AbsResponse data, ServerResponse response) {
                            // Qualified with the listener class because the callback's own
                            // response parameter hides the field holding the address.
                            adapter.removeItem(VirtualDeleteClickListener.this.response);
                            adapter.notifyDataSetChanged();
                            ToastUtils.show(context,R.string.address_delete_succeed);
                        }

                        @Override
                        public void onError(AbsResponse data, ServerResponse response, ErrorCode code) {
                            // The failed item is kept in the list; only a toast reports it.
                            ToastUtils.show(context,R.string.address_delete_failed);
                        }
                    });
                }
            });
        }
    }
    private class VirtualEditClickListener implements  View.OnClickListener{
        private Context context;
        private AddressResponse response;
        public VirtualEditClickListener(Context context,AddressResponse response){
            this.context = context;
            this.response = response;
        }
        @Override
        public void onClick(View v) {
            AddModifyAddressActivity.start(context,response);
        }
    }
    private class VirtualSelectClickListener implements View.OnClickListener{
        private Context context;
        private AddressResponse response;
        public VirtualSelectClickListener(Context context,AddressResponse response){
            this.context = context;
            this.response = response;
        }
        @Override
        public void onClick(View v) {
            // When the context is not AddressManagerActivity, the click is ignored.
            if(context instanceof AddressManagerActivity){
                Intent resultIntent = new Intent();
                // Returned under the extra key address with RESULT_OK, then the manager screen
                // finishes.
                resultIntent.putExtra("address",response);
                ((AddressManagerActivity)context).setResult(Activity.RESULT_OK,resultIntent);
                ((AddressManagerActivity)context).finish();
            }
        }
    }
}
