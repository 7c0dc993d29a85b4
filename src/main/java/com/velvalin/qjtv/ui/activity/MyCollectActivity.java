/*
 * Lists the user's favourite videos with pull-to-refresh, paging and a multi-select delete mode.
 * onResume and onRefresh restart at page 1 with the adapter's page bean in refresh mode, and
 * onLoadmore clears that flag; returnCollectVideosListData then either replaces or appends rows
 * and advances mStartPage. In edit mode each row's is_collect field serves as the selection flag,
 * with 0 meaning selected, while index counts the selected rows and isSelectAll tracks the
 * select-all button text. Delete sends the ids of rows at 0 to the presenter, and a successful
 * reply reloads page 1 and leaves edit mode.
 */
package com.velvalin.qjtv.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.ui.adapter.MyCollectVideoAdapter;
import com.velvalin.qjtv.ui.contract.CollectVideosListContract;
import com.velvalin.qjtv.ui.model.CollectVideosListModel;
import com.velvalin.qjtv.ui.presenter.CollectVideoListPresenter;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.json.JSONArray;

public class MyCollectActivity extends BaseActivity<CollectVideoListPresenter, CollectVideosListModel>
        implements CollectVideosListContract.View, OnRefreshListener, OnLoadmoreListener {
    private TextView tvGoBack;
    private TextView tvEdit;
    private LinearLayout llEdit;
    private TextView tvSelectAll;
    private TextView tvDelete;
    private RecyclerView recyclerView;

    private SmartRefreshLayout smartRefreshLayout;
    private LoadingTip loadingTip;
    private MyCollectVideoAdapter adapter;

    /**
     * Next page to request; reset to 1 on every refresh and advanced after each non-null reply.
     */
    private int mStartPage = 1;
    /**
     * Number of selected rows; it must match the count of rows whose is_collect is 0, since it
     * drives the delete label and the select-all check.
     */
    private int index = 0;
    /**
     * isEdit is true when the next tap on the edit text enters edit mode; updateEditStatus flips
     * it after each toggle.
     */
    private boolean isEdit = true, isSelectAll;
    private String uid;

    @Override
    public void initPresenter() {
        // The presenter needs both view and model before any request is made in onResume.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        tvGoBack = findViewById(R.id.activity_watch_history_back_tv);
        tvEdit = findViewById(R.id.activity_watch_history_edit_tv);
        llEdit = findViewById(R.id.ll_edit);
        tvSelectAll = findViewById(R.id.tv_select_all);
        tvDelete = findViewById(R.id.tv_delete);
        // One shared listener instance dispatches by view id.
        OnClickListener clickListener = new OnClickListener();
        tvSelectAll.setOnClickListener(clickListener);
        tvDelete.setOnClickListener(clickListener);
        tvGoBack.setOnClickListener(clickListener);
        tvEdit.setOnClickListener(clickListener);

        smartRefreshLayout = findViewById(R.id.smartrefreshlayout);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        loadingTip = findViewById(R.id.loadingTip);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new MyCollectVideoAdapter(this, R.layout.item_collect_video_list);
        adapter.setmOnItemClickListener(new MyCollectVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                VideoListBean item = adapter.get(position);
                // A row at 1 becomes selected (0) and is counted; a row at 0 is unselected and
                // uncounted. Example: with three rows and two selected, tapping the third makes
                // index 3, equal to the size, so the button switches to unselect-all.
                if (item.getIs_collect() == 1) {
                    index++;
                    item.setIs_collect(0);
                    //全部选中时更新按钮
                    if (index == adapter.getSize()) {
                        isSelectAll = true;
                        tvSelectAll.setText(getString(R.string.str_unselect_all));
                    }
                } else {
                    item.setIs_collect(1);
                    // Any deselection means not all rows are selected any more.
                    index--;
                    isSelectAll = false;
                    tvSelectAll.setText(getString(R.string.str_select_all));
                }
                // Updates the delete label with the new count and enables or disables it.
                setBtnBackground(index);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemChooseListener(int position) {
                VideoListBean item = adapter.get(position);
                Bundle bundle = new Bundle();
                // The whole bean is passed under the "videobean" key.
                bundle.putSerializable("videobean", item);
                startActivity(VideoDetailsActivity.class, bundle);

            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * 重置数据状态
     */
    private void resetStatu() {
        // Marks every row unselected and zeroes the counter, so the flags, index, button text and
        // delete label stay consistent.
        int len = adapter.getSize();
        for (int i = 0; i < len; i++) {
            VideoListBean videoListBean = adapter.get(i);
            videoListBean.setIs_collect(1);
        }
        isSelectAll = false;
        index = 0;
        tvSelectAll.setText(getString(R.string.str_select_all));
        setBtnBackground(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on each resume, with "0" when nothing is stored, and the list reloads from page 1
        // every time the screen returns.
        uid = Preference.get(AppConstant.UID, "0");
        adapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        //获取我的收藏
        mPresenter.getCollectVideosListRequest(uid, mStartPage);
    }

    @Override
    public void returnCollectVideosListData(List<VideoListBean> list) {
        if (list != null) {
            // Advances for any non-null list, including an empty one; a null list leaves the page
            // and the refresh or load-more indicators untouched.
            mStartPage++;
            // Refresh mode replaces all rows; otherwise the page is appended.
            if (adapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                adapter.replaceAll(list);
            } else {
                if (list.size() > 0) {
                    adapter.addAll(list);
                } else {
                    // An empty page during load-more means there is nothing further to fetch.
                    ToastUitl.showShort(getString(R.string.str_end));
                }
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void returnDeleteCollectVideo(BaseBean model) {
        if (model == null) {
            return;
        }
        // Only code 1 is taken as success; anything else is ignored here.
        if (model.getCode() == 1) {
            ToastUtils.showShort(model.getMsg());
            adapter.getPageBean().setRefresh(true);
            mStartPage = 1;
            //获取我的收藏
            mPresenter.getCollectVideosListRequest(uid, mStartPage);
            // Goes through updateEditStatus; while in edit mode (isEdit false) this hides the edit
            // bar and resets all selection state.
            tvEdit.callOnClick();
            // Posts VIDEO_LIST_TO_FLUSH with an empty payload on the RxManager bus.
            mRxManager.post(AppConstant.VIDEO_LIST_TO_FLUSH, "");
        }
    }

    @Override
    public void scrolltoTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void showLoading(String title) {
        // The full-screen loading tip appears only when refreshing into an empty list, so existing
        // rows stay visible during other loads.
        if (adapter.getPageBean().isRefresh()) {
            if (adapter.getSize() <= 0) {
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
            }
        }
    }

    @Override
    public void stopLoading() {
        // An empty adapter after loading shows the empty state instead of the list.
        if (adapter.getSize() == 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    @Override
    public void showErrorTip(String msg) {
        if (adapter.getPageBean().isRefresh()) {
            // The error tip is set two seconds later, while the rows are cleared and the refresh
            // is marked failed at once.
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
            // A failed load-more keeps the rows already shown and mStartPage unchanged.
            smartRefreshLayout.finishLoadmore(false);
        }
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Load-more uses the current mStartPage, which the last successful reply already advanced.
        adapter.getPageBean().setRefresh(false);
        //获取我的收藏
        mPresenter.getCollectVideosListRequest(uid, mStartPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Selection is cleared first because the refresh replaces every row.
        resetStatu();
        adapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        //获取我的收藏
        mPresenter.getCollectVideosListRequest(uid, mStartPage);
    }

    //设置编辑状态
    private void updateEditStatus() {
        if (isEdit) {
            //如果没数据--不让编辑 直接返回
            if (adapter.getSize() == 0) {
                // With no rows the screen stays out of edit mode, and isEdit is not flipped
                // because this returns before the toggle.
                return;
            }
            //如果有数据
            llEdit.setVisibility(View.VISIBLE);
            tvEdit.setText(getText(R.string.str_cancle));
            adapter.setEdit(true);
        } else {
            llEdit.setVisibility(View.GONE);
            tvEdit.setText(getText(R.string.str_edit));
            adapter.setEdit(false);
            resetStatu();
        }
        isEdit = !isEdit;
    }


    /**
     * 设置删除按钮背景
     */
    private void setBtnBackground(int num) {
        // A count of 0 disables delete and greys its text; any other count shows it, for example
        // "(2)" after the label.
        if (num != 0) {
            tvDelete.setText(getString(R.string.str_delete) + "(" + num + ")");
            tvDelete.setEnabled(true);
            tvDelete.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.video_status));
        } else {
            tvDelete.setText(getString(R.string.str_delete));
            tvDelete.setEnabled(false);
            tvDelete.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.video_cant_delete));
        }
    }

    /**
     * 选择全部/取消全部
     */
    private void selectAllMain() {
        if (adapter == null) {
            return;
        }
        // Toggles between marking every row selected (0) and none (1).
        if (!isSelectAll) {
            //改变视频集合选择状态
            int len = adapter.getSize();
            for (int i = 0; i < len; i++) {
                VideoListBean videoListBean = adapter.get(i);
                videoListBean.setIs_collect(0);
            }
            // Set to the full size so later single-row taps count down from it correctly.
            index = adapter.getSize();
            tvDelete.setEnabled(true);
            tvSelectAll.setText(getString(R.string.str_unselect_all));
            isSelectAll = true;
        } else {
            //改变视频集合选择状态
            int len = adapter.getSize();
            for (int i = 0; i < len; i++) {
                VideoListBean videoListBean = adapter.get(i);
                videoListBean.setIs_collect(1);
            }
            index = 0;
            tvDelete.setEnabled(false);
            tvSelectAll.setText(getString(R.string.str_select_all));
            isSelectAll = false;
        }
        //刷新视频集合
        adapter.notifyDataSetChanged();
        // Also sets the delete button's enabled state from index, matching the setEnabled calls
        // above.
        setBtnBackground(index);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_mycollect;
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_watch_history_back_tv:
                    finish();
                    break;
                case R.id.activity_watch_history_edit_tv:
                    updateEditStatus();
                    break;
                case R.id.tv_select_all:
                    selectAllMain();
                    break;
                case R.id.tv_delete:
                    // Ids of rows at 0 are collected in list order and sent as one JSON array
                    // string.
                    JSONArray deleteIds = new JSONArray();
                    int len = adapter.getSize();
                    for (int i = 0; i < len; i++) {
                        if (adapter.get(i).getIs_collect() == 0) {
                            deleteIds.put(adapter.get(i).getId());
                        }
                    }
                    //删除选中的收藏
                    mPresenter.deleteCollectVideoRequest(uid, deleteIds.toString());
                    break;

            }
        }
    }
}
