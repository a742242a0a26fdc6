/*
 * Shows the action buttons on a gift detail screen and runs the claim, "tao" code, reservation,
 * download and notice flows behind them. setGiftDetail must be called first: it stores the host
 * activity and the gift, rewrites giftStatus from the other gift fields, and picks either the
 * left/right pair (istaot) or the single-button layout. onClick sends each tap through status
 * handlers that log the user in first, using login callbacks that resume the same step. Claim
 * requests end in handleValidateResponse, which picks the next step from the server code. The
 * isRequesting flag and progressTip are shared across these asynchronous steps.
 */
package com.elsavia.giftdaily.gift.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.bd.aide.lib.util.Base64Utils;
import cn.bd.aide.lib.util.PackageUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.game.action.GameCardAction;
import com.elsavia.giftdaily.game.response.GameDetailResponse;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.GiftMaterialFillActivity;
import com.elsavia.giftdaily.gift.action.GiftCaptchaAction;
import com.elsavia.giftdaily.gift.action.GiftFidCheckAction;
import com.elsavia.giftdaily.gift.action.GiftFidReceiveAction;
import com.elsavia.giftdaily.gift.action.GiftFidRemoveAction;
import com.elsavia.giftdaily.gift.action.GiftMobileBindAction;
import com.elsavia.giftdaily.gift.dialog.ConditionDialog;
import com.elsavia.giftdaily.gift.dialog.CycleGiftDialog;
import com.elsavia.giftdaily.gift.dialog.DrawSuccessDialog;
import com.elsavia.giftdaily.gift.dialog.GiftTaoDialog;
import com.elsavia.giftdaily.gift.dialog.SmsVerifyDialog;
import com.elsavia.giftdaily.gift.dialog.VerifyImageDialog;
import com.elsavia.giftdaily.gift.entity.GiftStatus;
import com.elsavia.giftdaily.gift.response.GiftDetailResponse;
import com.elsavia.giftdaily.gift.response.GiftValidateResponse;
import com.elsavia.giftdaily.gift.text.GiftTextBuilder;
import com.elsavia.giftdaily.isec.dialog.IsecGiftDialog;
import com.elsavia.giftdaily.login.BindMobileActivity;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.NoticeDetailsActivity;
import com.elsavia.giftdaily.personal.action.PersonalInfoAction;
import com.elsavia.giftdaily.personal.respone.UserBindInfoResopne;
import com.elsavia.giftdaily.task.TaskMainActivity;
import com.elsavia.giftdaily.view.ProgressTip;

public class GiftThreeActionView extends LinearLayout implements View.OnClickListener {

	/**
	 * leftAction and rightAction belong to giftLeftRightLayout (istaot gifts); oneAction and
	 * twoAction belong to oneLayout; extraAction is the optional third button of the istaot
	 * layout.
	 */
	private GiftCircleActionView leftAction;
	private GiftCircleActionView rightAction;
	private GiftCircleActionView oneAction;
	private GiftCircleActionView twoAction;
	private GiftCircleActionView extraAction;


	/**
	 * Shown at the start of performAction and by the game-card download request; dismissed by the
	 * response handlers, including handleValidateResponse, requestDrawCode and checkMobileBind.
	 */
	private ProgressTip progressTip;

	/**
	 * Null until setGiftDetail receives a non-null gift; most handlers dereference it without a
	 * check, so taps before that point would throw.
	 */
	private GiftDetailResponse giftDetail;
	private GiftDetailActivity detailActivity;

	private int actionType = 1;//1:领取礼包 2:领淘号

	private View giftLeftRightLayout;
	private View oneLayout;

	/**
	 * Set while a claim or tao request is in flight. After a 5810 response it stays true until the
	 * captcha dialog is confirmed or cancelled, which is what lets onCaptchaConfirmed proceed.
	 */
	private boolean isRequesting = false;

	/**
	 * Keeps the last non-empty captcha key from a VerifyImageDialog, so a later confirm whose
	 * dialog returns an empty key still reuses the earlier one.
	 */
	private String captchaCode;
	
	public GiftThreeActionView(Context context) {
		super(context);
		initViews(context);
	}

