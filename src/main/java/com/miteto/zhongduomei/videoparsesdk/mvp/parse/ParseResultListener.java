package com.miteto.zhongduomei.videoparsesdk.mvp.parse;

import com.miteto.zhongduomei.videoparsesdk.core.listener.OnParseListener;

/**
 * 请求者把解析结果交回调度者时用的回调
 */
public interface ParseResultListener extends OnParseListener {
}
