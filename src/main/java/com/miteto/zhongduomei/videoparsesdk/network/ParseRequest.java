/*
 * Builds a Volley POST request whose body is a string map of parameters and whose reply is parsed
 * as a JSONObject. The constructor sets a long timeout with no retries. Volley later calls
 * getHeaders, which reads the client fields stored by ParseUrl.init and signs the request by
 * hashing a string built from the url and quality params, those fields, the SDK version and a
 * timestamp. Reply bytes are decoded with the charset named in the response headers and then
 * parsed. A parsed reply reaches the supplied listener through deliverResponse, while decoding or
 * JSON failures reach the error listener as a ParseError.
 */
package com.miteto.zhongduomei.videoparsesdk.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.miteto.zhongduomei.videoparsesdk.parseurl.ParseUrl;
import com.miteto.zhongduomei.videoparsesdk.util.DigestUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *
 *      desc   : 请求构建
 *      remark : 返回 JSONObject 的 POST 请求
 * </pre>
 */
public class ParseRequest extends Request<JSONObject> {


    private static final String EMPTY_TAG = "";

    private final String requestId = UUID.randomUUID().toString();

    /**
     * 请求参数
     */
    private Map<String, String> params;


    /**
     * 接口返回的json数据Listener, 由外部自行转换成实体类
     */
    private Response.Listener<JSONObject> listener;

    /**
     * Context
     */
    private Context context;
    //PARSE 请求URL

    private String url;

    public ParseRequest(Context context, String url, Map<String, String> params,
                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.url = url;
        // Initial timeout of 100000 ms, zero retries and a backoff multiplier of 1.0, so a slow or
        // failed request is reported once and not sent again.
        setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1.0f));
        this.listener = listener;
        this.params = params;
        this.context = context;

    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headermap = new HashMap<>();

        String clientType = ParseUrl.getClientType();
        String clientVersion = ParseUrl.getClientVersion();
        String clientSecret = ParseUrl.getClientSecret();
        String SDKVERSION = "1.0.0";

        // Each client field must be non-empty or the request stops with a NullPointerException
        // before any header is sent; the ParseUrl getters trim, so a value of only spaces counts
        // as empty, and a null field already throws inside the getter.
        if (clientType != null && !clientType.isEmpty())
            headermap.put("clientType", clientType);
        else
            throw new NullPointerException(" Application ParseUrl.init() 2nd param clientType is null or empty");


        if (clientVersion != null && !clientVersion.isEmpty())
            headermap.put("clientVersion", clientVersion);
        else
            throw new NullPointerException("Application ParseUrl.init() 3rd param clientVision is null or empty");



        if (clientSecret != null && !clientSecret.isEmpty())
            headermap.put("sdkVersion", SDKVERSION);
        else
            throw new NullPointerException("Application ParseUrl.init() 4th param clientSecret is null or empty");


        // The timestamp is the current epoch milliseconds minus a fixed offset. The same value
        // goes into both the header map and the signed string, so the two must stay in step.
        long t = System.currentTimeMillis() - 28800000l;
        headermap.put("", String.valueOf(t));

        // Name=value pairs are joined with no separators, e.g. url=Aquality=BclientType=C and so
        // on. getParams is used instead of the field so a null map becomes empty, and an absent
        // key is formatted as the text null.
        String s = String.format("url=%1$squality=%2$sclientType=%3$sclientVersion=%4$ssdkVersion=%5$st=%6$sclientSecret=%7$s",
                getParams().get("url"),
                getParams().get("quality"),
                ParseUrl.getClientType(),
                ParseUrl.getClientVersion(),
                SDKVERSION,
                String.valueOf(t),
                ParseUrl.getClientSecret());

        headermap.put("signature", DigestUtil.digest(s, ""));

        return headermap;
    }


    /**
     * POST 请求的参数, 调用请求时传入
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Replaces a null map with an empty one and keeps it, so both the POST body and the
        // signature see the same non-null map.
        if (params == null) {
            params = new HashMap<>();
        }

        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        try {
            // parseCharset falls back to UTF-8 when the Content-Type header names no charset.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // parseCacheHeaders builds the cache entry from the response headers, so Volley's
            // cache rules follow the server's headers.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

}
