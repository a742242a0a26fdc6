/*
 * Implements every StandardVideoAllCallBack event with an empty body, so an instance ignores all
 * player events and a subclass overrides only the events it needs, as SampleCoverVideo does for
 * completion, prepare and fullscreen entry and exit.
 */
package com.elsavia.giftdaily.home.view;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * Each method receives the source url and a varargs objects array and reads neither. Fullscreen
 * and small-window events have their own methods apart from the inline ones, so overriding one
 * does not cover the other. The class is concrete, so it can also be used directly as a listener
 * that does nothing.
 */
public class SimpleVideoCallback implements StandardVideoAllCallBack {

    ///播放结束时间回调
    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    //点击空白区域回调
    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    //点击空白区域回调
    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }

    //点击继续播放回调
    @Override
    public void onClickResume(String url, Object... objects) {

    }

    //点击继续播放回调
    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    //点击滑动条回调
    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    //点击滑动条回调
    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    //点击错误回调
    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    //点击开始回调
    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    //点击开始回调
    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    //点击暂停回调
    @Override
    public void onClickStop(String url, Object... objects) {

    }

    //点击暂停回调
    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    //全屏时间回调
    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    //进入小窗口回调
    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    //播放错误回调
    @Override
    public void onPlayError(String url, Object... objects) {

    }

    //准备完成回调
    @Override
    public void onPrepared(String url, Object... objects) {

    }

    //退出全屏回调
    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    //退出小窗口回调
    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    //亮度调节回调
    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    //seek回调
    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    //音量回调
    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }
}
