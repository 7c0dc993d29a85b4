/*
 * Wraps a single VideoListBean as the detail reply; getData returns null if none is set.
 */
package com.velvalin.qjtv.bean;

/**
 * 视频详情
 */
public class VideoDetailData {
    private VideoListBean data;

    public VideoListBean getData() {
        return data;
    }
}
