/*
 * Checkout screen for the cart held in CartCache: it lists each item with its quantity and shows
 * the item count and the amount left after red packet and balance deductions. Tapping submit posts
 * a PaySubmitAction. A successful reply clears the cart, then either opens the returned payment
 * URL in PayWebViewActivity or opens PayResultActivity with a result type and the reply attached.
 * Both the title-bar back button and the system back key go through backConfirm instead of closing
 * directly.
 */
package com.elsavia.giftdaily.pay;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.pulltoreflash.PullToRefreshBase;
import cn.bd.aide.lib.view.pulltoreflash.PullToRefreshBase.OnRefreshListener;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.cart.model.CartItem;
import com.elsavia.giftdaily.cart.cache.CartCache;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.EncryptedRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.pay.action.PaySubmitAction;
import com.elsavia.giftdaily.pay.response.PaySubmitResponse;

import java.util.List;

public class PayActivity extends AbsTitleActivity implements OnClickListener, OnRefreshListener {
	//无数据显示界面
	private LinearLayout ll_no_content;
	//有数据显示界面
	private RelativeLayout rl_content;
	private RelativeLayout rl_list;
	private LinearLayout ll_listDetail;
	private ListView lv_list;
	private LinearLayout ll_list;
	private TextView tv_product_total;
	private TextView tv_show_balance;
	private TextView tv_show_redpacket;
	private TextView tv_total;

	private boolean isShowListDetailFlag = true;

	//红包ID 默认0 不用红包
	private int mCurRedPacketId = 0;
	private String mCurRedPacketName = "";
	/**
	 * Red packet and balance deductions, in the same units as the cart total; both start at 0 here
	 * and are subtracted in initText and doPaySubmit.
	 */
	private int mCurRedPacketMoney = 0;

	private int mCurBalanceMoney = 0;
	private int mCartTotalMoney = 0;
	private AccountToken mCurAccountToken;
	private List<CartItem> mCartList;
	
	public static void startActivity(Context context) {
		ActivityLauncher.start(context, PayActivity.class);
	}

	@Override
	protected String titleName() {
		return getString(R.string.text_pay_title);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_pay_layout;
	}
	
	@Override
	protected void onInitView(View contentView) {
		isShowBackButton(true);
		// Set from CartCache.getTotalQuantity, the same value that initText and doPaySubmit use as
		// the cart total.
		mCartTotalMoney = CartCache.getTotalQuantity();
		ll_no_content = (LinearLayout) contentView.findViewById(R.id.ll_no_content);
		ll_listDetail = (LinearLayout) contentView.findViewById(R.id.ll_listDetail);
		ll_list = (LinearLayout) contentView.findViewById(R.id.ll_list);
		rl_content = (RelativeLayout) contentView.findViewById(R.id.rl_content);
		rl_list = (RelativeLayout) contentView.findViewById(R.id.rl_list);
		tv_product_total = (TextView) contentView.findViewById(R.id.tv_product_total);
		tv_total = (TextView) contentView.findViewById(R.id.tv_total);
		// Loaded before initCartList, whose runnable reads this field when it runs.
		mCartList = CartCache.getCartItems();
		initCartList();
		AccountToken accountToken = AccountManager.getInstance().getAccountToken();
		if (accountToken != null) {
			mCurAccountToken = accountToken;
		}
		
		int creditTotal = mCurAccountToken.creditTotal;
		
		if (mCartList != null && mCartList.size() > 0) {
			//显示有数据的界面
			rl_content.setVisibility(View.VISIBLE);
			ll_no_content.setVisibility(View.GONE);
		} else {
			//显示无数据的界面
			rl_content.setVisibility(View.GONE);
			ll_no_content.setVisibility(View.VISIBLE);
		}

		initText();
		// Of the two ids registered here, only btn_submit has a case in this class's onClick.
		setClickable(contentView, R.id.btn_go, R.id.btn_submit);
	}
	
	//初始化商品列表
	private void initCartList() {
		postRunnable(new Runnable() {
			
			@Override
			public void run() {
				if (mCartList != null && mCartList.size() > 0) {
					// Cleared first, so building the list again replaces the rows instead of
					// appending duplicates.
					ll_list.removeAllViews();
					for (int i = 0; i < mCartList.size(); i++) {
						CartItem cartItem = mCartList.get(i);
						// Null entries are skipped, so there can be fewer rows than list entries.
						if (cartItem != null) {
							View contentView = LayoutInflater.from(PayActivity.this).inflate(R.layout.adapter_pay_list_item_layout, null);
							TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
							TextView tv_count = (TextView) contentView.findViewById(R.id.tv_count);
							tv_name.setText(cartItem.productDetail.product.name);
							tv_count.setText(Html.fromHtml(String.format(getString(R.string.text_pay_list_count), cartItem.quantity + "")));
							ll_list.addView(contentView);
						}
					}
				}
			}
		});
	}
	
