/*
 * Draws a five-day sign-in strip in a RecyclerView. Day n shows a reward of n and a label for day
 * n. setSignInfo stores the signed-day count and today's status, then redraws every cell, and
 * bindHolder picks each cell's icon from those two values.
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

public class SiginAdapter extends RecyclerView.Adapter {

	Context context;

	/**
	 * Both fields start at 0 until setSignInfo runs, so position 0 first shows as today's pending
	 * cell.
	 */
	int signedDays;
	int todayStatus;

	public SiginAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// Fixed at five cells whatever signedDays holds; counts of 5 or more mark every cell as
		// done.
		return 5;
	}

	public SignInViewHolder createHolder(ViewGroup parent,int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_sigin_in_layout,parent,false);
		return new SignInViewHolder(view);
	}

	class SignInViewHolder extends RecyclerView.ViewHolder {

		TextView integralText;
		TextView dateText;
		ImageView iconView;

		public SignInViewHolder(View itemView) {
			super(itemView);
			integralText = (TextView) itemView.findViewById(R.id.tv_integral);
			dateText = (TextView) itemView.findViewById(R.id.tv_date);
			iconView = (ImageView) itemView.findViewById(R.id.iv_siginin);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
		bindHolder((SignInViewHolder) holder,position);
	}

	public void bindHolder(SignInViewHolder holder,int position) {
		// Text uses position + 1, so position 0 reads as reward 1 on day 1.
		holder.integralText.setText(String.format("%s狗粮", position + 1));
		holder.dateText.setText(String.format("第%s日", position + 1));
		// Default icon for days not yet reached; it is overwritten below for past days and today.
		// Setting it first also clears any icon left on a recycled holder.
		holder.iconView.setImageResource(R.drawable.ico_siginin_tick3);
		// For example, with signedDays 2, positions 0 and 1 are done and position 2 is today.
		// Today shows as done when todayStatus is non-zero and as pending when it is 0. Positions
		// 3 and 4 keep the default.
		if (signedDays > position) {
			holder.iconView.setImageResource(R.drawable.ico_siginin_tick1);
		} else if (signedDays == position) {
			if (todayStatus != 0) {
				holder.iconView.setImageResource(R.drawable.ico_siginin_tick1);
			} else {
				holder.iconView.setImageResource(R.drawable.ico_siginin_tick2);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		return createHolder(parent,viewType);
	}

	public void setSignInfo(int signedDays,int todayStatus) {
		this.todayStatus = todayStatus;
		this.signedDays = signedDays;
		// Redraws all five cells, because one change can move both the done range and today's
		// cell.
		notifyDataSetChanged();
	}
}
