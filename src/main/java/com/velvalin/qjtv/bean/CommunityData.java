/*
 * Holds one page of circles; getData returns null until something fills the list.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 圈子列表（分页）
 */
public class CommunityData {
    private List<CommunityBean> data;

    public List<CommunityBean> getData() {
        return data;
    }
}
