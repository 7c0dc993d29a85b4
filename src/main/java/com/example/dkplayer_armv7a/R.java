package com.example.dkplayer_armv7a;

public final class R {

    public static final class string {
        /**
         * Application 组件名称
         */
        public static final int app_name = 0x7f0d002f;
    }
}
