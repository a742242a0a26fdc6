/*
 * RecyclerView adapter for a row of gift-topic cards. It shows the list it is given and sizes each
 * card to five sixths of the screen width. onCreateViewHolder and onBindViewHolder only forward to
 * createHolder and bindHolder, which inflate the item layout and fill in the icon, name and update
 * text. Tapping a card only records an analytics event.
 */
package com.elsavia.giftdaily.gift.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.gift.response.GiftTopicResponse;
import com.elsavia.giftdaily.view.RRImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GiftTopicAdapter extends RecyclerView.Adapter {

    private List<GiftTopicResponse> topics = new ArrayList<>();
    private Context context;
    /**
     * Integer math that multiplies before dividing. For example, a 1080-pixel screen gives
     * 1080*5/6 = 900.
     */
    int itemWidth;

    public GiftTopicAdapter(Context context, List<GiftTopicResponse> topics) {
        // Keeps a reference to the caller's list, replacing the empty field initializer, so later
        // changes to that list show up after a notify.
        this.topics = topics;
        this.context = context;
        itemWidth = ScreenUtils.getScreenWidth(context) * 5 / 6;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public GiftTopicHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent but with attachToRoot false, leaving attachment to the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_topic_list_layout, parent, false);
        GiftTopicHolder holder = new GiftTopicHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GiftTopicHolder) holder, position);
    }

    public void bindHolder(GiftTopicHolder holder, int position) {
        final GiftTopicResponse item = topics.get(position);
        // The loading drawable serves both while the image loads and on failure, and no listener
        // is passed.
        holder.icon.displayImageWithListener(item.icon, R.drawable.ico_loading, R.drawable.ico_loading, null);
        holder.nameView.setText(item.name);
        holder.descView.setText(item.updateDesc);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click under "home_header_gift_item_click"; the handler does nothing
                // else.
                MobclickAgent.onEvent(context, "home_header_gift_item_click");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * An inner class rather than a static one, so each holder reads the enclosing adapter's
     * itemWidth.
     */
    class GiftTopicHolder extends RecyclerView.ViewHolder {
        RRImageView icon;
        TextView nameView;
        TextView descView;
        View container;

        public GiftTopicHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_gift_topic);
            icon = (RRImageView) itemView.findViewById(R.id.gift_topic_icon);
            nameView = (TextView) itemView.findViewById(R.id.gift_topic_name);
            descView = (TextView) itemView.findViewById(R.id.gift_topic_desc);
            // Sets the card width once, when the holder is created, so every recycled card keeps
            // that width. This relies on the layout giving ll_gift_topic non-null layout params.
            container.getLayoutParams().width = itemWidth;
        }
    }
}
