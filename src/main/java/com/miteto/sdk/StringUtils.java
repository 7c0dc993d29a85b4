/*
 * Treats null, empty and whitespace-only strings as empty.
 */
package com.miteto.sdk;

final class StringUtils {
    static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
