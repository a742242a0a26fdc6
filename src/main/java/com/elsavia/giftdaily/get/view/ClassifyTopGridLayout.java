/*
 * Four-column grid of top classification entries, shown through a RecyclerView and
 * ClassifyAdapter. setData copies new entries into the list the adapter was built with and then
 * notifies the adapter to redraw.
 */
package com.elsavia.giftdaily.get.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.get.adapter.ClassifyAdapter;
import com.elsavia.giftdaily.get.response.ClassifyTopResponse;

import java.util.ArrayList;
import java.util.List;

public class ClassifyTopGridLayout extends FrameLayout {
    RecyclerView recyclerView;
    ClassifyAdapter adapter;

    List<ClassifyTopResponse> data = new ArrayList<>();

    public ClassifyTopGridLayout(Context context) {
        super(context);
        initView();
    }

    public ClassifyTopGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClassifyTopGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_classify_top_grid_layout, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        // The layout has four items per row. Nested scrolling is turned off below, so the grid
        // does not scroll on its own inside a scrolling parent.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new ClassifyAdapter(getContext(), data);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }

    public void setData(List<ClassifyTopResponse> response){
        // A null or empty response is ignored, and the entries already shown stay.
        if(response != null && response.size() > 0){
            // The list is refilled in place rather than reassigned because it is the instance
            // handed to ClassifyAdapter in initView.
            data.clear();
            data.addAll(response);
            adapter.notifyDataSetChanged();
        }
    }
}
