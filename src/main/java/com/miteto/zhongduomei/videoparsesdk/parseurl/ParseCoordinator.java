/*
 * Starts parse network requests and picks the follow-up parse task for a video source. request
 * connects a ParseRequest to a ParseResponseListener and a ParseErrorListener and queues it under
 * the class tag. videoSecondParse maps the upper-cased source to a task type, builds the matching
 * task, and stores it in the coordinator before starting it. cancel stops the stored task and then
 * cancels every queued request carrying the tag.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl;

import android.content.Context;

import com.miteto.zhongduomei.videoparsesdk.core.listener.OnParseListener;
import com.miteto.zhongduomei.videoparsesdk.mvp.parse.ParseRequester;
import com.miteto.zhongduomei.videoparsesdk.mvp.parse.ParseResultListener;
import com.miteto.zhongduomei.videoparsesdk.network.ParseRequest;
import com.miteto.zhongduomei.videoparsesdk.network.RequestManager;
import com.miteto.zhongduomei.videoparsesdk.network.VolleyResponseListener;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.VideoThirdModleUpdate;
import com.miteto.zhongduomei.videoparsesdk.parseurl.request.DirectParseTask;
import com.miteto.zhongduomei.videoparsesdk.parseurl.request.LetvParseTask;
import com.miteto.zhongduomei.videoparsesdk.parseurl.request.ThirdParseTask;

import java.util.Map;

/**
 * <pre>
 *
 *      desc   : Volley请求封装在此
 * </pre>
 */
public class ParseCoordinator implements ParseRequester {

    static final String TAG = "";

    ParseTask task;

    public ParseCoordinator() {
    }

    /**
     * 根据视频来源选择二次解析任务并启动
     */
    static void videoSecondParse(ParseCoordinator coordinator, Context context, VideoThirdModleUpdate update,
                                 ParseEntityModle modle, OnParseListener resultListener) {
        // Upper-casing makes the match ignore case, so a source of qq is handled like QQ; a null
        // source throws here.
        String source = update.getSource().toUpperCase();
        int taskType = -1;
        // Each hash case also checks equals, so a string whose hash collides but whose text
        // differs still ends with taskType -1.
        switch (source.hashCode()) {
            case 2592:
                if (source.equals("QQ")) {
                    taskType = 0;
                }
                break;
            case 20392091:
                if (source.equals("")) {
                    taskType = 1;
                }
                break;
            case 823860:
                if (source.equals("")) {
                    taskType = 2;
                }
                break;
            case 20645330:
                if (source.equals("")) {
                    taskType = 3;
                }
                break;
            default:
                break;
        }
        ParseTask parseTask;
        switch (taskType) {
            case 0:
                parseTask = new DirectParseTask(context, update, modle, resultListener);
                break;
            case 1:
                parseTask = new LetvParseTask(context, update, modle, resultListener);
                break;
            // Type 2 reports failure 1025 and then, having no break, falls into case 3 and still
            // starts a ThirdParseTask, so the listener can get a failure followed by that task's
            // results.
            case 2:
                if (resultListener != null) {
                    resultListener.onParseFailed("Parse error !", 1025, -1, null);
                }
                // 报错后继续交给下一个任务解析
            case 3:
                parseTask = new ThirdParseTask(context, update, modle, resultListener);
                break;
            // An unknown source reports 1026 and returns before the task field is assigned, so any
            // earlier task stays stored.
            default:
                if (resultListener != null) {
                    resultListener.onParseFailed("ErrorCode \uff1a1026", 1026, -1, null);
                }
                return;
        }
        // The task is stored before start so that cancel can reach it while it runs.
        coordinator.task = parseTask;
        coordinator.task.start();
    }

    @Override
    public final void cancel() {

        if (task != null) {
            task.cancel();
        }
        // Calling getInstance first makes sure the static queue exists before cancelAll checks it;
        // it throws if ParseUrl.init has not run.
        RequestManager.getInstance();
        RequestManager.cancelAll(TAG);
    }

    @Override
    public final void request(Context context, String parseUrl, Map<String, String> params, ParseResultListener resultListener) {
        VolleyResponseListener parseUrlListener = new ParseResponseListener(this, context, context, resultListener);
        ParseErrorListener parseUrlErrorListener = new ParseErrorListener(this, context, resultListener);
        ParseRequest parseRequest = new ParseRequest(context, parseUrl, params, parseUrlListener,
                parseUrlErrorListener);
        // Uses the same tag that cancel passes to cancelAll, so cancel can drop this request while
        // it is queued.
        RequestManager.getInstance().addToQueue(parseRequest, TAG);
    }



}
