package com.miteto.zhongduomei.videoparsesdk;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0d002f;
        public static final int prama_format = 0x7f0d006a;
        public static final int response_return_fail2 = 0x7f0d006c;
        public static final int response_return_no_data = 0x7f0d006d;
        public static final int response_return_success = 0x7f0d006e;
        public static final int volley_listener_parse_error = 0x7f0d011c;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0c001e;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07004f;
        public static final int activity_vertical_margin = 0x7f070050;
    }

    public static final class color {
        public static final int colorAccent=0x7f060041;
        public static final int colorPrimary=0x7f060043;
        public static final int colorPrimaryDark=0x7f060044;
    }
}
