/*
 * Base Volley listener that turns the org.json reply into a Gson tree, reads its code, msg and
 * data fields, and gives subclasses a single onResult call. Success means the code parses to 0.
 * data is passed as an object, or as a new empty object when the field is JSON null. The numeric
 * code is also matched against the ResponseCode constants to record a code and a message in
 * fields.
 */
package com.miteto.zhongduomei.videoparsesdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miteto.zhongduomei.videoparsesdk.network.bean.ResponseCode;
import com.miteto.zhongduomei.videoparsesdk.network.bean.ResponseParcel;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * <pre>
 *
 *      remark : VOLLEY回调base类
 * </pre>
 */
public abstract class VolleyResponseListener implements Response.Listener<JSONObject> {
    private final static String TAG = VolleyResponseListener.class.getSimpleName();

    private WeakReference<Context> contextRef = null;
    private String message = "";
    private boolean success = false;
    private int code;
    private String info = "";

    private int status = 0;

    public VolleyResponseListener(Context context) {
        this(context, (byte) 0);
    }

    private VolleyResponseListener(Context context, byte flag) {
        this.contextRef = new WeakReference<Context>(context);
        success = false;
    }

    /**
     * The info argument receives the reply's msg value, not the local info text built in
     * onResponse.
     */
    public abstract void onResult(boolean success, String info, JsonObject data);

    @Override
    public void onResponse(JSONObject response) {

        if (null == response)
            return;

        if (TextUtils.isEmpty(response.toString())) {

        } else {

            JsonParser jp = new JsonParser();
            JsonObject jsonObj = jp.parse(response.toString()).getAsJsonObject();
            ResponseParcel parcel = new ResponseParcel();
            // A JSON-null code becomes "-1". If the code, msg or data key is missing, get returns
            // null and the call throws. A non-numeric code makes each later Integer.valueOf throw
            // NumberFormatException.
            parcel.setCode(!jsonObj.get("code").isJsonNull() ? jsonObj.get("code").getAsString() : "-1");
            if (!jsonObj.get("msg").isJsonNull()) {
                parcel.setMsg(jsonObj.get("msg").getAsString());
            }

            String info = null;
            // Integer.valueOf gives a boxed Integer, and comparing it with an int literal unboxes
            // it, so == compares values here.
            if (Integer.valueOf(parcel.getCode()) == 9999) {
                info = "Server is exception, Please try again later !";
            }

            if (Integer.valueOf(parcel.getCode()) == 0) {
                info = "Server processing success !";
            }

            //循环遍历ResponseCode
            for (ResponseCode responseCode : ResponseCode.values()) {

                if (Integer.valueOf(parcel.getCode()) == responseCode.n) {

                    this.code = Integer.valueOf(parcel.getCode());
                    this.message = responseCode.toString();

                    // Appends the matched constant's toString to the local info. The same code and
                    // message are kept in fields but are not handed to onResult.
                    info += " \n " + message;

                }

            }

            if (!jsonObj.get("data").isJsonNull()) {

                success = Integer.valueOf(parcel.getCode()) == 0;

                // getAsJsonObject throws if data is an array or a primitive, so only an object or
                // JSON null is accepted here.
                onResult(success, parcel.getMsg(), jsonObj.get("data").getAsJsonObject());

            } else {
                success = Integer.valueOf(parcel.getCode()) == 0;
                onResult(success, parcel.getMsg(), new JsonObject());

            }
        }
    }
}
