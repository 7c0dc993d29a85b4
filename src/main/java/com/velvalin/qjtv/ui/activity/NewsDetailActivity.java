/*
 * Hosts a web page under a title bar. initView wires the views, enables JavaScript with a bridge,
 * registers listeners and then loads the address from getUrl with signed headers. Subclasses
 * change the page by overriding getTitleId and getUrl. Page progress drives both the progress bar
 * and the pull-to-refresh spinner: the spinner starts with the load and stops when progress
 * reaches 100, and pulling to refresh reloads the current page.
 */
package com.velvalin.qjtv.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jaydenxiao.common.base.BaseActivity;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.util.JavaScriptBridge;
import com.velvalin.qjtv.ui.util.Utils;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.velvalin.qjtv.ui.widght.ZQRefreshLayout;

/**
 * 资讯详情网页，地址取自 extra "detailUrl"
 */
public class NewsDetailActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private ZQRefreshLayout zqRefreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(getTitleId()));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(v -> finish());
        webView = findViewById(R.id.activity_web_webview);
        progressBar = findViewById(R.id.activity_web_progressbar);
        zqRefreshLayout = findViewById(R.id.zq_refreshlayout);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge under the name "android", which works only because
        // JavaScript was enabled on the line above.
        webView.addJavascriptInterface(new JavaScriptBridge(this), "android");
        // Listeners are set before loadUrl so that the progress callbacks of the first load reach
        // the chrome client.
        initListener();
        String url = getUrl();
        // A missing extra gives null; then nothing loads and the spinner is not started.
        if (url != null) {
            webView.loadUrl(url, Utils.getSignHead());
            zqRefreshLayout.setRefreshing(true);
        }
    }

    /** 标题 */
    protected int getTitleId() {
        return R.string.str_news_detail_title;
    }

    /** 要打开的网页地址 */
    protected String getUrl() {
        return getIntent().getStringExtra("detailUrl");
    }

    private void initListener() {
        zqRefreshLayout.setOnRefreshListener(() -> webView.reload());
        //点击后退按钮,让WebView后退
        webView.setOnKeyListener((v, keyCode, event) -> {
            // Back is consumed only on key down and only while the page has history; returning
            // false otherwise lets the activity handle the key and close.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) { //加载完毕
                    progressBar.setVisibility(View.INVISIBLE);
                    zqRefreshLayout.setRefreshing(false);
                } else { //加载中显示进度条
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
