/*
 * Shows a paged list of community posts for one type id, loaded through the presenter with
 * pull-to-refresh and load-more. The adapter's page-bean refresh flag is set before each request,
 * and it decides whether the result replaces or appends rows and which spinner is finished.
 * mStartPage holds the next page number. choosePosition and focusPosition remember which row a
 * pending like or follow request belongs to, so the result callbacks can update it. Instances must
 * come from newInstance so that initView can read type_id, and every resume reloads page 1.
 */
package com.velvalin.qjtv.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.CommunityDetailBean;
import com.velvalin.qjtv.ui.activity.LoginActivity;
import com.velvalin.qjtv.ui.adapter.CommunityPostListAdapter;
import com.velvalin.qjtv.ui.contract.CommunityDetailContract;
import com.velvalin.qjtv.ui.model.CommunityDetailModel;
import com.velvalin.qjtv.ui.presenter.CommunityDetailPresenter;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NewCommunityChildFragment extends BaseFragment<CommunityDetailPresenter, CommunityDetailModel> implements
        CommunityDetailContract.View, OnRefreshListener, OnLoadmoreListener {
    private View mRootView;
    private RecyclerView communityRecyclerview;
    /**
     * Read from the fragment's arguments, which newInstance() sets, so each instance keeps its own.
     */
    private String type_id;
    /**
     * Next page to request. It is reset to 1 on refresh and incremented after each non-null
     * result, so after the first page loads it holds 2.
     */
    private int mStartPage = 1;
    private CommunityPostListAdapter communityListAdapter;
    private List<CommunityDetailBean> datas;
    private LoadingTip loadingTip;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Row whose like request is in flight. returnLikeClickResult reads it, so a second tap before
     * the first reply arrives redirects that reply to the newer row.
     */
    private int choosePosition;
    /**
     * Row whose follow request is in flight; returnFollowResult uses it to find the author's uid
     * and the scroll target.
     */
    private int focusPosition;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_new_child_community;
    }

    @Override
    protected void initView() {
        // getArguments() is non-null only when the fragment was built by newInstance.
        type_id = getArguments().getString("type_id");
        mRootView = getRootView();
        if (null != mRootView) {
            communityRecyclerview = mRootView.findViewById(R.id.community_recyclerview);
            communityRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            smartRefreshLayout = mRootView.findViewById(R.id.fragment_community_smartrefreshlayout);
            loadingTip = mRootView.findViewById(R.id.loadedTip);
            smartRefreshLayout = mRootView.findViewById(R.id.fragment_community_smartrefreshlayout);
            smartRefreshLayout.setOnLoadmoreListener(this);
            smartRefreshLayout.setOnRefreshListener(this);
            datas = new ArrayList();
            communityListAdapter = new CommunityPostListAdapter(getContext(), datas, "帖子详情");
            communityListAdapter.setmOnLikeClick(new CommunityPostListAdapter.OnLikeClick() {
                @Override
                public void onLickClick(int position) {
                    // Ignores like taps while the list is empty, because the handler indexes datas
                    // by position.
                    if (!ObjectUtils.isEmpty(datas)) {
                        if (SaveUserInfo.getLogin() == false) {
                            startActivity(LoginActivity.class);
                        } else {
                            choosePosition = position;
                            mPresenter.getLikeClickRequest(SaveUserInfo.getUid(), datas.get(position).getId(), 1);
                        }
                    }
                }

                @Override
                public void onItemGZClick(String uid, int position) {
                    if (SaveUserInfo.getLogin() == false) {
                        startActivity(LoginActivity.class);
                    } else {
                        focusPosition = position;
                        // Follows by the post author's uid, not by post, so the result may change
                        // several rows.
                        mPresenter.getFollowRequest(SaveUserInfo.getUid(), uid);
                    }

                }
            });
            communityRecyclerview.setAdapter(communityListAdapter);
        }
    }


    /**
     * Stores the type id in the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static NewCommunityChildFragment newInstance(String typeId) {
        NewCommunityChildFragment newCommunityChildFragment = new NewCommunityChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type_id", typeId);
        newCommunityChildFragment.setArguments(bundle);
        return newCommunityChildFragment;
    }

    @Override
    public void initPresenter() {
        // Binds this view and the model to the presenter; it must run before any mPresenter
        // request.
        mPresenter.setVM(this, mModel);
    }

    private void startRequestData() {
        mStartPage = 1;
        communityListAdapter.getPageBean().setRefresh(true);
        // The empty string is passed as-is for the third request argument on every list request
        // here.
        mPresenter.getCommunityPostListRequest(SaveUserInfo.getUid(), type_id, "", mStartPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so counts changed on a detail screen show up on return.
        startRequestData();
    }

    @Override
    public void returnCommunityPostList(List<CommunityDetailBean> data) {
        // A null result leaves the page counter and the spinners untouched. An empty load-more
        // page still advances mStartPage: if page 3 comes back empty, the next load-more asks for
        // page 4.
        if (data != null) {
            mStartPage++;
            if (communityListAdapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                communityListAdapter.replaceAll(data);
            } else {
                if (data.size() > 0) {
                    communityListAdapter.addAll(data);
                } else {
                    ToastUitl.showShort(getString(R.string.str_end));
                }
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void returnLikeClickResult(BaseBean result) {
        if (null == result) return;
        if (result.getCode() == 1) {
            // Reads the row from datas but writes through the adapter. It toggles is_zan and moves
            // the count by one, so is_zan 1 with num_like "5" becomes 0 and "4".
            CommunityDetailBean bean = datas.get(choosePosition);
            int is_zan = bean.getIs_zan();
            // Integer.parseInt throws NumberFormatException if num_like is not a decimal integer.
            int numLike = Integer.parseInt(bean.getNum_like());
            if (is_zan == 1) {
                numLike--;
                communityListAdapter.get(choosePosition).setIs_zan(0);
            } else {
                numLike++;
                communityListAdapter.get(choosePosition).setIs_zan(1);
            }
            communityListAdapter.get(choosePosition).setNum_like(String.valueOf(numLike));
            communityListAdapter.notifyItemChanged(choosePosition);
        }
    }

    @Override
    public void returnFollowResult(BaseBean result) {
        if (result != null) {
            if (result.getCode() == 1) {
                // All rows by the same author are flipped, so if that author has three posts on
                // the page, all three change follow state.
                String uid = communityListAdapter.get(focusPosition).getUid();

                if (communityListAdapter.getSize() > 0) {
                    for (int i = 0; i < communityListAdapter.getSize(); i++) {
                        CommunityDetailBean bean = communityListAdapter.get(i);
                        if (bean.getUid().equals(uid)) {
                            if (bean.getIs_follow() == 0) {
                                bean.setIs_follow(1);
                            } else {
                                bean.setIs_follow(0);
                            }
                        }
                    }
                    // A full rebind is needed because the flipped rows can be anywhere in the
                    // list; afterwards the view scrolls back to the tapped row.
                    communityListAdapter.notifyDataSetChanged();
                    communityRecyclerview.smoothScrollToPosition(focusPosition);
                }

            }
        }


    }

    @Override
    public void refreshDatas() {
        Log.e("wang", "帖子列表需要刷新");
        // A presenter-triggered refresh resets to page 1, the same way a resume does.
        startRequestData();
    }

    @Override
    public void showLoading(String message) {
        // The full-screen loading tip appears only for a refresh over an empty list; otherwise the
        // pull-to-refresh header shows progress.
        if (communityListAdapter.getPageBean().isRefresh() && communityListAdapter.getSize() <= 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {
        if (communityListAdapter.getSize() == 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    @Override
    public void showErrorTip(String msg) {
        // A failed refresh clears the rows at once, marks the refresh as failed, and shows the
        // error tip with the message 2000 ms later. A failed load-more only marks load-more as
        // failed and keeps the rows already shown.
        if (communityListAdapter.getPageBean().isRefresh()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    loadingTip.setTips(msg);
                }
            }, 2000);
            communityListAdapter.clear();
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadmore(false);
        }
    }


    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Load-more reuses mStartPage without resetting it, so it requests the page after the last
        // one received.
        communityListAdapter.getPageBean().setRefresh(false);
        mPresenter.getCommunityPostListRequest(SaveUserInfo.getUid(), type_id, "", mStartPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        communityListAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getCommunityPostListRequest(SaveUserInfo.getUid(), type_id, "", mStartPage);

    }
}
