// Stand-in for DKPlayer's IjkPlayer (not served on Maven Central): only the members this app calls.
// It makes the IjkMediaPlayer and lets setOptions() (overridden by the app) put options on it.
package com.dueeeke.videoplayer.player;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayer {
    protected Context mAppContext;
    protected IjkMediaPlayer mMediaPlayer;

    public IjkPlayer(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /** 播放前由 IjkVideoView 调用: 新建播放器并设置选项 */
    void initPlayer() {
        mMediaPlayer = new IjkMediaPlayer();
        setOptions();
    }

    /** 子类在此设置 mMediaPlayer 的选项 */
    public void setOptions() {
    }

    void release() {
        mMediaPlayer = null;
    }
}
