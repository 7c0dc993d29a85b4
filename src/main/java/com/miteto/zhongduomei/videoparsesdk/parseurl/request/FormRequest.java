package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import android.content.Context;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class FormRequest extends ParseRequest {
    public FormRequest(Context context, String str, HashMap<String, String> hashMap, Map<String, String> map, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST, so the params are sent in the request body using the encoding
        // set below.
        super(context, 1, str, hashMap, map, listener, errorListener);
    }

    public final String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    protected final String getParamsEncoding() {
        return "UTF-8";
    }
}
