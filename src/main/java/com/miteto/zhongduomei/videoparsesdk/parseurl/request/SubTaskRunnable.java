/*
 * Runs on its own short-lived thread for one v entry. It queues a GET to that entry's c address
 * under ThirdParseTask.TAG, with listeners that fill the entry's result slot and count down the
 * latch. The thread ends once the request is queued, and the outcome arrives through the
 * listeners.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.miteto.zhongduomei.videoparsesdk.network.RequestManager;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.VideoThirdVModle;

final class SubTaskRunnable implements Runnable {
    final int                    index;
    final ParseThreadRunner runner;

    SubTaskRunnable(ParseThreadRunner runner, int index) {
        this.runner = runner;
        this.index = index;
    }

    @Override
    public final void run() {
        new StringBuilder(" 开始 子任务 thread id = ").append(Thread.currentThread().getName
                ());
        // index is below getV().length because ParseThreadRunner loops up to the array length.
        VideoThirdVModle vModel = runner.parser.thirdModel.getV()[index];

        new StringBuilder("parseUrl thread " +
                "name = ").append(Thread.currentThread().getName());
        StringRequest sRequest = new StringRequest(Request.Method.GET, vModel.getC(), new
                SubResponseListener(runner.parser, vModel, runner.results, index), new
                SubErrorListener(runner.parser, runner.results, index));
        RequestManager.getInstance().addToQueue(sRequest, ThirdParseTask.TAG);
    }
}
