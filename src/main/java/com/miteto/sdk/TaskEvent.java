package com.miteto.sdk;

/** 交给上报线程的一条事件；payload 为空表示只补发未发出的报告。 */
final class TaskEvent {
    int sequence;
    // 事件参数 Map<String, String>
    Object payload;
    String eventType;
    String eventName;
    String eventValue;
    // 崩溃时的堆栈，普通事件为 null
    String eventExtra;
    long timestamp;
    int flags;
}
