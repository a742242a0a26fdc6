/*
 * Title screen that fills its container layout with a new AttentionFragment and takes its title
 * from personal_attention.
 */
package com.elsavia.giftdaily.personal;

import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleFragmentActivity;
import com.elsavia.giftdaily.personal.fragment.AttentionFragment;

public class MyAttentionActivity extends AbsTitleFragmentActivity {
    @Override
    protected int resContentViewId() {
        return R.layout.activity_container_layout;
    }

    @Override
    protected void onInitView(View rootView) {
        // replace, rather than add, removes any fragment already in R.id.container, so only this
        // one AttentionFragment shows.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new AttentionFragment()).commit();

    }

    @Override
    protected String titleName() {
        return getString(R.string.personal_attention);
    }
}
