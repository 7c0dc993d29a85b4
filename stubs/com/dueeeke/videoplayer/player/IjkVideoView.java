// Stand-in for DKPlayer's IjkVideoView (not served on Maven Central): only the members this app
// calls, plus the few its controller uses. It keeps the URL, headers, config, title and play state,
// asks the UrlEmptyListener for an address when started without one, and decodes nothing.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.UrlEmptyListener;

import java.util.Map;

public class IjkVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private String mUrl;
    private Map<String, String> mHeaders;
    private PlayerConfig mPlayerConfig = new PlayerConfig.Builder().build();
    private IjkPlayer mPlayer;
    private StandardVideoController mController;
    private UrlEmptyListener mUrlEmptyListener;
    private String mTitle;
    private int mState = STATE_IDLE;
    private boolean mFullScreen;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerConfig(PlayerConfig config) {
        mPlayerConfig = config;
    }

    public void setVideoController(StandardVideoController controller) {
        if (mController != null) removeView(mController);
        mController = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setTitle(mTitle);
        controller.setPlayState(mState);
    }

    public void setUrl(String url) {
        setUrl(url, null);
    }

    public void setUrl(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
        if (mController != null) mController.setTitle(title);
    }

    public void setUrlEmptyListener(UrlEmptyListener listener) {
        mUrlEmptyListener = listener;
    }

    /** 未播放(或出错)时开始播放, 暂停时继续 */
    public void start() {
        if (mState == STATE_PAUSED) resume();
        else if (mState != STATE_PLAYING) startPlay();
    }

    /** 地址为空时交给 UrlEmptyListener 去取地址, 否则准备播放器并进入播放状态 */
    public void startPlay() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mUrlEmptyListener != null) mUrlEmptyListener.onUrlEmpty();
            return;
        }
        if (mPlayer != null) mPlayer.release();
        mPlayer = mPlayerConfig.mAbstractPlayer != null ? mPlayerConfig.mAbstractPlayer : new IjkPlayer(getContext());
        mPlayer.initPlayer();
        if (mPlayerConfig.addToPlayerManager) {
            VideoViewManager manager = VideoViewManager.instance();
            IjkVideoView old = manager.getCurrentVideoPlayer();
            if (old != null && old != this) old.release();
            manager.setCurrentVideoPlayer(this);
        }
        // The state goes straight to playing here, whereas DKPlayer's view first passes through a
        // preparing state and reaches playing only once the media player reports it is prepared.
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (mState == STATE_PLAYING) setPlayState(STATE_PAUSED);
    }

    public void resume() {
        if (mState == STATE_PAUSED) setPlayState(STATE_PLAYING);
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public void release() {
        if (mPlayer != null) mPlayer.release();
        mPlayer = null;
        VideoViewManager manager = VideoViewManager.instance();
        if (manager.getCurrentVideoPlayer() == this) manager.setCurrentVideoPlayer(null);
        setPlayState(STATE_IDLE);
    }

    public void stopPlayback() {
        release();
    }

    /** 播放出错(如解析失败) */
    public void onError() {
        setPlayState(STATE_ERROR);
    }

    /**
     * Only a flag and the controller text change here, whereas DKPlayer's full screen also moves
     * the player into the window's decor view and turns the screen to landscape.
     */
    public void startFullScreen() {
        mFullScreen = true;
        setPlayState(mState);
    }

    public void stopFullScreen() {
        mFullScreen = false;
        setPlayState(mState);
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** 全屏时退出全屏并返回 true */
    public boolean onBackPressed() {
        if (!mFullScreen) return false;
        stopFullScreen();
        return true;
    }

    private void setPlayState(int state) {
        mState = state;
        if (mController != null) mController.setPlayState(state);
    }
}
