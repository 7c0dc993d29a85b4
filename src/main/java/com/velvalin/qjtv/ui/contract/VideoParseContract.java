/*
 * Video parsing contract: the presenter request and the model call both take the parameters as a
 * String-to-String map. The model emits a VideoParseBean, and the view receives it in
 * returnParseVideoResult.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.VideoParseBean;

import java.util.Map;

import rx.Observable;

public interface VideoParseContract {
    interface Model extends BaseModel {
        Observable<VideoParseBean> parseVideo(Map<String,String> paramsMap);
    }

    interface View extends BaseView {
        void returnParseVideoResult(VideoParseBean netVideoBean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void startParseVideo(Map<String,String> paramsMap);
    }
}
