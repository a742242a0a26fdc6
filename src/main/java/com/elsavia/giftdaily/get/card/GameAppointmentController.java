/*
 * Shows one upcoming game as a list row and lets the user book or cancel an appointment for it
 * from that row. inflate must run first: it looks up the child views and keeps them in fields, and
 * bind then fills those fields from a GameRecommendResponse, so each controller serves only the
 * view it last inflated. The appointment button sends one of two requests, chosen by
 * game_info.is_subscribe. Each success callback writes the new flag back into the shared response
 * object before redrawing the button, so a later bind of the same item shows the new state.
 * Tapping anywhere else on the row opens the game detail screen.
 */
package com.elsavia.giftdaily.get.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.common.dialog.SimpleAlertDialog;
import com.elsavia.giftdaily.common.gamerun.GameRunRequest;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.get.action.GameIdAction;
import com.elsavia.giftdaily.home.response.GameRecommendResponse;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.utils.NotificationHelper;
import com.elsavia.giftdaily.view.RRImageView;

public class GameAppointmentController implements ListItemController {
	private TextView gameCompany;
	private TextView gameTest;
	private RRImageView gameIcon;
	private TextView gameName;
	private TextView appointmentNumber;
	private TextView appointmentStatus;

	/**
	 * Kept for the success dialog's yes button, which passes it to NotificationHelper.open instead
	 * of the bind-time context.
	 */
	private Activity activity;

	public GameAppointmentController(Activity activity) {
		this.activity = activity;
	}

	public void bindAppointment(final Context context, final GameRecommendResponse recommend, View view) {
		gameIcon.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(context, recommend.game_info.icon));
		gameName.setText(recommend.game_info.subject);
		// Operator info may be absent, and then this bind does not set the company text at all.
		if (recommend.game_info.gameOperatorInfo != null) {
			gameCompany.setText(recommend.game_info.gameOperatorInfo.name);
		}
		gameTest.setText(recommend.testing);
		appointmentNumber.setText(CommentHelper.formatCountCapped(recommend.game_info.subscribe_num) + "人预约");

		// An is_subscribe of 1 selects the followed icon and the ordered label. Any other value,
		// including 0, selects the plain appointment icon and label.
		int drawableId = recommend.game_info.is_subscribe == 1 ? R.drawable.ico_followed : R.drawable.ico_follow;
		Drawable drawable = context.getResources().getDrawable(drawableId);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// intrinsic size here; without this the icon has empty bounds and does not appear above
		// the text.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		appointmentStatus.setCompoundDrawables(null, drawable, null, null);
		appointmentStatus.setText(recommend.game_info.is_subscribe == 1 ? R.string.text_gift_ordered : R.string.appointment);
		appointmentStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out user is sent to the login launcher and this tap makes no request.
				if (!AccountManager.getInstance().isLoggedIn()) {
					AccountManager.getInstance().createLoginLauncher().launch(context, null);
				} else {
					// Only the value 0 sends the appointment request; every other value takes the
					// cancel branch below.
					if (recommend.game_info.is_subscribe == 0) {
						ApiHelper.request(context, GameRunRequest.create(null, recommend.game_info.gameid), new ResponseCallback<AbsResponse>() {
							@Override
							public void onSuccess(final AbsResponse response, ServerResponse rsp) {
								// The flag is written into the shared response so that later binds
								// of this item show the booked state.
								recommend.game_info.is_subscribe = 1;
								int drawableId = recommend.game_info.is_subscribe == 1 ? R.drawable.ico_followed : R.drawable.ico_follow;
								Drawable drawable = context.getResources().getDrawable(drawableId);
								drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
								appointmentStatus.setCompoundDrawables(null, drawable, null, null);
								appointmentStatus.setText(recommend.game_info.is_subscribe == 1 ? R.string.text_gift_ordered : R.string.appointment);
								// The shown count is the stored subscribe_num plus one, so a
								// stored 99 shows as 100 with the suffix; the field itself keeps
								// its old value.
								appointmentNumber.setText(CommentHelper.formatCountCapped(recommend.game_info.subscribe_num + 1) + "人预约");
								final SimpleAlertDialog dialog = new SimpleAlertDialog(context
										, context.getString(R.string.text_gift_ordered)
										, context.getString(R.string.appointment_succeed_dialog)
										, false);
								// The yes button calls NotificationHelper.open with the activity
								// given to the constructor and then dismisses the dialog.
								dialog.setYesListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										NotificationHelper.open(activity);
										dialog.dismiss();
									}
								});
							}
						});
					} else {
						// On the cancel path, GameIdAction is sent with the game id. On success
						// the flag drops to 0 and the button returns to the appointment icon and
						// label, while the count text is left unchanged.
						ApiHelper.request(context, GameIdAction.create(recommend.game_info.gameid), new ResponseCallback<AbsResponse>() {
							@Override
							public void onSuccess(final AbsResponse response, ServerResponse rsp) {
								recommend.game_info.is_subscribe = 0;
								int drawableId = recommend.game_info.is_subscribe == 1 ? R.drawable.ico_followed : R.drawable.ico_follow;
								Drawable drawable = context.getResources().getDrawable(drawableId);
								drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
								appointmentStatus.setCompoundDrawables(null, drawable, null, null);
								appointmentStatus.setText(recommend.game_info.is_subscribe == 1 ? R.string.text_gift_ordered : R.string.appointment);
							}
						});
					}
				}
			}
		});
		// Taps outside the appointment button open the detail screen for this game id.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameDetailActivity.start(context, recommend.game_info.gameid);
			}
		});

	}

	@Override
	public void bind(Context context, Object item, View view) {
		bindAppointment(context, ((GameRecommendResponse) item), view);
	}

	@Override
	public View inflate(Context context) {
		// The views found below are held in fields, so bind must be called with the view returned
		// by this controller's latest inflate.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_game_appointment_layout, null);
		gameIcon = (RRImageView) view.findViewById(R.id.game_icon);
		gameName = (TextView) view.findViewById(R.id.game_name);
		gameCompany = (TextView) view.findViewById(R.id.game_company);
		gameTest = (TextView) view.findViewById(R.id.game_test);
		appointmentNumber = (TextView) view.findViewById(R.id.appointment_number);
		appointmentStatus = (TextView) view.findViewById(R.id.appointment_status);
		return view;
	}

	@Override
	public void unbind(Context context, View view) {

	}
}
