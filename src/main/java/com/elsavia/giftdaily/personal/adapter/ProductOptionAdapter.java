/*
 * Renders product option values as text cells, styling each one as selected or unselected
 * according to the cart cache. Cells are recycled through a ViewHolder kept in each view's tag, so
 * the text view lookup happens only when a cell is first inflated.
 */
package com.elsavia.giftdaily.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.cart.cache.CartCache;
import com.elsavia.giftdaily.mall.response.ProductOptionValueResponse;

import java.util.List;

public class ProductOptionAdapter extends ArrayAdapter<ProductOptionValueResponse> {

    private Context context;
    private int layoutResId;
    private List<ProductOptionValueResponse> items;

    private class ViewHolder {
        TextView textView;
    }

    /**
     * The context must be an Activity, because getView casts it to reach the Activity's layout
     * inflater; the layout must contain a TextView with id tv_grid_item.
     */
    public ProductOptionAdapter(Context context, int layoutResId, List<ProductOptionValueResponse> items) {
        super(context, layoutResId, items);
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);

            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_grid_item);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        ProductOptionValueResponse response = items.get(position);
        // Both branches set the text appearance and the background, so a recycled cell never keeps
        // the styling of the value it showed before.
        if (CartCache.isOptionValueSelected(response)) {
            holder.textView.setTextAppearance(context, R.style.option_radiobutton_checked_style);
            holder.textView.setBackgroundResource(R.drawable.bg_option_value_round_red);
        } else {
            holder.textView.setTextAppearance(context, R.style.option_radiobutton_normal_style);
            holder.textView.setBackgroundResource(R.drawable.bg_option_value_round_gray);
        }
        holder.textView.setText(response.productOptionValueName);

        return convertView;
    }
}
