/*
 * Adds a like summary to the inherited status: a like count and a list of photo strings for the
 * people who liked.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 帖子点赞的人
 */
public class CommunityLikePeopleData extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * num is a separate field from photos, so its value need not equal photos.size().
         */
        private int num;
        private List<String> photos;

        public int getNum() {
            return num;
        }

        public List<String> getPhotos() {
            return photos;
        }
    }
}
