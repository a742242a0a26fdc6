/*
 * Titled screen that places a MyTaskFragment, without arguments, in the container layout and shows
 * a help action text.
 */
package com.elsavia.giftdaily.task;

import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.abs.AbsTitleFragmentActivity;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.task.fragment.MyTaskFragment;

public class MyTasksActivity extends AbsTitleFragmentActivity {

    @Override
    protected String titleName() {
        return getString(R.string.personal_task);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_container_layout;
    }

    @Override
    protected void onInitView(View contentView) {
        isShowActionText(true, getString(R.string.personal_help));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new MyTaskFragment()).commit();
    }

    /**
     * The button is labelled with the help string, but it opens the page titled setting_question
     * at the URL that ApiHelper maps to MAIN_QUESTION.
     */
    @Override
    protected void onActionButtonClicked() {
        WebViewActivity.start(this, getString(R.string.setting_question), ApiHelper.getUrl(ApiHelper.UrlKey.MAIN_QUESTION));
    }
}
