/*
 * Sits between the view callback and the requester. It passes itself as the result listener, so
 * replies come back through its two result methods.
 */
package com.miteto.zhongduomei.videoparsesdk.mvp.parse;

import android.content.Context;

import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;

import java.util.List;
import java.util.Map;

/**
 * 显示进度, 交给请求者解析, 结果回来后隐藏进度并通知 ParseCallback
 */
public class ParseDispatcherImpl implements ParseDispatcher, ParseResultListener {

    private final ParseCallback callback;
    private final ParseRequester requester;

    public ParseDispatcherImpl(ParseCallback callback, ParseRequester requester) {
        this.callback = callback;
        this.requester = requester;
    }

    @Override
    public void parse(Context context, String parseUrl, Map<String, String> params) {
        callback.onShowProgress();
        // Progress is shown before the request, so a requester that answers synchronously still
        // hides it afterwards.
        requester.request(context, parseUrl, params, this);
    }

    @Override
    public void cancel() {
        // Cancel goes straight to the requester and does not hide progress; if no result arrives
        // afterwards, progress stays shown.
        requester.cancel();
    }

    @Override
    public void onParseSuccess(List<ParseEntityModle> list, int position) {
        callback.onHideProgress();
        callback.onLoadSuccess(list, position);
    }

    @Override
    public void onParseFailed(String msg, int code, int position, Exception e) {
        callback.onHideProgress();
        callback.onLoadFailure(msg, code, position, e);
    }
}
