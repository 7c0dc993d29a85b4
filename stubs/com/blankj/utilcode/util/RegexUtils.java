// Stand-in for the com.blankj utilcode library (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

/** 正则校验 */
public final class RegexUtils {
    /** 简单手机号：1 开头的 11 位数字 */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }
}