	public GiftThreeActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public GiftThreeActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * The progress tip is shown before the login check. Case 1 submits a plain claim carrying only
	 * the gift id, and case 2 asks for a tao code. If the user is logged out, the matching login
	 * callback resumes the same request after login succeeds.
	 */
	private void performAction(int actionType) {
		progressTip.show();
		switch (actionType) {
		case 1:
			if (AccountManager.getInstance().isLoggedIn()) {
				submitDraw(giftDetail.fid, null, null, null, null);
			} else {
				AccountManager.getInstance().createLoginLauncher().launch(getContext(), new LoginThenSubmitCallback());
			}
			break;
		case 2:
			if (AccountManager.getInstance().isLoggedIn()) {
				requestDrawCode();
			} else {
				AccountManager.getInstance().createLoginLauncher().launch(getContext(), new LoginThenDrawCallback());
			}
			break;
		default:

			break;
		}
	}

	/**
	 * Arguments go positionally into GiftCaptchaAction. The first attempt passes only the gift id,
	 * and the captcha retry fills the second and third slots. Both onSuccess and onError go to
	 * handleValidateResponse, so all server codes are handled in one place. A call made while
	 * isRequesting is true is dropped without a message.
	 */
	private void submitDraw(long giftId, String cheapGiftId, String captchaCode, String mobCode, String faSel) {
		if (!isRequesting) {
			isRequesting = true;
			detailActivity.onNewRequest(ApiHelper.request(getContext(), GiftCaptchaAction.newInstance(giftId, cheapGiftId, captchaCode, mobCode, faSel), new ResponseCallback<GiftValidateResponse>() {
				@Override
				public void onSuccess(GiftValidateResponse response,
						ServerResponse errorResponse) {
					handleValidateResponse(response);
				}

				@Override
				public void onError(GiftValidateResponse response,
						ServerResponse errorResponse, ErrorCode error) {
					handleValidateResponse(response);
				}
			}));
		}
	}

	/**
	 * Resumes a plain claim after a successful login. Cancelling the login does nothing.
	 */
	private class LoginThenSubmitCallback implements AccountLoginLauncher.ResultCallback {
		@Override
		public void onCancel() {

		}

		@Override
		public void onSuccess(AccountToken account) {
			submitDraw(giftDetail.fid, null, null, null, null);
		}
		
	}

	/**
	 * After login, a gift with extra conditions shows the ConditionDialog, whose action runs
	 * performAction(1), a claim rather than a tao request. Otherwise it requests the tao code
	 * directly.
	 */
	private class LoginThenDrawCallback implements AccountLoginLauncher.ResultCallback {
		@Override
		public void onCancel() {

		}

		@Override
		public void onSuccess(AccountToken account) {
			if(GiftTextBuilder.hasExtraCondition(giftDetail)){
				SpannableStringBuilder contentBuilder = GiftTextBuilder.buildDialogContent(getContext(), giftDetail);
				showDrawResultDialog(contentBuilder.toString());
			}else{
				requestDrawCode();
			}
		}
	}

