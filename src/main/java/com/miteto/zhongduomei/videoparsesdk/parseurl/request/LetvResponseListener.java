/*
 * Extracts the address text between the ts and te markers of a fetched page, unescapes JSON
 * slashes, stores it as the entity's M3U8 url and reports a one-element success with position -1.
 * An empty page fails with code 10, and any exception during extraction fails with code 12.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;

import java.util.ArrayList;
import java.util.List;

final class LetvResponseListener implements Response.Listener<String> {
    final LetvParseTask task;

    LetvResponseListener(LetvParseTask task) {
        this.task = task;
    }

    @Override
    public final void onResponse(String s) {
        if (!TextUtils.isEmpty(s)) {

            String urlParam = "";

            try {

                // Only the first occurrence of ts counts.
                int start = s.indexOf(task.thirdModel.getTs());

                // Without ts there is no URL to cut. The failure is reported below as code 12.
                if (start < 0) throw new IllegalStateException("ts not found");

                start += task.thirdModel.getTs().length();

                urlParam = s.substring(start);

                // te is searched only in the text after ts, so a te that appears earlier is
                // ignored.
                int end = urlParam.indexOf(task.thirdModel.getTe());

                // If te is not found, end is -1, and substring throws. The failure is reported below
                // as code 12.
                urlParam = urlParam.substring(0, end);

                new StringBuilder("===>urlParamreplace    ").append(urlParam.replace("\\/", "/"));


                // With a null entity nothing is stored, yet success is still reported with a list
                // holding null.
                if (task.entityModel != null) {
                    // Example: the cut text a\/b\/c.m3u8 is stored as a/b/c.m3u8.
                    task.entityModel.getM3U8Model().setUrl(urlParam.replace("\\/", "/"));
                }

                if (task.callback != null) {

                    List<ParseEntityModle> list = new ArrayList<>();
                    list.add(task.entityModel);

                    task.callback.onParseSuccess(list, -1);
                }

            } catch (Exception e) {
                if (task.callback != null) {
                    task.callback.onParseFailed("Parse error!", 12, -1, e);
                }
            }


        } else {
            if (task.callback != null) {
                task.callback.onParseFailed("Parse error!", 10, -1, null);
            }
        }
    }
}
