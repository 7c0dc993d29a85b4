/*
 * Reports a failed LetvParseTask request as "Parse error!" with code 12, position -1 and the
 * VolleyError, if the task has a callback.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LetvErrorListener implements Response.ErrorListener {
    final LetvParseTask task;

    LetvErrorListener(LetvParseTask task) {
        this.task = task;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        if (task.callback != null) {
            task.callback.onParseFailed("Parse error!", 12, -1, volleyError);
        }
    }
}
