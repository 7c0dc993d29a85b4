/*
 * Drives a video's detail screen: fetching the video itself and its comment pages, posting a
 * comment, collecting and liking. Each call starts one model request whose RxSubscriber is kept in
 * mRxManage. On start it shows the loading message, on success it hands the result to the view's
 * matching method and then stops loading, and on error it passes the message to showErrorTip. The
 * comment, review, collect and like methods repeat those of VideoComentsPresenter call for call,
 * so a change made in one class is not picked up by the other.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoComentBean;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.ui.contract.VideoDetailContract;

import java.util.List;

/**
 * 参数按位置原样交给 Model
 */
public class VideoDetailPresenter extends VideoDetailContract.Presenter {
    /**
     * The detail result is a single VideoListBean, the same bean type that the list presenter
     * receives inside a list.
     */
    @Override
    public void getVideoDetailRequest(String uid, int collection_id) {
        mRxManage.add(mModel.getVideoDetail(uid, collection_id).subscribe(new RxSubscriber<VideoListBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(VideoListBean result) {
                mView.returnVideoDetails(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * Detail and comments are separate requests; each calls showLoading and stopLoading on its
     * own, and this class keeps no count of requests in flight.
     */
    @Override
    public void getVideoComentsRequest(String uid, int collection_id, int page) {
        mRxManage.add(mModel.getVideoComent(uid, collection_id, page).subscribe(new RxSubscriber<List<VideoComentBean>>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<VideoComentBean> result) {
                mView.returnVideoComents(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * The content is forwarded as typed; no trimming or empty check happens here.
     */
    @Override
    public void getReviewVideoRequest(String uid, int collection_id, String content) {
        mRxManage.add(mModel.reviewVideo(uid, collection_id, content).subscribe(new RxSubscriber<BaseBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseBean result) {
                mView.returnReviewVideoResult(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * Collect sends only the user and collection IDs; whether it toggles or only adds is up to the
     * model.
     */
    @Override
    public void getCollectVideoRequest(String uid, int collection_id) {
        mRxManage.add(mModel.collectVideo(uid, collection_id).subscribe(new RxSubscriber<BaseBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseBean result) {
                mView.returnCollectVideoResult(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * The target is passed as id, not collection_id; this method forwards whatever the caller
     * gives, together with type.
     */
    @Override
    public void getLikeClickVideoRequest(String uid, int id, int type) {
        mRxManage.add(mModel.likeClickVideo(uid, id, type).subscribe(new RxSubscriber<BaseBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseBean result) {
                mView.returnLikeClickVideoResult(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
