/*
 * Shows a betting page for one game in a WebView under a title bar, with pull-to-refresh and a
 * progress bar. initView reads intent data before building views, since both title and URL depend
 * on the type extra. Only type "goShopping" gets a URL, built from the game_id extra and the
 * stored uid; with any other type nothing is loaded. Pages run with JavaScript enabled and can
 * call the app through a JavaScriptBridge named "android".
 */
package com.velvalin.qjtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jaydenxiao.common.base.BaseActivity;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.util.JavaScriptBridge;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.Utils;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.velvalin.qjtv.ui.widght.ZQRefreshLayout;

public class WebShoppingCarActivity extends BaseActivity {

    private String type;
    private TitleBar titleBar;
    private WebView webView;
    private ProgressBar progressBar;
    private ZQRefreshLayout zqRefreshLayout;
    private String url;
    private String uid;
    private String game_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_car_web;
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
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Scripts reach the bridge as window.android; webView must already have been found by
        // initViews.
        webView.addJavascriptInterface(new JavaScriptBridge(this), "android");
    }


    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);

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
        // Only "goShopping" sets a title here; other types leave it unset.
        if (type.equals("goShopping")) {
            titleBar.setTitle("投注单");
        }

    }

    private void initDatas() {
        if (url != null) {
            // Loads with the headers from Utils.getSignHead and shows the refresh spinner until
            // the chrome client reports 100.
            webView.loadUrl(url, Utils.getSignHead());
            zqRefreshLayout.setRefreshing(true);
        }
    }

    private void initIntentData() {
        uid = SaveUserInfo.getUid();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("type")) {
                    type = intent.getStringExtra("type");
                }

                // game_id "7" and uid "5" give the query "?game_id=7&uid=5".
                if (type.equals("goShopping")) {
                    game_id = intent.getStringExtra("game_id");
                    url = "http://api.sportapp.example/api/guess/go_shop?game_id=" + game_id + "&uid=" + uid;
                }
            }
        }
    }

    private void initListener() {
        // Pull-to-refresh reloads the current page; the spinner stops again in onProgressChanged.
        zqRefreshLayout.setOnRefreshListener(() -> webView.reload());

        webView.setOnKeyListener((view, keyCode, event) -> {
            // Back is consumed only on key down while the WebView has history; otherwise false
            // lets the activity handle it and finish.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //表示按返回键时的操作
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    //后退
                    webView.goBack();
                    return true;
                }
            }
            return false;
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A value such as 40 shows the bar if hidden and sets it to 40; 100 hides it and
                // stops the refresh spinner.
                if (newProgress == 100) { //加载完毕
                    progressBar.setVisibility(View.INVISIBLE);
                    zqRefreshLayout.setRefreshing(false);
                } else { //加载中显示进度条
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    //设置进度条
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
