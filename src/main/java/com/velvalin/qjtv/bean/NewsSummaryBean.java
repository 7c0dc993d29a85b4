/*
 * Describes one news list entry with id, title, author, click count, time and three picture slots.
 * It also holds a link and two secondary type codes, and those three are the only fields with
 * setters, so they can be rewritten after the entry is loaded.
 */
package com.velvalin.qjtv.bean;

/**
 * 资讯条目：type 1 图片 2 文字 3 视频
 */
public class NewsSummaryBean {
    private String id;
    private int type;
    private String title;
    private String author;
    /**
     * click is an int while ctime is a string, so any time formatting is left to the caller.
     */
    private int click;
    private String ctime;
    private String pic_h;
    private String pic_h2;
    private String pic_h3;
    private String url;
    /**
     * type_two and type_three are stored apart from type; nothing here derives one from another.
     */
    private int type_two;
    private int type_three;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public int getClick() {
        return click;
    }

    public String getCtime() {
        return ctime;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType_two() {
        return type_two;
    }

    public void setType_two(int type_two) {
        this.type_two = type_two;
    }

    public int getType_three() {
        return type_three;
    }

    public void setType_three(int type_three) {
        this.type_three = type_three;
    }
}
