/*
 * Requests the home-page banners from the Model and hands the banner list to the view, with a
 * loading text at start, stopLoading after delivery and an error tip on failure.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.BannerData;
import com.velvalin.qjtv.ui.contract.NewHomeContract;

import java.util.List;

public class NewHomePresenter extends NewHomeContract.Presenter {
    @Override
    public void getBannersRequest() {
        mRxManage.add(mModel.getBanners().subscribe(new RxSubscriber<List<BannerData.BannerBean>>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<BannerData.BannerBean> result) {
                // The list is passed as received, with no check for an empty or null value.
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
