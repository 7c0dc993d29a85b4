/*
 * Callback for a parse result: a list of entries on success, or a message, status code and
 * exception on failure.
 */
package com.miteto.zhongduomei.videoparsesdk.core.listener;

import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;

import java.util.List;

/**
 * 解析结果回调: 成功时给出结果列表, 失败时给出提示, 状态码和异常(可能是 VolleyError)
 */
public interface OnParseListener {

    void onParseSuccess(List<ParseEntityModle> list, int position);

    void onParseFailed(String msg, int code, int position, Exception e);
}
