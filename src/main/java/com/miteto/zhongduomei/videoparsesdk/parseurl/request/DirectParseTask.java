/*
 * Runs a two-request direct parse. start sends a GET to the model's c address with its HEADER map,
 * DirectResponseListener sends that JSON as form data to BASE_URL plus the encoded model url, and
 * DirectJsonListener puts the resulting address into the entity. A network failure at either step
 * reports code 12 through the task's callback.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import android.content.Context;

import com.android.volley.Request;
import com.miteto.zhongduomei.videoparsesdk.core.listener.OnParseListener;
import com.miteto.zhongduomei.videoparsesdk.network.RequestManager;
import com.miteto.zhongduomei.videoparsesdk.parseurl.ParseTask;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.VideoThirdModleUpdate;

public class DirectParseTask implements ParseTask {
    /**
     * Both requests are queued under this static tag and cancel passes only this tag, which all
     * instances share.
     */
    static final  String TAG             = "j";
    Context context;
    VideoThirdModleUpdate thirdModel;
    OnParseListener callback;
    ParseEntityModle entityModel;


    public DirectParseTask(Context context, VideoThirdModleUpdate thirdModel,
                           ParseEntityModle entityModel, OnParseListener onParseListener) {
        this.context = context;
        this.thirdModel = thirdModel;
        this.entityModel = entityModel;
        this.callback = onParseListener;
    }

    @Override
    public final void start() {
        ParseRequest request = new ParseRequest(context, Request.Method.GET,
                thirdModel.getC(), thirdModel.getHEADER(), null, new
                DirectResponseListener(this), new DirectTaskErrorListener
                (this));
        RequestManager.getInstance().addToQueue(request, TAG);
    }

    @Override
    public final void cancel() {
        RequestManager.getInstance().cancelAll(TAG);
    }

    /**
     * The url query value is left open. thirdModel.getUrl() is appended URL-encoded.
     */
    static String BASE_URL        = "http://video-parse.example/parse_ios.php?url=";
}
