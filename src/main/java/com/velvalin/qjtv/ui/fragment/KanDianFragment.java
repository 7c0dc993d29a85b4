/*
 * Shows a pull-to-refresh, paged news list. The first request for page 1 is made in initView, and
 * more pages are requested through the refresh layout's callbacks. The adapter's page bean records
 * whether a pending request is a refresh or a load-more, and returnNewsListData uses that flag to
 * replace or append rows. mStartPage goes back to 1 on refresh and advances after each non-null
 * reply. The presenter is given this view in initPresenter and reports back through the
 * NewsContract.View methods.
 */
package com.velvalin.qjtv.ui.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.BannerData;
import com.velvalin.qjtv.bean.NewsSummaryBean;
import com.velvalin.qjtv.ui.adapter.NewListAdapter;
import com.velvalin.qjtv.ui.contract.NewsContract;
import com.velvalin.qjtv.ui.model.NewsListModel;
import com.velvalin.qjtv.ui.presenter.NewsPresenter;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description :新闻列表
 */

public class KanDianFragment extends BaseFragment<NewsPresenter,
        NewsListModel> implements NewsContract.View, OnRefreshListener,
        OnLoadmoreListener {

    private TitleBar titleBar;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;                      //列表控件
    private NewListAdapter newListAdapter;                    //新闻列表适配器
    private View mRootView;                                 //fragment根视图
    private LoadingTip loadingTip;                          //加载提示
    private int mStartPage = 1;                             //开始请求起始页
    /**
     * The backing list is created before the adapter, which is built over it in initView.
     */
    private List<NewsSummaryBean> datas;


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_kandian;
    }

    /**
     * Creates the fragment without arguments; this screen reads none.
     */
    public static KanDianFragment newInstance() {
        return new KanDianFragment();
    }

    @Override
    protected void initView() {
        datas = new ArrayList<>();
        mRootView = getRootView();
        // The adapter must exist before its page bean is marked for a refresh. The first request
        // then asks for page 1, so its reply replaces the empty list.
        if (mRootView != null) {
            initTitle();
            recyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_news_recyclerview);
            loadingTip = (LoadingTip) mRootView.findViewById(R.id.loadedTip);
            smartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.fragment_news_smartrefreshlayout);
            smartRefreshLayout.setOnLoadmoreListener(this);
            smartRefreshLayout.setOnRefreshListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            newListAdapter = new NewListAdapter(getContext(), datas);
            recyclerView.setAdapter(newListAdapter);
            //下拉刷新
            newListAdapter.getPageBean().setRefresh(true);
            mStartPage = 1;
            mPresenter.getNewsListDataRequest(mStartPage);
            initListener();
        }
    }

    private void initTitle() {
        titleBar = (TitleBar) mRootView.findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.home_title));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
    }

    /**
     * Stops a row's player once the row scrolls off screen, unless that player is in full screen.
     */
    private void initListener() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView
                .OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                IjkVideoView  videoView = (IjkVideoView) view.findViewById(R.id.videoplayer);
                if (videoView != null && !videoView.isFullScreen()) {
                    videoView.stopPlayback();
                }
            }
        });
    }

    @Override
    public void returnNewsListData(List<NewsSummaryBean> newsSummarys) {
        // A null list changes nothing. Any other reply raises the page counter, even an empty one.
        // Example: after the first refresh reply, the next load-more asks for page 2.
        if (newsSummarys != null) {
            mStartPage++;
            // On refresh the rows are replaced. On load-more the rows are appended, or the
            // end-of-list toast is shown if none came back. The load-more footer is closed on both
            // load-more paths.
            if (newListAdapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                newListAdapter.replaceAll(newsSummarys);
            } else {
                if (newsSummarys.size() > 0) {
                    smartRefreshLayout.finishLoadmore();
                    newListAdapter.addAll(newsSummarys);
                } else {
                    smartRefreshLayout.finishLoadmore();
                    ToastUitl.showShort(getString(R.string.str_end));
                }
            }
        }
    }


    /**
     * The news contract requires this method, but this screen shows no banners.
     */
    @Override
    public void returnBanners(List<BannerData.BannerBean> bannerBeanList) {
    }

    @Override
    public void scrolltoTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void showLoading(String msg) {
        // The loading tip covers the list only for a refresh into an empty adapter.
        if (newListAdapter.getPageBean().isRefresh() && newListAdapter.getSize() <= 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {
        // When a request ends, the tip shows empty for zero rows and is hidden otherwise.
        if (newListAdapter.getSize() == 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    @Override
    public void showErrorTip(final String msg) {
        // A failed refresh clears the rows at once and fails the refresh header. Two seconds later
        // it shows the error tip with msg. A failed load-more only fails the footer and keeps the
        // rows.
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

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        //加载更多
        newListAdapter.getPageBean().setRefresh(false);
        // The page number is not reset here, so the request continues from the page after the last
        // successful reply.
        mPresenter.getNewsListDataRequest(mStartPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        //下拉刷新
        newListAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getNewsListDataRequest(mStartPage);
    }
}
