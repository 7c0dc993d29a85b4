/*
 * Shows a paged list of events, with pull-to-refresh and load-more. Each onResume and each
 * pull-to-refresh resets the page to 1 and sets the adapter's page state to refresh. Load-more
 * clears that flag and asks for the current page with the same uid. returnGameEventListData
 * advances the page, then either replaces the list or appends to it according to the flag.
 * showErrorTip closes the pull indicator, and for a refresh it clears the list and schedules a
 * delayed error state, which the next data reply cancels. The title bar's "more" action opens
 * WebActivity with a fixed URL.
 */
package com.velvalin.qjtv.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.GameEventBean;
import com.velvalin.qjtv.ui.adapter.GameEventListAdapter;
import com.velvalin.qjtv.ui.contract.GameEventListContract;
import com.velvalin.qjtv.ui.model.GameEventListModel;
import com.velvalin.qjtv.ui.presenter.GameEventPresenter;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

//竞彩/投注-赛事列表
public class GameEventActivity extends BaseActivity<GameEventPresenter, GameEventListModel> implements GameEventListContract.View, OnRefreshListener, OnLoadmoreListener {
    private TitleBar titleBar;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LoadingTip loadingTip;
    private GameEventListAdapter adapter;
    /**
     * The next page to request. It is set to 1 on refresh and incremented after each non-null
     * reply, so it is 2 once the first page has arrived.
     */
    private int mStartPage = 1;
    private String uid;
    // Shows the error state 2000 ms after a failed refresh; a reply that arrives first cancels it.
    private Handler errorHandler = new Handler();

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_event;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_game_event_title));
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(v -> finish());
        TitleBar.Action moreAction = new TitleBar.TextAction(getString(R.string.str_more)) {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(GameEventActivity.this, WebActivity.class);
                // Passes the "jincai_more" type and a fixed URL as extras to WebActivity.
                intent.putExtra("type", "jincai_more");
                intent.putExtra("url", "http://api.sportsapp.example/api/center/guess_center");
                startActivity(intent);
            }
        };
        titleBar.setActionTextColor(getResources().getColor(R.color.white));
        titleBar.addAction(moreAction);

        smartRefreshLayout = findViewById(R.id.smartrefreshlayout);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.recyclerview);
        loadingTip = findViewById(R.id.loadedTip);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new GameEventListAdapter(mContext, R.layout.item_game_event);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The uid is read again on every resume and defaults to "0" when none is stored. The list
        // is then reloaded from page 1 each time the screen comes back into view.
        uid = Preference.get(AppConstant.UID, "0");
        adapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getGameEventListRequest(uid, mStartPage);
    }

    @Override
    public void returnGameEventListData(List<GameEventBean> list) {
        // Cancels any delayed error display left over from an earlier failed refresh, so it cannot
        // cover the list that just arrived.
        errorHandler.removeCallbacksAndMessages(null);
        if (list != null) {
            // The page advances on any non-null reply, even an empty one. For example, if page 3
            // comes back empty, the next load-more asks for page 4.
            mStartPage++;
            if (adapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                adapter.replaceAll(list);
            } else {
                // During load-more, an empty list shows the "end" toast and leaves the adapter as
                // it was.
                if (list.size() > 0) {
                    adapter.addAll(list);
                } else {
                    ToastUitl.showShort(getString(R.string.str_end));
                }
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void scrolltoTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void showLoading(String title) {
        // The full-screen loading tip is shown only while refreshing an empty list. In every other
        // case the pull indicator alone shows progress.
        if (adapter.getPageBean().isRefresh() && adapter.getSize() <= 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {
        // Shows the empty state when the adapter holds no items, and hides the tip otherwise.
        if (adapter.getSize() == 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    @Override
    public void showErrorTip(String msg) {
        if (adapter.getPageBean().isRefresh()) {
            // The error state appears after 2000 ms unless a reply arrives first. The list is
            // cleared and the refresh is closed right away.
            errorHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    loadingTip.setTips(msg);
                }
            }, 2000);
            // The list is cleared and the refresh is closed as a failure right away, while the
            // error text appears only 2000 ms later.
            adapter.clear();
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // mStartPage already points one past the last page received, so it is not incremented
        // here.
        adapter.getPageBean().setRefresh(false);
        mPresenter.getGameEventListRequest(uid, mStartPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        adapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getGameEventListRequest(uid, mStartPage);
    }
}
