/*
 * Binds one gift row in the search results, optionally topped by a header for the gift's game. The
 * controller keeps the GlobalGiftAdapter passed to its constructor and reads its sfid to decide
 * whether that header appears. inflate looks up and stores the child views. bindGiftItem fills
 * them from a SearchGiftResponse and sets separate clicks for the game header and the gift body,
 * and unbind clears both click handlers.
 */
package com.elsavia.giftdaily.search.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.GameDetailForPCActivity;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.entity.GiftStatus;
import com.elsavia.giftdaily.gift.entity.Platform;
import com.elsavia.giftdaily.gift.text.GiftTextBuilder;
import com.elsavia.giftdaily.gift.view.GiftItemActionView;
import com.elsavia.giftdaily.search.adapter.GlobalGiftAdapter;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

public class GiftItemController implements ListItemController {

    private RRImageView icon;
    private TextView giftTitle;
    private TextView gameTitle;
    private TextView gameSecondTitle;
    private TextView giftWorth;
    private GiftItemActionView actionButton;
    private View gameLayout;
    private View giftLayout;
    private View upLayout;
    private ImageView gameTypeIcon;
    private GlobalGiftAdapter adapter;

    public GiftItemController(GlobalGiftAdapter adapter) {
        this.adapter = adapter;
    }

    public void bindGiftItem(final Context context, final SearchGiftResponse response, View convertView) {
        // The game header shows when the response sets showGame, or when adapter.sfid is zero or
        // negative. For example, showGame false with sfid 5 hides it, while sfid 0 shows it on
        // every row.
        if (response.showGame || adapter.sfid <= 0) {
            upLayout.setVisibility(View.VISIBLE);
            // The game-type icon depends on response.type: the PC platform id gets the
            // network-game drawable, the WEB id gets the web-game drawable, and any other type
            // hides the icon.
            if (response.type == Platform.toId(Platform.PC)) {
                gameTypeIcon.setImageResource(R.drawable.ico_networkgame);
                gameTypeIcon.setVisibility(View.VISIBLE);
            } else if (response.type == Platform.toId(Platform.WEB)) {
                gameTypeIcon.setImageResource(R.drawable.ico_webgame);
                gameTypeIcon.setVisibility(View.VISIBLE);
            } else {
                gameTypeIcon.setVisibility(View.GONE);
            }
            gameTitle.setText(response.gname);
            // The header subtitle formats giftcount, as a string, into the text_game_total
            // resource.
            gameSecondTitle.setText(String.format(context.getString(R.string.text_game_total), String.valueOf(response.giftcount)));

            gameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This click checks fatsys, not the type used for the icon. PC or WEB passes
                    // the whole response to GameDetailForPCActivity; anything else opens
                    // GameDetailActivity by kuid with index 2.
                    if (response.fatsys == Platform.toId(Platform.PC) || response.fatsys == Platform.toId(Platform.WEB)) {
                        GameDetailForPCActivity.start(context, response);
                    } else {
                        GameDetailActivity.startWithIndex(context, response.kuid, 2);
                    }
                }
            });
        } else {
            upLayout.setVisibility(View.GONE);
        }

        // The icon URL goes through ImageUrlUtils.getQuarterWidthImageUrl before loading, with the
        // loading drawable passed in both image slots and no listener.
        icon.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(context, response.iconurl), R.drawable.ico_loading, R.drawable.ico_loading, null);
        giftTitle.setText(response.name);
        GiftTextBuilder.setPriceText(context, giftWorth, response.wg_ext1, response.wg_ext3);

        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftDetailActivity.start(context, response.fid);
            }
        });

        // The action button's state comes from GiftStatus.fromCode applied to the raw status code.
        actionButton.setGiftStatus(GiftStatus.fromCode(response.status));
    }

    @Override
    public void bind(Context context, Object item, View convertView) {
        SearchGiftResponse resp = (SearchGiftResponse)item;
        bindGiftItem(context, resp, convertView);
    }

    @Override
    public View inflate(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_group_search_gift_layout, null);
        icon = (RRImageView) itemView.findViewById(R.id.gift_icon);
        gameTypeIcon = (ImageView) itemView.findViewById(R.id.game_type_icon); // 游戏类型图标
        giftTitle = (TextView) itemView.findViewById(R.id.gift_title);
        gameTitle = (TextView) itemView.findViewById(R.id.game_title);
        gameLayout = itemView.findViewById(R.id.game_layout);
        giftLayout = itemView.findViewById(R.id.gift_layout);
        upLayout = itemView.findViewById(R.id.up_layout);
        gameSecondTitle = (TextView) itemView.findViewById(R.id.game_second_title);
        giftWorth = (TextView) itemView.findViewById(R.id.gift_worth);
        actionButton = (GiftItemActionView) itemView.findViewById(R.id.action_btn);
        return itemView;
    }

    @Override
    public void unbind(Context context, View convertView) {
        gameLayout.setOnClickListener(null);
        giftLayout.setOnClickListener(null);
    }
}
