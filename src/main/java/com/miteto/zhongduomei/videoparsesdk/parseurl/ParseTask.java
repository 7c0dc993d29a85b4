/*
 * A second-stage parse job that can be started and cancelled.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl;

/**
 * 二次解析任务
 */
public interface ParseTask {

    void start();

    void cancel();
}
