/*
 * Shows search suggestion strings in a RecyclerView and reports user actions to a
 * SuggestionListener as strings. Each row's holder turns clicks into adapter positions. The
 * adapter checks those positions against items before looking up the suggestion, so the listener
 * never gets an out-of-range index. Row type 1 is a suggestion row, and type 0 is a clear-history
 * row chosen only for the last position while footerView is set. setItems and clearItems change
 * the single list created in the constructor and then notify the RecyclerView.
 */
package com.elsavia.giftdaily.search.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created once and refilled in place, so any code holding this reference sees later changes.
     */
    public List<String> items;
    private Context context;
    private int footerCount;
    private View footerView;
    private SuggestionListener listener;

    public SuggestionAdapter(Context context, SuggestionListener listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Footer rows are counted on top of the suggestions; with footerCount 0 and three items
        // the count is 3.
        return items == null ? 0 : items.size() + footerCount;
    }

    public void clearItems() {
        // The size is read before clearing, because afterwards it would be 0 and no removal would
        // be announced.
        int size = items.size();
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestionHolder realHolder = (SuggestionHolder) holder;

        switch (holder.getItemViewType()) {
            case 0:
                break;
            case 1:
                String suggestion = items.get(position);
                realHolder.suggestionText.setText(suggestion);
                // Position 0 hides its divider, so the top row shows no separator.
                realHolder.divider.setVisibility((position == 0 || position == getItemCount()) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void setItems(List<String> items) {
        this.items.clear();
        // Copying into the existing list means later changes to the caller's list don't reach the
        // adapter until setItems is called again.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with footerView set and getItemCount() 4, position 3 is type 0 and positions 0
        // to 2 are type 1.
        return (footerView != null && (position == getItemCount() - 1)) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Each type inflates a different layout, which is why the holder tolerates missing child
        // views.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_clear_layout, parent, false);
        }
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_suggestion, parent, false);
        }
        return new SuggestionHolder(view, new SuggestionHolder.ItemClickListener() {
            @Override
            public void onClear() {
                if (listener != null) {
                    listener.onClear();
                }
            }

            @Override
            public void onSelect(int position) {
                if (listener != null) {
                    // getAdapterPosition can report -1 while a layout is pending, and a footer
                    // position lies past the list; both fail this check and are dropped.
                    if (position >= 0 && position < items.size()) {
                        listener.onSelect(items.get(position));
                    }
                }
            }

            @Override
            public void onRemove(int position) {
                if (listener != null) {
                    if (position >= 0 && position < items.size()) {
                        listener.onRemove(items.get(position));
                    }
                }
            }
        });
    }

    public interface SuggestionListener {
        void onClear();

        void onSelect(String suggestion);

        void onRemove(String suggestion);
    }

    /**
     * Looks up every child view it might need. Any of them may be null because the two layouts
     * contain different views, so a click listener is attached only to the views that are present.
     */
    public static class SuggestionHolder extends RecyclerView.ViewHolder {

        public ImageView leftIcon, rightIcon;
        public TextView suggestionText, clearButton;

        public View divider;
        private ItemClickListener listener;

        public SuggestionHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            suggestionText = itemView.findViewById(R.id.suggestion_text);
            leftIcon = itemView.findViewById(R.id.suggestion_left_icon);
            rightIcon = itemView.findViewById(R.id.suggestion_right_icon);
            divider = itemView.findViewById(R.id.suggest_divider);
            clearButton=itemView.findViewById(R.id.clear_hisrory);

            if (rightIcon != null) {
                rightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Forwards the holder's adapter position as read at click time rather
                            // than at bind time, so a row moved since binding still reports its
                            // current index.
                            listener.onRemove(getAdapterPosition());
                        }
                    }
                });
            }

            if (itemView != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onSelect(getAdapterPosition());
                        }
                    }
                });
            }

            if(clearButton!=null){
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClear();
                        }
                    }
                });
            }
        }

        public interface ItemClickListener {
            void onClear();

            void onSelect(int position);

            void onRemove(int position);
        }
    }

}
