/*
 * Shows a ranking screen. A top-three podium of avatars, names and amounts sits above a scrolling
 * list of every entry. initView binds the views, builds the adapter, sets the page bean's refresh
 * flag and asks the presenter for ranking "1", and a pull-down repeats that request through
 * onRefresh. The presenter answers through returnRankBeansResult, showLoading, stopLoading and
 * showErrorTip. The refresh flag, which this class only ever sets to true, decides how each answer
 * is applied, and the delayed error display is shared between showErrorTip, which posts it, and
 * returnRankBeansResult, which cancels it.
 */
package com.velvalin.qjtv.ui.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.blankj.utilcode.util.ObjectUtils;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.RankData;
import com.velvalin.qjtv.ui.contract.RankContract;
import com.velvalin.qjtv.ui.model.RankModel;
import com.velvalin.qjtv.ui.presenter.RankPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 土豪榜
 */
public class FuHaoRankFragment extends BaseFragment<RankPresenter, RankModel> implements RankContract.View, OnRefreshListener {

    private View mRootView;
    private LoadingTip loadedTip;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Rows use item_rank and show each entry's id as the rank text, then its name, total amount
     * and a round avatar.
     */
    private CommonRecycleViewAdapter<RankData.RankBean> adapter;
    // Shows the error state 2000 ms after a failed refresh; a reply that arrives first cancels it.
    private Handler errorHandler = new Handler();

    /**
     * Podium labels: "one" holds the entry at index 0, "two" index 1 and "three" index 2, all
     * filled by initData.
     */
    private TextView oneNameTv, oneNumTv, twoNameTv, twoNumTv, threeNameTv, threeNumTv;

    private CircleImageView oneCiv, twoCiv, threeCiv;

    /**
     * Hands this view and the model to the presenter, whose requests initView and onRefresh then
     * start.
     */
    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_rich_rank;
    }

    /**
     * Every lookup, the adapter and the first request sit behind the root-view check, so with no
     * root view nothing is bound and no request is sent.
     */
    @Override
    protected void initView() {
        mRootView = getRootView();
        if (mRootView != null) {
            oneCiv = (CircleImageView) mRootView.findViewById(R.id.activity_rank_one_civ);
            twoCiv = (CircleImageView) mRootView.findViewById(R.id.activity_rank_two_civ);
            threeCiv = (CircleImageView) mRootView.findViewById(R.id.activity_rank_three_civ);
            oneNameTv = (TextView) mRootView.findViewById(R.id.activity_rank_one_name_tv);
            twoNameTv = (TextView) mRootView.findViewById(R.id.activity_rank_two_name_tv);
            threeNameTv = (TextView) mRootView.findViewById(R.id.activity_rank_three_name_tv);
            oneNumTv = (TextView) mRootView.findViewById(R.id.activity_rank_one_number_tv);
            twoNumTv = (TextView) mRootView.findViewById(R.id.activity_rank_two_number_tv);
            threeNumTv = (TextView) mRootView.findViewById(R.id.activity_rank_three_number_tv);

            smartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.activity_rank_swiperefreshlayout);
            smartRefreshLayout.setOnRefreshListener(this);
            recyclerView = (RecyclerView) mRootView.findViewById(R.id.activity_rank_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            loadedTip = (LoadingTip) mRootView.findViewById(R.id.loadedTip);
            adapter = new CommonRecycleViewAdapter<RankData.RankBean>(getContext(), R.layout.item_rank) {
                @Override
                public void convert(ViewHolderHelper helper, RankData.RankBean item) {
                    helper.setText(R.id.tv_rank, item.getId());
                    helper.setText(R.id.tv_name, item.getUsername());
                    helper.setText(R.id.tv_money, item.getTotal_amount());
                    ImageLoaderUtils.displayRound(getContext(), (ImageView) helper.getView(R.id.iv_avater), item.getHead_portrait());
                }
            };
            recyclerView.setAdapter(adapter);
            // Marks the first load as a refresh so showLoading can show the loading state over the
            // empty list, and so the reply replaces the list and fills the podium.
            adapter.getPageBean().setRefresh(true);
            // The ranking type is passed as the string "1", and onRefresh sends the same value, so
            // both loads target the same ranking.
            mPresenter.startRankBeansRequest("1");
        }
    }


    /**
     * Sets the refresh flag again and re-requests ranking "1". The pull-down indicator keeps
     * running until returnRankBeansResult or showErrorTip finishes it.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        adapter.getPageBean().setRefresh(true);
        mPresenter.startRankBeansRequest("1");
    }


    @Override
    public void returnRankBeansResult(List<RankData.RankBean> list) {
        // Without this, an error display queued by an earlier failure would be drawn over the
        // freshly loaded rows once its 2000 ms ran out.
        errorHandler.removeCallbacksAndMessages(null);
        if (list != null) {
            if (adapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                // The podium and the list read the same list, so the top three entries appear both
                // on the podium and as the first three rows.
                initData(list);
                adapter.replaceAll(list);
            }
        } else {
            // A null reply still ends the pull-down.
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Fills the podium from indices 0 to 2 only. A list of five sets one, two and three and skips
     * indices 3 and 4. A list of two leaves the "three" views showing whatever they held before,
     * and a null or empty list returns at once and changes nothing.
     */
    private void initData(List<RankData.RankBean> rankBeans) {
        if (ObjectUtils.isEmpty(rankBeans)) {
            return;
        }

        for (int i = 0; i < rankBeans.size(); i++) {
            RankData.RankBean rankBean = rankBeans.get(i);
            if (i == 1) {
                twoNameTv.setText(rankBean.getUsername());
                twoNumTv.setText(rankBean.getTotal_amount());

                ImageLoaderUtils.displayRound(getContext(), twoCiv, rankBean.getHead_portrait());


            } else if (i == 2) {
                threeNameTv.setText(rankBean.getUsername());
                threeNumTv.setText(rankBean.getTotal_amount());

                ImageLoaderUtils.displayRound(getContext(), threeCiv, rankBean.getHead_portrait());


            } else if (i == 0) {
                oneNameTv.setText(rankBean.getUsername());
                oneNumTv.setText(rankBean.getTotal_amount());

                ImageLoaderUtils.displayRound(getContext(), oneCiv, rankBean.getHead_portrait());

            }
        }

    }

    /**
     * The loading state appears only for a refresh over an empty list, so a pull-down over rows
     * already shown leaves them visible with just the refresh header.
     */
    @Override
    public void showLoading(String title) {
        if (adapter.getPageBean().isRefresh() && adapter.getSize() <= 0) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    /**
     * Picks the tip from the row count at the moment of the call: zero rows gives the empty state,
     * and any rows hide the tip.
     */
    @Override
    public void stopLoading() {
        if (adapter.getSize() == 0) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    @Override
    public void showErrorTip(final String msg) {
        // On a refresh failure, the list is cleared and the refresh is finished as failed right
        // away. The error state and its message appear 2000 ms later unless a reply arrives first.
        // Any other failure only finishes the load-more indicator as failed.
        if (adapter.getPageBean().isRefresh()) {
            errorHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    loadedTip.setTips(msg);
                }
            }, 2000);
            // A stopLoading call that follows sees zero rows and shows the empty state until the
            // delayed error replaces it.
            adapter.clear();
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadmore(false);
        }
    }


}
