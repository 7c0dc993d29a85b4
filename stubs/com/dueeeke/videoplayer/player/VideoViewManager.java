// Stand-in for DKPlayer's VideoViewManager (not served on Maven Central): only the members this app
// calls. It holds the player that last started with addToPlayerManager.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static final VideoViewManager sInstance = new VideoViewManager();
    private IjkVideoView mPlayer;

    public static VideoViewManager instance() {
        return sInstance;
    }

    void setCurrentVideoPlayer(IjkVideoView player) {
        mPlayer = player;
    }

    IjkVideoView getCurrentVideoPlayer() {
        return mPlayer;
    }

    public void stopPlayback() {
        if (mPlayer != null) mPlayer.stopPlayback();
    }

    public void releaseVideoPlayer() {
        if (mPlayer != null) mPlayer.release();
    }

    public boolean onBackPressed() {
        return mPlayer != null && mPlayer.onBackPressed();
    }
}
