/*
 * Wraps a version-check reply as the inherited code and message plus one DataBean. The DataBean
 * holds the version number and name, the upgrade notes, the update mode, the download link and the
 * guess switch, all read through getters only.
 */
package com.velvalin.qjtv.bean;

/**
 * 版本检查
 */
public class CheckVersionBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int version_id;
        private String version_code;
        private String upgrade_point;
        private int update_type;//2 强制更新
        /**
         * apk_url is kept as a raw string; nothing in this class checks or parses it.
         */
        private String apk_url;
        private int is_guess_open;//0 关闭竞猜 1 打开竞猜

        public int getVersion_id() {
            return version_id;
        }

        public String getVersion_code() {
            return version_code;
        }

        public String getUpgrade_point() {
            return upgrade_point;
        }

        public int getUpdate_type() {
            return update_type;
        }

        public String getApk_url() {
            return apk_url;
        }

        public int getIs_guess_open() {
            return is_guess_open;
        }
    }
}
