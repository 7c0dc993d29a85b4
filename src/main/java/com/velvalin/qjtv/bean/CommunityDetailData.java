/*
 * Holds one page of posts; getData returns null until something fills the list.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 帖子列表（分页）
 */
public class CommunityDetailData {
    private List<CommunityDetailBean> data;

    public List<CommunityDetailBean> getData() {
        return data;
    }
}
