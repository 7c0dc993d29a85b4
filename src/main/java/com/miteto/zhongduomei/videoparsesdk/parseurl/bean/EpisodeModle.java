/*
 * Exposes only getters; no setter or constructor fills title or url.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.bean;

/**
 * 剧集列表中的一集: 标题和页面地址
 */
public class EpisodeModle {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
