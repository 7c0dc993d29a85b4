/*
 * Video detail page contract. It loads the video itself as a VideoListBean and offers the same
 * comment, review, collect and like operations as the video comment contract, with identical
 * signatures. Each model call pairs with a presenter request and a view callback, and the view has
 * a scroll-to-top hook.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoComentBean;
import com.velvalin.qjtv.bean.VideoListBean;

import java.util.List;

import rx.Observable;

public interface VideoDetailContract {
    interface Model extends BaseModel {
        /**
         * The detail comes back as a single VideoListBean, the type the collected-videos list uses
         * for its entries.
         */
        Observable<VideoListBean> getVideoDetail(String uid, int vid);
        Observable<List<VideoComentBean>> getVideoComent(String uid, int vid,int page);
        Observable<BaseBean> reviewVideo(String uid, int vid, String content);
        Observable<BaseBean> collectVideo(String uid, int vid);
        Observable<BaseBean> likeClickVideo(String uid, int id, int type);

    }

    interface View extends BaseView {
        void returnVideoDetails(VideoListBean detail);
        void returnVideoComents(List<VideoComentBean> newLists);
        void returnReviewVideoResult(BaseBean result);

        void returnCollectVideoResult(BaseBean result);

        void returnLikeClickVideoResult(BaseBean result);

        void scrolltoTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getVideoDetailRequest(String uid,int videoId);

        public abstract void getVideoComentsRequest(String uid,int videoId,int page);

        public abstract void getReviewVideoRequest(String uid,int videoId,String content);

        public abstract void getCollectVideoRequest(String uid,int videoId);

        public abstract void getLikeClickVideoRequest(String uid,int id,int type);
    }
}
