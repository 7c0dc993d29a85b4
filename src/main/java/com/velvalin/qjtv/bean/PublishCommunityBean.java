/*
 * Holds one post the user published, with its text, three image slots, like and comment counts and
 * two time fields. Only dstatus has a setter, so it is the one field that can change in memory.
 */
package com.velvalin.qjtv.bean;

/**
 * 我发布的帖子：ctime 为秒，dstatus 0 表示选中
 */
public class PublishCommunityBean {
    private String id;
    private String uid;
    private String title;
    private String main_txt;
    private String pic_h;
    private String pic_h2;
    private String pic_h3;
    private String num_like;
    private String num_msg;
    /**
     * Since ctime counts seconds, turning it into milliseconds means multiplying by 1000; for
     * example 60 becomes 60000.
     */
    private long ctime;
    private String ntime;
    private int dstatus;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getMain_txt() {
        return main_txt;
    }

    public String getPic_h() {
        return pic_h;
    }

    public String getPic_h2() {
        return pic_h2;
    }

    public String getPic_h3() {
        return pic_h3;
    }

    public String getNum_like() {
        return num_like;
    }

    public String getNum_msg() {
        return num_msg;
    }

    public long getCtime() {
        return ctime;
    }

    public String getNtime() {
        return ntime;
    }

    public int getDstatus() {
        return dstatus;
    }

    public void setDstatus(int dstatus) {
        this.dstatus = dstatus;
    }
}
