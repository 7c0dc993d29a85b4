// Stand-in for the Tencent MID library (not served on Maven Central): only the members BaseEvent calls.
package com.tencent.mid.core.common.util;

public class StringUtils2 {
    // "0" 表示还没有 mid
    public static boolean isMidValid(String mid) {
        return mid != null && mid.trim().length() != 0 && !"0".equals(mid);
    }
}
