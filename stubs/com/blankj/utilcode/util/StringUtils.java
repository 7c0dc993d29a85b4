// Stand-in for the com.blankj utilcode library (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

/** 字符串判空 */
public final class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
