/*
 * Reports a failure of the first direct-parse GET as "Parse error!" with code 12, position -1 and
 * the VolleyError; with no callback the error is dropped.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DirectTaskErrorListener implements Response.ErrorListener {
    final DirectParseTask task;

    DirectTaskErrorListener(DirectParseTask task) {
        this.task = task;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new StringBuilder("onErrorResponse = ").append(error.toString());

        if (task.callback != null) {
            task.callback.onParseFailed("Parse error!", 12, -1, error);
        }

    }
}
