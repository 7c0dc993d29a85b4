/*
 * Holds one ranking list of RankBean rows, each with a user id, name, avatar and a total amount.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 排行榜：type 1 富豪榜 2 竞猜榜
 */
public class RankData {
    private List<RankBean> data;

    public List<RankBean> getData() {
        return data;
    }

    public static class RankBean {
        private String id;
        private String username;
        /**
         * total_amount is a string, so sorting or summing rows needs a numeric parse first.
         */
        private String total_amount;
        private String head_portrait;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getHead_portrait() {
            return head_portrait;
        }
    }
}
