/*
 * Shows a given list of growth-value tasks in a RecyclerView, one row per TaskResponse with its
 * subtitle, credit reward and icon. Tapping a row either signs in through the shared header or
 * builds a dialog whose confirm button scrolls the hosting DailyTaskListActivity to the bottom.
 * The icon resource alone decides which path a tap takes.
 */
package com.elsavia.giftdaily.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.common.dialog.SimpleAlertDialog;
import com.elsavia.giftdaily.task.DailyTaskListActivity;
import com.elsavia.giftdaily.task.response.TaskResponse;
import com.elsavia.giftdaily.task.view.SignInTaskHeader;

import java.util.ArrayList;
import java.util.List;

public class GrowthValueAdapter extends RecyclerView.Adapter {

	Context context;
	/**
	 * This initializer is replaced by the constructor argument, so passing a null list makes
	 * getItemCount throw.
	 */
	List<TaskResponse> taskList = new ArrayList<TaskResponse>();
	/**
	 * Used only by rows whose icon is ico_integral_box_2, to sign in with that row's taskId.
	 */
	SignInTaskHeader header;

	public GrowthValueAdapter(Context context, List<TaskResponse> taskList,SignInTaskHeader header) {
		this.taskList = taskList;
		this.context = context;
		this.header = header;
	}

	@Override
	public int getItemCount() {
		return taskList.size();
	}

	/**
	 * Each row inflates view_growth_value_layout without attaching it, and RecyclerView attaches
	 * it later.
	 */
	public GrowthViewHolder createHolder(ViewGroup parent,int viewType) {
		View view = LayoutInflater.from(context).inflate(
		        R.layout.view_growth_value_layout,parent,false);
		return new GrowthViewHolder(view);
	}

	class GrowthViewHolder extends RecyclerView.ViewHolder {

		TextView titleText;
		TextView valueText;
		ImageView iconView;

		public GrowthViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.tv_grow);
			valueText = (TextView) itemView.findViewById(R.id.tv_integral);
			iconView = (ImageView) itemView.findViewById(R.id.iv_box);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
		bindHolder((GrowthViewHolder) holder,position);
	}

	public void bindHolder(GrowthViewHolder holder,int position) {
		final TaskResponse task = taskList.get(position);
		holder.titleText.setText(task.subtitle);
		// With no rewards the value text is not set, so a recycled row can keep the credit text of
		// the task it showed before.
		if (task.rewards != null) {
			// For example, a credit of 5 is shown as "5狗粮".
			holder.valueText.setText(String.format("%s狗粮", task.rewards.credit));
		}
		holder.iconView.setImageResource(task.imgRes);
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The task kind is inferred from the icon: only ico_integral_box_2 signs in, and
				// every other icon goes to the dialog.
				if (task.imgRes == R.drawable.ico_integral_box_2) {
					header.signIn(task.taskId);
				} else {
					final SimpleAlertDialog dialog = new SimpleAlertDialog(context,
					        context.getString(R.string.yy_dialog_title),
					        "完成下方的成长任务后领取奖励，每天都能领取一次哦！",true);
					dialog.setYesListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Confirming scrolls only when the context is a DailyTaskListActivity;
							// in every case it then dismisses the dialog.
							if (context instanceof DailyTaskListActivity) {
								((DailyTaskListActivity) context).scrollToBottom();
							}
							dialog.dismiss();
						}
					});
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		return createHolder(parent,viewType);
	}
}
