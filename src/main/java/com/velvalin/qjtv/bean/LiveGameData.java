/*
 * Wraps one live-room match record. The inner LiveGameBean carries the room id, both sides' names,
 * pictures and win counts, two type switches and the stream URL. It is Serializable so the whole
 * record can be passed or stored as one object, and it exposes getters only.
 */
package com.velvalin.qjtv.bean;

import java.io.Serializable;

/**
 * 直播间比赛信息：analysis_type 2 直接播放，bofang_type 1 点播
 */
public class LiveGameData {
    private LiveGameBean data;

    public LiveGameBean getData() {
        return data;
    }

    public static class LiveGameBean implements Serializable {
        /**
         * roomId is a long, while most ids in these beans are strings.
         */
        private long roomId;
        private String pic_a;
        private String pic_b;
        private String play_a_name;
        private String play_b_name;
        private String a_win_num;
        private String b_win_num;
        /**
         * analysis_type and bofang_type are independent ints; nothing here checks that they agree
         * with each other or with liveUrl.
         */
        private int analysis_type;
        private int bofang_type;
        /**
         * liveUrl may be null or empty; this class does not validate it.
         */
        private String liveUrl;

        public long getRoomId() {
            return roomId;
        }

        public String getPic_a() {
            return pic_a;
        }

        public String getPic_b() {
            return pic_b;
        }

        public String getPlay_a_name() {
            return play_a_name;
        }

        public String getPlay_b_name() {
            return play_b_name;
        }

        public String getA_win_num() {
            return a_win_num;
        }

        public String getB_win_num() {
            return b_win_num;
        }

        public int getAnalysis_type() {
            return analysis_type;
        }

        public int getBofang_type() {
            return bofang_type;
        }

        public String getLiveUrl() {
            return liveUrl;
        }
    }
}
