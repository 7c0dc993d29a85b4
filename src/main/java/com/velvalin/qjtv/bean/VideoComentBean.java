/*
 * Describes one video comment with id, text, like count, like flag, time and author. Only the like
 * count and flag have setters, so a like can be shown locally without reloading the comment.
 */
package com.velvalin.qjtv.bean;

/**
 * 视频评论
 */
public class VideoComentBean {
    private int id;
    private String content;
    /**
     * Unlike the post comment bean, like_num here is an int, so it can be incremented directly.
     */
    private int like_num;
    private int is_zan;
    private long ctime;
    private GetUserBean get_user;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public long getCtime() {
        return ctime;
    }

    public GetUserBean getGet_user() {
        return get_user;
    }

    /**
     * This author class is separate from the one in CommunityDetailBean and is not Serializable.
     */
    public static class GetUserBean {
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
