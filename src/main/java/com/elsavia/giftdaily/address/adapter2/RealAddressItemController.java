/*
 * Binds one address row in a list and wires its clicks. inflate() builds the row and keeps its
 * child views in fields, then bind() casts the item to AddressResponse and bindAddress() fills
 * those views and attaches new listeners. In select mode a row click returns the address to
 * AddressManagerActivity as its result; otherwise it opens AddModifyAddressActivity for editing.
 * The delete button asks for confirmation, sends a delete request by address id and, only on
 * success, removes the item from the shared AddressListAdapter.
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
import com.elsavia.giftdaily.address.adapter.AddressListAdapter;
import com.elsavia.giftdaily.address.request.AddressIdAction;
import com.elsavia.giftdaily.address.response.AddressResponse;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

public class RealAddressItemController implements ListItemController {
    /**
     * Delete success removes the item from this adapter and calls notifyDataSetChanged on it.
     */
    private AddressListAdapter adapter;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private View deleteView;
    private CheckBox defaultCheckBox;
    /**
     * Fixed at construction; it picks select or edit click behaviour and hides functions_layout
     * when true.
     */
    private boolean selectMode;
    public RealAddressItemController(AddressListAdapter adapter,boolean selectMode){
        this.adapter = adapter;
        this.selectMode = selectMode;
    }
    /**
     * inflate() must have run on this controller first, since every view field is null until then
     * and setText would throw NullPointerException.
     */
    public void bindAddress(Context context,AddressResponse response,View rootView){
        nameView.setText(response.name);
        phoneView.setText(response.mobile);
        // Parts are joined with no separator, so province A, city B, county C and address D give
        // ABCD; a null part shows as the text null.
        addressView.setText(response.province + response.city + response.county + response.address);
        defaultCheckBox.setChecked(response.isDefault == 1);
        // A new listener is made on each bind, so a reused row acts on the address it shows now
        // rather than an earlier one.
        deleteView.setOnClickListener(new DeleteClickListener(context,response));
        rootView.setOnClickListener(selectMode ? new SelectClickListener(context,response) : new EditClickListener(context,response));
        rootView.findViewById(R.id.functions_layout).setVisibility(selectMode ? View.GONE : View.VISIBLE);
    }
    @Override
    public void bind(Context context, Object itemObject, View rootView) {
        // An item that is not an AddressResponse throws ClassCastException here.
        bindAddress(context,(AddressResponse)itemObject,rootView);
    }

    @Override
    public View inflate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so no parent supplies layout parameters for the root view at
        // this point.
        View rootView = inflater.inflate(R.layout.adapter_real_address_layout,null);
        nameView = (TextView)rootView.findViewById(R.id.name);
        phoneView = (TextView)rootView.findViewById(R.id.phone);
        addressView = (TextView)rootView.findViewById(R.id.address);
        defaultCheckBox = (CheckBox) rootView.findViewById(R.id.default_checkbox);
        deleteView = rootView.findViewById(R.id.address_delete);
        return rootView;
    }

    @Override
    public void unbind(Context context, View rootView) {

    }

    private class EditClickListener implements View.OnClickListener {
        private  Context context;
        private AddressResponse response;
        public EditClickListener(Context context,AddressResponse response){
            this.context = context;
            this.response = response;
        }
        @Override
        public void onClick(View v) {
            AddModifyAddressActivity.start(context,response);
        }
    }
    private class SelectClickListener implements  View.OnClickListener{
        private  Context context;
        private AddressResponse response;
        public SelectClickListener(Context context,AddressResponse response){
            this.context = context;
            this.response = response;
        }
        @Override
        public void onClick(View v) {
            // Outside AddressManagerActivity the click does nothing.
            if(context instanceof AddressManagerActivity){
                Intent resultIntent = new Intent();
                // The caller reads the chosen address from the extra key address with RESULT_OK
                // once finish() closes the screen.
                resultIntent.putExtra("address",response);
                ((AddressManagerActivity)context).setResult(Activity.RESULT_OK,resultIntent);
                ((AddressManagerActivity)context).finish();
            }
        }
    }

    private class DeleteClickListener implements View.OnClickListener{
        private AddressResponse response;
        private Context context;
        public DeleteClickListener(Context context,AddressResponse response){
            this.context = context;
            this.response = response;
        }
        @Override
        public void onClick(View v) {
            // Nothing is sent to the server until OK is pressed in this dialog.
            final ConfirmDialog confirmDialog = new ConfirmDialog(context, context.getString(R.string.address_delete_confirm));
            confirmDialog.setOkListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    // createMaterial builds the delete request for this address id; the list
                    // changes only after the server reports success.
                    ApiHelper.request(context, AddressIdAction.createMaterial(response.id), new ResponseCallback<AbsResponse>(){

                        @Override
                        public void onSuccess(AbsResponse data, ServerResponse response) {
                            // The outer class name is needed because the callback's ServerResponse
                            // parameter, also named response, hides the listener's field.
                            adapter.removeItem(DeleteClickListener.this.response);
                            adapter.notifyDataSetChanged();
                            ToastUtils.show(context,R.string.address_delete_succeed);
                        }

                        @Override
                        public void onError(AbsResponse data, ServerResponse response, ErrorCode code) {
                            // On failure only a toast is shown and the item stays in the list.
                            ToastUtils.show(context,R.string.address_delete_failed);
                        }
                    });
                }
            });
        }
    }
}
