/*
 * The three roles share one bean type: the model's check emits a CheckVersionBean and the view's
 * callback takes one. Both the model call and the presenter request take a Context.
 */
package com.velvalin.qjtv.ui.contract;

import android.content.Context;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.CheckVersionBean;

import rx.Observable;

/**
 * describe：检查版本更新
 */
public interface CheckVersionContract {
    interface Model extends BaseModel {
        Observable<CheckVersionBean> checkVersion(Context context);
    }

    interface View extends BaseView {
        void returnAppVersionResult(CheckVersionBean result);
    }

    abstract class Presenter extends BasePresenter<CheckVersionContract.View, CheckVersionContract.Model> {

        public abstract void startCheckVersionRequest(Context context);
    }
}
