/*
 * Starts a parse of a URL with request parameters, and cancels it.
 */
package com.miteto.zhongduomei.videoparsesdk.mvp.parse;

import android.content.Context;

import java.util.Map;

public interface ParseDispatcher {

    void parse(Context context, String parseUrl, Map<String, String> params);

    void cancel();
}
