/*
 * Sets up a list screen that takes an "order" argument, a linear list layout, and refresh and
 * load-more listeners on the refresh layout. newInstance stores the order in the fragment's
 * arguments. initView then finds the views, configures the list, and calls initData, which starts
 * the loading animation, reads the order and registers the listeners.
 */
package com.velvalin.qjtv.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.baseapp.BaseApplication;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.util.UiUtils;
import com.velvalin.qjtv.ui.widght.LoadingPageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MallChildFragment extends BaseFragment implements OnRefreshListener,OnLoadmoreListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefreshLayout;
    private LoadingPageView loadingPageView;
    private View mRootView;
    /**
     * The order defaults to "1" when the arguments do not hold the "order" key.
     */
    private String order = "1";
    /**
     * 是否正在加载更多
     */
    private boolean isLoadingMore;

    /**
     * Stores the order in the arguments bundle, which initData later reads back.
     */
    public static MallChildFragment newInstance(String order) {
        MallChildFragment fragment = new MallChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mall_child;
    }

    /**
     * Finds the views, then sets up the list and, in initData, the order and listeners.
     */
    @Override
    protected void initView() {
        mRootView = getRootView();
        if (mRootView != null) {
            recyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_mallchild_recyclerview);
            swipeRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.fragment_mallchild_swiperefreshlayout);
            loadingPageView = (LoadingPageView) mRootView.findViewById(R.id.loading_framelayout);
            initRecycleView();
            initData();
        }
    }

    public void initData() {
        loadingPageView.startLodingAnim();
        Bundle bundle = getArguments();
        // getArguments() is dereferenced without a null check, so the fragment must be created
        // through newInstance, which always sets a bundle.
        if (!bundle.isEmpty()) {
            if (getArguments().containsKey("order")) {
                order = bundle.getString("order");
            }
        }

        initListener();
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // Load-more is switched on before this fragment is registered as its listener.
        swipeRefreshLayout.setEnableLoadmore(true);
        swipeRefreshLayout.setOnLoadmoreListener(this);
    }


    private void initRecycleView() {
        // The layout manager is built with the application context instead of the fragment's
        // context.
        UiUtils.configRecycleView(recyclerView,new LinearLayoutManager(BaseApplication.
                getAppContext()));
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }
}
