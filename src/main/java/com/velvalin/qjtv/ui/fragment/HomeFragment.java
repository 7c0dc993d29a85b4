/*
 * Drives the home screen, which has a banner carousel, a paged news list with pull-to-refresh and
 * load-more, and an embedded WebView page. initView wires the views and asks the presenter for
 * banners and page 1. The presenter answers through returnBanners, returnNewsListData,
 * showLoading, stopLoading and showErrorTip. The adapter's page bean refresh flag is shared state:
 * it decides whether results replace or extend the list and which finish call ends the gesture.
 * The WebView is configured and loaded on every resume, stripped of cookies, cache, clients and
 * JavaScript on pause and on refresh, and destroyed with the fragment.
 */
package com.velvalin.qjtv.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.ObjectUtils;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.app.MyApplication;
import com.velvalin.qjtv.bean.BannerData;
import com.velvalin.qjtv.bean.NewsSummaryBean;
import com.velvalin.qjtv.ui.activity.WebActivity;
import com.velvalin.qjtv.ui.adapter.NewListAdapter;
import com.velvalin.qjtv.ui.contract.NewsContract;
import com.velvalin.qjtv.ui.model.NewsListModel;
import com.velvalin.qjtv.ui.presenter.NewsPresenter;
import com.velvalin.qjtv.ui.util.GlideImageLoader;
import com.velvalin.qjtv.ui.util.JavaScriptBridge;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.Utils;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:首页
 */
