/*
 * Shows a ranking screen with a three-place podium above a full scrolling list, built from the
 * same replies. initView binds the views, creates the row adapter, flags the load as a refresh and
 * requests ranking "2", and a pull-down sends the same request through onRefresh. Replies come
 * back through returnRankBeansResult, while showLoading, stopLoading and showErrorTip drive the
 * loading tip and the refresh header. showErrorTip queues a delayed error display on errorHandler,
 * and returnRankBeansResult clears that queue. In this class the adapter's refresh flag is only
 * ever set to true.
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
 * 竞猜榜
 */
public class GuessRankFragment extends BaseFragment<RankPresenter, RankModel> implements RankContract.View, OnRefreshListener {

    private View mRootView;
    private LoadingTip loadedTip;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Binds item_rank rows from each entry: its id goes in the rank field, followed by its name,
     * its total amount and a round avatar.
     */
    private CommonRecycleViewAdapter<RankData.RankBean> adapter;
    // Shows the error state 2000 ms after a failed refresh; a reply that arrives first cancels it.
    private Handler errorHandler = new Handler();

    /**
     * Podium text fields. Index 0 of a reply goes to the "one" pair, index 1 to "two" and index 2
     * to "three".
     */
    private TextView oneNameTv, oneNumTv, twoNameTv, twoNumTv, threeNameTv, threeNumTv;

    private CircleImageView oneCiv, twoCiv, threeCiv;

    /**
     * Gives the presenter this view and the model before any ranking request goes out from
     * initView or onRefresh.
     */
    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_guess_rank;
    }

    /**
     * Nothing below runs without a root view, so in that case no views are bound and no ranking is
     * requested.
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
            // With the flag set, the first reply fills the podium and replaces the list, and
            // showLoading may show the loading state while no rows exist.
            adapter.getPageBean().setRefresh(true);

            // Requests ranking "2", the same string onRefresh sends again on each pull-down.
            mPresenter.startRankBeansRequest("2");
        }
    }


    /**
     * Re-arms the refresh flag and asks for ranking "2" again. The header stays active until a
     * reply or an error finishes it.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        adapter.getPageBean().setRefresh(true);
        mPresenter.startRankBeansRequest("2");
    }


    @Override
    public void returnRankBeansResult(List<RankData.RankBean> list) {
        // Clears anything still queued on errorHandler. If it were kept, an error queued by an
        // earlier failure would replace this reply's rows with the error state when its 2000 ms
        // ran out.
        errorHandler.removeCallbacksAndMessages(null);
        if (list != null) {
            if (adapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                // The podium is filled from the same list the adapter shows next, so the leading
                // three entries are shown twice: on the podium and as rows.
                initData(list);
                adapter.replaceAll(list);
            }
        } else {
            // A null reply still ends the pull-down.
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Writes only indices 0, 1 and 2 to the podium. A reply of four entries fills all three places
     * and skips index 3. A reply of one entry updates only "one" and leaves "two" and "three" as
     * they were, and null or empty returns without touching anything.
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
     * Shows the loading state only when a refresh starts with no rows, so rows already on screen
     * stay visible during a pull-down.
     */
    @Override
    public void showLoading(String title) {
        if (adapter.getPageBean().isRefresh() && adapter.getSize() <= 0) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    /**
     * Chooses the tip from the current row count: 0 rows shows the empty state, and one or more
     * hides it.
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
        // A refresh failure clears the list and finishes the refresh as failed immediately. The
        // error state and message follow 2000 ms later unless a reply arrives first. Otherwise
        // only the load-more indicator is finished as failed.
        if (adapter.getPageBean().isRefresh()) {
            errorHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    loadedTip.setTips(msg);
                }
            }, 2000);
            // Any stopLoading call made after this clear finds 0 rows and shows the empty state
            // until the delayed error state takes over.
            adapter.clear();
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadmore(false);
        }
    }


}
