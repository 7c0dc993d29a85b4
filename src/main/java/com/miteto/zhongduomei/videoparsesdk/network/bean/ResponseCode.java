/*
 * Maps each parse service status to its numeric code, kept in the public field n.
 */
package com.miteto.zhongduomei.videoparsesdk.network.bean;

/**
 * 解析服务返回的状态码
 */
public enum ResponseCode {
    SUCCESS(0),
    SERVER_EXCEPTION(9999);

    public final int n;

    ResponseCode(int n) {
        this.n = n;
    }
}
