// Stand-in for the com.jaydenxiao.common MVP base library (not served on Maven Central): only the members this app calls.
package com.jaydenxiao.common.baserx;

import android.content.Context;
import android.util.Log;

import com.jaydenxiao.common.commonutils.NetWorkUtils;

import java.io.IOException;

import rx.Subscriber;

/** 订阅者：把错误转成提示文字交给 _onError */
public abstract class RxSubscriber<T> extends Subscriber<T> {
    private final Context context;

    /** showDialog：调用处都传 false，这里不弹加载框 */
    public RxSubscriber(Context context, boolean showDialog) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("RxSubscriber", "request failed", e);
        if (context != null && !NetWorkUtils.isNetConnected(context)) {
            _onError("网络不可用");
        } else if (e instanceof IOException) {
            _onError("网络请求失败，请稍后再试");
        } else {
            _onError(e.getMessage() != null ? e.getMessage() : "请求出错");
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
