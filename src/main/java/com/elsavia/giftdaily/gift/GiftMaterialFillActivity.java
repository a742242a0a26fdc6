/*
 * Collects the extra details a gift needs before it can be claimed, then submits them and hands
 * the resulting code back to the caller. The screen is started for result with the gift id and a
 * GiftValidateResponse whose materialsel list describes each field. onInitView inflates one row
 * per field, and fields with an option list become read-only pickers prefilled with the first
 * option. submit checks each registered input in order, serializes the values as JSON with Gson
 * and sends them with the gift id. On success it returns RESULT_OK with "material_code"; both back
 * paths return RESULT_CANCELED.
 */
package com.elsavia.giftdaily.gift;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.gift.action.GiftSubJsonAction;
import com.elsavia.giftdaily.gift.dialog.MarketSelectDialog;
import com.elsavia.giftdaily.gift.entity.MaterialEntity;
import com.elsavia.giftdaily.gift.response.GiftValidateResponse;
import com.elsavia.giftdaily.gift.response.MaterialCommitResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.utils.PhoneUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftMaterialFillActivity extends AbsTitleActivity {

	/**
	 * With a cancelled result, GiftDetailActivity still refetches the detail but shows no success
	 * dialog.
	 */
	private void setCancelResult() {
		setResult(RESULT_CANCELED);
	}

	private GiftValidateResponse validateResponse;
	private long giftId;
	private ViewGroup container;
	private List<MaterialEntity> materials;
	/**
	 * Holds only the fields whose title is non-empty, each tagged with its MaterialEntity; submit
	 * validates and sends only these.
	 */
	private List<EditText> inputs = new ArrayList<>();

	/**
	 * The gift id is sent as a boxed Long and read back by cast in readIntentData; request code
	 * 100 is what GiftDetailActivity checks for.
	 */
	public static void start(Activity from, long idFid, GiftValidateResponse response) {
		ActivityLauncher.startForResult(from, GiftMaterialFillActivity.class, 100,
				new Pair<String, Object>("fid", idFid)
				, new Pair<String, Object>("material", response));
	}

	private void renderMaterialFields() {
		container.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < materials.size(); i++) {
			currentIndex = i;
			final View view = inflater.inflate(R.layout.item_gift_material_lauout, null);
			TextView name = (TextView) view.findViewById(R.id.material_name);
			EditText hint = (EditText) view.findViewById(R.id.material_hint);
			ImageView arrow = (ImageView) view.findViewById(R.id.arrow_iv);
			// A row with an empty title still appears after the toast, but its field is never
			// registered, so it is neither validated nor submitted.
			if (StringUtils.isEmpty(materials.get(i).title)) {
				ToastUtils.show(this, "标题名为null");
			} else {
				name.setText(materials.get(i).title);
				hint.setTag(materials.get(i));
				inputs.add(hint);
			}
			if (StringUtils.isEmpty(materials.get(i).desc)) {
				ToastUtils.show(this, "填写提示名为null");
			} else {
				hint.setHint(materials.get(i).desc);
			}
			// With options present, the first one is prefilled and the field cannot take focus, so
			// a value can only come from the picker opened by tapping the field or its row.
			if (materials.get(i).list != null && materials.get(i).list.size() > 0) {
				arrow.setVisibility(View.VISIBLE);
				hint.setText(materials.get(i).list.get(0));
				hint.setFocusable(false);
				hint.setFocusableInTouchMode(false);
				hint.setOnClickListener(new MaterialPickerListener(hint, materials.get(i)));
				view.setOnClickListener(new MaterialPickerListener(hint, materials.get(i)));
			}
			container.addView(view);
		}
	}

	/**
	 * Passes the field's option list and its EditText to MarketSelectDialog.
	 */
	private class MaterialPickerListener implements View.OnClickListener {

		private EditText input;
		private MaterialEntity material;
		private MaterialPickerListener(EditText input, MaterialEntity material) {
			this.input = input;
			this.material = material;
		}

		@Override
		public void onClick(View v) {
			new MarketSelectDialog(GiftMaterialFillActivity.this, material.list, input).show();
		}
	}

	int currentIndex;
	private void submit() {
		List<HashMap<String , String>> list = new ArrayList<>();
		for (int i = 0; i < inputs.size(); i++) {
			// Validation stops at the first failing field with a toast, and nothing is sent. An
			// empty field shows its own desc text as the message. Each tagged entity needs a
			// non-null key because key.equals is called on it.
			if (StringUtils.isEmpty(inputs.get(i).getText().toString())) {
				ToastUtils.show(this, materials.get(materials.indexOf((MaterialEntity) inputs.get(i).getTag())).desc);
				return;
			} else if (((MaterialEntity) inputs.get(i).getTag()).key.equals("qq") && !PhoneUtils.isValidQQ(inputs.get(i).getText().toString())) {
				ToastUtils.show(this, R.string.text_qq_error);
				return;
			} else if (((MaterialEntity) inputs.get(i).getTag()).key.equals("email") && !PhoneUtils.isValidEmail(inputs.get(i).getText().toString())) {
				ToastUtils.show(this, R.string.text_email_error);
				return;
			} else if (((MaterialEntity) inputs.get(i).getTag()).key.equals("mobile") && !PhoneUtils.isValidMobile(inputs.get(i).getText().toString())) {
				ToastUtils.show(this, R.string.address_error_phone);
				return;
			}
			// Each field becomes its own single-entry map, so the JSON looks like
			// [{"key1":"value1"},{"key2":"value2"}] in field order.
			HashMap<String, String> map = new HashMap<>();
			map.put(materials.get(materials.indexOf((MaterialEntity) inputs.get(i).getTag())).key, inputs.get(i).getText().toString());
			list.add(map);
		}
		Gson gson = new Gson();
		final String result = gson.toJson(list);
		onNewRequest(ApiHelper.request(this, GiftSubJsonAction.newInstance(giftId, result), new ResponseCallback<MaterialCommitResponse>() {
			@Override
			public void onSuccess(MaterialCommitResponse data, ServerResponse response) {
				// A false status only shows the failure toast and keeps the screen open for
				// another try.
				if (data.status) {
					Intent intent = new Intent();
					intent.putExtra("material_code", data.codekey);
					setResult(RESULT_OK, intent);
					ToastUtils.show(GiftMaterialFillActivity.this, getString(R.string.text_material_commit_success));
					finish();
				} else {
					ToastUtils.show(GiftMaterialFillActivity.this, getString(R.string.text_material_commit_failed));
				}
			}

			@Override
			public void onError(MaterialCommitResponse data, ServerResponse response, ErrorCode errorCode) {
				ToastUtils.show(GiftMaterialFillActivity.this, getString(R.string.text_material_commit_failed));
			}
		}));
	}

	@Override
	protected void onActionButtonClicked() {
		super.onActionButtonClicked();
	}

	@Override
	public void onBackPressed() {
		setCancelResult();
		super.onBackPressed();
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_gift_address_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_back_btn:
				setCancelResult();
				finish();
				break;
			case R.id.save:
				submit();
				break;
		}
	}

	@Override
	protected void onInitView(View root) {
		container = (ViewGroup) findViewById(R.id.container);
		setClickable(this, R.id.save, R.id.head_back_btn);
		renderMaterialFields();
	}

	@Override
	protected void readIntentData() {
		// Both extras are required: materials is iterated when the rows are built, and the fid
		// cast is unboxed into a long.
		validateResponse = (GiftValidateResponse) getIntent().getSerializableExtra("material");
		materials = validateResponse.materialsel;
		giftId = (Long) getIntent().getSerializableExtra("fid");
	}

	@Override
	protected String titleName() {
		return getString(R.string.text_gift_Material);
	}
}
