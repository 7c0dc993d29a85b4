/*
 * Shows a match's guess details page in a WebView. newInstance packs match_id, uid and
 * index_show_type into the arguments, initData builds the details URL from them, and initWebView
 * configures the view, exposes a JavaScriptBridge to the page and loads the URL with signing
 * headers. Links the page opens are loaded in the same WebView.
 */
package com.velvalin.qjtv.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaydenxiao.common.base.BaseFragment;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.util.JavaScriptBridge;
import com.velvalin.qjtv.ui.util.Utils;

public class MatchGuessFragment extends BaseFragment {
    /**
     * These three values come only from the arguments and end up as query parameters of detailUrl.
     */
    private String match_id;
    private String index_show_type;
    private String uid;

    private WebView webView;
    private String detailUrl;

    private View mRootView;

    /**
     * The factory always sets arguments, so getArguments() in initData is non-null for instances
     * made here.
     */
    public static MatchGuessFragment newInstance(String match_id, String uid, String index_show_type) {
        Bundle args = new Bundle();
        args.putString("match_id", match_id);
        args.putString("uid", uid);
        args.putString("index_show_type", index_show_type);

        MatchGuessFragment fragment = new MatchGuessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_match_guess;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // Without a root view the method returns before the URL is built or the WebView touched.
        mRootView = getRootView();
        if (mRootView == null) {
            return;
        }
        // initData must run first, because initWebView loads detailUrl.
        initData();
        webView = (WebView) mRootView.findViewById(R.id.guess_webview);
        initWebView();
    }

    /**
     * Values are concatenated without encoding, so a null value appears as the text "null" in the
     * query.
     */
    private void initData() {
        match_id = getArguments().getString("match_id");
        uid = getArguments().getString("uid");
        index_show_type = getArguments().getString("index_show_type");
        detailUrl = "https://api.matchtv.example/api/guess/guess_details?index_show_type=" + index_show_type
                + "&uid=" + uid + "&game_id=" + match_id;

    }

    /**
     * setWebSetting runs before JavaScript is enabled and the bridge is added. Scripts reach the
     * bridge as "android". The getSignHead headers go only with this first request.
     */
    private void initWebView() {
        setWebSetting();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptBridge(getContext()), "android");
        Log.e("devlog", "竞猜：" + detailUrl);
        webView.loadUrl(detailUrl, Utils.getSignHead());
    }

    /**
     * 设置webView属性
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebSetting() {

        // Together with the wide viewport and overview mode set below, this shows the page at
        // screen width without scrollbars.
        webView.setVerticalScrollBarEnabled(false);//垂直
        webView.setHorizontalScrollBarEnabled(false);//水平

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        //隐藏原生的缩放控件
        webSettings.setBuiltInZoomControls(false);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置默认的编码方式
        webSettings.setDefaultTextEncodingName("UTF-8");
        // These two file-URL access setters exist only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        // The mixed content mode exists only from API 21; ALWAYS_ALLOW lets an HTTPS page load
        // HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setDefaultTextEncodingName("GBK");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setUseWideViewPort(true);
        // Returning true after loading the URL in the same view keeps navigation inside the app.
        // Those loads carry no signing headers. The other overrides only call super.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }
}
