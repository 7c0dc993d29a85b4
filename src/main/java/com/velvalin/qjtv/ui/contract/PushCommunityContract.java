/*
 * Posting contract: the presenter request and the model call both take the post as a list of
 * OkHttp multipart parts. The model emits a BaseBean, and the view receives it in
 * returnPushResult.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BaseBean;

import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

public interface PushCommunityContract {
    interface Model extends BaseModel {
        Observable<BaseBean> pushCommunity(List<MultipartBody.Part> params);
    }

    interface View extends BaseView {
        void returnPushResult(BaseBean result);
    }

    abstract class Presenter extends BasePresenter<PushCommunityContract.View, PushCommunityContract.Model> {
        public abstract void startPushCommunityRequest(List<MultipartBody.Part> params);
    }
}
