// Stand-in for the Tencent MTA stats library (not served on Maven Central): only the members BaseEvent calls.
package com.tencent.wxop.stat.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.wxop.stat.StatConfig;

public class StatUtils {
    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() != 0;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    // 每取一次加一，存在设置里
    public static synchronized Integer getEventIndex(Context context) {
        SharedPreferences prefs = StatConfig.prefs(context);
        int index = prefs.getInt("event_index", 0) + 1;
        prefs.edit().putInt("event_index", index).commit();
        return index;
    }

    // 安装后第一次取到 1，之后为 0
    public static synchronized int getInstallFlag(Context context) {
        SharedPreferences prefs = StatConfig.prefs(context);
        if (prefs.getBoolean("install_reported", false)) {
            return 0;
        }
        prefs.edit().putBoolean("install_reported", true).commit();
        return 1;
    }

    // 服务器与本机的时间差（设置里以秒存），inMillis 为 true 时换成毫秒
    public static long getTimeDiff(Context context, boolean inMillis) {
        long seconds = StatConfig.prefs(context).getLong("time_diff", 0L);
        return inMillis ? seconds * 1000 : seconds;
    }
}
