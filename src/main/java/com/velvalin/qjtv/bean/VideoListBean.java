/*
 * Describes one video with its three titles, URL, cover, play type, content type, points, comment,
 * status, two time fields, and like and collect flags. Every field has a getter and a setter, and
 * the class is Serializable so a whole entry can be written out as one object. Its fields match
 * WatchHistoryBean except isSelect. id is an int here but a nullable Long there, so copying an
 * entry into history widens the id.
 */
package com.velvalin.qjtv.bean;

import java.io.Serializable;

/**
 * 视频条目：play_type 2 时需先解析 url；is_collect 在收藏页兼作选中标记
 */
public class VideoListBean implements Serializable {
    /**
     * id is a primitive int, so an absent value reads as 0 rather than null.
     */
    private int id;
    private String title;
    private String title_two;
    private String title_three;
    private String url;
    private String picture_h;
    private int play_type;
    private int type;
    private int point;
    private String comment;
    private String status;
    /**
     * ctime is a long timestamp and mtime a string; they are stored separately and not kept
     * consistent.
     */
    private long ctime;
    private String mtime;
    private int is_zan;
    /**
     * is_collect is an int, so toggling it means writing back a specific value; nothing here
     * limits it to 0 or 1.
     */
    private int is_collect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_two() {
        return title_two;
    }

    public void setTitle_two(String title_two) {
        this.title_two = title_two;
    }

    public String getTitle_three() {
        return title_three;
    }

    public void setTitle_three(String title_three) {
        this.title_three = title_three;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicture_h() {
        return picture_h;
    }

    public void setPicture_h(String picture_h) {
        this.picture_h = picture_h;
    }

    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}
