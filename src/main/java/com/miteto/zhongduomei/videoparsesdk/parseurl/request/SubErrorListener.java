/*
 * Marks one sub-request's slot as failed and counts down the task latch. The ERROR prefix is what
 * PostResultRunnable checks, so even a null message gives ERRORnull and still fails.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

final class SubErrorListener implements Response.ErrorListener {
    final int              index;
    final Map              results;
    final ThirdParseTask parser;

    SubErrorListener(ThirdParseTask parser, Map results, int index) {
        this.parser = parser;
        this.results = results;
        this.index = index;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {

        results.put(index, "ERROR" + volleyError.getMessage());


        // Without this countdown ParseThreadRunner would keep waiting.
        parser.latch.countDown();
    }
}
