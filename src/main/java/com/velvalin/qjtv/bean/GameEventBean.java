/*
 * Groups matches under a time label: each GameEventBean holds a time string and a phase_list of
 * GameData entries. Each GameData carries a match id, the game name, both sides' names and
 * pictures, their win counts, its own time and a display type.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 某天的赛事
 */
public class GameEventBean {
    /**
     * time is a plain string; no parsing or ordering of days happens here.
     */
    private String time;
    private List<GameData> phase_list;

    public String getTime() {
        return time;
    }

    public List<GameData> getPhase_list() {
        return phase_list;
    }

    public static class GameData {
        private String id;
        private String game_name;
        private String pic_a;
        private String pic_b;
        private String play_a_name;
        private String play_b_name;
        /**
         * Win counts are strings, so comparing scores needs a numeric parse, and a null or
         * non-numeric value would make such a parse throw.
         */
        private String a_win_num;
        private String b_win_num;
        private String time;
        /**
         * index_show_type is a string code that this class does not interpret.
         */
        private String index_show_type;

        public String getId() {
            return id;
        }

        public String getGame_name() {
            return game_name;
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

        public String getTime() {
            return time;
        }

        public String getIndex_show_type() {
            return index_show_type;
        }
    }
}
