/*
 * Hooks the GSY player's static managers into this activity's lifecycle and back key. The list and
 * pager getters return null here; subclasses override them to expose their containers.
 */
package com.elsavia.giftdaily.abs;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * A download-aware activity that plays videos in GSY players: playback pauses with the activity,
 * every player is released when it goes away, and back first leaves a full-screen video.
 */
public class AbsVideoFragmentActivity extends AbsDownLoadFragmentActivity
{
    /**
     * The list that holds this screen's videos, if any; a screen with one overrides it.
     */
    public ListView getListView()
    {
        return null;
    }

    /**
     * The pager that holds this screen's videos, if any; a screen with one overrides it.
     */
    public ViewPager getViewPager()
    {
        return null;
    }

    @Override
    public void onBackPressed()
    {
        // True means the back press was used to leave full screen, so the activity stays.
        if ( StandardGSYVideoPlayer.backFromWindowFull( this ) )
        {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Runs after super.onDestroy and releases every player, not only this screen's.
        StandardGSYVideoPlayer.releaseAllVideos();
    }
}
