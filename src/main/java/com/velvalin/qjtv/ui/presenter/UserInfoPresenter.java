/*
 * Sends profile edits to the model, one request each for the avatar upload, user name, phone
 * number and sex, and reports the returned LoginBean to the view. Every request has the same
 * subscriber shape: show the loading message on start, deliver the result to the matching view
 * method and then stop loading, or pass the error text to showErrorTip. Subscriptions are kept in
 * mRxManage, and edits started together are independent requests with no ordering between them.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.LoginBean;
import com.velvalin.qjtv.ui.contract.UserInfoContract;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * 参数按位置原样交给 Model（用户ID在前），契约里的参数名以 Model 实现为准
 */
public class UserInfoPresenter extends UserInfoContract.Presenter {
    /**
     * The avatar arrives as already-built multipart parts; this method forwards them with the user
     * ID and neither builds nor checks them.
     */
    @Override
    public void startUpdateHeadRequest(List<MultipartBody.Part> partList, String uid) {
        mRxManage.add(mModel.updateHead(partList, uid).subscribe(new RxSubscriber<LoginBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(LoginBean result) {
                // The view receives the returned LoginBean first, and the loading message is
                // dismissed only after that call returns.
                mView.returnUpdateHeadResult(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * Same flow as the avatar request; the ID and the new user name go to the model in that order.
     */
    @Override
    public void startUpdateUserNameRequest(String uid, String username) {
        mRxManage.add(mModel.updateUserName(uid, username).subscribe(new RxSubscriber<LoginBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(LoginBean result) {
                mView.returnUpdateUserNameResult(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * The ID parameter is named id here while other edits call it uid; either way it is forwarded
     * as the first argument.
     */
    @Override
    public void startUpdateUserPhoneRequest(String id, String phoneNum) {
        mRxManage.add(mModel.updateUserPhone(id, phoneNum).subscribe(new RxSubscriber<LoginBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(LoginBean result) {
                mView.returnUpdateUserPhoneResult(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void startUpdateUserSexRequest(String id, String sex) {
        mRxManage.add(mModel.updateUserSex(id, sex).subscribe(new RxSubscriber<LoginBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(LoginBean result) {
                mView.returnUpdateUserSexResult(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
