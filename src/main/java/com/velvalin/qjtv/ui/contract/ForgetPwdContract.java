package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BaseBean;

import rx.Observable;

public interface ForgetPwdContract {
    interface Model extends BaseModel {
        /**
         * The type string is passed straight to the SMS call. RegisterContract declares the same
         * signature.
         */
        Observable<BaseBean> sendSmSCode(String phone, String type);

        /**
         * Resets the password using the phone, the received SMS code and the new password.
         */
        Observable<BaseBean> findPwd(String phone, String verification_code, String password);
    }

    interface View extends BaseView {
        void returnSmSCodeResult(BaseBean result);
        void returnFindPwdResult(BaseBean result);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void startSendSmSCodeRequest(String phone, String type);
        public abstract void startFindPwdRequest(String phone, String verification_code,String password);
    }
}
