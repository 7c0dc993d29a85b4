/*
 * Loads the video list and its category tabs, sends likes, and listens for app-wide events that
 * ask the list to refresh or scroll to the top. The event listeners are registered through
 * mRxManage.on in onStart, so they exist only after onStart has run. Each request method starts
 * one model subscription kept in mRxManage that shows a loading message, hands the result to the
 * view and stops loading, or passes the error to showErrorTip.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.bean.VideoTypeBean;
import com.velvalin.qjtv.ui.contract.VideosListContract;

import java.util.List;

import rx.functions.Action1;

public class VideoListPresenter extends VideosListContract.Presenter {
    /**
     * VIDEO_LIST_TO_FLUSH（登录、退出、收藏变化后）刷新列表，VIDEOS_LIST_TO_TOP 回到顶部
     */
    @Override
    public void onStart() {
        // super.onStart runs first, so the base presenter's own start-up happens before the
        // listeners are added.
        super.onStart();
        mRxManage.on(AppConstant.VIDEO_LIST_TO_FLUSH, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The event payload is ignored; any event under this key calls refreshDatas.
                mView.refreshDatas();
            }
        });
        mRxManage.on(AppConstant.VIDEOS_LIST_TO_TOP, new Action1<Object>() {
            @Override
            public void call(Object o) {
                mView.scrolltoTop();
            }
        });
    }

    /**
     * type_id is a String here while likes use int IDs; it is forwarded as is, together with the
     * user ID and page.
     */
    @Override
    public void getVideosListDataRequest(String uid, String type_id, int page) {
        mRxManage.add(mModel.getVideosListData(uid, type_id, page).subscribe(new RxSubscriber<List<VideoListBean>>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<VideoListBean> result) {
                mView.returnVideosListData(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void getVideoTypeRequest() {
        // Categories take no arguments, not even the user ID, unlike the other requests in this
        // class.
        mRxManage.add(mModel.getVideoType().subscribe(new RxSubscriber<List<VideoTypeBean>>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<VideoTypeBean> result) {
                mView.returnVideoTypes(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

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
