/*
 * Fetches the rank list for one type from the model and hands it to the view. The subscriber shows
 * a loading message when it starts, then passes either the list or the error text back to the
 * view.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.RankData;
import com.velvalin.qjtv.ui.contract.RankContract;

import java.util.List;

public class RankPresenter extends RankContract.Presenter {
    @Override
    public void startRankBeansRequest(String type) {
        // The subscription is kept in mRxManage rather than dropped, and the type string is
        // forwarded unchanged.
        mRxManage.add(mModel.getRankBeans(type).subscribe(new RxSubscriber<List<RankData.RankBean>>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<RankData.RankBean> result) {
                mView.returnRankBeansResult(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
