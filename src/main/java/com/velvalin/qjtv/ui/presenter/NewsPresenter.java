/*
 * Drives the news page with two independent requests, a numbered page of news summaries and the
 * banner list, each subscribed from the Model and registered in mRxManage. Each shows loading on
 * start, passes its list to the view and then stops loading, or shows the error tip on failure.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.BannerData;
import com.velvalin.qjtv.bean.NewsSummaryBean;
import com.velvalin.qjtv.ui.contract.NewsContract;

import java.util.List;

public class NewsPresenter extends NewsContract.Presenter {
    @Override
    public void getNewsListDataRequest(int page) {
        // The page number goes to the Model unchanged, and the Model sets which value is the first
        // page.
        mRxManage.add(mModel.getNewsListData(page).subscribe(new RxSubscriber<List<NewsSummaryBean>>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<NewsSummaryBean> result) {
                mView.returnNewsListData(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void getBannersRequest() {
        // Runs separately from the news request, so either can be called alone and each stops
        // loading for itself.
        mRxManage.add(mModel.getBanners().subscribe(new RxSubscriber<List<BannerData.BannerBean>>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<BannerData.BannerBean> result) {
                mView.returnBanners(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
