/*
 * Feedback submission contract: the presenter request and the model call both take a user id and
 * the text. The model emits a BaseBean, and the view receives that bean in returnPushResult.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BaseBean;

import rx.Observable;

public interface FeedBackContract {
    interface Model extends BaseModel {
        Observable<BaseBean> pushFeedBack(String userId,String content);
    }

    interface View extends BaseView {
        void returnPushResult(BaseBean result);
    }

    abstract class Presenter extends BasePresenter<FeedBackContract.View, FeedBackContract.Model> {
        public abstract void startFeedBackRequest(String userId,String content);
    }
}
