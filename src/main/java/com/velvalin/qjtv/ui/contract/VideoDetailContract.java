package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoComentBean;
import com.velvalin.qjtv.bean.VideoListBean;

import java.util.List;

import rx.Observable;

/**
 * Has the same comment, review, collect and like calls as VideoComentContract, plus loading the
 * video detail itself.
 */
public interface VideoDetailContract {
    interface Model extends BaseModel {
        /**
         * Returns one VideoListBean, although the View callback names its argument newLists.
         */
        Observable<VideoListBean> getVideoDetail(String info, int vid);
        Observable<List<VideoComentBean>> getVideoComent(String type, int pageNo,int cid);
        Observable<BaseBean> reviewVideo(String token, int vid, String content);
        Observable<BaseBean> collectVideo(String token, int vid);
        Observable<BaseBean> likeClickVideo(String vid, int out_time, int is_like);

    }

    interface View extends BaseView {
        void returnVideoDetails(VideoListBean newLists);
        void returnVideoComents(List<VideoComentBean> newLists);
        void returnReviewVideoResult(BaseBean result);

        void returnCollectVideoResult(BaseBean result);

        void returnLikeClickVideoResult(BaseBean result);

        void scrolltoTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * The int is named videoType here, while the Model's detail call names it vid.
         */
        public abstract void getVideoDetailRequest(String id,int videoType);

        public abstract void getVideoComentsRequest(String token,int videoId,int page);

        public abstract void getReviewVideoRequest(String token,int videoId,String content);

        public abstract void getCollectVideoRequest(String token,int videoId);

        /**
         * Named id, out_time and videoId here, against vid, out_time and is_like on the Model, as
         * in VideoComentContract.
         */
        public abstract void getLikeClickVideoRequest(String id,int out_time,int videoId);
    }
}
