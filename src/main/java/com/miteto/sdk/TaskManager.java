/*
 * Holds the worker task base type, a busy flag, and per-id timers that log how long a task ran
 * when logging is on.
 */
package com.miteto.sdk;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

final class TaskManager {
    // 有事件交给了上报线程、还没开始发送
    static volatile boolean busy;

    /** 在统计工作线程上执行的任务 */
    abstract static class Task implements Runnable {
    }

    /** 按 id 记录任务的开始时间，打开 LOG_ON 时打印耗时 */
    static final class Scheduler {
        private static final Map<Integer, Scheduler> schedulers = new HashMap<Integer, Scheduler>();
        private final int id;
        private long start;

        private Scheduler(int id) {
            this.id = id;
        }

        /**
         * Synchronized on the class, so callers with the same id share one Scheduler; entries are
         * never removed.
         */
        static synchronized Scheduler get(int id) {
            Scheduler scheduler = schedulers.get(id);
            if (scheduler == null) {
                scheduler = new Scheduler(id);
                schedulers.put(id, scheduler);
            }
            return scheduler;
        }

        void begin() {
            start = SystemClock.elapsedRealtime();
        }

        /**
         * Call begin first: start defaults to 0, so end alone would log the time since boot.
         */
        void end() {
            if (RRMJAgent.LOG_ON) {
                Log.d(RRMJAgent.TAG, "task " + id + ": " + (SystemClock.elapsedRealtime() - start) + " ms");
            }
        }
    }
}
