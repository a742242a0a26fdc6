package com.elsavia.giftdaily.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.assist.AssistToolsActivity;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.GameTagListActivity;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.home.response.HotkeyResponse;
import com.elsavia.giftdaily.lucky.DailyLuckyDrawActivity;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.personal.GoClockActivity;
import com.elsavia.giftdaily.personal.NoticeActivity;
import com.elsavia.giftdaily.task.DailyTaskListActivity;
import com.elsavia.giftdaily.task.TaskDetailActivity;
import com.elsavia.giftdaily.task.TaskMainActivity;
import com.elsavia.giftdaily.video.PlaybackActivity;
import com.elsavia.giftdaily.welfare.InviteShareActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 首页热键列表的适配器
 */
public class HotkeyAdapter extends RecyclerView.Adapter<HotkeyAdapter.HotkeyViewHolder> {

    /**
     * Replaced by the constructor with the caller's own list, so getItemCount and binding read
     * that list directly rather than a copy.
     */
    List<HotkeyResponse> items = new ArrayList<HotkeyResponse>();
    Context context;
    /**
     * Chooses the analytics event prefix in onClick: 0 logs "hot_key_", 3 logs
     * "classify_hot_key_", and any other value logs nothing. It stays 0 until setScene is called.
     */
    int scene;

    public HotkeyAdapter(Context context, List<HotkeyResponse> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HotkeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent so the layout params resolve, but not attached, since
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_hotkey_layout, parent, false);
        return new HotkeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotkeyViewHolder holder, int position) {
        HotkeyResponse response = items.get(position);

        holder.title.setText(response.title);
        holder.icon.setImageUrl(response.icon);

        // 208：公告
        if (response.type == 208 && response.dot == 1) {
            holder.itemView.findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        }

        // A new listener is made on every bind and captures this item and its position. The
        // position becomes the event suffix, so position 2 logs "hot_key_2".
        holder.itemView.setOnClickListener(new HotkeyClickListener(response, position));
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    class HotkeyViewHolder extends RecyclerView.ViewHolder {

        SmartImageView icon;
        TextView title;

        public HotkeyViewHolder(View view) {
            super(view);

            icon = (SmartImageView) view.findViewById(R.id.iv_icon);
            title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    class HotkeyClickListener implements View.OnClickListener {

        HotkeyResponse response;
        int position;

        HotkeyClickListener(HotkeyResponse response, int position) {
            this.response = response;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // The click is logged before navigating, so every type is counted, including unknown
            // ones.
            switch (scene) {

                case 0:
                    MobclickAgent.onEvent(context, "hot_key_" + position);
                    break;

                case 3:
                    MobclickAgent.onEvent(context, "classify_hot_key_" + position);
                    break;

                default:
                    break;
            }

            // Maps the server type code to a screen. Types 206 and 207 pass the id as a string,
            // and unmatched codes do nothing.
            switch (response.type) {
                case 201:
                    ProductDetailActivity.launch(context, response.id);
                    break;
                case 202:
                    GiftDetailActivity.start(context, response.id);
                    break;
                case 203:
                    TaskDetailActivity.launch(context, response.id);
                    break;
                case 204:
                    GameDetailActivity.start(context, response.id);
                    break;
                case 205:
                    WebViewActivity.start(context, response.title, response.url);
                    break;
                case 206:

                    PlaybackActivity.start(context, 0L, response.id + "", response.title);
                    break;
                case 207:

                    GameTagListActivity.start(context, response.id + "", response.title);
                    break;

                case 208:{

                    // Only the first tap hides the dot and stores the flag. Once
                    // "notice_indicator" is true, later taps skip this block.
                    if(!(boolean)AppConfig.get("notice_indicator", false)){
                        view.findViewById(R.id.indicator).setVisibility(View.GONE);
                        AppConfig.put("notice_indicator", true);
                    }

                    NoticeActivity.start(context, response.title);
                    break;
                }

                case 209:

                    DailyTaskListActivity.launch(context);
                    break;

                case 210:

                    InviteShareActivity.launch(context);
                    break;

                case 211:

                    AssistToolsActivity.launch(context);
                    break;

                case 212:

                    GoClockActivity.launch(context);

                    break;

                case 213:

                    TaskMainActivity.launch(context);
                    break;

                case 214:
                    DailyLuckyDrawActivity.launchWithTitle(context, response.title, response.url);
                    break;

                default:
                    break;
            }
        }
    }
}
