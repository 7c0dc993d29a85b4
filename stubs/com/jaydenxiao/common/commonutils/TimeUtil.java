// Stand-in for the com.jaydenxiao.common MVP base library (not served on Maven Central): only the members this app calls.
package com.jaydenxiao.common.commonutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 时间工具 */
public class TimeUtil {
    /** 月-日 */
    public static final String dateFormatM_D = "MM-dd";

    /** 毫秒时间按 format 格式化 */
    public static String getStringByFormat(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }

    /** date1 比 date2 晚多少分钟 */
    public static int getOffectMinutes(long date1, long date2) {
        return (int) ((date1 - date2) / 60000);
    }
}
