/*
 * Shows complaint reasons as selectable rows; a click leaves exactly one of them selected. The
 * hosting context must implement OnComplainSelectedListener, because the constructor casts it.
 * Each click clears isSelect on every item, marks the tapped item, redraws the whole list and then
 * reports the tapped item's id to the host.
 */
package com.elsavia.giftdaily.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.response.GameComplainResponse;

import java.util.ArrayList;
import java.util.List;

public class ComplainAdapter extends RecyclerView.Adapter {

    List<GameComplainResponse>       complains = new ArrayList<GameComplainResponse>();
    Context                          context;
    OnComplainSelectedListener       selectListener;

    public ComplainAdapter(Context context, List<GameComplainResponse> list) {
        this.context = context;
        this.complains = list;
        // A context that does not implement the interface makes this cast throw ClassCastException
        // when the adapter is built.
        this.selectListener = ((OnComplainSelectedListener)context);
    }

    @Override
    public int getItemCount() {
        return complains.size();
    }

    public ComplainViewHolder createComplainHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_game_complain_layout, parent, false);
        return new ComplainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComplainHolder((ComplainViewHolder)holder, position);
    }

    public void bindComplainHolder(ComplainViewHolder holder, int position) {
        final GameComplainResponse complain = complains.get(position);
        holder.titleView.setText(complain.name);
        // Selection is stored on the data item rather than the view, so a recycled row shows the
        // right state after rebinding.
        holder.titleView.setSelected(complain.isSelect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with A selected, tapping C sets A and B to false and C to true.
                // notifyDataSetChanged is needed because the previously selected row must redraw
                // too, not just the tapped one.
                for(GameComplainResponse temp : complains){
                    temp.isSelect = false;
                }
                complain.isSelect = true;
                notifyDataSetChanged();
                if(selectListener != null){
                    selectListener.onSelected(complain.id);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createComplainHolder(parent,viewType);
    }

    class ComplainViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ComplainViewHolder(View view) {
            super(view);
            titleView = (TextView)view.findViewById(R.id.tv_title);
        }
    }

    public interface OnComplainSelectedListener {
        void onSelected(String id);
    }
}
