/*
 * Fetches the page at the model's c address as plain text. LetvResponseListener then cuts the
 * playable address out of it between the model's ts and te markers and writes it into the entity's
 * M3U8 model. Network failures go to LetvErrorListener.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.miteto.zhongduomei.videoparsesdk.core.listener.OnParseListener;
import com.miteto.zhongduomei.videoparsesdk.network.RequestManager;
import com.miteto.zhongduomei.videoparsesdk.parseurl.ParseTask;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.VideoThirdModleUpdate;

public final class LetvParseTask implements ParseTask {

    /**
     * Every instance holds the same tag value, so cancel passes a tag shared by all LetvParseTask
     * requests.
     */
    private String TAG = "VideoFindLetvTask";    VideoThirdModleUpdate thirdModel;
    OnParseListener callback;
    ParseEntityModle          entityModel;
    private Context           context;

    public LetvParseTask(Context context, VideoThirdModleUpdate thirdModel,
                         ParseEntityModle entityModel, OnParseListener parseListener) {
        this.context = context;
        this.thirdModel = thirdModel;
        this.entityModel = entityModel;
        this.callback = parseListener;
    }

    @Override
    public final void start() {
        // No headers are set here, unlike the direct path's ParseRequest.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, thirdModel.getC(),
                new LetvResponseListener(this), new
                LetvErrorListener(this));
        RequestManager.getInstance().addToQueue(stringRequest, TAG);
    }

    @Override
    public final void cancel() {
        RequestManager.getInstance().cancelAll(TAG);
    }
}
