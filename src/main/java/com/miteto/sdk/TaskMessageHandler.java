/*
 * Handles two message codes on its Looper: 102 carries a TaskManager.Task and 103 a TaskEvent, and
 * each is handed to Dispatcher.post. Other codes, and objects of the wrong type, are ignored.
 */
package com.miteto.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TaskMessageHandler extends Handler {
    TaskMessageHandler(Looper looper) {
        super(looper);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                if (msg.obj != null && (msg.obj instanceof TaskManager.Task)) {
                    TaskManager.Task task = (TaskManager.Task) msg.obj;
                    // begin and end bracket the post on scheduler 1; failures from post are caught
                    // in between so end still runs.
                    TaskManager.Scheduler.get(1).begin();
                    try {
                        Dispatcher.getInstance().post(task);
                    } catch (Throwable th) {
                    }
                    TaskManager.Scheduler.get(1).end();
                    return;
                }
                return;
            case 103:
                if (msg.obj != null && (msg.obj instanceof TaskEvent)) {
                    TaskEvent event = (TaskEvent) msg.obj;
                    try {
                        // A failure while posting an event is swallowed, just as for tasks.
                        Dispatcher.getInstance().post(event);
                        return;
                    } catch (Throwable th) {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
