/*
 * Holds one page of video comments; getData returns null until something fills the list.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 视频评论列表（分页）
 */
public class VideoComentData {
    private List<VideoComentBean> data;

    public List<VideoComentBean> getData() {
        return data;
    }
}