	private void initText() {
		tv_product_total.setText(String.format(getString(R.string.text_pay_product_total), CartCache.getCartItemCount() + ""));
		// Amount still to pay is the total minus the red packet minus the balance, floored at 0.
		// For example, a total of 50 with a red packet of 10 gives 40, and deductions larger than
		// the total show 0.
		int allMoney = CartCache.getTotalQuantity() - mCurRedPacketMoney - mCurBalanceMoney;
		if (allMoney < 0) {
			allMoney = 0;
		}
		tv_total.setText(Html.fromHtml(String.format(getString(R.string.text_pay_real_money), allMoney + "")));
	}
	
	@Override
	protected void onBackButtonClicked() {
		backConfirm();
	}
	
	private void backConfirm() {
		// The dialog has an empty title; OK finishes the activity, and cancel only dismisses the
		// dialog.
		final ConfirmDialog confirmDialog = new ConfirmDialog(this, "", getString(R.string.text_pay_confirm_content));
		confirmDialog.setOkListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmDialog.setCancelListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});	
	}
	
	@Override
	public void onBackPressed() {
		backConfirm();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			doPaySubmit();
			break;
		}
	}
	

	private void doPaySubmit() {
		int isUseRes;
		// Balance use is sent as 1 or 0, depending only on whether a positive balance deduction is
		// set.
		if (mCurBalanceMoney > 0) {
			isUseRes = 1;
		} else {
			isUseRes = 0;
		}

		// Unlike in initText, this value is not floored at 0, so the check below fires only when
		// it is exactly 1, e.g. a total of 11 minus a red packet of 10.
		int allPrice = CartCache.getTotalQuantity() - mCurRedPacketMoney - mCurBalanceMoney;

		if (allPrice == 1) {
			//总价最终结算为1元时，直接提示并不请求网络
			ToastUtils.show(this, R.string.purchase_min_2);
			return;
		}
		ApiRequest request = PaySubmitAction.newInstance(isUseRes, mCurRedPacketId);
		onNewRequest(ApiHelper.request(this, request, new ResponseCallback<PaySubmitResponse>() {

			@Override
			public void onFinish(EncryptedRequest request, ServerResponse serverResponse) {

			}

			@Override
			public void onSuccess(PaySubmitResponse paySubmitResponse, ServerResponse serverResponse) {
				if (paySubmitResponse != null) {
					// The cart is cleared as soon as any non-null reply arrives, before the URL or
					// status is checked, so it ends up empty even when no result screen opens.
					CartCache.clearCart();
					String payUrl = paySubmitResponse.url;
					// Without a URL the reply decides on its own: payStatus must be true, and then
					// type 1, 2 or 3 opens the success, partial or failure result screen and
					// closes this one. Any other type, or payStatus false, leaves this screen
					// open.
					if (StringUtils.isEmpty(payUrl)) {
						if (paySubmitResponse.payStatus) {
							int appidStatus = paySubmitResponse.type;
							if (appidStatus == 1) {
								startSucceedActivity(PayActivity.this, paySubmitResponse);
								finish();
							} else if (appidStatus == 2) {
								startPartialSucceedActivity(PayActivity.this, paySubmitResponse);
								finish();
							}
							if (appidStatus == 3) {
								startFailureActivity(PayActivity.this, paySubmitResponse);
								finish();
							}
						}

					} else {
						// A URL means payment continues in a web view; this screen is finished
						// first.
						finish();
						PayWebViewActivity.startActivity(PayActivity.this, payUrl);
					}
				}
			}

			@Override
			public void onError(PaySubmitResponse paySubmitResponse, ServerResponse serverResponse, ErrorCode error) {
				// Errors only show the error code's message; the cart is left as it is.
				ToastUtils.show(PayActivity.this, error.message);
			}
		}));
	}
	
	/**
	 * The three starters differ only in result_type: 3 here, 2 for partial and 1 for success.
	 * result_periods carries the whole reply, which PayResultActivity reads back under the same
	 * key. paramContext only builds the Intent; the start itself goes through this activity.
	 */
	public void startFailureActivity(Context paramContext, PaySubmitResponse family) {
		Intent localIntent = new Intent(paramContext, PayResultActivity.class);
		localIntent.putExtra("result_type", 3);
		localIntent.putExtra("result_periods", family);
		startActivity(localIntent);
	}

	public void startPartialSucceedActivity(Context paramContext, PaySubmitResponse family) {
		Intent localIntent = new Intent(paramContext, PayResultActivity.class);
		localIntent.putExtra("result_type", 2);
		localIntent.putExtra("result_periods", family);
		startActivity(localIntent);
	}

	public void startSucceedActivity(Context paramContext, PaySubmitResponse family) {
		Intent localIntent = new Intent(paramContext, PayResultActivity.class);
		localIntent.putExtra("result_type", 1);
		localIntent.putExtra("result_periods", family);
		startActivity(localIntent);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with non-null data recomputes the totals shown; the returned data itself
		// is not read.
		if (requestCode == 1) {
			if (data != null) {

				initText();
			}
		}
	}
}
