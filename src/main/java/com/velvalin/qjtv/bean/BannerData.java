/*
 * Read-only home banner model; data stays null, not empty, until something fills it, since it has
 * no initializer or setter.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 首页轮播图
 */
public class BannerData {
    private List<BannerBean> data;

    public List<BannerBean> getData() {
        return data;
    }

    /**
     * Static nested class, so an instance can be created without an outer BannerData.
     */
    public static class BannerBean {
        private String image;
        private String title;
        private String url;
        private int redirect_type;//1 视频 2 资讯
        private int rid;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getRedirect_type() {
            return redirect_type;
        }

        public int getRid() {
            return rid;
        }
    }
}
