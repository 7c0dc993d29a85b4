/*
 * Sends a phone-and-password login through the Model and reports back to the view: a loading text
 * when the request starts, the LoginBean and then stopLoading on success, or an error tip on
 * failure.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.LoginBean;
import com.velvalin.qjtv.ui.contract.LoginContract;

public class LoginPresenter extends LoginContract.Presenter {
    @Override
    public void startLoginRequest(String phone, String pwd) {
        mRxManage.add(mModel.login(phone, pwd).subscribe(new RxSubscriber<LoginBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(LoginBean result) {
                // The LoginBean is passed on unchecked; the view decides whether the login
                // succeeded.
                mView.returnLoginResult(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
