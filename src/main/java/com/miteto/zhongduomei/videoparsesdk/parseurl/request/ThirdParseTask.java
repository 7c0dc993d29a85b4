/*
 * Resolves a model whose v array lists several sub-requests. start sizes a latch to the array
 * length and hands off to ParseThreadRunner, whose threads fetch each entry and fill a shared
 * results map, and the outcome is posted back through handler.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import android.content.Context;
import android.os.Handler;

import com.miteto.zhongduomei.videoparsesdk.core.listener.OnParseListener;
import com.miteto.zhongduomei.videoparsesdk.network.RequestManager;
import com.miteto.zhongduomei.videoparsesdk.parseurl.ParseTask;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.VideoThirdModleUpdate;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ThirdParseTask implements ParseTask {
    static final String        TAG     = "d";
    /**
     * new Handler() binds to the Looper of the constructing thread, so the task must be built on a
     * thread with a Looper, and results are reported there.
     */
    Handler                    handler = new Handler();
    CountDownLatch             latch;
    VideoThirdModleUpdate thirdModel;
    OnParseListener callback;
    ParseEntityModle entityModel;
    private Context context;


    public ThirdParseTask(Context context, VideoThirdModleUpdate thirdModel,
                          ParseEntityModle entityModel, OnParseListener callback) {
        this.context = context;
        this.thirdModel = thirdModel;
        this.entityModel = entityModel;
        this.callback = callback;
    }


    @Override
    public final void start() {
        int      length  = thirdModel.getV().length;
        // With an empty v array the latch starts at zero, the wait returns at once and
        // PostResultRunnable reports code 10 for the empty results.
        latch = new CountDownLatch(length);
        Map<Integer, String> results = new HashMap<>();

        new Thread(new ParseThreadRunner(this, length, results)).start();



    }


    @Override
    public final void cancel() {
        RequestManager.getInstance().cancelAll(TAG);
    }
}
