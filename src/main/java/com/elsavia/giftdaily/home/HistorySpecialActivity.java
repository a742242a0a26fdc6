/*
 * Opens a history list screen for one site and special type, with a slide-in transition when it is
 * launched from an activity. Both ids travel as intent extras and are read back in readIntentData.
 * They are then handed to SpecialListAdapter along with a vertical header container. When loading
 * finishes, the screen shows the list if that container has gained child views, and the no-data
 * view otherwise.
 */
package com.elsavia.giftdaily.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListVideoFragmentActivity;
import com.elsavia.giftdaily.home.special.SpecialListAdapter;

public class HistorySpecialActivity extends AbsListVideoFragmentActivity {

    LinearLayout headView;
    int siteId;
    int specialType;

    public static void start(Context context, int siteId, int specialType) {
        Intent intent = new Intent();
        intent.setClass(context, HistorySpecialActivity.class);
        intent.putExtra("siteId", siteId);
        intent.putExtra("specialType", specialType);
        context.startActivity(intent);
        // Only an Activity can override the transition; from any other Context the screen opens
        // with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra reads as 0 for either id. The adapter gets whatever values are set
            // here by the time newAdapter runs.
            siteId = intent.getIntExtra("siteId", 0);
            specialType = intent.getIntExtra("specialType", 0);
        }
    }

    @Override
    protected String titleName() {
        return getString(R.string.home_history);
    }

    @Override
    protected View resContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_container_layout, null);
        view.setBackgroundColor(Color.parseColor("#EBEBEB"));
        return view;
    }

    @Override
    protected AbsAdapter newAdapter() {
        // onLoadDone reads headView, so it depends on this method having run first.
        headView = new LinearLayout(this);
        headView.setOrientation(LinearLayout.VERTICAL);
        controller.addHeadView(headView);
        return new SpecialListAdapter(this, headView, siteId, specialType);
    }

    @Override
    public void onLoadDone(int type) {
        // The header's children decide between list and no-data view, not the adapter's rows. With
        // zero children added, showNoDataView is chosen.
        if (headView.getChildCount() > 0)
            this.controller.showListView();
        else
            this.controller.showNoDataView();
    }
}
