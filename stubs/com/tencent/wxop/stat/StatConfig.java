// Stand-in for the Tencent MTA stats library (not served on Maven Central): only the members BaseEvent calls.
package com.tencent.wxop.stat;

import android.content.Context;
import android.content.SharedPreferences;

/** 统计设置：保存在应用的 SharedPreferences "wxop_stat" 里。 */
public class StatConfig {
    public static final String PREFS = "wxop_stat";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, 0);
    }

    public static String getAppKey(Context context) {
        return prefs(context).getString("appkey", null);
    }

    public static String getInstallChannel(Context context) {
        return prefs(context).getString("channel", null);
    }

    public static String getCustomUserId(Context context) {
        return prefs(context).getString("custom_user_id", null);
    }

    public static String getLocalMidOnly(Context context) {
        return prefs(context).getString("mid", null);
    }
}
