/*
 * Profile-editing contract with four independent updates: avatar, name, phone and sex. Each has a
 * model call, a presenter request and a view callback, and every one yields a LoginBean.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.LoginBean;

import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

public interface UserInfoContract {
    interface Model extends BaseModel {
        /**
         * The avatar goes as multipart parts with the user id after them, while the three text
         * updates take the id first.
         */
        Observable<LoginBean> updateHead(List<MultipartBody.Part> params, String id);
        Observable<LoginBean> updateUserName(String id,String name);
        Observable<LoginBean> updateUserPhone(String id,String phone);
        Observable<LoginBean> updateUserSex(String id,String sex);
    }

    interface View extends BaseView {
        void returnUpdateHeadResult(LoginBean result);
        /**
         * The view callbacks list phone before name, unlike the model and the presenter, so match
         * them by name, not by position.
         */
        void returnUpdateUserPhoneResult(LoginBean result);
        void returnUpdateUserNameResult(LoginBean result);
        void returnUpdateUserSexResult(LoginBean result);
    }

    abstract class Presenter extends BasePresenter<UserInfoContract.View, UserInfoContract.Model> {
        public abstract void startUpdateHeadRequest(List<MultipartBody.Part> params,String id);
        public abstract void startUpdateUserNameRequest(String id, String name);
        public abstract void startUpdateUserPhoneRequest(String id, String phone);
        public abstract void startUpdateUserSexRequest(String id, String sex);
    }
}
