/*
 * Lets the user pick one market name from a list in a full-width dialog at the bottom of the
 * screen, then writes the choice into an EditText. The constructor reads the EditText's current
 * text as the selected market, fills the list through a MarketAdapter and wires the cancel view.
 * Tapping a row sets the EditText to that name and dismisses the dialog. The adapter ticks the row
 * matching the current text, and the cancel listener calls an optional CancelCallback before
 * dismissing.
 */
package com.elsavia.giftdaily.gift.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

import java.util.List;

public class MarketSelectDialog extends Dialog {
    private Context context;
    private View cancelView;
    private ListView marketList;
    private EditText targetEdit;
    private String currentMarket;
    private CancelCallback cancelCallback;

    /**
     * setContentView must run first because the findViewById calls below look up views in that
     * layout. The window gravity and layout make the dialog span the screen width at the bottom,
     * with its height wrapping the content.
     */
    public MarketSelectDialog(Context context, List<String> markets, EditText targetEdit) {
        super(context, R.style.transparent_dialog_style);
        this.context = context;
        setContentView(R.layout.dialog_select_market);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.targetEdit = targetEdit;
        // Read once here, so the tick reflects the text at construction time, not later edits to
        // the EditText.
        currentMarket = targetEdit.getText().toString();
        marketList = (ListView) MarketSelectDialog.this.findViewById(R.id.market_recycle);
        cancelView = MarketSelectDialog.this.findViewById(R.id.cancel);
        marketList.setAdapter(new MarketAdapter(markets));
        cancelView.setOnClickListener(cancelClickListener);
    }

    public interface CancelCallback {
        void onCancel();
    }

    /**
     * Dismisses the dialog on every click it handles; the callback runs only for the cancel view's
     * id and only when one is set.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    if (cancelCallback != null) {
                        cancelCallback.onCancel();
                    }
                    break;
            }
            MarketSelectDialog.this.dismiss();
        }
    };

    /**
     * Caches a row's views so recycled rows skip findViewById. It is stored in the row view's tag.
     */
    private class MarketViewHolder {
        private View itemView;
        private TextView nameView;
        private ImageView tickView;

        private MarketViewHolder(View root) {
            itemView = root;
            nameView = (TextView) root.findViewById(R.id.market_name);
            tickView = (ImageView) root.findViewById(R.id.selected_tick);
        }
    }

    private class MarketAdapter extends BaseAdapter {
        private List<String> markets;

        private MarketAdapter(List<String> markets) {
            this.markets = markets;
        }

        @Override
        public int getCount() {
            return markets.size();
        }

        @Override
        public Object getItem(int position) {
            return markets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the list hands one back, reading its holder from the tag. New
         * rows are inflated against parent without being attached, leaving attachment to the list.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MarketViewHolder holder = null;
            View applicationView = convertView;
            if (applicationView == null) {
                applicationView = LayoutInflater.from(context).inflate(R.layout.item_select_market_layout, parent, false);
                holder = new MarketViewHolder(applicationView);
                applicationView.setTag(holder);
            } else {
                holder = (MarketViewHolder) applicationView.getTag();
            }
            if (holder != null) {
                holder.nameView.setText(markets.get(position));
                // The tick is hidden first because a recycled row may still show it from an
                // earlier position. Example: with markets [A, B] and current text B, row 0 stays
                // hidden and row 1 shows the tick.
                holder.tickView.setVisibility(View.GONE);
                // A null current market ticks the first row.
                if (currentMarket == null && position == 0) {
                    holder.tickView.setVisibility(View.VISIBLE);
                } else if (markets.get(position).equals(currentMarket)) {
                    holder.tickView.setVisibility(View.VISIBLE);
                }
                // A new listener is set on every bind, so the captured position always matches the
                // row now displayed.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        targetEdit.setText(markets.get(position));
                        MarketSelectDialog.this.dismiss();
                    }
                });
            }
            return applicationView;
        }
    }
}
