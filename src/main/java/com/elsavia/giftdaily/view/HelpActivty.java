/*
 * A help screen built on AbsTitleActivity: onInitView loads the main-question page from ApiHelper
 * into the web view and wires the feedback and opinion rows to this activity, and onClick opens
 * the matching activity for each row.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.personal.FeedbackActivity;
import com.elsavia.giftdaily.personal.MineOpinionActivity;

public class HelpActivty extends AbsTitleActivity {

    AppWebView webView;
    View feedbackView;
    View mineOpinionView;

    /**
     * Launches this screen through ActivityLauncher from any Context.
     */
    public static void start(Context context) {
        ActivityLauncher.startActivity(context, HelpActivty.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs after the base class has handled the click; any id other than the two rows is
        // ignored.
        switch (v.getId()) {
            case R.id.ll_feedback:
                FeedbackActivity.start(this);
                break;
            case R.id.ll_mineopinion:
                MineOpinionActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onInitView(View root) {
        webView = (AppWebView) root.findViewById(R.id.web_view);
        feedbackView = root.findViewById(R.id.ll_feedback);
        mineOpinionView = root.findViewById(R.id.ll_mineopinion);
        webView.loadUrl(ApiHelper.getUrl(ApiHelper.UrlKey.MAIN_QUESTION));
        this.setClickable(this, R.id.ll_feedback, R.id.ll_mineopinion);
    }

    @Override
    protected int resContentViewId() {
        // Layout resource for this screen; onInitView expects it to contain web_view, ll_feedback
        // and ll_mineopinion.
        return R.layout.activity_help_layout;
    }


    @Override
    protected String titleName() {
        return getString(R.string.personal_help);
    }


}
