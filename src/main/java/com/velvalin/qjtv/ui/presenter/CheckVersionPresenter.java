/*
 * Runs the app version check by subscribing to the model's checkVersion and adding the
 * subscription to mRxManage. A loading message shows when the subscription starts; the result then
 * goes to the view before loading stops.
 */
package com.velvalin.qjtv.ui.presenter;

import android.content.Context;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.CheckVersionBean;
import com.velvalin.qjtv.ui.contract.CheckVersionContract;

public class CheckVersionPresenter extends CheckVersionContract.Presenter {
    @Override
    public void startCheckVersionRequest(Context context) {
        // The model receives the context argument, while the subscriber is built with the
        // presenter's own mContext.
        mRxManage.add(mModel.checkVersion(context).subscribe(new RxSubscriber<CheckVersionBean>(mContext,false) {

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(CheckVersionBean checkVersionBean) {
                mView.returnAppVersionResult(checkVersionBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                    mView.showErrorTip(message);
            }
        }));
    }
}
