/*
 * Drives the collected-videos screen by loading pages of collected videos and deleting collected
 * entries, routing each result to the view. Each request subscribes with an RxSubscriber that
 * shows a loading message on start, passes the result to the view and then stops loading, while
 * its error path calls only showErrorTip. Every subscription is handed to mRxManage, and onStart
 * also registers a handler for NEWS_LIST_TO_TOP.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.ui.contract.CollectVideosListContract;

import java.util.List;

import rx.functions.Action1;

public class CollectVideoListPresenter extends CollectVideosListContract.Presenter {
    @Override
    public void onStart() {
        super.onStart();
        // Registers a callback under the NEWS_LIST_TO_TOP key that scrolls the view to the top;
        // CommunityPostDetailPresenter's onStart registers the same key.
        mRxManage.on(AppConstant.NEWS_LIST_TO_TOP, new Action1<Object>() {
            @Override
            public void call(Object o) {
                mView.scrolltoTop();
            }
        });
    }

    @Override
    public void getCollectVideosListRequest(String uid, int page) {
        mRxManage.add(mModel.getCollectVideosList(uid, page).subscribe(new RxSubscriber<List<VideoListBean>>(mContext,false) {

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<VideoListBean> videoListBeanList) {
                // The result is delivered before stopLoading, so the view already has its data
                // when the loading message is cleared.
                mView.returnCollectVideosListData(videoListBeanList);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * ids is one String here, unlike the int ids in the video models.
     */
    @Override
    public void deleteCollectVideoRequest(String uid, String ids) {
        mRxManage.add(mModel.deleteCollectVideosList(uid, ids).subscribe(new RxSubscriber<BaseBean>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseBean baseBean) {
                mView.returnDeleteCollectVideo(baseBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
