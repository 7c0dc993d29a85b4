/*
 * Shows one paged list of community posts for the type id it was created with, reloading from page
 * one on each resume, pull-to-refresh or refreshDatas call and appending pages on load-more. The
 * adapter's page bean refresh flag, set before each request, tells the result and error callbacks
 * whether to replace or append the list. Like and follow taps remember the tapped position and
 * send a presenter request; once the server answers with code 1, the result callback edits that
 * row, or every row by the same author, in place.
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

/**
 * @Describe 社区二级列表
 */
public class CommunityChildFragment extends BaseFragment<CommunityDetailPresenter, CommunityDetailModel>
        implements CommunityDetailContract.View, OnRefreshListener, OnLoadmoreListener {
    private String type_id;//帖子的类型id
    private View mRootView;
    private CommunityPostListAdapter communityListAdapter;//列表适配器
    private RecyclerView communityRecyclerview;//列表
    private SmartRefreshLayout smartRefreshLayout;//下拉刷新
    private List<CommunityDetailBean> datas;//列表的数据源
    private LoadingTip loadingTip;//网络加载提示
    /**
     * Next page to request; reset to 1 before a refresh and raised by one each time a non-null
     * list comes back, even an empty one.
     */
    private int mStartPage = 1;//请求的页数
    /**
     * Set just before a like request so returnLikeClickResult knows which row to flip; a second
     * tap before the first answer arrives overwrites it.
     */
    private int choosePosition;//选中的点赞的位置
    private int focusPosition;//选中的关注的位置


    /**
     * typeId goes into the fragment's arguments, so each instance requests its own type, also after
     * the fragment is recreated.
     */
    public static CommunityChildFragment newInstance(String typeId) {
        CommunityChildFragment fragment = new CommunityChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type_id", typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_child_community;
    }

    @Override
    protected void initView() {
        // Precondition: the fragment must be built through newInstance, since only then are
        // arguments set to read type_id from.
        type_id = getArguments().getString("type_id");
        mRootView = getRootView();
        if (mRootView != null) {
            communityRecyclerview = (RecyclerView) mRootView.findViewById(R.id.community_recyclerview);
            communityRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            smartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.fragment_community_smartrefreshlayout);
            loadingTip = (LoadingTip) mRootView.findViewById(R.id.loadedTip);
            smartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.fragment_community_smartrefreshlayout);
            smartRefreshLayout.setOnLoadmoreListener(this);
            smartRefreshLayout.setOnRefreshListener(this);

            datas = new ArrayList<>();
            communityListAdapter = new CommunityPostListAdapter(getContext(), datas, "帖子详情");
            communityListAdapter.setmOnLikeClick(new CommunityPostListAdapter.OnLikeClick() {
                @Override
                public void onLickClick(int position) {
                    // With no rows there is nothing to index by position; a logged-out user is
                    // sent to login instead of sending the request.
                    if (!ObjectUtils.isEmpty(datas)) {
                        if (!SaveUserInfo.getLogin()) {
                            startActivity(LoginActivity.class);
                            return;
                        }
                        choosePosition = position;
                        // The last argument is always 1; whether the post becomes liked or unliked
                        // is worked out from the row's own is_zan when the answer returns.
                        mPresenter.getLikeClickRequest(SaveUserInfo.getUid(), datas.get(position).getId(), 1);
                    }
                }

                @Override
                public void onItemGZClick(String id, int pos) {
                    if (!SaveUserInfo.getLogin()) {
                        startActivity(LoginActivity.class);
                        return;
                    }
                    focusPosition=pos;
                    mPresenter.getFollowRequest(SaveUserInfo.getUid(), id);
                }
            });

            communityRecyclerview.setAdapter(communityListAdapter);
        }
    }

    private void startRequestData() {
        mStartPage = 1;
        // The flag must be set before the request so returnCommunityPostList and showErrorTip take
        // the replace path.
        communityListAdapter.getPageBean().setRefresh(true);
        mPresenter.getCommunityPostListRequest(SaveUserInfo.getUid(), type_id, "", mStartPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one on every resume, including when coming back from the login screen
        // opened by the tap handlers.
        startRequestData();
    }

    @Override
    public void returnCommunityPostList(List<CommunityDetailBean> datas) {
        if (datas != null) {
            // Example: a refresh sends page 1, a non-null reply makes mStartPage 2, so the next
            // load-more asks for page 2.
            mStartPage += 1;
            if (communityListAdapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                communityListAdapter.replaceAll(datas);
            } else {
                // An empty load-more page is read as the end of the list and only shows the end
                // toast.
                if (datas.size() > 0) {
                    communityListAdapter.addAll(datas);
                } else {
                    ToastUitl.showShort(getString(R.string.str_end));
                }
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void returnLikeClickResult(BaseBean likeBean) {
        if (likeBean == null) return;
        if (likeBean.getCode() == 1) {
            // Example: is_zan 1 and num_like "12" become is_zan 0 and "11"; is_zan 0 and "12"
            // become 1 and "13". num_like must hold an integer string or parseInt throws.
            CommunityDetailBean communityBean = datas.get(choosePosition);
            int isZan = communityBean.getIs_zan();//原来的状态
            int num = Integer.parseInt(communityBean.getNum_like());
            if (isZan == 1) {//原来状态是点赞了
                num--;
                communityListAdapter.get(choosePosition).setIs_zan(0);
            } else {
                num++;
                communityListAdapter.get(choosePosition).setIs_zan(1);
            }
            communityListAdapter.get(choosePosition).setNum_like(String.valueOf(num));
            communityListAdapter.notifyItemChanged(choosePosition);
        }
    }



    @Override
    public void returnFollowResult(BaseBean baseBean){
        if (baseBean==null) return;
        if (baseBean.getCode() != 1) return;
        // Every row whose author uid matches the tapped row is flipped, not only the tapped one,
        // since following applies to the author of all those posts.
        String focusCommunityUid=communityListAdapter.get(focusPosition).getUid();
        if (communityListAdapter.getSize()>0){
            for (int i = 0; i <communityListAdapter.getSize() ; i++) {
                CommunityDetailBean bean=communityListAdapter.get(i);
                if (bean.getUid().equals(focusCommunityUid)){
                    if (bean.getIs_follow()==0){
                        bean.setIs_follow(1);
                    }else {
                        bean.setIs_follow(0);
                    }
                }
            }
            // The whole list is redrawn because several rows may have changed, then it scrolls
            // back to the tapped row.
            communityListAdapter.notifyDataSetChanged();
            communityRecyclerview.smoothScrollToPosition(focusPosition);
        }
    }



    @Override
    public void refreshDatas() {
        Log.e("wang", "帖子列表需要刷新");
        startRequestData();
    }

    @Override
    public void showLoading(String title) {
        // The full-screen loading tip shows only for a refresh into an empty list; otherwise the
        // refresh header or footer is the only indicator.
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
    public void showErrorTip(final String msg) {
        if (communityListAdapter.getPageBean().isRefresh()) {
            // On a failed refresh the list is cleared and the header closed as failed at once,
            // while the error tip appears two seconds later; a failed load-more keeps the rows and
            // only closes the footer as failed.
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
    public void onLoadmore(RefreshLayout refreshlayout) {
        // mStartPage is left unchanged, so this asks for the page after the last one received.
        communityListAdapter.getPageBean().setRefresh(false);
        mPresenter.getCommunityPostListRequest(SaveUserInfo.getUid(), type_id, "", mStartPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        communityListAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getCommunityPostListRequest(SaveUserInfo.getUid(), type_id, "", mStartPage);
    }


}
