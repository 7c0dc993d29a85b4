/*
 * Models one community post with its text, three image slots, like and comment counts, two time
 * fields, a status, flags and the author. It is Serializable so a whole post, including the nested
 * author object, can be written out as one object. Most fields have setters, so like and follow
 * state can be changed in place on an already loaded post.
 */
package com.velvalin.qjtv.bean;

import java.io.Serializable;

/**
 * 帖子：图片按 pic_h、pic_h2、pic_h3 依次填写
 */
public class CommunityDetailBean implements Serializable {
    private String id;
    private String uid;
    private String title;
    private String main_txt;
    private String pic_h;
    private String pic_h2;
    private String pic_h3;
    /**
     * Like and comment counts are strings, so changing them after a like means parsing the number
     * and writing a new string back.
     */
    private String num_like;
    private String num_msg;
    /**
     * ctime is a numeric timestamp while ntime is a separate string; they are set independently
     * and nothing here keeps them consistent.
     */
    private long ctime;
    private String ntime;
    private int dstatus;
    /**
     * is_zan and is_follow are int flags rather than booleans, so callers compare them against
     * specific values.
     */
    private int is_zan;
    private int is_follow;
    private GetUserBean get_user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMain_txt() {
        return main_txt;
    }

    public void setMain_txt(String main_txt) {
        this.main_txt = main_txt;
    }

    public String getPic_h() {
        return pic_h;
    }

    public void setPic_h(String pic_h) {
        this.pic_h = pic_h;
    }

    public String getPic_h2() {
        return pic_h2;
    }

    public void setPic_h2(String pic_h2) {
        this.pic_h2 = pic_h2;
    }

    public String getPic_h3() {
        return pic_h3;
    }

    public void setPic_h3(String pic_h3) {
        this.pic_h3 = pic_h3;
    }

    public String getNum_like() {
        return num_like;
    }

    public void setNum_like(String num_like) {
        this.num_like = num_like;
    }

    public String getNum_msg() {
        return num_msg;
    }

    public void setNum_msg(String num_msg) {
        this.num_msg = num_msg;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setNtime(String ntime) {
        this.ntime = ntime;
    }

    public void setDstatus(int dstatus) {
        this.dstatus = dstatus;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public GetUserBean getGet_user() {
        return get_user;
    }

    /**
     * Author info nested in a post; it must be Serializable because serializing the outer post
     * also serializes this field, which would throw NotSerializableException when non-null
     * otherwise.
     */
    public static class GetUserBean implements Serializable {
        private String username;
        private String head_portrait;

        public String getUsername() {
            return username;
        }

        public String getHead_portrait() {
            return head_portrait;
        }
    }
}
