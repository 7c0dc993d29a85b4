/*
 * Gson type token for Map<String, String>; ParseResponseListener uses it to read the M3U8 header
 * JSON.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class HeaderMapToken extends TypeToken<Map<String, String>> {
    final ParseResponseListener outer;

    HeaderMapToken(ParseResponseListener outer) {
        this.outer = outer;
    }
}
