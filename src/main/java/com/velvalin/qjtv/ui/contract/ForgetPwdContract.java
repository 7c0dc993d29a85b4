/*
 * Password-recovery contract in two steps: send an SMS code by type and phone, then reset the
 * password with that code. Each step has a model call, a matching presenter request and its own
 * view callback, and all results are BaseBean.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BaseBean;

import rx.Observable;

public interface ForgetPwdContract {
    interface Model extends BaseModel {
        /**
         * The register contract declares the same sendSmSCode signature.
         */
        Observable<BaseBean> sendSmSCode(String smsType, String phone);

        /**
         * Resets the password using the phone, the new password and the received SMS code.
         */
        Observable<BaseBean> findPwd(String phone, String password, String code);
    }

    interface View extends BaseView {
        void returnSmSCodeResult(BaseBean result);
        void returnFindPwdResult(BaseBean result);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void startSendSmSCodeRequest(String smsType, String phone);
        public abstract void startFindPwdRequest(String phone, String password,String code);
    }
}
