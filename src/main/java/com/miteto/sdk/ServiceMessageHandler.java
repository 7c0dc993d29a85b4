/*
 * Runs on the given Looper and handles only messages whose obj is a TaskEvent, swallowing any
 * failure. The event is stored in ReportSender.pending. With a payload, TaskManager.busy is
 * cleared and the event's fields are reported; without one, ReportSender is asked to flush its
 * pending data.
 */
package com.miteto.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceMessageHandler extends Handler {
    ServiceMessageHandler(Looper looper) {
        super(looper);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        try {
            if (msg.obj != null && (msg.obj instanceof TaskEvent)) {
                ReportSender.pending = (TaskEvent) msg.obj;
                if (ReportSender.pending.payload != null) {
                    TaskManager.busy = false;
                    ReportSender.getInstance().report(ReportSender.pending.eventType, ReportSender.pending.eventName, ReportSender.pending.eventValue, ReportSender.pending.eventExtra, ReportSender.pending.payload, ReportSender.pending.timestamp, ReportSender.pending.sequence, ReportSender.pending.flags);
                } else {
                    ReportSender.getInstance().flushPending();
                }
            }
        } catch (Throwable th) {
        }
    }
}
