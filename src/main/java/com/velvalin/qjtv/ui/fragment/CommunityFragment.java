/*
 * Shows the paged list of communities and, in a horizontal strip, the ones among them the user
 * follows, both filled from one request keyed by the stored uid. Page one loads once in initView
 * and again on pull-to-refresh or refreshDatas, and load-more appends pages. The main adapter's
 * page bean refresh flag, set before each request, decides in the result and error callbacks
 * whether both lists are replaced or appended. The floating button posts a scroll-to-top event
 * through mRxManager, and onResume shows the followed strip only when the user is logged in.
 */
package com.velvalin.qjtv.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.blankj.utilcode.util.ObjectUtils;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.CommunityBean;
import com.velvalin.qjtv.ui.callback.FloatingActionButtonBehaviorListener;
import com.velvalin.qjtv.ui.contract.CommunityContract;
import com.velvalin.qjtv.ui.model.CommunityModel;
import com.velvalin.qjtv.ui.presenter.CommunityPresenter;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.widght.RoundImageView;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 首页的社区
 */
public class CommunityFragment extends BaseFragment<CommunityPresenter, CommunityModel>
        implements CommunityContract.View, OnRefreshListener, OnLoadmoreListener {

    private View mRootView;
    private TitleBar titleBar;
    private LoadingTip loadingTip;
    private FloatingActionButton fab;
    private CommonRecycleViewAdapter<CommunityBean> communityListAdapter;
    /**
     * Holds only followed communities, taken from each page of the main list by
     * getFocusCommunityList; it has no request of its own.
     */
    private CommonRecycleViewAdapter<CommunityBean> focusCommunityListAdapter;
    private RecyclerView communityRecyclerview,focusCommunityRecyclerview;//社区列表,我的关注
    private LinearLayout ll_myfocus;//我的关注
    private SmartRefreshLayout smartRefreshLayout;//下拉刷新
    private int mStartPage = 1;//请求的页数
    /**
     * User id read from Preference, "0" when none is saved; read again on each resume so later
     * refresh and load-more requests use the current user.
     */
    private String uid;

    public static CommunityFragment newInstance() {
        CommunityFragment fragment = new CommunityFragment();
        return fragment;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initView() {
        mRootView = getRootView();
        if (mRootView != null) {
            titleBar = (TitleBar) mRootView.findViewById(R.id.titleBar);
            titleBar.setImmersive(false);
            titleBar.setTitle(getString(R.string.bottom_menu_community));
            titleBar.setTitleColor(getResources().getColor(R.color.main_style_color));
            titleBar.setBackgroundColor(Color.WHITE);

            ll_myfocus=mRootView.findViewById(R.id.ll_my_focus);
            communityRecyclerview = (RecyclerView) mRootView.findViewById(R.id.community_recyclerview);
            communityRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            focusCommunityRecyclerview=mRootView.findViewById(R.id.recyclerview_focus_community);
            // Horizontal, so the followed communities show as one scrolling row.
            LinearLayoutManager llManager=new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
            focusCommunityRecyclerview.setLayoutManager(llManager);
            smartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.fragment_community_smartrefreshlayout);
            loadingTip = (LoadingTip) mRootView.findViewById(R.id.loadedTip);
            fab=mRootView.findViewById(R.id.fab);
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#c23418")));
            smartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.fragment_community_smartrefreshlayout);
            smartRefreshLayout.setOnLoadmoreListener(this);
            smartRefreshLayout.setOnRefreshListener(this);
            communityListAdapter = new CommonRecycleViewAdapter<CommunityBean>(getContext(), R.layout.item_community_list) {
                @Override
                public void convert(ViewHolderHelper helper, CommunityBean item) {
                    helper.setText(R.id.tv_community_name,""+item.getTitle());
                    helper.setText(R.id.tv_fan_count,""+item.getFans_num());
                    helper.setText(R.id.tv_tiezi_count,""+item.getCard_num());
                    RoundImageView iv_community=helper.getView(R.id.iv_community);
                    ImageLoaderUtils.display(CommunityFragment.this.getContext(),iv_community,item.getPic_h());
                }
            };
            focusCommunityListAdapter = new CommonRecycleViewAdapter<CommunityBean>(getContext(), R.layout.item_focus_community) {
                @Override
                public void convert(ViewHolderHelper helper, CommunityBean item) {
                    helper.setText(R.id.item_community_tv,""+item.getTitle());
                    ImageView iv_community=helper.getView(R.id.item_community_civ);
                    ImageLoaderUtils.displayRound(CommunityFragment.this.getContext(),iv_community,item.getIcon());
                }
            };
            communityRecyclerview.setAdapter(communityListAdapter);
            focusCommunityRecyclerview.setAdapter(focusCommunityListAdapter);
            // The fab is handed to a scroll listener on the main list, so the button reacts to
            // that list's scrolling.
            communityRecyclerview.addOnScrollListener(new FloatingActionButtonBehaviorListener.ForRecyclerView(fab));
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only posts the COMMUNITY_LIST_TO_TOP event; whatever receives that
                // event does the scrolling.
                mRxManager.post(AppConstant.COMMUNITY_LIST_TO_TOP,"");
            }
        });
        // Unlike the child list, the first load happens once here rather than on every resume.
        startRequestData();
    }

    private void startRequestData(){
        // Read again here so the first load and refreshDatas use the uid saved at that moment.
        uid = Preference.get(AppConstant.UID, "0");
        mStartPage = 1;
        communityListAdapter.getPageBean().setRefresh(true);
        mPresenter.getCommunityListRequest(uid, mStartPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        uid = Preference.get(AppConstant.UID, "0");
        // The followed strip is only shown or hidden here; its content still comes from the last
        // community list load.
        if (SaveUserInfo.getLogin()){
            ll_myfocus.setVisibility(View.VISIBLE);
        }else {
            ll_myfocus.setVisibility(View.GONE);
        }

    }

    @Override
    public void returnCommunityListData(List<CommunityBean> datas) {
        if (datas != null) {
            // Example: page 1 comes back, mStartPage becomes 2 and the next load-more asks for
            // page 2; an empty page still advances it.
            mStartPage += 1;
            if (communityListAdapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                communityListAdapter.replaceAll(datas);
                // The followed strip is rebuilt from the same page so it stays in step with the
                // main list; on load-more only the new page's followed entries are appended.
                focusCommunityListAdapter.replaceAll(getFocusCommunityList(datas));
            } else {
                if (datas.size() > 0) {
                    communityListAdapter.addAll(datas);
                    focusCommunityListAdapter.addAll(getFocusCommunityList(datas));
                } else {
                    ToastUitl.showShort(getString(R.string.str_end));
                }
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * Keeps entries whose is_follow is 1, in input order; null or empty input gives an empty list,
     * never null. Example: is_follow values 1, 0, 1 yield the first and third entries.
     */
    private List<CommunityBean>getFocusCommunityList(List<CommunityBean> datas){
        List<CommunityBean> focusCommunityList=new ArrayList<>();
        if (ObjectUtils.isNotEmpty(datas)){
            for (CommunityBean bean:datas){
                if (bean.getIs_follow()==1) focusCommunityList.add(bean);
            }
        }
        return focusCommunityList;
    }



    @Override
    public void scrolltoTop() {
        // Animates the main list back to its first community.
        communityRecyclerview.smoothScrollToPosition(0);
    }

    @Override
    public void refreshDatas() {
        Log.e("wang","社区列表需要刷新");
        startRequestData();
    }

    @Override
    public void showLoading(String title) {
        // The loading tip shows only for a refresh into an empty list; otherwise the refresh
        // header or footer shows progress.
        if (communityListAdapter.getPageBean().isRefresh() && communityListAdapter.getSize() <= 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {
        // The empty state is chosen from the main list only, whatever the followed strip holds.
        if (communityListAdapter.getSize() == 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    @Override
    public void showErrorTip(final String msg) {
        // A failed refresh clears both lists at once and shows the error tip two seconds later; a
        // failed load-more keeps the rows and closes the footer as failed.
        if (communityListAdapter.getPageBean().isRefresh()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    loadingTip.setTips(msg);
                }
            }, 2000);
            communityListAdapter.clear();
            focusCommunityListAdapter.clear();
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadmore(false);
        }
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        communityListAdapter.getPageBean().setRefresh(false);
        // Uses the uid cached at the last resume or load, with mStartPage already pointing past
        // the last page received.
        mPresenter.getCommunityListRequest(uid, mStartPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        communityListAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getCommunityListRequest(uid, mStartPage);
    }

}
