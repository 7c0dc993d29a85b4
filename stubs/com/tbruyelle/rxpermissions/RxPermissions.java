// Stand-in for the RxPermissions 0.9 library (not served on Maven Central): only the members this app calls.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 权限查询：订阅时按系统当前的授权状态发出一个值，全部已授权为 true。
 * 不弹出系统的授权对话框（未授权的权限要由用户在系统设置里授予）。
 */
public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        // A new object per call; the library keeps one shared instance.
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        // Empty input emits true; the library throws.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
