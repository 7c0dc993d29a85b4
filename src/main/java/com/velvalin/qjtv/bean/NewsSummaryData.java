/*
 * Holds one page of news entries; getData returns null until something fills the list.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 资讯列表（分页）
 */
public class NewsSummaryData {
    private List<NewsSummaryBean> data;

    public List<NewsSummaryBean> getData() {
        return data;
    }
}
