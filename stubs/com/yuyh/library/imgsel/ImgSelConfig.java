// Stand-in for the yuyh ImageSelector library (not served on Maven Central): only the members this app calls.
package com.yuyh.library.imgsel;

/** 选图界面的设置，由 Builder 生成。 */
public class ImgSelConfig {
    final ImageLoader loader;
    final boolean multiSelect;
    final int btnBgColor;
    final int titleBgColor;
    final int statusBarColor;
    final int backResId;
    final String title;
    final boolean needCamera;
    final int maxNum;

    private ImgSelConfig(Builder b) {
        loader = b.loader;
        multiSelect = b.multiSelect;
        btnBgColor = b.btnBgColor;
        titleBgColor = b.titleBgColor;
        statusBarColor = b.statusBarColor;
        backResId = b.backResId;
        title = b.title;
        needCamera = b.needCamera;
        maxNum = b.maxNum;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean multiSelect = true;
        private int btnBgColor = 0xFF3F51B5;
        private int titleBgColor = 0xFF3F51B5;
        private int statusBarColor = 0xFF303F9F;
        private int backResId;
        private String title = "图片";
        private boolean needCamera = true;
        private int maxNum = 9;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
