/*
 * Shows a web page in a WebView under a title bar, with pull-to-refresh and a progress bar.
 * initView runs its steps in a fixed order: intent data first, because title and URL depend on the
 * type extra, then the views, the WebView settings, the listeners and finally the load. The URL is
 * built for type "jincai" or taken from the url extra for "lunbotu" and "jincai_more"; with any
 * other type no page is loaded. Pages run with JavaScript enabled and can call the app through a
 * JavaScriptBridge named "android".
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

public class WebActivity extends BaseActivity {

    private String type;
    private WebView webView;
    private ProgressBar progressBar;
    private TitleBar titleBar;
    private String url;
    private ZQRefreshLayout zqRefreshLayout;
    private String uid;
    private String match_id;
    private String is_end;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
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
        // Both guess types share this title; "jincai_more" also adds a text action that opens
        // MyGuessWebActivity with its own URL and type "my_jincai".
        if (type.equals("jincai")) {
            titleBar.setTitle(getString(R.string.str_game_tip));
        }

        if (type.equals("jincai_more")) {
            titleBar.setTitle(getString(R.string.str_game_tip));
            TitleBar.Action action = new TitleBar.TextAction(getString(R.string.str_myguess_title)) {
                @Override
                public void performAction(View view) {
                    Intent intent = new Intent(WebActivity.this, MyGuessWebActivity.class);
                    intent.putExtra("url", "http://api.sportapp.example/api/my_guess/guesslist");
                    intent.putExtra("type", "my_jincai");
                    startActivity(intent);
                }
            };
            titleBar.setActionTextColor(getResources().getColor(R.color.white));
            titleBar.addAction(action);
        }

    }

    private void initDatas() {
        if (url != null) {
            // Loads with the headers from Utils.getSignHead and shows the refresh spinner, which
            // the chrome client stops once progress reaches 100.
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

                if (bundle.containsKey("match_id")) {
                    match_id = intent.getStringExtra("match_id");
                }

                if (bundle.containsKey("is_end")) {
                    is_end = intent.getStringExtra("is_end");
                }

                // Builds the guess detail URL from match_id, is_end and the stored uid, sending
                // is_end as index_show_type: match_id "12", is_end "1" and uid "5" give
                // "?game_id=12&index_show_type=1&uid=5".
                if (type.equals("jincai")) {//竞猜详情页
                    url = "http://api.sportapp.example/api/guess/guess_details?game_id=" + match_id + "&index_show_type=" + is_end + "&uid=" + uid;
                }

                if (type.equals("lunbotu")) {//首页轮播图，点进相应链接
                    url = intent.getStringExtra("url");
                }
                if (type.equals("jincai_more")) {//我的竞猜随便逛逛
                    url = intent.getStringExtra("url");
                }
            }
        }
    }

    private void initListener() {
        // Pull-to-refresh reloads the current page; the spinner is stopped again in
        // onProgressChanged.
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
