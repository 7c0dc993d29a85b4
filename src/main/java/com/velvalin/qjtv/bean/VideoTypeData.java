/*
 * Holds the list of video categories; getData returns null until something fills it.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 视频分类
 */
public class VideoTypeData {
    private List<VideoTypeBean> data;

    public List<VideoTypeBean> getData() {
        return data;
    }
}
