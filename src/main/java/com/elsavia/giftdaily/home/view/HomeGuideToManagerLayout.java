/*
 * Dismissible banner that shows up to four game icons, merged from the cached package list and an
 * optional list of related games. initView inflates the banner, sets the close button to hide it,
 * and calls updateList with null so the cached packages appear at once. Later calls append games
 * that are not already among the packages.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.response.PackageInfoResponse;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.view.RRImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeGuideToManagerLayout extends FrameLayout {

    LinearLayout listLayout;

    public HomeGuideToManagerLayout(Context context) {
        super(context);
        initView();
    }

    public HomeGuideToManagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeGuideToManagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_guide_to_manager_layout, this);
        listLayout = (LinearLayout) findViewById(R.id.ll_listview);

        findViewById(R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only hides the view; any later updateList that yields at least one icon
                // makes it visible again.
                setVisibility(GONE);
            }
        });
        updateList(null);
    }

    public void updateList(List<HomeRelationInfo> games) {
        try {
            // Cached packages always come first, in cache order, and related games are appended
            // after them.
            List<PackageInfoResponse> gameList = new ArrayList<PackageInfoResponse>();
            List<PackageInfoResponse> packages = PrefsCache.getPackageList();

            if (packages != null && packages.size() > 0){
                gameList.addAll(packages);
            }

            if (games != null && games.size() > 0){
                if (packages != null && packages.size() > 0){

                    // Only add games that are not already in the package list
                    for (HomeRelationInfo relationInfo : games){
                        boolean isInstalled = false;
                        for (PackageInfoResponse pack :packages){
                            // A game counts as present when its gameId equals the game_id of any
                            // package; duplicates within games themselves are not removed.
                            if (relationInfo.gameId == pack.game_id){
                                isInstalled = true;
                            }
                        }

                        if (! isInstalled){
                            gameList.add(new PackageInfoResponse(relationInfo.gameId, relationInfo.icon));
                        }
                    }
                } else {
                    for (HomeRelationInfo relationInfo :games){
                        gameList.add(new PackageInfoResponse(relationInfo.gameId, relationInfo.icon));
                    }
                }
            }

            if (gameList.size() > 0){
                setVisibility(VISIBLE);
                // At most four icons are shown. With two packages and games A (already packaged),
                // B and C, the list is the two packages, then B and C, and all four are shown; a
                // fifth entry would be left out.
                int count = 4;
                if (count >= gameList.size()) {
                    count = gameList.size();
                }
                listLayout.removeAllViews();
                for (int i = 0; i < count; i++) {
                    PackageInfoResponse game = gameList.get(i);
                    // Each row is inflated with no parent, so the layout params of its root are
                    // dropped and listLayout assigns defaults on addView.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_guide_to_mana_layout, null);
                    RRImageView iconView = (RRImageView) view.findViewById(R.id.icon);
                    iconView.displayImageWithListener(game.icon, R.drawable.ico_loading, R.drawable.ico_loading, null);

                    listLayout.addView(view);
                }
            } else {
                setVisibility(GONE);
            }
        } catch (Exception e) {
            setVisibility(GONE);
            e.printStackTrace();
        }
    }
}
