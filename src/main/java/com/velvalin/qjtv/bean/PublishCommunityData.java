/*
 * Holds one page of the user's posts; getData returns null until something fills the list.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 我发布的帖子列表（分页）
 */
public class PublishCommunityData {
    private List<PublishCommunityBean> data;

    public List<PublishCommunityBean> getData() {
        return data;
    }
}
