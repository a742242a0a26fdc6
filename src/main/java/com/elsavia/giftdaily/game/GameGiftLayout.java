/*
 * Compound view showing up to three gift rows for a game, with a more button that switches the
 * hosting detail screen's tab. showGifts decides visibility from the game's giftId and the gift
 * list, then posts the row rebuild through the fragment. updateVisibility sets the initial state
 * from giftId alone, before any gifts arrive.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.game.response.GameDetailResponse;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.entity.GiftStatus;
import com.elsavia.giftdaily.gift.text.GiftTextBuilder;
import com.elsavia.giftdaily.gift.view.GiftItemActionView;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;
import com.elsavia.giftdaily.view.FadeTextView;

import java.util.List;

public class GameGiftLayout extends FrameLayout implements View.OnClickListener {
    LinearLayout giftContainer;
    TextView moreButton;

    public GameGiftLayout(Context context) {
        super(context);
        initView();
    }

    public GameGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_gift_layout, this);
        giftContainer = (LinearLayout) findViewById(R.id.ll_game_detail_gift_content);
        moreButton = (TextView) findViewById(R.id.tv_gift_more);
        moreButton.setOnClickListener(this);
    }

    /**
     * Hidden when giftId is 0 or the list is null or empty. Any exception, such as a null
     * response.game, also hides the whole section and prints the stack trace.
     */
    public void showGifts(AbsFragment fragment, final List<SearchGiftResponse> gifts, final GameDetailResponse response) {
        try {
            if (response.game.giftId == 0) {
                setVisibility(View.GONE);
                return;
            }
            if (null != gifts && gifts.size() > 0) {
                setVisibility(View.VISIBLE);
                // The more button appears only when rows exist beyond the three shown: 4 gifts
                // show it, 3 hide it.
                if (gifts.size() > 3) {
                    moreButton.setVisibility(View.VISIBLE);
                } else {
                    moreButton.setVisibility(View.GONE);
                }
                // Row building is handed to fragment.postRunnable. The list is captured by
                // reference, so its contents when the runnable runs are what gets drawn.
                fragment.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first so that a second showGifts call replaces the rows instead
                        // of appending to them.
                        giftContainer.removeAllViews();

                        int totalCount = gifts.size();
                        int previewCount = 3;
                        if (totalCount <= previewCount) {
                            previewCount = totalCount;
                        }

                        for (int i = 0; i < previewCount; i++) {
                            final SearchGiftResponse gift = gifts.get(i);
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_gift_detail_layout, null);
                            LinearLayout giftItemLayout = (LinearLayout) view.findViewById(R.id.gift_item_layout);
                            LinearLayout taskItemLayout = (LinearLayout) view.findViewById(R.id.task_item_layout);
                            FadeTextView giftTitle = ((FadeTextView) view.findViewById(R.id.gift_title));
                            TextView giftWorth = (TextView) view.findViewById(R.id.gift_worth);
                            GiftItemActionView gameDetailActionView = (GiftItemActionView) view.findViewById(R.id.action_btn);
                            // The item layout holds both a gift variant and a task variant; only
                            // the gift variant is shown here.
                            giftItemLayout.setVisibility(View.VISIBLE);
                            taskItemLayout.setVisibility(View.GONE);
                            giftTitle.setText(gift.shortname);
                            gameDetailActionView.setGiftStatus(GiftStatus.fromCode(gift.status));

                            // The price text is built by GiftTextBuilder from two extension fields
                            // of the gift.
                            GiftTextBuilder.setPriceText(getContext(), giftWorth, gift.wg_ext1, gift.wg_ext3);
                            view.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the gift's detail screen by its fid.
                                    GiftDetailActivity.start(getContext(), gift.fid);
                                }
                            });
                            giftContainer.addView(view);
                        }
                    }
                });
            } else {
                setVisibility(View.GONE);
            }
        } catch (Exception e) {
            setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    public void updateVisibility(GameDetailResponse detail) {
        // Visible only when game exists and giftId is positive; a null detail itself throws here.
        if (detail.game != null && detail.game.giftId > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Acts only when this view's context is a GameDetailActivity, and then selects that
            // activity's tab at index 2; in any other context the click does nothing.
            case R.id.tv_gift_more:
                // 进入礼包列表
                if (getContext() instanceof GameDetailActivity) {
                    ((GameDetailActivity) getContext()).selectTab(2);
                }
                break;
        }
    }
}
