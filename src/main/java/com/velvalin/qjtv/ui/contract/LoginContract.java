/*
 * Login contract: the presenter request and the model call both take a username and password, and
 * the model emits a LoginBean that the view receives in returnLoginResult.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.LoginBean;

import rx.Observable;

public interface LoginContract {
    interface Model extends BaseModel {
        Observable<LoginBean> login(String username, String password);

    }

    interface View extends BaseView {
        void returnLoginResult(LoginBean result);
    }

    abstract class Presenter extends BasePresenter<LoginContract.View, LoginContract.Model> {
        public abstract void startLoginRequest(String username, String password);
    }
}
