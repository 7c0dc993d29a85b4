package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.VideoThirdVModle;

import java.util.Map;

/**
 * Cuts a value from one sub-response and places it into that entry's URL template.
 */
final class SubResponseListener implements Response.Listener<String> {
    final VideoThirdVModle modle;
    final Map              results;
    final ThirdParseTask   parser;
    final int              index;

    SubResponseListener(ThirdParseTask parser, VideoThirdVModle modle,
                        Map results, int index) {
        this.parser = parser;
        this.modle = modle;
        this.results = results;
        this.index = index;
    }

    @Override
    public final void onResponse(String s) {

        new StringBuilder("parseUrl run " +
                "onResponse =  ").append(!TextUtils.isEmpty(s));

        new StringBuilder("parseUrl Listener " +
                "thread name = ").append(Thread.currentThread().getName());

        boolean urlOk = false;

        if (!TextUtils.isEmpty(s)) {

            try {
                int start = s.indexOf(parser.thirdModel.getTs());

                // Without ts there is no value, and the slot becomes "ERROR".
                if (start < 0) throw new IllegalStateException("ts not found");

                // te is searched after ts, so a te that also occurs before ts is skipped.
                int end = s.indexOf(parser.thirdModel.getTe(), start + parser.thirdModel.getTs().length());

                // Example: ts "[", te "]" and body "x[abc]" give "abc". A template "p?id=vvvkk123"
                // then gives "p?id=abc".
                String value = s.substring(start + parser.thirdModel.getTs().length(), end);

                // the extracted value fills the placeholder of the url template
                results.put(index, modle.getU().replace("vvvkk123", value));

                urlOk = true;
            } catch (Exception ignored) {
                // an unparsable response is marked as an error below
            }

        }

        if (!urlOk) {
            results.put(index, "ERROR");
        }


        new StringBuilder(" 任务回调线程 thread id = ").append(Thread.currentThread()
                .getName());

        // This is counted down on every path, so the waiting runner is always released for this
        // request.
        parser.latch.countDown();
    }
}
