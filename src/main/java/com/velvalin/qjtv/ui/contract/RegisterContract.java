/*
 * Registration contract with two operations: sending an SMS code, and registering with a username,
 * password and code. Each has a model call, a presenter request with the same parameters and a
 * view callback. Registration yields a RegisterBean and the code request a BaseBean.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.RegisterBean;

import rx.Observable;

public interface RegisterContract {
    interface Model extends BaseModel {
        Observable<RegisterBean> register(String username, String password, String code);

        Observable<BaseBean> sendSmSCode(String smsType, String phone);
    }

    interface View extends BaseView {
        void returnRegisterResult(RegisterBean result);

        void returnSmSCodeResult(BaseBean result);
    }

    abstract class Presenter extends BasePresenter<RegisterContract.View, RegisterContract.Model> {
        public abstract void startRegisterRequest(String username, String password, String code);

        public abstract void startSendSmSCodeRequest(String smsType, String phone);
    }
}
