/*
 * After the first direct-parse request succeeds, sends a form request to BASE_URL with the encoded
 * model url, carrying the whole response JSON as the data field. DirectJsonListener and
 * DirectResponseErrorListener handle its outcome.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import android.net.Uri;

import com.android.volley.Response;
import com.miteto.zhongduomei.videoparsesdk.network.RequestManager;

import java.util.HashMap;

import org.json.JSONObject;

final class DirectResponseListener implements Response.Listener<JSONObject> {
    final DirectParseTask task;

    DirectResponseListener(DirectParseTask task) {
        this.task = task;
    }

    @Override
    public final void onResponse(JSONObject response) {
        new StringBuilder("responseStr = ").append(response.toString());

        // Form content type and no-cache headers go with every second-step request.
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("Content-Type", "application/x-www-form-urlencoded");
        headMap.put("Cache-control", "no-cache");

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("data", response.toString());

        // Example: getUrl() "a&b" gives BASE_URL followed by "a%26b".
        String baseUrl = DirectParseTask.BASE_URL + Uri.encode(task.thirdModel.getUrl());

        FormRequest frequest = new FormRequest(task.context, baseUrl, headMap, paramMap, new
                DirectJsonListener(this), new DirectResponseErrorListener(this));
        // Queued under DirectParseTask.TAG, so DirectParseTask.cancel covers this step too.
        RequestManager.getInstance().addToQueue(frequest, DirectParseTask.TAG);

    }
}
