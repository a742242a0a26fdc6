/*
 * Shows a titled vertical list of game entries, one row per GameInfoResponse, each built and bound
 * by its own GameInfoItemController. The layout is inflated into this LinearLayout at
 * construction, and setData rebuilds the rows from scratch on each call, hiding the whole view
 * when there is nothing to show.
 */
package com.elsavia.giftdaily.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.response.GameInfoResponse;
import com.elsavia.giftdaily.search.item.GameInfoItemController;

import java.util.List;

/**
 * Vertical list of recommended games with a title.
 */
public class VerticalRecommendView extends LinearLayout {
    private ViewGroup container;
    private TextView titleView;
    public VerticalRecommendView(Context context) {
        super(context);
        initViews();
    }

    public VerticalRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VerticalRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this as root attaches the layout here, so both lookups search the new
     * content.
     */
    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_vertical_recommend_layout,this);
        container = (ViewGroup) contentView.findViewById(R.id.content_container);
        titleView = (TextView) contentView.findViewById(R.id.recommend_title);
    }

    public void setData(List<GameInfoResponse> datas) {
        // A null or empty list hides the view with GONE and leaves earlier rows in place.
        if (datas != null && datas.size() > 0) {
            setVisibility(VISIBLE);
            // Old rows are dropped first, so repeated calls replace the list rather than append to
            // it.
            container.removeAllViews();
            for (GameInfoResponse response : datas) {
                // Each row gets a fresh controller, which inflates the row view and fills it from
                // one response.
                GameInfoItemController controller = new GameInfoItemController();
                View view = controller.inflate(getContext());
                controller.bindGameInfo(getContext(),response,view);
                container.addView(view);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
