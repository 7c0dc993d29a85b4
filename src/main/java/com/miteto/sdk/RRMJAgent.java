/*
 * Public entry of the analytics SDK, which works with a worker thread and a report thread. init
 * stores the context, app id and channel, and creates the task handler once. It then queues
 * message 102, which records the init time and posts a TaskEvent with no payload. onEvent copies
 * its data into a TaskEvent numbered from a shared counter and queues it as message 103; before
 * init it only logs a warning. Crash reports skip both threads: they are sent on the crashing
 * thread, and then the previous handler runs.
 */
package com.miteto.sdk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** 统计 SDK 的入口：init 之后 onEvent 经工作线程和上报线程发给统计服务器。 */
public class RRMJAgent {
    public static boolean LOG_ON = false;
    static final String TAG = "RRMJAgent";
    static final String TYPE_EVENT = "event";
    static final String TYPE_ERROR = "error";
    // flags：由未捕获异常产生的报告
    static final int FLAG_CRASH = 1;

    /**
     * One counter serves both events and crashes, so sequence numbers stay distinct and increasing
     * across threads.
     */
    private static final AtomicInteger sequence = new AtomicInteger();
    private static Handler taskHandler;
    private static volatile boolean reportUncaught;
    private static boolean crashHandlerInstalled;

    public static synchronized void init(Context context, String appId, String channel) {
        AppConfig.mContext = context.getApplicationContext();
        Bootstrap.appKey = appId;
        Bootstrap.channelId = channel;
        // Only the first init creates the handler; later calls reuse it and just overwrite the app
        // id and channel.
        if (taskHandler == null) {
            taskHandler = new TaskMessageHandler(Bootstrap.workerThread.getLooper());
        }
        // 记下 init 时间，并补发之前没发出去的报告
        taskHandler.obtainMessage(102, new TaskManager.Task() {
            @Override
            public void run() {
                PrefKeys.setInitTime(System.currentTimeMillis());
                Dispatcher.getInstance().post(new TaskEvent());
            }
        }).sendToTarget();
        if (LOG_ON) {
            Log.d(TAG, "init " + appId + " " + channel);
        }
    }

    public static synchronized void setReportUncaughtExceptions(boolean enable) {
        reportUncaught = enable;
        // Disabling only clears the flag, and the installed handler checks that flag on each
        // crash, so enabling again needs no second install.
        if (!enable || crashHandlerInstalled) {
            return;
        }
        crashHandlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Without a context, as in a crash before init, the report is skipped, but the
                // previous handler still runs.
                if (reportUncaught && AppConfig.mContext != null) {
                    StringWriter trace = new StringWriter();
                    ex.printStackTrace(new PrintWriter(trace));
                    // 进程马上要退出，在当前线程直接发送
                    ReportSender.getInstance().report(TYPE_ERROR, ex.getClass().getName(), String.valueOf(ex.getMessage()), trace.toString(), new HashMap<String, String>(), System.currentTimeMillis(), sequence.incrementAndGet(), FLAG_CRASH);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> params) {
        Handler handler = taskHandler;
        if (handler == null) {
            Log.w(TAG, "onEvent before init: " + eventId);
            return;
        }
        TaskEvent event = new TaskEvent();
        event.eventType = TYPE_EVENT;
        event.eventName = eventId;
        event.eventValue = label;
        // Copying the map keeps later changes the caller makes to its map out of the queued event.
        event.payload = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        event.timestamp = System.currentTimeMillis();
        event.sequence = sequence.incrementAndGet();
        handler.obtainMessage(103, event).sendToTarget();
    }
}
