/*
 * A clickable panel that opens AssistToolsActivity and shows indicator views chosen from a list of
 * game tags. A tap anywhere on the panel logs an assist_tools analytics event and launches the
 * tools screen. setData reveals one child view for each recognised tag key, and hides the whole
 * panel when the list is null or empty.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.assist.AssistToolsActivity;
import com.elsavia.giftdaily.game.response.GameTagResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GameAssistToolsLayout extends FrameLayout implements View.OnClickListener {

    // 谷歌框架
    private View googleFrameworkView;
    // 谷歌账号
    private View googleAccountView;
    // VPN
    private View vpnView;

    public GameAssistToolsLayout(Context context) {
        super(context);
        initView();
    }

    public GameAssistToolsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameAssistToolsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_assist_tools_layout, this);
        googleFrameworkView = findViewById(R.id.google_framework);
        googleAccountView = findViewById(R.id.google_account);
        vpnView = findViewById(R.id.vpn);
        // The listener sits on this container itself, so any tap on the panel starts the same
        // event and launch.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(getContext(), "assist_tools");
        AssistToolsActivity.launch(getContext());
    }


    public void setData(List<GameTagResponse> tags) {
        // Tags with other keys are ignored. Views are only ever made visible here, so an indicator
        // shown by an earlier call stays on, and so does a panel that an earlier empty list hid.
        if (tags != null && tags.size() > 0) {
            for (GameTagResponse tag : tags) {
                // Each key turns on one view: 101611001 the VPN view, 101611002 the framework view
                // and 101611003 the account view; a repeated tag just sets the same view again.
                if ("101611001".equals(tag.tag_key)) {
                    vpnView.setVisibility(View.VISIBLE);
                } else if ("101611002".equals(tag.tag_key)) {
                    googleFrameworkView.setVisibility(View.VISIBLE);
                } else if ("101611003".equals(tag.tag_key)) {
                    googleAccountView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            setVisibility(View.GONE);
        }
    }


}
