/*
 * Orders TaskQueue items by count, largest first, so counts 5 and 3 compare as -1 and put the 5
 * ahead; equal counts compare as 0.
 */
package com.miteto.sdk;

import java.util.Comparator;

class ItemComparator implements Comparator {
    final TaskQueue owner;

    ItemComparator(TaskQueue owner) {
        this.owner = owner;
    }

    public int compareCount(TaskQueue.QueueItem x, TaskQueue.QueueItem y) {
        if (x.count == y.count) {
            return 0;
        }
        return x.count >= y.count ? -1 : 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareCount((TaskQueue.QueueItem) o1, (TaskQueue.QueueItem) o2);
    }
}
