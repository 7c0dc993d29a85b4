/*
 * A Volley request that decodes the response body as a JSONObject and hands it to a single
 * listener. Headers and form parameters come from the constructor, and either may be null, in
 * which case an empty map is created on first use and kept. Decoding uses the charset from the
 * response Content-Type. Decoding or JSON errors become a ParseError, which Volley routes to the
 * error listener instead of deliverResponse.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseRequest extends Request<JSONObject> {
    private static final String                      TAG = "o";
    private              Response.Listener<JSONObject> listener;
    private              HashMap<String, String>          headers;
    private              Map<String, String>           params;
    private              String                        url;
    private              WeakReference<Context>        contextRef;


    public ParseRequest(Context context, int method, String url,
                        HashMap<String, String> heads, Map<String, String> params,
                        Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.url = url;
        this.headers = heads;
        this.params = params;
        this.listener = listener;
        contextRef = new WeakReference<>(context);

        // heads may be null, as a CUSTOM model without HEADER gives; getHeaders() then supplies an
        // empty map.
        for (Map.Entry<String, String> entry : heads == null ? new HashMap<String, String>().entrySet() : heads.entrySet()) {
            headerKey = entry.getKey();
            headerValue = entry.getValue();
            new StringBuilder(" header key = ").append(headerKey);
            new StringBuilder(" header value = ").append(headerValue);
        }

    }

    @Override
    protected void deliverResponse(JSONObject jsonObject) {
        new StringBuilder(" Response  deliverResponse  = ").append(jsonObject.toString());
        listener.onResponse(jsonObject);
    }

    private String headerKey;
    private String headerValue;

    /**
     * Once created, the same map instance is returned on each call, so changes a caller makes to
     * it persist for this request.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headers == null) {
            headers = new HashMap<>();
        }
        return headers;
    }


    /**
     * Volley encodes these as the form body only for methods that carry one; DirectParseTask sends
     * GET with null params, so this map stays empty there.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (params == null) {
            params = new HashMap<>();
        }
        return params;
    }



    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        try {
            // The charset comes from Content-Type. Without one, JSON is read as UTF-8.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Example: a Content-Type of application/json; charset=GBK decodes the body as GBK,
            // and a body such as [1] fails with JSONException because only an object is accepted.
            // The cache entry comes from the response's cache headers.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

}
