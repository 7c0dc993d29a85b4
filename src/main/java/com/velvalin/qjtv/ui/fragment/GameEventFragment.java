/*
 * Shows a paged list of game events for the current user, with pull-down refresh and load-more.
 * mStartPage holds the next page to ask for: initView and onRefresh reset it to 1, onLoadmore
 * reuses it, and each non-null reply advances it. The adapter's refresh flag, set by the two
 * listeners, tells returnGameEventListData whether to replace the list or append to it, and tells
 * showErrorTip which indicator to finish.
 */
package com.velvalin.qjtv.ui.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.GameEventBean;
import com.velvalin.qjtv.ui.adapter.GameEventListAdapter;
import com.velvalin.qjtv.ui.contract.GameEventListContract;
import com.velvalin.qjtv.ui.model.GameEventListModel;
import com.velvalin.qjtv.ui.presenter.GameEventPresenter;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 赛事列表，支持下拉刷新与分页加载
 */
public class GameEventFragment extends BaseFragment<GameEventPresenter, GameEventListModel> implements GameEventListContract.View, OnRefreshListener, OnLoadmoreListener {


    private View mRootView;
    private LoadingTip loadingTip;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private GameEventListAdapter adapter;
    /**
     * Example: the first load asks for page 1 and its reply makes this 2. A load-more then asks
     * for 2 and moves it to 3, and a pull-down sets it back to 1.
     */
    private int mStartPage = 1;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_game_event;
    }

    @Override
    public void initView() {
        mRootView = getRootView();
        if (mRootView != null) {
            smartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.smartrefreshlayout);
            smartRefreshLayout.setOnLoadmoreListener(this);
            smartRefreshLayout.setOnRefreshListener(this);
            recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
            loadingTip = (LoadingTip) mRootView.findViewById(R.id.loadedTip);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new GameEventListAdapter(getContext(), R.layout.item_game_event);
            recyclerView.setAdapter(adapter);
            adapter.getPageBean().setRefresh(true);
            mStartPage = 1;
            mPresenter.getGameEventListRequest(SaveUserInfo.getUid(), mStartPage);
        }
    }

    /**
     * The page counter advances before the branch, so an empty load-more page also moves it on; an
     * empty page 3 leaves 4 as the next request. A null reply changes nothing and leaves both
     * indicators running.
     */
    @Override
    public void returnGameEventListData(List<GameEventBean> data) {
        if (data != null) {
            mStartPage++;
            if (adapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                adapter.replaceAll(data);
            } else {
                // An empty page appends nothing and shows the end-of-list text instead, while the
                // load-more indicator is still finished below.
                if (data.size() > 0) {
                    adapter.addAll(data);
                } else {
                    ToastUitl.showShort(getString(R.string.str_end));
                }
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * Contract callback that smoothly scrolls the list back to its first row.
     */
    @Override
    public void scrolltoTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Shows the loading state only for a refresh while no rows are shown, so load-more, and a
     * pull-down over existing rows, keep those rows visible.
     */
    @Override
    public void showLoading(String title) {
        if (adapter.getPageBean().isRefresh() && adapter.getSize() <= 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {
        if (adapter.getSize() == 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }


    /**
     * A failure leaves mStartPage as it was, so the next load-more asks for the same page again.
     * On a refresh failure the rows are cleared and the error state with msg appears 2000 ms later
     * through a fresh Handler. A load-more failure only finishes that indicator as failed.
     */
    @Override
    public void showErrorTip(final String msg) {
        if (adapter.getPageBean().isRefresh()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    loadingTip.setTips(msg);
                }
            }, 2000);
            adapter.clear();
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadmore(false);
        }
    }

    /**
     * Clears the refresh flag so the reply is appended, then asks for the page held in mStartPage.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        adapter.getPageBean().setRefresh(false);
        mPresenter.getGameEventListRequest(SaveUserInfo.getUid(), mStartPage);
    }

    /**
     * Sets the refresh flag and restarts at page 1, so the reply replaces every row.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        adapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getGameEventListRequest(SaveUserInfo.getUid(), mStartPage);
    }
}
