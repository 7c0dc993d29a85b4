// Stand-in for the com.jaydenxiao.common MVP base library (not served on Maven Central): only the members this app calls.
package com.jaydenxiao.common.commonutils;

import android.util.Log;

/** 错误级别日志 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }
}
