/*
 * Shows the signed-in user's own community posts in a paged list with pull-to-refresh, load-more,
 * opening a post and deleting several posts at once. The presenter fetches pages and deletes
 * posts, then calls back into returnPublishCommunityListData and returnDeletePublishBean. The
 * adapter's page flag tells those callbacks whether a reply replaces the list or is appended to
 * it. Selection lives in each item's dstatus (0 selected, 1 not), and the index counter follows
 * it; the select-all and delete controls read that counter. Every path that reloads page 1 clears
 * the selection first, so the counter never points at items that are gone.
 */
package com.velvalin.qjtv.ui.activity;

import android.content.Intent;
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
import com.velvalin.qjtv.bean.CommunityDetailBean;
import com.velvalin.qjtv.bean.PublishCommunityBean;
import com.velvalin.qjtv.ui.adapter.PublishHistoryAdapter;
import com.velvalin.qjtv.ui.contract.MyPuplishCommunityContract;
import com.velvalin.qjtv.ui.model.MyPublishCommunityModel;
import com.velvalin.qjtv.ui.presenter.MyPublishCommunityPresenter;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MyPublishActivity extends BaseActivity<MyPublishCommunityPresenter, MyPublishCommunityModel> implements MyPuplishCommunityContract.View, OnRefreshListener, OnLoadmoreListener {

    private TextView tvGoBack, tvEdit, tvSelectAll, tvDelete,tvTitle;
    private LinearLayout llEdit;
    private RecyclerView recyclerView;
    private PublishHistoryAdapter adapter;
    //默认索引从1开始
    private int mStartPage = 1;
    /**
     * Turned on when every loaded item is selected, either by select-all or by tapping the last
     * unselected item; this decides which way the select-all button acts next.
     */
    private boolean isSelectAll;
    /**
     * Number of items with dstatus 0; it must change together with every dstatus change, because
     * setBtnBackground and the select-all check read it rather than scanning the list.
     */
    private int index = 0;
    /**
     * True while edit mode is off, so the next tap on the edit button enters edit mode;
     * updateEditStatus flips it after each switch.
     */
    private boolean isEdit = true;
    private List<PublishCommunityBean> publishCommunityBeanList;
    private SmartRefreshLayout smartRefreshLayout;
    private LoadingTip loadingTip;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        tvGoBack = findViewById(R.id.activity_watch_history_back_tv);
        tvEdit = findViewById(R.id.activity_watch_history_edit_tv);
        llEdit = findViewById(R.id.ll_edit);
        tvSelectAll = this.findViewById(R.id.tv_select_all);
        tvDelete = this.findViewById(R.id.tv_delete);
        OnClickListener onClickListener = new OnClickListener();
        tvSelectAll.setOnClickListener(onClickListener);
        tvDelete.setOnClickListener(onClickListener);
        tvGoBack.setOnClickListener(onClickListener);
        tvEdit.setOnClickListener(onClickListener);
        smartRefreshLayout = findViewById(R.id.smartrefreshlayout);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        loadingTip = findViewById(R.id.loadingTip);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        publishCommunityBeanList = new ArrayList<>();
        adapter = new PublishHistoryAdapter(this, publishCommunityBeanList);
        adapter.setmOnItemClickListener(new PublishHistoryAdapter.OnItemClickListener() {
            public void onItemClickListener(int position) {
                PublishCommunityBean publishCommunityBean = adapter.get(position);
                // A tap on an unselected item selects it and counts it; with 3 items, two taps
                // make index 2 and the button read "(2)", and a third tap reaches 3, equal to
                // getSize(), so the select-all label switches to unselect.
                if (publishCommunityBean.getDstatus() == 1) {
                    ++index;
                    publishCommunityBean.setDstatus(0);
                    if (index == adapter.getSize()) {
                        isSelectAll = true;
                        tvSelectAll.setText(getString(R.string.str_unselect_all));
                    }
                } else {
                    // Deselecting any item means not everything is selected, so select-all is
                    // turned off at once, without checking the count.
                    publishCommunityBean.setDstatus(1);
                    --index;
                    isSelectAll = false;
                    tvSelectAll.setText(getString(R.string.str_select_all));
                }
                setBtnBackground(index);
                adapter.notifyDataSetChanged();
            }

            // A tap that opens the post instead of selecting it; the adapter decides which
            // listener method runs.
            public void onItemChooseListener(int position) {
                CommunityDetailBean communityDetailBean = getCommunityDetailBean(position);
                startActivity(communityDetailBean);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies the list item's fields one by one into the bean that the detail screen takes,
     * including dstatus.
     */
    private CommunityDetailBean getCommunityDetailBean(int position) {
        CommunityDetailBean bean = new CommunityDetailBean();
        PublishCommunityBean publishCommunityBean = adapter.get(position);
        bean.setId(publishCommunityBean.getId());
        bean.setUid(publishCommunityBean.getUid());
        bean.setTitle(publishCommunityBean.getTitle());
        bean.setMain_txt(publishCommunityBean.getMain_txt());
        bean.setPic_h(publishCommunityBean.getPic_h());
        bean.setPic_h2(publishCommunityBean.getPic_h2());
        bean.setPic_h3(publishCommunityBean.getPic_h3());
        bean.setNum_like(publishCommunityBean.getNum_like());
        bean.setNum_msg(publishCommunityBean.getNum_msg());
        bean.setCtime(publishCommunityBean.getCtime());
        bean.setNtime(publishCommunityBean.getNtime());
        bean.setDstatus(publishCommunityBean.getDstatus());
        return bean;
    }

    private void startActivity(CommunityDetailBean communityDetailBean) {
        Intent intent = new Intent(mContext, CommunityPostDetailActivity.class);
        Bundle bundle = new Bundle();
        // The stored uid, or "0" when none is saved, goes into the detail URL together with the
        // card id; the bean itself is also passed serialized.
        String uid = Preference.get(AppConstant.UID, "0");
        bundle.putSerializable("communityDetailBean", communityDetailBean);
        bundle.putString("detailUrl", "http://api.postboard.example/api/community/card_details?card_id=" + communityDetailBean.getId() + "&uid=" + uid);
        bundle.putString("title", "帖子详情");
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    /**
     * Marks every loaded item unselected and sets the counter, select-all flag, label and delete
     * button back to their zero state; onResume, onRefresh and leaving edit mode call it before
     * the list is replaced.
     */
    private void resetStatu() {
        int size = adapter.getSize();
        PublishCommunityBean publishCommunityBean;
        for (int i = 0; i < size; i++) {
            publishCommunityBean = adapter.get(i);
            publishCommunityBean.setDstatus(1);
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
        // Reloads page 1 each time the screen resumes, e.g. after returning from a post. The
        // refresh flag makes the reply replace the list rather than append to it, so the selection
        // is cleared first, as onRefresh does.
        resetStatu();
        adapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getPublishCommunityListRequest(SaveUserInfo.getUid(), mStartPage);
    }

    @Override
    public void returnPublishCommunityListData(List<PublishCommunityBean> beanList) {
        if (beanList != null) {
            // Any non-null reply advances the page: a refresh asks for page 1 and leaves
            // mStartPage at 2, so the next load-more asks for page 2 and leaves it at 3.
            ++mStartPage;
            // The flag is set before each request: onRefresh, onResume and a successful delete set
            // it to true, and onLoadmore sets it to false.
            if (adapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                adapter.replaceAll(beanList);
            } else {
                if (beanList.size() > 0) {
                    adapter.addAll(beanList);
                    // The new items come unselected, so select-all is off again.
                    isSelectAll = false;
                    tvSelectAll.setText(getString(R.string.str_select_all));
                } else {
                    // An empty page during load-more means nothing more is left, so the user only
                    // sees an end-of-list toast.
                    ToastUitl.showShort(getString(R.string.str_end));
                }
                smartRefreshLayout.finishLoadmore();
            }

        }
    }

    @Override
    public void returnDeletePublishBean(BaseBean bean) {
        if (bean == null) {
            return;
        }
        // Only code 1 counts as success; any other code leaves the list and edit mode as they are.
        if (bean.getCode() == 1) {
            ToastUtils.showShort(bean.getMsg());
            adapter.getPageBean().setRefresh(true);
            mStartPage = 1;
            mPresenter.getPublishCommunityListRequest(SaveUserInfo.getUid(), mStartPage);
            // Simulates a tap on the edit button, so updateEditStatus runs; while edit mode is on,
            // this hides the edit bar and clears the selection.
            tvEdit.callOnClick();
        }
    }

    @Override
    public void scrolltoTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void showLoading(String title) {
        // The full-screen loading tip appears only for a refresh of an empty list, so refreshing a
        // filled list or loading more does not cover the rows.
        if (adapter.getPageBean().isRefresh() && adapter.getSize() <= 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {
        // When loading ends with no items, the empty tip is shown instead of the list.
        if (adapter.getSize() == 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }

    }

    @Override
    public void showErrorTip(String msg) {
        if (adapter.getPageBean().isRefresh()) {
            // On a failed refresh the list is cleared at once, but the error tip and its message
            // appear only after 2000 ms.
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
            // A failed load-more only ends the footer as failed; mStartPage was not advanced, so
            // the next load-more asks for the same page again.
            smartRefreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Clearing the flag makes the reply append to the list, using the page number left by the
        // last successful reply.
        adapter.getPageBean().setRefresh(false);
        mPresenter.getPublishCommunityListRequest(SaveUserInfo.getUid(), mStartPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        resetStatu();
        adapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getPublishCommunityListRequest(SaveUserInfo.getUid(), mStartPage);
    }


    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.activity_watch_history_back_tv:
                    finish();
                    break;
                case R.id.activity_watch_history_edit_tv:
                    updateEditStatus();
                    break;
                case R.id.tv_delete:
                    // Collects the ids of the items with dstatus 0 into a JSON array and sends it
                    // as a string, e.g. selected ids 12 and 15 give "[12,15]".
                    JSONArray ids = new JSONArray();
                    int size = adapter.getSize();
                    for (int i = 0; i < size; i++) {
                        if (adapter.get(i).getDstatus() == 0) {
                            ids.put(adapter.get(i).getId());
                        }
                    }
                    mPresenter.deletePublishCommunityRequest(SaveUserInfo.getUid(), ids.toString());
                    break;
                case R.id.tv_select_all:
                    selectAllMain();
                    break;
                default:
            }
        }
    }

    private void updateEditStatus() {
        if (isEdit) {
            // Edit mode cannot be entered while the list is empty, and isEdit stays unchanged in
            // that case.
            if (adapter.getSize() == 0) {
                return;
            }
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
     * With a count of 0 the button is disabled and shows its plain label in the disabled colour;
     * otherwise it shows the count, e.g. a count of 2 adds "(2)" to the label.
     */
    private void setBtnBackground(int count) {
        if (count == 0) {
            tvDelete.setText(getString(R.string.str_delete));
            tvDelete.setEnabled(false);
            tvDelete.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.video_cant_delete));
        } else {
            tvDelete.setText(getString(R.string.str_delete) + "(" + count + ")");
            tvDelete.setEnabled(true);
            tvDelete.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.video_status));
        }
    }

    private void selectAllMain() {
        PublishCommunityBean publishCommunityBean;
        int size;
        if (adapter == null) {
            return;
        }
        // Select-all sets dstatus 0 on every loaded item and makes the counter equal the item
        // count; the other branch does the reverse and sets it to 0.
        if (!isSelectAll) {
            size = adapter.getSize();
            for (int i = 0; i < size; i++) {
                publishCommunityBean = adapter.get(i);
                publishCommunityBean.setDstatus(0);
            }
            index = adapter.getSize();
            tvDelete.setEnabled(true);
            tvSelectAll.setText(getString(R.string.str_unselect_all));
            isSelectAll = true;
        } else {
            size = adapter.getSize();
            for (int i = 0; i < size; i++) {
                publishCommunityBean = adapter.get(i);
                publishCommunityBean.setDstatus(1);
            }
            index = 0;
            tvDelete.setEnabled(false);
            tvSelectAll.setText(getString(R.string.str_select_all));
            isSelectAll = false;
        }
        adapter.notifyDataSetChanged();
        // This runs after the branch so the label and enabled state come from the new counter
        // value.
        setBtnBackground(index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mypblish;
    }
}
