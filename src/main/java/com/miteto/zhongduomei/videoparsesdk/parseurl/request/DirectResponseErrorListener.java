/*
 * Reports a failure of the second, form request in a direct parse as "Parse error!" with code 12,
 * position -1 and the VolleyError, when the task has a callback.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DirectResponseErrorListener implements Response.ErrorListener {
    final DirectResponseListener outer;

    DirectResponseErrorListener(DirectResponseListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new StringBuilder("onErrorResponse1111 = ").append(error.toString());

        if (outer.task.callback != null) {
            outer.task.callback.onParseFailed("Parse error!", 12, -1, error);
        }

    }
}
