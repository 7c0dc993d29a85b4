/*
 * Holds one page of videos; getData returns null until something fills the list.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 视频列表（分页）
 */
public class VideoListData {
    private List<VideoListBean> data;

    public List<VideoListBean> getData() {
        return data;
    }
}
