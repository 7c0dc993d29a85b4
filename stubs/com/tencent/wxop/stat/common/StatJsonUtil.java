// Stand-in for the Tencent MTA stats library (not served on Maven Central): only the members BaseEvent calls.
package com.tencent.wxop.stat.common;

import org.json.JSONException;
import org.json.JSONObject;

public class StatJsonUtil {
    // 空值不写
    public static void putString(JSONObject json, String key, String value) throws JSONException {
        if (StatUtils.isNotEmpty(value)) {
            json.put(key, value);
        }
    }
}
