/*
 * Represents one comment on a post with its author, text, time, like state and the Hf replies
 * nested under it. After loading, only the like count, like flag, reply flag and reply list can be
 * changed.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 帖子评论，hf 为该评论下的回复
 */
public class CommunityPostDetailBean {
    private String id;
    private String uid;
    private String username;
    private String head_portrait;
    private String content;
    private long ctime;
    /**
     * like_num is a string, so increasing it after a like means parsing the number and writing it
     * back through setLike_num.
     */
    private String like_num;
    private int is_zan;
    private int is_hf;
    /**
     * hf is null when no replies came with the comment; setHf replaces the whole list rather than
     * appending to it.
     */
    private List<Hf> hf;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public void setIs_hf(int is_hf) {
        this.is_hf = is_hf;
    }

    public List<Hf> getHf() {
        return hf;
    }

    public void setHf(List<Hf> hf) {
        this.hf = hf;
    }

    /**
     * One reply, holding its uid and comment_id as strings; it has no setters.
     */
    public static class Hf {
        private String uid;
        private String comment_id;
        private String from_name;
        private String content;

        public String getUid() {
            return uid;
        }

        public String getComment_id() {
            return comment_id;
        }

        public String getFrom_name() {
            return from_name;
        }

        public String getContent() {
            return content;
        }
    }
}
