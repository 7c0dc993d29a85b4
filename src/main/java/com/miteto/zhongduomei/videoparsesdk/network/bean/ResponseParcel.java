/*
 * Mutable holder for a reply's code and message; here the code is a String, unlike the int that
 * ResponseCode holds.
 */
package com.miteto.zhongduomei.videoparsesdk.network.bean;

/**
 * 服务返回的 code 和 msg
 */
public class ResponseParcel {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
