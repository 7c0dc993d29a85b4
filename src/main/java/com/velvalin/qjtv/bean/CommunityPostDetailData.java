/*
 * Holds one page of post comments; getData returns null until something fills the list.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 帖子评论列表（分页）
 */
public class CommunityPostDetailData {
    private List<CommunityPostDetailBean> data;

    public List<CommunityPostDetailBean> getData() {
        return data;
    }
}
