/*
 * Performs a parse request, reports its outcome to the given result listener, and can be
 * cancelled.
 */
package com.miteto.zhongduomei.videoparsesdk.mvp.parse;

import android.content.Context;

import java.util.Map;

public interface ParseRequester {

    void request(Context context, String parseUrl, Map<String, String> params, ParseResultListener resultListener);

    void cancel();
}
