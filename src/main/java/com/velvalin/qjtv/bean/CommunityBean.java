/*
 * Describes one community circle for display: its title, counts, two images and a follow flag, all
 * readable through getters only.
 */
package com.velvalin.qjtv.bean;

/**
 * 圈子
 */
public class CommunityBean {
    private String title;
    /**
     * Fan and card counts are strings, so any arithmetic on them needs a numeric parse first.
     */
    private String fans_num;
    private String card_num;
    private String pic_h;
    private String icon;
    private int is_follow;

    public String getTitle() {
        return title;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getCard_num() {
        return card_num;
    }

    public String getPic_h() {
        return pic_h;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_follow() {
        return is_follow;
    }
}
