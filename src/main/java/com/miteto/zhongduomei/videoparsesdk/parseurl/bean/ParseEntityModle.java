/*
 * Mutable result of one parse. Either part can stay null, since ParseResponseListener sets each
 * one only when the reply has that field.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.bean;

import java.util.List;

/**
 * 一次解析的结果: 播放信息和剧集列表
 */
public class ParseEntityModle {
    private M3U8Model m3U8Model;
    private List<EpisodeModle> episodeModleList;

    public M3U8Model getM3U8Model() {
        return m3U8Model;
    }

    public void setM3U8Model(M3U8Model m3U8Model) {
        this.m3U8Model = m3U8Model;
    }

    public List<EpisodeModle> getEpisodeModleList() {
        return episodeModleList;
    }

    public void setEpisodeModleList(List<EpisodeModle> episodeModleList) {
        this.episodeModleList = episodeModleList;
    }
}
