/*
 * Sends the user's feedback text through the model's pushFeedBack and reports the BaseBean result
 * to the view, showing a loading message from the start of the request until a result arrives.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.ui.contract.FeedBackContract;

public class FeedBackPresenter extends FeedBackContract.Presenter {
    /**
     * uid and content are both Strings passed in that order, so swapping them still compiles.
     */
    @Override
    public void startFeedBackRequest(String uid, String content) {
        // The result goes to returnPushResult before stopLoading, and on error only showErrorTip
        // is called.
        mRxManage.add(mModel.pushFeedBack(uid,content).subscribe(new RxSubscriber<BaseBean>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseBean baseBean) {
                mView.returnPushResult(baseBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
