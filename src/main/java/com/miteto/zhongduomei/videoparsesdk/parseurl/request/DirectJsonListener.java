/*
 * Handles the second step of a direct parse. The JSON returned by the form request is read as a
 * VideoThirdModleUpdate, the first v entry's u becomes the M3U8 url of the task's entity, and the
 * entity is reported as a one-element success with position -1. An empty body, no v entries or a
 * null entity is reported as "Parse error!" with code 10.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.VideoThirdModleUpdate;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.VideoThirdVModle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class DirectJsonListener implements Response.Listener<JSONObject> {
    final DirectResponseListener outer;

    DirectJsonListener(DirectResponseListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onResponse(JSONObject response) {
        if (!TextUtils.isEmpty(response.toString())) {
            new StringBuilder("onResponse11111 = ").append(response.toString());

            Gson gson = new Gson();

            VideoThirdModleUpdate model = gson.fromJson(response.toString(),
                    VideoThirdModleUpdate.class);

            // Only the first entry of getV() is used. Without one the parse fails below.
            VideoThirdVModle vModle = model.getV() == null || model.getV().length == 0 ? null : model.getV()[0];

            String url = vModle == null ? null : vModle.getU();

            // A non-null vModle does not mean url is non-null: an entry without u sets a null url.
            if (vModle != null && outer.task.entityModel != null) {

                outer.task.entityModel.getM3U8Model().setUrl(url);

                List<ParseEntityModle> list = new ArrayList<>();
                list.add(outer.task.entityModel);

                outer.task.callback.onParseSuccess(list, -1);
            } else {
                if (outer.task.callback != null) {
                    outer.task.callback.onParseFailed("Parse error!", 10, -1, null);
                }
            }
        } else {
            if (outer.task.callback != null) {
                outer.task.callback.onParseFailed("Parse error!", 10, -1, null);
            }
        }
    }
}
