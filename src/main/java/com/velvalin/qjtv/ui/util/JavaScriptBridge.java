/*
 * Exposes one method to web pages that opens the login screen: for a result when the bridge holds
 * an Activity, and otherwise as a new task.
 */
package com.velvalin.qjtv.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.velvalin.qjtv.ui.activity.LoginActivity;

/**
 * 网页通过 window.android 调用的原生方法
 */
public class JavaScriptBridge {
    /**
     * 登录页的请求码；登录成功时 LoginActivity 以结果码 6 返回
     */
    public static final int REQUEST_LOGIN = 5;

    private final Context context;

    public JavaScriptBridge(Context context) {
        this.context = context;
    }

    /**
     * 网页要求登录时打开登录页
     */
    @JavascriptInterface
    public void toLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            // Starting an activity from a non-Activity context needs NEW_TASK, and no result comes
            // back in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
