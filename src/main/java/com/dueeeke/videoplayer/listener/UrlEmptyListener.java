/*
 * Callback contract invoked when the playback address is empty.
 */
package com.dueeeke.videoplayer.listener;

/**
 * 播放地址为空时回调
 */
public interface UrlEmptyListener {
    void onUrlEmpty();
}
