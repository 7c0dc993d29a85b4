/*
 * Mirrors ParseCallback for outside callers, but success delivers ParseEntityModle items directly
 * instead of a generic list.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl;

import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;

import java.util.List;

/**
 * 调用方接收解析进度和结果的回调
 */
public interface IOnParseUrlListener {

    void onShowProgress();

    void onHideProgress();

    void onLoadFailure(String failureTip, int status, int from, Exception exception);

    void onLoadSuccess(List<ParseEntityModle> list, int from);
}
