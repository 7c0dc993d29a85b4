/*
 * Backs the registration screen with two model requests: registering an account from phone,
 * password and code, and asking for an SMS code of a given type. Each call subscribes once and
 * keeps the subscription in mRxManage. The subscriber shows a loading message on start, then hands
 * the returned bean to the matching view callback before stopping the loading message, or passes
 * the error text to showErrorTip.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.RegisterBean;
import com.velvalin.qjtv.ui.contract.RegisterContract;

/**
 * 参数按位置原样交给 Model，契约里的参数名以 Model 实现为准
 */
public class RegisterPresenter extends RegisterContract.Presenter {
    @Override
    public void startRegisterRequest(String phone, String password, String code) {
        mRxManage.add(mModel.register(phone, password, code).subscribe(new RxSubscriber<RegisterBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(RegisterBean result) {
                mView.returnRegisterResult(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void startSendSmSCodeRequest(String smsType, String phone) {
        // Calling this twice, for example to resend a code, starts a second independent request;
        // nothing here cancels an earlier one.
        mRxManage.add(mModel.sendSmSCode(smsType, phone).subscribe(new RxSubscriber<BaseBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseBean result) {
                mView.returnSmSCodeResult(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
