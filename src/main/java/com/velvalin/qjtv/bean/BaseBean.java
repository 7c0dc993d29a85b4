/*
 * Carries the status code and message that the response beans extending it inherit; neither field
 * has a setter.
 */
package com.velvalin.qjtv.bean;

/**
 * 接口通用返回：code == 1 为成功，msg 为提示信息
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
