package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoComentBean;

import java.util.List;

import rx.Observable;

public interface VideoComentContract {
    interface Model extends BaseModel {
        /**
         * Fetches by type, page and cid. The Presenter request takes token, videoId and page
         * instead.
         */
        Observable<List<VideoComentBean>> getVideoComent(String type, int pageNo,int cid);
        Observable<BaseBean> reviewVideo(String token, int vid, String content);
        Observable<BaseBean> collectVideo(String token, int vid);
        /**
         * vid is a String here, while the review and collect calls take an int.
         */
        Observable<BaseBean> likeClickVideo(String vid, int out_time, int is_like);

    }

    interface View extends BaseView {
        void returnVideoComents(List<VideoComentBean> newLists);
        void returnReviewVideoResult(BaseBean result);

        void returnCollectVideoResult(BaseBean result);

        void returnLikeClickVideoResult(BaseBean result);

        void scrolltoTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getVideoComentsRequest(String token,int videoId,int page);

        public abstract void getReviewVideoRequest(String token,int videoId,String content);

        public abstract void getCollectVideoRequest(String token,int videoId);

        /**
         * These parameter names differ from the Model's likeClickVideo, which names them vid,
         * out_time and is_like.
         */
        public abstract void getLikeClickVideoRequest(String id,int out_time,int videoId);
    }
}
