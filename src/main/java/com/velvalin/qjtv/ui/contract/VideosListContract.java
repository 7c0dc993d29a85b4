/*
 * Declares the model, view and presenter roles for a paged video list with type tabs and likes:
 * the presenter calls the model's Observable-returning requests and hands each result back through
 * the matching return method on the view.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.bean.VideoTypeBean;

import java.util.List;

import rx.Observable;

public interface VideosListContract {
    interface Model extends BaseModel {
        Observable<List<VideoListBean>> getVideosListData(String uid, String id, int page);
        Observable<List<VideoTypeBean>> getVideoType();
        Observable<BaseBean> likeClickVideo(String uid, int id, int zan);
    }
    interface View extends BaseView {
        void returnVideosListData(List<VideoListBean> datas);
        void returnVideoTypes(List<VideoTypeBean> types);
        void returnLikeClickVideoResult(BaseBean likeBean);
        void refreshDatas();
        void scrolltoTop();
    }

    /**
     * Subclasses receive both the view and the model through BasePresenter's type parameters, so
     * each request method can call the model and report to the view.
     */
    abstract class Presenter extends BasePresenter<VideosListContract.View, VideosListContract.Model> {
        public abstract void getVideosListDataRequest(String uid, String id, int page);
        public abstract void getVideoTypeRequest();
        public abstract void getLikeClickVideoRequest(String uid, int id, int zan);
    }
}