	/**
	 * Inflation attaches the layout to this view, so the views found belong to it. All five
	 * buttons share this view as their click listener, and onClick tells them apart by id.
	 */
	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_gift_action, this, true);
		giftLeftRightLayout = view.findViewById(R.id.gift_left_right_layout);
		oneLayout = view.findViewById(R.id.gift_one_layout);

		leftAction = (GiftCircleActionView) view.findViewById(R.id.gift_operation_left);
		rightAction = (GiftCircleActionView) view.findViewById(R.id.gift_operation_right);
		oneAction = (GiftCircleActionView) view.findViewById(R.id.gift_operation_one);
		extraAction = (GiftCircleActionView) view.findViewById(R.id.gift_operation_extra);
		twoAction = (GiftCircleActionView) view.findViewById(R.id.gift_operation_two);
		progressTip = new ProgressTip(context);

		leftAction.setOnClickListener(this);
		rightAction.setOnClickListener(this);
		oneAction.setOnClickListener(this);
		extraAction.setOnClickListener(this);
		twoAction.setOnClickListener(this);
	}

	/**
	 * ORDER and ORDERED both go to checkOrder, which tells them apart by ydstatus. DRAW and
	 * INFORMATION both go to handleDrawAction. VIP and any other status do nothing.
	 */
	private void onStatusAction(View v) {
		if (giftDetail.giftStatus == GiftStatus.toCode(GiftStatus.ORDER)) {
			checkOrder();
		} else if (giftDetail.giftStatus == GiftStatus.toCode(GiftStatus.ORDERED)) {
			checkOrder();
		} else if (giftDetail.giftStatus == GiftStatus.toCode(GiftStatus.TAO)) {
			handleTaoAction(v);
		} else if (giftDetail.giftStatus == GiftStatus.toCode(GiftStatus.DRAW)) {
			handleDrawAction(v);
		} else if (giftDetail.giftStatus == GiftStatus.toCode(GiftStatus.INFORMATION)) {
			handleDrawAction(v);
		} else if (giftDetail.giftStatus == GiftStatus.toCode(GiftStatus.VIP)) {
		}
	}

	/**
	 * An empty downloadUrl only shows a toast. A token of 0 from startDownload means no
	 * notification is shown. Any exception, for example from a null game detail, is printed and
	 * swallowed.
	 */
	private void startDownload(GameDetailResponse result) {
		try {
			DownloadItem item = DownloadItem.fromGameDetail(result);
			if (StringUtils.isEmpty(item.downloadUrl)) {
				ToastUtils.show(getContext(), getResources().getString(R.string.text_download_url_error));
			} else {
				int token = DownloadTaskManager.startDownload(getContext(), item);
				if (token != 0) {
					DownloadEventHub.getInstance().showNotification(token);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only while the request started by the 5810 response is still pending. The flag is
	 * cleared first so that submitDraw's guard lets the retry through. If the dialog returns key
	 * "k" once and an empty key on a later round, "k" is still sent. If either value is missing, a
	 * toast appears instead. The dialog is dismissed in both cases.
	 */
	private void onCaptchaConfirmed(final VerifyImageDialog dialog) {
		if (isRequesting) {
			isRequesting = false;
			String selCode = dialog.getSelectedCode();
			String captcha = dialog.getCaptchaKey();

			if (!StringUtils.isEmpty(captcha)) {
				captchaCode = captcha;
			}
			if (!StringUtils.isEmpty(captchaCode) && !StringUtils.isEmpty(selCode)) {
				submitDraw(giftDetail.fid, captchaCode, selCode, null, null);
			} else {
				ToastUtils.show(getContext(), R.string.text_need_validate);
			}

			dialog.dismiss();
		}
	}

	/**
	 * Dismisses the progress tip before branching. A null response only clears the flag. Code 0
	 * shows the claimed code and refreshes the detail screen. Every other code except 5810 clears
	 * isRequesting inside its own branch.
	 */
	private void handleValidateResponse(final GiftValidateResponse rsp) {
		progressTip.dismiss();
		if (rsp != null) {
			switch (rsp.code) {
			case 0:
				showCodeDialog(rsp);
				detailActivity.refreshDetail();
				break;
			case 5810:// 图片验证
				if (!StringUtils.isEmpty(rsp.error) && rsp.showError == 1) {
					ToastUtils.show(getContext(), rsp.error);
				}

				// The dialog is built from the image and captcha fields of this response. Its
				// confirm button feeds the retry in onCaptchaConfirmed.
				final VerifyImageDialog dialog = new VerifyImageDialog(getContext(), rsp.image, rsp.captchCode, rsp.captchStr);
				dialog.setConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onCaptchaConfirmed(dialog);
					}
				});

				// Cancelling clears the pending flag so the next tap can submit again.
				dialog.setCancelListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						isRequesting = false;
					}
				});
				break;
			case 5820:// 填写资料
				// The material-fill screen receives this server response. openMaterialFill reaches
				// the same screen with a response built locally.
				GiftMaterialFillActivity.start(detailActivity, giftDetail.fid, rsp);
				isRequesting = false;
				break;
			case 5815:// 手机短信验证
				// The submitted mobile code goes to submitCode, whose result comes back into this
				// method.
				final SmsVerifyDialog dialog1 = new SmsVerifyDialog(getContext(), 5815);
				dialog1.setSubmitListener(new SmsVerifyDialog.SubmitListener() {

					@Override
					public void onSubmit(String mobnum, String verificationCode, String mobCode) {
						dialog1.dismiss();
						submitCode(mobCode);

					}
				});
				isRequesting = false;
				break;
			case 5817:// 需要绑定手机
				BindMobileActivity.start(getContext(), "true");
				isRequesting = false;
				break;
			// 5819 and 5859 differ only in the action text. Each builds its dialog only when the
			// error text is non-empty, and both actions open TaskMainActivity.
			case 5819:
				isRequesting = false;
				if (!StringUtils.isEmpty(rsp.error)) {
					final DrawSuccessDialog drawDialog = new DrawSuccessDialog(getContext(), getContext().getString(R.string.text_gift_dialog_title), rsp.error, getContext()
							.getString(R.string.lucky_earn_points));
					drawDialog.setActionListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							drawDialog.dismiss();
							TaskMainActivity.launch(detailActivity);
						}
					});
				}
				break;
			case 5859:
				isRequesting = false;
				if (!StringUtils.isEmpty(rsp.error)) {
					final DrawSuccessDialog drawDialog = new DrawSuccessDialog(getContext(), getContext().getString(R.string.text_gift_dialog_title), rsp.error, getContext()
							.getString(R.string.main_earn_gold));
					drawDialog.setActionListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							drawDialog.dismiss();
							TaskMainActivity.launch(detailActivity);
						}
					});
				}
				break;
			default:
				isRequesting = false;
				if (!StringUtils.isEmpty(rsp.error)) {
					ToastUtils.show(getContext(), rsp.error);
				}
				break;
			}
		} else {
			isRequesting = false;
		}
	}

	/**
	 * Sends the SMS code through GiftMobileBindAction. The result re-enters
	 * handleValidateResponse, so a further code such as 5810 continues the chain. On error,
	 * response.error is toasted here, and the default branch may toast the same text again.
	 */
	private void submitCode(String mobCode) {
		detailActivity.onNewRequest(ApiHelper.request(getContext(), GiftMobileBindAction.newInstance(giftDetail.fid, mobCode), new ResponseCallback<GiftValidateResponse>() {
			@Override
			public void onSuccess(GiftValidateResponse response,
					ServerResponse errorResponse) {
				handleValidateResponse(response);
			}

			@Override
			public void onError(GiftValidateResponse response,
					ServerResponse errorResponse, ErrorCode error) {
				if (response != null) {
					ToastUtils.show(getContext(), response.error);
				}
				handleValidateResponse(response);
			}
		}));
	}

	/**
	 * When PackageUtils finds the package info, a VIEW intent is started with a URI built from the
	 * Base64 form of the gift id's string bytes. Otherwise a confirm dialog offers the game
	 * instead, and its OK button fetches the game card and passes it to startDownload.
	 */
	private void showDrawDialog() {
		Object pGameApp = PackageUtils.getPackageInfo(getContext(), "com.du91.mobilegameforum");
		if (pGameApp != null) {
			try {
				String encodeUrl = "";
				String id = String.valueOf(giftDetail.fid);
				encodeUrl = encodeUrl + Base64Utils.encodeToString(id.getBytes(), 0);
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(encodeUrl));
				getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			final ConfirmDialog dialog = new ConfirmDialog(getContext(), getContext().getString(R.string.text_gift_draw_dialog), getContext().getString(R.string.text_gift_draw_dialog_hint));
			dialog.setOkText("");
			dialog.setCancelText("");
			dialog.setOkListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					progressTip.show();
					ApiHelper.request(getContext(), GameCardAction.newInstance(giftDetail.fid), new ResponseCallback<GameDetailResponse>() {
						@Override
						public void onSuccess(GameDetailResponse response, ServerResponse errorResponse) {
							progressTip.dismiss();
							startDownload(response);
						}

						@Override
						public void onError(GameDetailResponse response, ServerResponse errorResponse, ErrorCode error) {
							if (response != null) {
								ToastUtils.show(getContext(), response.error);
							}
							progressTip.dismiss();
						}
					});

				}
			});
		}
	}

	/**
	 * Records actionType 2 before branching. Extra conditions lead to the ConditionDialog, which
	 * claims through performAction(1). Without conditions, performAction(2) requests the tao code.
	 * A logged-out user goes through LoginThenDrawCallback.
	 */
	private void handleTaoAction(View v) {
		actionType = 2;
		
		if (AccountManager.getInstance().isLoggedIn()) {
			if(GiftTextBuilder.hasExtraCondition(giftDetail)){
				SpannableStringBuilder contentBuilder = GiftTextBuilder.buildDialogContent(getContext(), giftDetail);
				showDrawResultDialog(contentBuilder.toString());
			}else{
				performAction(actionType);
			}
		} else {
			AccountManager.getInstance().createLoginLauncher().launch(getContext(), new LoginThenDrawCallback());
		}
	}

	/**
	 * The copy button puts codeKey on the clipboard, and the secondary button clears the flag. The
	 * flag is also cleared right away, so the dialog does not block new requests.
	 */
	private void showCodeDialog(GiftValidateResponse rsp) {
		final String mCode = rsp.codeKey;
		final DrawSuccessDialog drawDialog = new DrawSuccessDialog(getContext(), getContext().getString(R.string.text_gift_drawed_success), rsp.codeKey, getContext().getString(
				R.string.popup_copy_key), rsp.taot_info);
		drawDialog.setActionListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StringUtils.copyToClipboard(getContext(), String.valueOf(mCode));
			}
		});
		drawDialog.setSecondaryListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isRequesting = false;
			}
		});
		isRequesting = false;
	}

	/**
	 * The condition action runs performAction(1) before the dialog is dismissed. The
	 * ConditionCallback is empty.
	 */
	private void showDrawResultDialog(String content) {
		final ConditionDialog conditionDialog = new ConditionDialog(getContext(), content);
		conditionDialog.setCallback(new ConditionDialog.ConditionCallback() {
		});
		conditionDialog.setListener(new ConditionDialog.ConditionListener() {
			@Override
			public void onConditionAction() {
				performAction(1);
				conditionDialog.dismiss();
			}

		});
		conditionDialog.show();
	}

	/**
	 * A ydstatus of 1 only shows the already-reserved toast; setGiftDetail also maps ORDER with
	 * ydstatus 1 to ORDERED. Otherwise the user is logged in if needed and submitOrder runs.
	 */
	private void checkOrder() {
		if (giftDetail.ydstatus != 1) {
			if (!AccountManager.getInstance().isLoggedIn()) {
				AccountManager.getInstance().createLoginLauncher().launch(getContext(), new AccountLoginLauncher.ResultCallback() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onSuccess(AccountToken account) {
						submitOrder();
					}
				});
			} else {
				submitOrder();
			}
		} else {
			ToastUtils.show(getContext(), R.string.text_gift_ordered);
		}
	}

	/**
	 * Makes sure the user is logged in, then opens the tao dialog without a code.
	 */
	private void handleRightAction(View v) {
		if (AccountManager.getInstance().isLoggedIn()) {
			showDrawCode();
		} else {
			AccountManager.getInstance().createLoginLauncher().launch(getContext(), new AccountLoginLauncher.ResultCallback() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onSuccess(AccountToken account) {
					showDrawCode();
				}
			});
		}
	}

	/**
	 * canOrder is checked first. Only onSuccess is overridden, where the detail screen is
	 * refreshed and a toast shown; failures get no handling in this method.
	 */
	private void submitOrder() {
		if (canOrder()) {
			detailActivity.onNewRequest(ApiHelper.request(getContext(), GiftFidReceiveAction.newInstance(giftDetail.fid), new ResponseCallback<AbsResponse>() {
				@Override
				public void onSuccess(AbsResponse response, ServerResponse errorResponse) {
					detailActivity.refreshDetail();
					ToastUtils.show(getContext(), R.string.text_gift_order_success);
				}
			}));
		}
	}

	/**
	 * After login it calls itself again, now in the logged-in branch. Gifts with isec set take the
	 * IsecGiftDialog branch and skip handleInformationAction.
	 */
	private void handleDrawAction(final View v) {
		if (!AccountManager.getInstance().isLoggedIn()) {
			AccountManager.getInstance().createLoginLauncher().launch(getContext(), new AccountLoginLauncher.ResultCallback() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onSuccess(AccountToken account) {
					handleDrawAction(v);
				}
			});
		} else {
			if(giftDetail.isec){
				IsecGiftDialog giftDialog = new IsecGiftDialog(getContext(), getContext().getString(R.string.isec_title));
			}else{
				handleInformationAction(v);
			}
		}
	}

	/**
	 * INFORMATION opens material fill directly. DRAWEND does nothing. Any other status, or a null
	 * gift, records actionType 1 and goes on to handleSendAction, logging in first if needed.
	 */
	private void handleInformationAction(View v) {
		if (giftDetail != null && giftDetail.giftStatus == GiftStatus.toCode(GiftStatus.INFORMATION)) {
			openMaterialFill();
		} else if (giftDetail == null || giftDetail.giftStatus != GiftStatus.toCode(GiftStatus.DRAWEND)) {
			actionType = 1;
			if (AccountManager.getInstance().isLoggedIn()) {
				handleSendAction();
			} else {
				AccountManager.getInstance().createLoginLauncher().launch(getContext(), new LoginThenCheckSendCallback());
			}
		}
	}
	
	/**
	 * Resumes handleSendAction after a successful login. Cancelling does nothing.
	 */
	private class LoginThenCheckSendCallback implements AccountLoginLauncher.ResultCallback {

		@Override
		public void onCancel() {
			
		}

		@Override
		public void onSuccess(AccountToken account) {
			handleSendAction();
		}
	}

	/**
	 * Only gifts with isdoom equal to 1 can be reserved. Any other value shows the rejection toast
	 * and returns false.
	 */
	private boolean canOrder() {
		boolean result = true;
		if (giftDetail.isdoom != 1) { // 非预约礼包
			String order = getContext().getString(R.string.text_gift_reject_order);
			ToastUtils.show(getContext(), order);
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Unlike submitDraw, this sets isRequesting without checking it first. On success the tao
	 * dialog is given the returned codeKey. On error the server message is toasted. Both paths
	 * dismiss the progress tip and clear the flag.
	 */
	private void requestDrawCode() {
		isRequesting = true;
		detailActivity.onNewRequest(ApiHelper.request(getContext(), GiftFidRemoveAction.newInstance(giftDetail.fid), new ResponseCallback<GiftValidateResponse>() {
			@Override
			public void onSuccess(GiftValidateResponse response, ServerResponse errorResponse) {
				progressTip.dismiss();
				GiftTaoDialog giftDialog = new GiftTaoDialog(getContext(), giftDetail.fid, response.codeKey);
				isRequesting = false;
			}

			@Override
			public void onError(GiftValidateResponse response, ServerResponse errorResponse, ErrorCode error) {
				if (response != null) {
					ToastUtils.show(getContext(), response.error);
				}
				progressTip.dismiss();
				isRequesting = false;
			}

		}));
	}
	
	/**
	 * The tao dialog gets only the gift id, with no code key, unlike the requestDrawCode path.
	 */
	private void showDrawCode() {
		GiftTaoDialog giftDialog = new GiftTaoDialog(getContext(), giftDetail.fid);
	}
	
	/**
	 * sendstatus 1 toasts cycleinfo; concatenating with "" turns the value into a String.
	 * sendstatus 2 opens material fill. Otherwise, when isdaymax is false, a cycle dialog shows
	 * nexttime and its remind button sends GiftFidCheckAction. When isdaymax is true, gifts that
	 * need a bound mobile go through checkMobileBind and the rest go to drawGift.
	 */
	private void handleSendAction() {
		if (giftDetail.sendstatus == 1) {
			ToastUtils.show(getContext(), giftDetail.cycleinfo + "");
		} else if (giftDetail.sendstatus == 2) {
			openMaterialFill();
		} else {
			if (!giftDetail.isdaymax) {
				final CycleGiftDialog cycleDialog = new CycleGiftDialog(getContext(), getContext().getString(R.string.text_gift_dialog_title), String.format(getContext().getString(
						R.string.text_gift_nexttime), giftDetail.nexttime));
				cycleDialog.setOkListener(new CycleGiftDialog.OkListener() {
					@Override
					public void onOk() {
						cycleDialog.dismiss();
					}
				});
				cycleDialog.setRemindListener(new CycleGiftDialog.RemindListener() {
					@Override
					public void onRemind() {
						ApiHelper.request(getContext(), GiftFidCheckAction.newInstance(giftDetail.fid), new ResponseCallback<AbsResponse>() {

							@Override
							public void onSuccess(AbsResponse response, ServerResponse errorResponse) {
								ToastUtils.show(getContext(), "");
								cycleDialog.dismiss();
							}

						});
					}
				});
			} else {
				if (giftDetail.isMobilebind) {
					checkMobileBind();
				} else {
					drawGift();
				}
			}
		}
	}

	/**
	 * Gifts with extra conditions are confirmed through the ConditionDialog first; the rest are
	 * claimed at once.
	 */
	private void drawGift(){
		if (GiftTextBuilder.hasExtraCondition(giftDetail)) {
			SpannableStringBuilder contentBuilder = GiftTextBuilder.buildDialogContent(getContext(), giftDetail);
			showDrawResultDialog(contentBuilder.toString());
		} else {
			performAction(1);
		}
	}
	/**
	 * Builds a local response that carries only materialsel, so the material-fill screen can open
	 * without a server reply.
	 */
	private void openMaterialFill() {
		GiftValidateResponse rsp = new GiftValidateResponse();

		rsp.materialsel = giftDetail.materialsel;
		GiftMaterialFillActivity.start(detailActivity, giftDetail.fid, rsp);

	}

	/**
	 * An empty mobile field in the user info leads to the bind screen, and the claim is not made.
	 * A bound user continues to drawGift. On error, the response's message is preferred over the
	 * ErrorCode message.
	 */
	public void checkMobileBind() {
		detailActivity.onNewRequest(ApiHelper.request(getContext(), PersonalInfoAction.create(), new ResponseCallback<UserBindInfoResopne>() {
			@Override
			public void onSuccess(UserBindInfoResopne response, ServerResponse errorResponse) {
				// 未绑定手机
				if (StringUtils.isEmpty(response.mobile)) {
					ToastUtils.show(getContext(), getContext().getString(R.string.text_gift_draw_bind));
					
					BindMobileActivity.start(getContext(), "true");
					progressTip.dismiss();
				} else {
					drawGift();
				}
			}

			@Override
			public void onError(UserBindInfoResopne response, ServerResponse errorResponse, ErrorCode error) {
				progressTip.dismiss();
				if (response != null) {
					ToastUtils.show(getContext(), response.error);
				} else {
					ToastUtils.show(getContext(), error.message);
				}
			}
		}));
	}

	/**
	 * Rewrites giftStatus on the passed object itself before storing it. Button text and
	 * backgrounds come from the rewritten status. A null gift updates only the activity and keeps
	 * the previous gift.
	 */
	public void setGiftDetail(GiftDetailActivity activity, GiftDetailResponse giftDetail) {
		this.detailActivity = activity;
		if (giftDetail != null) {
			// Runs before the layout split, so both layouts treat a reserved gift as ORDERED.
			if (giftDetail.giftStatus == GiftStatus.toCode(GiftStatus.ORDER) && giftDetail.ydstatus == 1) {
				giftDetail.giftStatus = GiftStatus.toCode(GiftStatus.ORDERED);
			}

			if (giftDetail.istaot) {
				giftLeftRightLayout.setVisibility(View.VISIBLE);
				oneLayout.setVisibility(View.GONE);

				// Example: an istaot gift with sendstatus 0, progress_bar 0.0 and status DRAW
				// becomes DRAWEND, and the left button takes DRAWEND text and background.
				// sendstatus 2 wins over progress_bar.
				if (giftDetail.sendstatus == 2) {
					giftDetail.giftStatus = GiftStatus.toCode(GiftStatus.INFORMATION);
				}else if(giftDetail.progress_bar<=0.0){//礼包已领完
					giftDetail.giftStatus = GiftStatus.toCode(GiftStatus.DRAWEND);
				}
				leftAction.setButtonText(GiftTextBuilder.getButtonText(getContext(), giftDetail.giftStatus, giftDetail.isvip), giftDetail.giftStatus);
				// A DRAW button keeps its default background and is tagged "btn".
				if (giftDetail.giftStatus == GiftStatus.toCode(GiftStatus.DRAW)) {
					leftAction.setTag("btn");
				} else {
					leftAction.setButtonBackgroud(GiftTextBuilder.getBackgroundRes(giftDetail.giftStatus));
				}

				rightAction.setButtonText(GiftTextBuilder.getButtonText(getContext(), GiftStatus.toCode(GiftStatus.TAO), 0), GiftStatus.toCode(GiftStatus.TAO));
				rightAction.setButtonBackgroud(GiftTextBuilder.getBackgroundRes(GiftStatus.toCode(GiftStatus.TAO)));
				if(giftDetail.hd_type>0 && !StringUtils.isEmpty(giftDetail.hd_txt)){
					extraAction.setVisibility(VISIBLE);
					extraAction.setName(giftDetail.hd_txt);					
				}
			} else {
				giftLeftRightLayout.setVisibility(View.GONE);
				oneLayout.setVisibility(View.VISIBLE);
				if (giftDetail.sendstatus == 2) {
					giftDetail.giftStatus = GiftStatus.toCode(GiftStatus.INFORMATION);
				} else if (giftDetail.giftStatus==GiftStatus.toCode(GiftStatus.DRAW) && giftDetail.progress_bar <= 0.0) {//礼包已领完
					if(giftDetail.lqstatus==2){//等待开奖
						giftDetail.giftStatus = GiftStatus.toCode(GiftStatus.WAIT);
					}else if(giftDetail.lqstatus==1){
						giftDetail.giftStatus = GiftStatus.toCode(GiftStatus.GOINGTAO);
					}else{//已领完
						giftDetail.giftStatus = GiftStatus.toCode(GiftStatus.DRAWEND);						
					}
				}
				oneAction.setButtonText(GiftTextBuilder.getButtonText(getContext(), giftDetail.giftStatus, giftDetail.isvip), giftDetail.giftStatus);
				if (giftDetail.giftStatus == GiftStatus.toCode(GiftStatus.DRAW)) {
					oneAction.setTag("btn");
				} else {
					oneAction.setButtonBackgroud(GiftTextBuilder.getBackgroundRes(giftDetail.giftStatus));
				}
				if(giftDetail.hd_type>0 && !StringUtils.isEmpty(giftDetail.hd_txt)){
					twoAction.setVisibility(VISIBLE);
					twoAction.setName(giftDetail.hd_txt);
				}else{
					// Without a second button, oneAction gets horizontal margins of 10, which
					// setMargins treats as pixels.
					LinearLayout.LayoutParams params = (LayoutParams) oneAction.getLayoutParams();
					params.setMargins(10, 0, 10, 0);
					oneAction.setLayoutParams(params);
				}
			}
			this.giftDetail = giftDetail;
		}
		
	}

	/**
	 * Left button: a free gift (by wg_ext1 and wg_ext3) goes to handleDrawAction, while a paid
	 * gift or a null gift goes to showDrawDialog. One button: a paid gift in DRAW status goes to
	 * showDrawDialog, and anything else goes to onStatusAction. Extra and two buttons open the
	 * notice page for hd_url.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_operation_left:
			if(giftDetail != null && GiftTextBuilder.isFree(giftDetail.wg_ext1, giftDetail.wg_ext3)){
				handleDrawAction(v);
			}else{
				showDrawDialog();
			}
			break;

		case R.id.gift_operation_right:
			handleRightAction(v);
			break;

		case R.id.gift_operation_extra:
		case R.id.gift_operation_two:
			NoticeDetailsActivity.start(getContext(), 14, giftDetail.hd_url+"", giftDetail.name);
			break;
		case R.id.gift_operation_one:
			if(giftDetail != null && giftDetail.giftStatus==GiftStatus.toCode(GiftStatus.DRAW) && !GiftTextBuilder.isFree(giftDetail.wg_ext1, giftDetail.wg_ext3)){
				showDrawDialog();
			}else{
				onStatusAction(v);
			}
			break;

		default:

			break;
		}
	}

}
