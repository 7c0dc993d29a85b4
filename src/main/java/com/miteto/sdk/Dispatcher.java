/*
 * Runs worker tasks in place on the caller's thread. It sends each event as message 0 to a handler
 * on a single lazily created thread named RRMJReport.
 */
package com.miteto.sdk;

import android.os.Handler;
import android.os.HandlerThread;

/** 工作线程上的任务直接执行，事件转给上报线程的 ServiceMessageHandler。 */
final class Dispatcher {
    private static Dispatcher instance;
    private final Handler service;

    private Dispatcher(Handler service) {
        this.service = service;
    }

    static synchronized Dispatcher getInstance() {
        if (instance == null) {
            HandlerThread thread = new HandlerThread("RRMJReport");
            // The thread is started first because getLooper returns null for a thread that is not
            // yet alive.
            thread.start();
            instance = new Dispatcher(new ServiceMessageHandler(thread.getLooper()));
        }
        return instance;
    }

    void post(TaskManager.Task task) {
        task.run();
    }

    void post(TaskEvent event) {
        service.obtainMessage(0, event).sendToTarget();
    }
}
