/*
 * Keeps one process-wide Volley RequestQueue. It is built on the first getInstance call, through a
 * holder class, from the Context stored by ParseUrl.init. Requests are tagged when added, so
 * cancelAll can drop every queued request with a matching tag.
 */
package com.miteto.zhongduomei.videoparsesdk.network;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.miteto.zhongduomei.videoparsesdk.parseurl.ParseUrl;

public class RequestManager {

    private static RequestQueue requestQueue;

    private static final String DEFAULT_TAG = "";

    private String defaultTag;//请求标签

    /**
     * Without ParseUrl.init this throws during the holder's static initialization, so getInstance
     * fails with an initializer error and the queue never exists.
     */
    private RequestManager() {
        if (ParseUrl.getContext() != null) {
            requestQueue = Volley.newRequestQueue(ParseUrl.getContext());
        } else {
            throw new NullPointerException(" variable appContext of Context " +
                    "is null at Parse Class, please Applocation oncreate() " +
                    "add ParseUrl.init(Context appContext).");
        }
    }

    public static RequestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final RequestManager INSTANCE = new RequestManager();
    }

    /**
     * @param tag 通过Tag去取消对应的请求
     */
    public static void cancelAll(Object tag) {

        if (RequestManager.getInstance() != null && requestQueue != null) {

            RequestManager.getInstance().requestQueue.cancelAll(tag);
        }
    }

    /**
     * @param request 请求
     * @param tag     请求标签
     */
    public final <T> void addToQueue(Request<T> request, String tag) {
        // A null or empty tag becomes the empty default tag. The last tag used is also kept in the
        // instance field.
        defaultTag = TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
        request.setTag(defaultTag);
        RequestManager.getInstance().requestQueue.add(request);
    }


}
