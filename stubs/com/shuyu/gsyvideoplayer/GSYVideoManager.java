// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager (no registry serves
// GSYVideoPlayer): the one shared "media" of all players. Nothing is decoded or rendered; it
// keeps the mute flag and which player holds the media, so that only one plays at a time.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    private boolean needMute;
    private GSYVideoPlayer currentPlayer;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Pauses the player that holds the media, if it is playing. */
    public static void onPause() {
        GSYVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /** List position of the playing video; no caller gives a player one, so it is always none. */
    public int getPlayPosition() {
        return -1;
    }

    /** Used by the players of this stand-in: the player holding the media, or null. */
    public GSYVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    /** Used by the players of this stand-in. */
    public void setCurrentPlayer(GSYVideoPlayer player) {
        currentPlayer = player;
    }
}
