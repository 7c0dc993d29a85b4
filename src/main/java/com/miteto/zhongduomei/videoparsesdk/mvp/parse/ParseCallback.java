/*
 * ParseDispatcherImpl shows progress before a request and hides it before delivering either
 * success or failure.
 */
package com.miteto.zhongduomei.videoparsesdk.mvp.parse;

import java.util.List;

/**
 * 调度者通知视图: 进度的显示和隐藏, 解析成功或失败
 */
public interface ParseCallback {

    void onShowProgress();

    void onHideProgress();

    void onLoadFailure(String failureTip, int status, int from, Exception exception);

    <T> void onLoadSuccess(List<T> originData, int from);
}
