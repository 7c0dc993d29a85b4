/*
 * Volley POST request that sends its params as a URL-encoded form body. Everything else, including
 * headers and listeners, is handed to ParseRequest unchanged.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class FormRequest extends ParseRequest {
    public FormRequest(Context context, String url, HashMap<String, String> headers, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A POST, so the params are sent in the request body using the encoding set below.
        super(context, Request.Method.POST, url, headers, params, listener, errorListener);
    }

    public final String getBodyContentType() {
        // Builds "application/x-www-form-urlencoded; charset=UTF-8"; taking the charset from
        // getParamsEncoding keeps the header and the body encoding in step.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * Volley's base Request uses this value when it encodes the params, and the content type above
     * reads it too, so changing it changes both.
     */
    protected final String getParamsEncoding() {
        return "UTF-8";
    }
}
