/*
 * Lists game tools as short tags that open the tool's url in WebViewActivity when tapped. Each row
 * binds one GameToolResponse from the caller's list, held by reference; long titles are shortened
 * for display, while the click passes the full title.
 */
package com.elsavia.giftdaily.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.game.response.GameToolResponse;

import java.util.ArrayList;
import java.util.List;

public class GameToolAdapter extends RecyclerView.Adapter {
    List<GameToolResponse>  tools      = new ArrayList<GameToolResponse>();
    Context                 context;

    public GameToolAdapter(Context context, List<GameToolResponse> list) {
        this.context = context;
        this.tools = list;
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    public ToolViewHolder createToolHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_base_data_tool_layout, parent, false);
        return new ToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindToolHolder((ToolViewHolder)holder, position);
    }

    public void bindToolHolder(ToolViewHolder holder, int position) {
        final GameToolResponse tool    = tools.get(position);
        // Titles longer than five characters are cut to five characters plus an ellipsis, so
        // "Calculator" becomes "Calcu...". A title of five or fewer characters, or a null or empty
        // one, is set as it is.
        if (!TextUtils.isEmpty(tool.title) && tool.title.length() > 5) {
            holder.tagView.setText(String.format("%s...", tool.title.substring(0, 5)));
        }
        else {
            holder.tagView.setText(tool.title);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full title, not the shortened text, is passed as the WebViewActivity title
                // along with the tool's url.
                WebViewActivity.start(context, tool.title, tool.url);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout and viewType is ignored.
        return createToolHolder(parent, viewType);
    }

    class ToolViewHolder extends RecyclerView.ViewHolder {
        TextView tagView;

        public ToolViewHolder(View view) {
            super(view);
            tagView = (TextView)view.findViewById(R.id.tv_tag);
        }
    }
}
