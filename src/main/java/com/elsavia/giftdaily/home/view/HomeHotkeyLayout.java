/*
 * Shows a four-column grid of hot keywords fetched from the server. setData passes the scene to
 * the adapter and requests the keys for that scene. The callback refills the list the adapter was
 * built on, so notifyDataSetChanged is enough to redraw the grid.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.home.HotkeyAdapter;
import com.elsavia.giftdaily.home.action.HotKeyAction;
import com.elsavia.giftdaily.home.response.HotkeyListResponse;
import com.elsavia.giftdaily.home.response.HotkeyResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.ArrayList;
import java.util.List;

public class HomeHotkeyLayout extends FrameLayout {

    RecyclerView recyclerView;
    HotkeyAdapter adapter;
    /**
     * This same list instance is handed to HotkeyAdapter. It must be changed in place with clear
     * and addAll, never replaced, or the adapter keeps showing the old list.
     */
    List<HotkeyResponse> hotkeys = new ArrayList<>();

    public HomeHotkeyLayout(Context context) {
        super(context);
        initView();
    }

    public HomeHotkeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeHotkeyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_hotkey_layout, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_key);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(manager);
        adapter = new HotkeyAdapter(getContext(), hotkeys);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off so the grid scrolls together with its parent. Fixed size lets
        // RecyclerView skip measuring itself again when items change.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }


    public void setData(int scene) {
        adapter.setScene(scene);
        ApiHelper.request(getContext(), HotKeyAction.newInstance(scene), new ResponseCallback<HotkeyListResponse>() {
            @Override
            public void onSuccess(HotkeyListResponse data, ServerResponse response) {
                hotkeys.clear();
                hotkeys.addAll(data.list);
                // Only a non-empty result makes the section visible and notifies the adapter. An
                // empty result just clears the list.
                if (hotkeys.size() > 0) {
                    setVisibility(VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(HotkeyListResponse data, ServerResponse response, ErrorCode errorCode) {
                // A failed request hides the whole section.
                setVisibility(GONE);
            }
        });
    }


}
