// Stand-in for the com.blankj utilcode library (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import android.widget.Toast;

import com.jaydenxiao.common.baseapp.BaseApplication;

/** 短时 Toast（文字或字符串资源） */
public final class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
