// Stand-in for the com.blankj utilcode library (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jaydenxiao.common.baseapp.BaseApplication;

/** 本应用的版本号和版本名（来自 PackageManager） */
public final class AppUtils {

    public static int getAppVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getAppVersionName() {
        return packageInfo().versionName;
    }

    private static PackageInfo packageInfo() {
        Context context = BaseApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
