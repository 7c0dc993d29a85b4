package com.miteto.zhongduomei.videoparsesdk.network;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;

/**
 * Volley error callback that holds its Context only through a weak reference, so the listener does
 * not keep an activity alive. Every network error is turned into one fixed server-error message
 * and passed to deliverError.
 */
public  class VolleyErrorListener implements Response.ErrorListener {
    private final static String TAG = VolleyErrorListener.class.getSimpleName();
    private WeakReference<Context> contextRef;
    private Handler handler = null;
    private String message = "";
    private int errorCode = 0;

    public VolleyErrorListener(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    public VolleyErrorListener(Context context, byte flag) {
        this.contextRef = new WeakReference<Context>(context);
        handler = null;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The incoming error, with its status and cause, is not passed on; callers of deliverError
        // only ever see this fixed message.
        deliverError(new VolleyError("Server is exception, Please try again later !"));
    }

    public void deliverError(VolleyError error) {

    }
}