public class HomeFragment extends BaseFragment<NewsPresenter, NewsListModel>
        implements NewsContract.View, OnRefreshListener, OnLoadmoreListener {

    private TitleBar titleBar;
    /**
     * Backing list handed to the adapter at construction; later changes go through the adapter's
     * replaceAll, addAll and clear.
     */
    private List<NewsSummaryBean> datas;
    private RecyclerView recyclerView;
    private View mRootView;
    private NewListAdapter newListAdapter;
    private LoadingTip loadingTip;

    /**
     * Next page to request: reset to 1 on refresh and raised by one after each non-null result.
     * For example, the first load asks for 1 and its result sets this to 2, so load-more asks for
     * 2.
     */
    private int mStartPage = 1;

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Rebuilt on each resume so it carries the current uid.
     */
    private String detailUrl;
    private WebView webView;

    private Banner banner;
    /**
     * Parallel lists where the same index describes one slide; the click handler looks up the URL
     * by slide position.
     */
    private List<String> bannerImgs, bannerTitles, bannerUrls;

    /**
     * Binds this fragment as the view and mModel as the model, so the presenter's results come
     * back to the callbacks below.
     */
    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        datas = new ArrayList<>();
        mRootView = getRootView();
        // All view lookup, adapter setup and the first requests depend on the root view being
        // present.
        if (mRootView != null) {
            initTitle();

            initBannerView();

            //初始化WebView
            webView = (WebView) mRootView.findViewById(R.id.webview);
            recyclerView = mRootView.findViewById(R.id.fragment_news_recyclerview);
            loadingTip = mRootView.findViewById(R.id.loadedTip);
            smartRefreshLayout = mRootView.findViewById(R.id.fragment_news_smartrefreshlayout);
            smartRefreshLayout.setOnLoadmoreListener(this);
            smartRefreshLayout.setOnRefreshListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            newListAdapter = new NewListAdapter(getContext(), datas);
            recyclerView.setAdapter(newListAdapter);
            mPresenter.getBannersRequest();
            // The flag is set before the first request so the result replaces the list and
            // showLoading may show the spinner over the empty list.
            newListAdapter.getPageBean().setRefresh(true);
            mStartPage = 1;
            mPresenter.getNewsListDataRequest(mStartPage);
            initListener();

        }
    }

    /**
     * Sets style, image loader and click handling once; the data comes later through
     * returnBanners.
     */
    private void initBannerView() {
        banner = (Banner) mRootView.findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(4);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        //设置点击监听
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("type","lunbotu");
                intent.putExtra("url",bannerUrls.get(position));
                startActivity(intent);
            }
        });

        // Lists start empty; returnBanners replaces them with new instances when server data
        // arrives.
        bannerImgs=new ArrayList<>();
        bannerTitles=new ArrayList<>();
        bannerUrls=new ArrayList<>();
    }

    /**
     * Fills images and titles from string array resources instead of server data, leaving
     * bannerUrls as it is.
     */
    private void initTestBanner() {
        //图片资源url或本地资源
        String[] imgs = getResources().getStringArray(R.array.banner_imgs);
        String[] titles = getResources().getStringArray(R.array.banner_titles);
        bannerImgs = new ArrayList<>(Arrays.asList(imgs));
        bannerTitles = new ArrayList<>(Arrays.asList(titles));
        banner.setImages(bannerImgs);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setBannerTitles(bannerTitles);
        banner.isAutoPlay(true);
        banner.setDelayTime(2000);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    /**
     * Pushes the current image and title lists into the carousel and starts it, with 2000 ms
     * between slides.
     */
    private void initBanner() {
        banner.setImages(bannerImgs);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setBannerTitles(bannerTitles);
        banner.isAutoPlay(true);
        banner.setDelayTime(2000);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    private void initTitle() {
        titleBar = (TitleBar) mRootView.findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.home_title));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
    }

    /**
     * Both steps run on every resume because onPause disables JavaScript and removes the
     * WebViewClient. initAgentWeb must come first so settings, the bridge and the client are in
     * place before initWeb loads the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        initAgentWeb();
        initWeb();
    }

    /**
     * Autoplay runs only while the fragment is started; onStop pauses it.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    /**
     * Appends the saved uid to the page URL and sends the headers from Utils.getSignHead as extra
     * request headers.
     */
    private void initWeb() {
        detailUrl = "http://api.sports-app.example/api/index/index_match?uid=" + SaveUserInfo.getUid();
        webView.loadUrl(detailUrl, Utils.getSignHead());
    }

    /**
     * Returns early when the WebView was never found; otherwise applies settings, enables
     * JavaScript and exposes a JavaScriptBridge to page scripts under the name android.
     */
    private void initAgentWeb() {
        if (webView == null) {
            return;
        }
        setWebSetting();
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        //js与java交互
        webView.addJavascriptInterface(new JavaScriptBridge(getContext()), "android");
        //触摸WebView时禁止父布局拦截事件
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((WebView) view).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }


    /**
     * 设置WebSetting
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebSetting() {
        //隐藏滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 使用wideviewport
        webSettings.setUseWideViewPort(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        webSettings.setDomStorageEnabled(true);
        // 缩小内容以适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        // 不使用内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // This later call overrides the UTF-8 set above, so GBK is the encoding in effect.
        webSettings.setDefaultTextEncodingName("GBK");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            // Compares the host of the requested URL with the host of the page shown now. A link
            // from host A to host B goes to another app through ACTION_VIEW, and a missing handler
            // is ignored. Links on the same host load in this WebView. Both branches return true,
            // so the WebView never handles the navigation on its own.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //站外链接交给浏览器打开，js接口只给本站网页
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        //没有能打开此链接的应用
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            // These three overrides only call the base behaviour.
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

    /**
     * 设置子view 被移除监听
     */
    private void initListener() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                IjkVideoView videoPlayer = (IjkVideoView) view.findViewById(R.id.videoplayer);
                if (videoPlayer != null) {
                    if (!videoPlayer.isFullScreen()) {
                        videoPlayer.stopPlayback();
                    }
                }
            }
        });
    }

    /**
     * A null list is ignored, so the page number is kept and the refresh or load-more indicator is
     * not finished. A refresh replaces the list. Load-more appends, and an empty page shows the
     * end toast.
     */
    @Override
    public void returnNewsListData(List<NewsSummaryBean> list) {
        if (list != null) {
            // Raised even for an empty load-more page. After pages 1 and 2 the value is 3; an
            // empty page 3 moves it to 4.
            mStartPage++;
            if (newListAdapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                newListAdapter.replaceAll(list);
            } else {
                if (list.size() > 0) {
                    smartRefreshLayout.finishLoadmore();
                    newListAdapter.addAll(list);
                } else {
                    smartRefreshLayout.finishLoadmore();
                    ToastUitl.showShort(getString(R.string.str_end));
                }
            }
        }
    }

    /**
     * A null or empty list keeps the previous carousel. Otherwise the three lists are rebuilt in
     * step, one entry per item, and the carousel is restarted after each item, so the last call
     * shows all of them.
     */
    @Override
    public void returnBanners(List<BannerData.BannerBean> list) {
        if (!ObjectUtils.isEmpty(list)) {
            bannerImgs=new ArrayList<>();
            bannerTitles=new ArrayList<>();
            bannerUrls=new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                BannerData.BannerBean item = list.get(i);
                bannerImgs.add(item.getImage());
                bannerTitles.add(item.getTitle());
                bannerUrls.add(item.getUrl());
                initBanner();
            }
        }
    }

    /**
     * Called from outside the fragment to return the news list to its first item.
     */
    @Override
    public void scrolltoTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * The loading tip covers only a first-page load on an empty list, so load-more never hides
     * items already shown.
     */
    @Override
    public void showLoading(String title) {
        if (newListAdapter.getPageBean().isRefresh() && newListAdapter.getSize() <= 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    /**
     * Shows the empty state when no items are loaded, otherwise hides the tip.
     */
    @Override
    public void stopLoading() {
        if (newListAdapter.getSize() == 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    /**
     * On a refresh failure the list is cleared, the refresh ends as failed, and the error tip with
     * msg appears after 2000 ms. On a load-more failure only the load-more ends as failed, and
     * existing items stay. The page number is unchanged either way, so a retry asks for the same
     * page.
     */
    @Override
    public void showErrorTip(final String msg) {
        if (newListAdapter.getPageBean().isRefresh()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    loadingTip.setTips(msg);
                }
            }, 2000);
            newListAdapter.clear();
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadmore(false);
        }
    }

    /**
     * Clearing the flag makes returnNewsListData append and showLoading skip the spinner.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        newListAdapter.getPageBean().setRefresh(false);
        mPresenter.getNewsListDataRequest(mStartPage);
    }

    /**
     * Resets paging and reloads both the news and the banners.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        newListAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getNewsListDataRequest(mStartPage);
        mPresenter.getBannersRequest();

        // Clearing strips the clients and JavaScript, so onResume has to follow to restore them
        // and reload the page with fresh cookies.
        clearWebViewCache();
        onResume();
    }

    /**
     * 测试直播间地址解析。
     * 把AppConstant.LIVE_PARSE_PARAMS和直播地址拼接后交给parseVideoWithParams解析。
     */
    public void test() {
        parseVideoWithParams(AppConstant.LIVE_PARSE_PARAMS + "&url=https://www.b8b8.tv/ch/14980.html");
    }

    /**
     * 异步解析视频地址，结果输出到日志
     *
     * @param params 待解析参数
     */
    private void parseVideoWithParams(String params) {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                // With no argument the task returns null, which onPostExecute skips as empty.
                if (params.length == 0) return null;
                // Runs on the background thread; only the returned string reaches the main thread.
                return MyApplication.getParseModule().parse(params[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                // Empty or null results are not logged.
                if (!TextUtils.isEmpty(result)) {
                    Log.e("TESTLIVE", result);

                }
            }
        }.execute(params);
    }

    /**
     * Each pause drops cookies, cache, clients and JavaScript; the next resume sets them up again.
     */
    @Override
    public void onPause() {
        super.onPause();
        clearWebViewCache();
    }

    private void clearWebViewCache() {
        //清理Webview缓存数据
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Removing the clients and turning off JavaScript leaves the view inert until initAgentWeb
        // runs again.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        //清空本地缓存
        webView.clearCache(true);
    }

    /**
     * Releases the WebView after the base class handles its own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView(webView);
    }

    /**
     * 销毁WebView
     *
     * @param webView 要销毁的WebView
     */
    public void destroyWebView(WebView webView) {
        // A null view is skipped. After destroy the view must not be used again, so this runs only
        // at the end of the fragment's life.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.destroy();
        }
    }
}
