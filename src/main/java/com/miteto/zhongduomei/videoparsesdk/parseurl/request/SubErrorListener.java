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

        new StringBuilder("parseUrl run " +
                "onErrorResponse =  ").append(volleyError.getMessage());

        // The "ERROR" prefix is what PostResultRunnable checks.
        results.put(index, "ERROR" + volleyError.getMessage());


        new StringBuilder(" 任务回调线程 thread id = ").append(Thread.currentThread()
                .getName());

        // This count is needed even on failure, or the runner would keep waiting.
        parser.latch.countDown();
    }
}
