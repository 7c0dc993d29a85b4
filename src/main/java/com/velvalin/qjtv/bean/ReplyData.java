/*
 * Adds a comment list to the inherited status; check that it is non-empty before reading element
 * 0.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 评论回复的返回：data[0] 为被回复的评论
 */
public class ReplyData extends BaseBean {
    private List<CommunityPostDetailBean> data;

    public List<CommunityPostDetailBean> getData() {
        return data;
    }
}
