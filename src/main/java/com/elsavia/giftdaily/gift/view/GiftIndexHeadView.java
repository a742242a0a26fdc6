/*
 * Header for the gift list with two tabs and a strip of four hot-game slots. The selected tab is
 * kept in the static GiftMainFragment.giftListType. updateTabs reads it when the view is built and
 * onClick writes it, so a new header shows the last tab picked. setHotGames fills the slots from
 * the start of a list, and each tap on the refresh text moves to the next four-item window.
 */
package com.elsavia.giftdaily.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.utils.CircularListUtils;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.gift.GiftMainFragment;
import com.elsavia.giftdaily.home.response.HomeGameResponse;
import com.elsavia.giftdaily.view.RRImageView;

import java.util.List;

public class GiftIndexHeadView extends LinearLayout implements View.OnClickListener {

    /**
     * Told of a tab switch; nextTab is the new giftListType value, 1 for the gift tab or 2 for the
     * love tab.
     */
    public interface OnListTabClickListener {

       public void onTabChanged(int nextTab);

    }

    private ViewGroup giftBar;
    private ViewGroup loveBar;
    private View giftIndicator;
    private View loveIndicator;
    private TextView giftTitle;
    private TextView loveTitle;

    private List<HomeGameResponse> hotGames;
    private int hotGamesOffset = 0;

    /**
     * Icon and name ids for the four slots, in matching order; showHotGames pairs index i of both
     * arrays with list entry i, so both arrays must keep the loop's length of 4.
     */
    private static final int[] gameIconIds = {
            R.id.game_icon1, R.id.game_icon2, R.id.game_icon3,R.id.game_icon4};
    private static final int[] gameNameIds = {
            R.id.game_name_1, R.id.game_name_2, R.id.game_name_3,R.id.game_name_4};

    private OnListTabClickListener tabClickListener;

    public GiftIndexHeadView(Context context) {
        super(context);
        initView(context);
    }

    public GiftIndexHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftIndexHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Value 1 styles the gift tab and 2 the love tab; any other value leaves the titles and
     * indicators as the layout defines them.
     */
    private void updateTabs(){
        switch (GiftMainFragment.giftListType){
            case 1:
                showGiftTab();
                break;
            case 2:
                showLoveTab();
                break;
            default:
                break;
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as parent and attach set, inflate returns this view, so rootView lookups
        // search its children. The fields must be filled before updateTabs, which writes to them.
        View rootView = inflater.inflate(R.layout.fragment_gift_head_layout, this, true);
        //bars
        giftBar = (ViewGroup) rootView.findViewById(R.id.bar_gift);
        loveBar = (ViewGroup) rootView.findViewById(R.id.bar_love);
        //indicators
        giftIndicator = rootView.findViewById(R.id.gift_indicator);
        loveIndicator = rootView.findViewById(R.id.love_indicator);
        //titles
        giftTitle = (TextView) rootView.findViewById(R.id.bar_gift_title);
        loveTitle = (TextView) rootView.findViewById(R.id.bar_love_title);
        //default show tabs
        updateTabs();
        //set Listener
        giftBar.setOnClickListener(this);
        loveBar.setOnClickListener(this);
        rootView.findViewById(R.id.tv_refresh).setOnClickListener(this);
    }

    /**
     * If the list has fewer than four entries, get throws at the first missing index and the loop
     * stops. With 2 items, slots 3 and 4 keep their old content, and a null list stops at slot 1.
     */
    private void showHotGames(List<HomeGameResponse> dataList){
        for (int index = 0; index < 4; index ++){
            try {
                RRImageView iconView = (RRImageView)findViewById(gameIconIds[index]);
                TextView nameView = (TextView) findViewById(gameNameIds[index]);
                iconView.setOnClickListener(new GameClickListener(dataList.get(index).kuid));
                nameView.setOnClickListener(new GameClickListener(dataList.get(index).kuid));
                iconView.displayImageWithListener(ImageUrlUtils.getImageUrl(getContext(), dataList.get(index).iconurl), R.drawable.ico_loading,
                        R.drawable.ico_loading, null);
                nameView.setText(dataList.get(index).softname);
            } catch (Exception e){
                e.printStackTrace();
                break;
            }
        }
    }


    /**
     * Holds the kuid captured when the slot was filled; each refresh sets new listeners, so a tap
     * opens the game now shown.
     */
    private class GameClickListener implements OnClickListener{
        private long gameId;
        public GameClickListener(long id){
            this.gameId = id;
        }
        @Override
        public void onClick(View v) {
            GameDetailActivity.start(getContext(), gameId);
        }
    }

    /**
     * CircularListUtils.wrapIndex gets the list size, the current offset and the window size 4 to
     * give the new offset. With no list, the offset is unchanged and null goes to subListWrapped.
     */
    private void loadNextHotGames(){
        if (hotGames != null){
            hotGamesOffset = CircularListUtils.wrapIndex(hotGames.size(), hotGamesOffset, 4);
        }
        showHotGames(CircularListUtils.subListWrapped(hotGames, hotGamesOffset, 4));
    }

    private void showLoveTab(){
        loveTitle.setTextColor(getResources().getColor(R.color.head_bg_color));
        giftTitle.setTextColor(getResources().getColor(R.color.text_primary_color));

        giftIndicator.setVisibility(GONE);
        loveIndicator.setVisibility(VISIBLE);
    }

    private void showGiftTab(){
        giftTitle.setTextColor(getResources().getColor(R.color.head_bg_color));
        loveTitle.setTextColor(getResources().getColor(R.color.text_primary_color));

        giftIndicator.setVisibility(VISIBLE);
        loveIndicator.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // A tab tap writes the shared static value before restyling. Tapping the tab already
        // selected does nothing, so the listener hears of each tab change once.
        switch (v.getId()){
            case R.id.tv_refresh:
                findViewById(R.id.iv_refresh).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.roll));
                loadNextHotGames();
                break;
            case R.id.bar_gift:
                if (GiftMainFragment.giftListType != 1){
                    GiftMainFragment.giftListType = 1;
                    showGiftTab();
                    if (tabClickListener != null){
                        tabClickListener.onTabChanged(1);
                    }
                }
                break;
            case R.id.bar_love:
                if (GiftMainFragment.giftListType != 2){
                    GiftMainFragment.giftListType = 2;
                    showLoveTab();
                    if (tabClickListener != null){
                        tabClickListener.onTabChanged(2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the offset to 0 and draws the list directly, so its first four entries show until
     * refresh is tapped.
     */
    public void setHotGames(List<HomeGameResponse> list){
        hotGames = list;
        hotGamesOffset = 0;
        showHotGames(hotGames);
    }

    public void setOnListTabClickListener(OnListTabClickListener l){
        this.tabClickListener = l;
    }

}
