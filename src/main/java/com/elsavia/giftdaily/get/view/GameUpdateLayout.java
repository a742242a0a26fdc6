/*
 * Banner for games with available updates: a count line, a row of icons, and a tap that opens the
 * update screen. setData splits the given games into updateList and ignoreList. It does this by
 * comparing each gameId with the ids returned by PrefsCache.getIgnoreUpdateList. The listener then
 * hands both lists to DownloadUpdateActivity.
 */
package com.elsavia.giftdaily.get.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.downloader.DownloadUpdateActivity;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.view.RRImageView;

import java.util.ArrayList;
import java.util.List;

public class GameUpdateLayout extends FrameLayout {
    LinearLayout gameContainer;
    TextView tipView;

    public GameUpdateLayout(Context context) {
        super(context);
        initView();
    }

    public GameUpdateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameUpdateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_update_layout, this);
        gameContainer = (LinearLayout) findViewById(R.id.ll_game);
        tipView = (TextView) findViewById(R.id.tv_tip);
    }

    public void setData(final ArrayList<HomeRelationInfo> response){
        // An empty list only hides the banner; the earlier icons and listener stay as they were.
        if(response.size() == 0){
            setVisibility(View.GONE);
        }else{
            final List<String> ignores = PrefsCache.getIgnoreUpdateList();
            final ArrayList<HomeRelationInfo> updateList = new ArrayList<>();
            final ArrayList<HomeRelationInfo> ignoreList = new ArrayList<>();
            // With no ignored ids the split is skipped and every game goes to updateList.
            if(ignores.size() > 0) {
                for(HomeRelationInfo info : response){
                    boolean ignore = false;
                    for(String id : ignores){
                        // Ids are compared as text, so gameId 42 matches a stored "42".
                        if(TextUtils.equals(id, info.gameId + "")){
                            ignore = true;
                            break;
                        }
                    }
                    if(ignore){
                        ignoreList.add(info);
                    }else{
                        updateList.add(info);
                    }
                }
            }else{
                updateList.addAll(response);
            }
            // The count uses the full response size, so 5 games with 2 ignored still shows 5.
            tipView.setText(String.format("共%s款游戏可更新", response.size()));
            // The icons are the existing children of ll_game, filled in order from the full
            // response. With 3 children and 5 games, games 4 and 5 get no icon. With 2 games, the
            // third icon is hidden.
            for(int i = 0;i<gameContainer.getChildCount();i++){
                // Every child of the container must be an RRImageView, or this cast throws
                // ClassCastException.
                RRImageView icon = (RRImageView) gameContainer.getChildAt(i);
                if(i < response.size()){
                    HomeRelationInfo info = response.get(i);
                    icon.displayImageWithListener(info.icon, R.drawable.ico_loading,
                            R.drawable.ico_loading, null);
                }else{
                    icon.setVisibility(View.GONE);
                }
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadUpdateActivity.start(getContext(), updateList, ignoreList);
                }
            });
        }
    }
}
