/*
 * Priority queue of unsent reports; each item holds the app id, the encrypted data and a
 * failed-send count.
 */
package com.miteto.sdk;

import java.util.PriorityQueue;

/** 未发出的报告，发送失败次数多的排在前面。 */
final class TaskQueue {
    static final class QueueItem {
        final String appId;
        final String data;
        /**
         * The count is raised before an item is re-added, so the queue orders it by the new value.
         */
        int count;

        QueueItem(String appId, String data) {
            this.appId = appId;
            this.data = data;
        }
    }

    @SuppressWarnings("unchecked")
    private final PriorityQueue<QueueItem> items = new PriorityQueue<QueueItem>(8, new ItemComparator(this));

    void add(QueueItem item) {
        items.add(item);
    }

    QueueItem poll() {
        return items.poll();
    }

    int size() {
        return items.size();
    }
}
