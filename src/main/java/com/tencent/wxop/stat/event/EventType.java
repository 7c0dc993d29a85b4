/*
 * Maps each event type to its fixed integer code, read back through getValue.
 */
package com.tencent.wxop.stat.event;

public enum EventType {
    SESSION_ENV(2),
    NETWORK_DETECTOR(1004);

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
