/*
 * Lists rows from MineOpinionAdapter on a light grey container and reloads that list each time the
 * screen comes back into view.
 */
package com.elsavia.giftdaily.personal;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListTitleActivity;
import com.elsavia.giftdaily.personal.adapter.MineOpinionAdapter;

public class MineOpinionActivity extends AbsListTitleActivity {

	public static void start(Context context) {
		ActivityLauncher.launch(context, MineOpinionActivity.class);
	}

	@Override
	protected String titleName() {
		return getString(R.string.personal_opinion);
	}

	@Override
	protected View resContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_container_layout, null);
		view.setBackgroundColor(Color.parseColor("#EBEBEB"));
		return view;
	}

	@Override
	protected void initDragListView() {
		super.initDragListView();
	}

	@Override
	protected AbsAdapter newAdapter() {
		return new MineOpinionAdapter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The refresh runs only once both adapter and controller exist. After that, every resume
		// reloads the list, for example after returning from another screen.
		if (adapter != null && controller != null) {
			controller.requestRefresh();
		}
	}

}
