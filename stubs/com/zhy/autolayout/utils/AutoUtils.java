// Stand-in for the zhy AutoLayout library (not served on Maven Central): only the members this app calls.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    /**
     * 按设计稿宽度与屏幕宽度之比缩放 view 的尺寸。本应用没有声明设计稿尺寸，即设计宽度等于屏幕宽度，
     * 比例为 1:1，所以尺寸保持不变。
     */
    public static void autoSize(View view) {
    }
}
