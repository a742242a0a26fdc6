/*
 * Shows game categories: a hotkey strip above one ClassifyLabelLayout per tag group fetched in the
 * background. onInitView finds both views and then calls onReady. Because onReady is also the
 * readiness callback, each call refreshes the hotkeys and fetches and rebuilds the tag groups.
 */
package com.elsavia.giftdaily.get;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.get.action.GameCdnAction;
import com.elsavia.giftdaily.get.response.ClassifyResponse;
import com.elsavia.giftdaily.get.response.ClassifyTagListResponse;
import com.elsavia.giftdaily.get.view.ClassifyLabelLayout;
import com.elsavia.giftdaily.get.view.ReadyCallback;
import com.elsavia.giftdaily.home.view.HomeHotkeyLayout;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

/**
 * 分类
 */
public class ClassifyFragment extends AbsFragment implements ReadyCallback {

    HomeHotkeyLayout hotkeyLayout;
    private ViewGroup tagContainer;


    @Override
    public void onReady() {
        // Runs on every onReady, before the tag request is sent.
        hotkeyLayout.setData(3);
        // The request is passed to onNewRequest, and its result arrives in the callback below.
        onNewRequest(ApiHelper.requestBackground(getActivity(), GameCdnAction.create(), new ResponseCallback<ClassifyResponse>() {
            @Override
            public void onSuccess(ClassifyResponse response, ServerResponse serverResponse) {
                // A null or empty list keeps the current tag groups on screen instead of clearing
                // them.
                if (response.tag_classify_list != null && response.tag_classify_list.size() > 0) {
                    // Old groups are removed first, so a repeated onReady does not duplicate them.
                    tagContainer.removeAllViews();
                    for (int i = 0; i < response.tag_classify_list.size(); i++) {
                        ClassifyTagListResponse tagListResponse = response.tag_classify_list.get(i);
                        ClassifyLabelLayout labelLayout = new ClassifyLabelLayout(getContext());
                        labelLayout.setTags(tagListResponse);
                        tagContainer.addView(labelLayout);
                    }
                }
            }

            @Override
            public void onError(ClassifyResponse response, ServerResponse serverResponse, ErrorCode errorCode) {

            }
        }));
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstancel) {
        return inflater.inflate(R.layout.frament_classify_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        hotkeyLayout = (HomeHotkeyLayout) view.findViewById(R.id.c_hotkey);
        tagContainer = (ViewGroup) view.findViewById(R.id.container);
        // Calling onReady here makes the first load happen once hotkeyLayout and tagContainer are
        // set.
        onReady();
    }
}
