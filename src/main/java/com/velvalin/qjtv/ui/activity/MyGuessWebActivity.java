/*
 * Shows a web page in a WebView with JavaScript, a bridge object named "android", a progress bar
 * and pull-to-refresh. initView runs its steps in a fixed order: the intent is read first so
 * initViews can pick the title and initDatas has a url, views are bound before the WebView is
 * configured, and listeners are set before the first load. The url is taken only when the type
 * extra equals "my_jincai", so any other type leaves the page unloaded.
 */
package com.velvalin.qjtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jaydenxiao.common.base.BaseActivity;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.util.JavaScriptBridge;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.Utils;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.velvalin.qjtv.ui.widght.ZQRefreshLayout;

/**
 * 我的竞猜网页
 */
public class MyGuessWebActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private TitleBar titleBar;
    private ZQRefreshLayout zqRefreshLayout;
    private String uid;
    private String type;
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_myguess_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        initIntentData();
        initViews();
        initWebView();
        initListener();
        initDatas();
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the JavaScriptBridge object as window.android.
        webView.addJavascriptInterface(new JavaScriptBridge(this), "android");
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        // Depends on type being read already and on titleBar being bound; any other type leaves
        // the title unset.
        initTitle();
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(v -> finish());
        webView = findViewById(R.id.activity_web_webview);
        progressBar = findViewById(R.id.activity_web_progressbar);
        zqRefreshLayout = findViewById(R.id.zq_refreshlayout);
    }

    private void initTitle() {
        if ("my_jincai".equals(type)) {
            titleBar.setTitle(getString(R.string.str_myguess_title));
        }
    }

    private void initDatas() {
        if (url != null) {
            // Loads with the headers from Utils.getSignHead and shows the refresh spinner until
            // progress reaches 100.
            webView.loadUrl(url, Utils.getSignHead());
            zqRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initIntentData() {
        // Read even when the intent has no extras.
        uid = SaveUserInfo.getUid();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Without a "type" key, type stays null, so neither a title nor a url is set.
        if (bundle.containsKey("type")) {
            type = intent.getStringExtra("type");
        }
        if ("my_jincai".equals(type)) {
            url = intent.getStringExtra("url");
        }
    }

    private void initListener() {
        // Pull-to-refresh reloads the current page; the progress callback clears the spinner when
        // loading finishes.
        zqRefreshLayout.setOnRefreshListener(() -> webView.reload());
        //点击后退按钮,让WebView后退
        webView.setOnKeyListener((v, keyCode, event) -> {
            // Acting on ACTION_DOWN alone keeps one back press from stepping back twice; with no
            // history, false lets the activity handle back and close.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    //后退
                    webView.goBack();
                    return true;
                }
            }
            return false;
        });
        //设置Web视图
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 both the bar and the spinner are hidden; below 100 the bar is shown again
                // if hidden and updated.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                    zqRefreshLayout.setRefreshing(false);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }


}
