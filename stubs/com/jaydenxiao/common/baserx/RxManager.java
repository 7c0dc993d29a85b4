// Stand-in for the com.jaydenxiao.common MVP base library (not served on Maven Central): only the members this app calls.
package com.jaydenxiao.common.baserx;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理一个页面的订阅和事件。事件总线全局只有一条，所有页面共用：
 * 任何地方 post 的事件会送到所有 on 了该 tag 的监听者。
 */
public class RxManager {
    private static final Subject<Object[], Object[]> BUS = new SerializedSubject<>(PublishSubject.<Object[]>create());

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /** 在主线程接收 tag 为 eventName 的事件 */
    @SuppressWarnings("unchecked")
    public <T> void on(final String eventName, final Action1<T> action1) {
        mCompositeSubscription.add(BUS.filter(new Func1<Object[], Boolean>() {
            @Override
            public Boolean call(Object[] event) {
                return eventName.equals(event[0]);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object[]>() {
            @Override
            public void call(Object[] event) {
                action1.call((T) event[1]);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    /** 单纯的订阅管理 */
    public void add(Subscription m) {
        mCompositeSubscription.add(m);
    }

    /** 发送事件 */
    public void post(Object tag, Object content) {
        BUS.onNext(new Object[]{tag, content});
    }

    /** 取消本管理器的全部订阅（其他页面的不受影响） */
    public void clear() {
        mCompositeSubscription.clear();
    }
}
