/*
 * Feeds a list view whose rows each show up to five share targets, and shares the stored content
 * when one is tapped. setShareData stores title, url and description and reloads the items from
 * ShareHelper.getShareItems; until it is called the list is empty and getCount returns 0. A tapped
 * slot runs shareImage when mode is 0 or shareWebpage when mode is 1, then forwards the click to
 * the listener given to the constructor. getView fills or hides the five slots of a possibly
 * recycled row from a five-item window of the list.
 */
package com.elsavia.giftdaily.common.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

import java.util.ArrayList;
import java.util.List;

public class SharePopupAdapter extends BaseAdapter {

    /**
     * Holds a row's five slot views; it is stored as the row's tag so a recycled row skips
     * findViewById.
     */
    private class ItemViewHolder {
        public View item1;
        public View item2;
        public View item3;
        public View item4;
        public View item5;
    }

    /**
     * Bound to one ShareItem, it reads mode and the share fields from the adapter only when
     * clicked, so setMode or setShareData called after binding still affects the next tap.
     */
    private class ItemClickListener implements View.OnClickListener {
        private Context context;
        private ShareItem item;

        public ItemClickListener(Context context, ShareItem item) {
            this.context = context;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Any mode other than 0 or 1 shares nothing, yet the external listener below still
            // runs.
            switch (mode) {
            case 0:
                ShareHelper.shareImage(context, item, shareTitle, shareUrl, shareDescription);
                break;

            case 1:
                ShareHelper.shareWebpage(context, item, shareTitle, shareUrl, shareDescription);
                break;

            default:
                break;
            }

            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    private Context                 context     = null;
    private LayoutInflater          inflater;
    private List<ShareItem>         items       = new ArrayList<ShareItem>();
    private View.OnClickListener    clickListener;

    /**
     * Starts at 1, webpage sharing.
     */
    private int                     mode        = 1;
    private String                  shareTitle, shareUrl, shareDescription;

    public SharePopupAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.clickListener = clickListener;
    }

    /**
     * Used on recycled rows, so a slot that ends up hidden keeps no listener from its previous
     * binding.
     */
    private void clearClickListener(View view) {
        view.setOnClickListener(null);
    }

    private void bindItem(View view, ShareItem item) {
        ImageView iconView = (ImageView) view.findViewById(R.id.popup_icon);
        iconView.setImageResource(item.icon);

        TextView titleView = (TextView) view.findViewById(R.id.popup_title);
        titleView.setText(item.name);

        view.setOnClickListener(new ItemClickListener(context, item));
    }

    /**
     * 0 selects image sharing and 1 webpage sharing; any other value makes taps only notify the
     * external listener.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Each call rebuilds the item list, so WeChat availability is checked again, and then redraws
     * the rows.
     */
    public void setShareData(String title, String url, String description) {
        shareTitle = title;
        shareUrl = url;
        shareDescription = description;

        items = ShareHelper.getShareItems(context);

        notifyDataSetChanged();
    }

    // One row per group of 5 share items
    @Override
    public int getCount() {
        // Ceiling division: 4 items give 1 row, 5 give 1, and 6 give 2 (6 / 5 = 1, plus 1 for the
        // remainder of 1).
        return items.size() / 5 + (items.size() % 5 > 0 ? 1 : 0);
    }

    @Override
    public Object getItem(int i) {
        // A row holds several items, so no single object is returned.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;

        if (convertView == null) {
            // Inflated without a parent, so the root layout params from the row XML are not
            // applied.
            convertView = inflater.inflate(R.layout.popup_share_group_layout, null);
            itemViewHolder = new ItemViewHolder();
            itemViewHolder.item1 = convertView.findViewById(R.id.popup_item_1);
            itemViewHolder.item2 = convertView.findViewById(R.id.popup_item_2);
            itemViewHolder.item3 = convertView.findViewById(R.id.popup_item_3);
            itemViewHolder.item4 = convertView.findViewById(R.id.popup_item_4);
            itemViewHolder.item5 = convertView.findViewById(R.id.popup_item_5);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder)convertView.getTag();

            // A reused row may still carry listeners from its previous position; they are cleared
            // before the slots are rebound.
            clearClickListener(itemViewHolder.item1);
            clearClickListener(itemViewHolder.item2);
            clearClickListener(itemViewHolder.item3);
            clearClickListener(itemViewHolder.item4);
            clearClickListener(itemViewHolder.item5);
        }

        final int size = items.size();
        // Row n starts at item n*5, e.g. row 1 starts at index 5.
        final int from = position * 5;
        for (int i = 0; i < 5; i++) {
            // Example: with 7 items, row 1 starts at index 5; i = 0 and 1 bind items 5 and 6, and
            // i = 2 to 4 fall past the end and are hidden.
            if (from + i < size) {
                int index = from + i;

                // Only positions 0 to 4 have a slot view, one for each position in the row.
                switch (i % 7) {
                case 0:
                    itemViewHolder.item1.setVisibility(View.VISIBLE);
                    this.bindItem(itemViewHolder.item1, items.get(index));
                    break;

                case 1:
                    itemViewHolder.item2.setVisibility(View.VISIBLE);
                    this.bindItem(itemViewHolder.item2, items.get(index));
                    break;

                case 2:
                    itemViewHolder.item3.setVisibility(View.VISIBLE);
                    this.bindItem(itemViewHolder.item3, items.get(index));
                    break;

                case 3:
                    itemViewHolder.item4.setVisibility(View.VISIBLE);
                    this.bindItem(itemViewHolder.item4, items.get(index));
                    break;

                case 4:
                    itemViewHolder.item5.setVisibility(View.VISIBLE);
                    this.bindItem(itemViewHolder.item5, items.get(index));
                    break;

                default:
                    break;
                }
            } else {
                switch (i % 7) {
                case 0:
                    itemViewHolder.item1.setVisibility(View.INVISIBLE);
                case 1:
                    itemViewHolder.item2.setVisibility(View.INVISIBLE);
                case 2:
                    itemViewHolder.item3.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    itemViewHolder.item4.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    itemViewHolder.item5.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
                }

                // Every later position is also past the end, so each remaining slot is hidden
                // in turn.
                continue;
            }
        }

        // The returned view is the recycled one when convertView was given, otherwise the newly
        // inflated row.
        return convertView;
    }

}
