/*
 * Drives the community post list by loading pages of posts filtered by type and title, sending
 * likes and follows, and asking the view to refresh on a TIEZI_LIST_TO_FLUSH event. Each request
 * subscribes through an RxSubscriber that shows a loading message when it starts, hands the result
 * to the view and then stops loading. Every subscription is added to mRxManage.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.CommunityDetailBean;
import com.velvalin.qjtv.ui.contract.CommunityDetailContract;

import java.util.List;

import rx.functions.Action1;

public class CommunityDetailPresenter extends CommunityDetailContract.Presenter {
    @Override
    public void onStart() {
        super.onStart();
        // The handler ignores the event payload, so any event under TIEZI_LIST_TO_FLUSH triggers
        // refreshDatas.
        mRxManage.on(AppConstant.TIEZI_LIST_TO_FLUSH, new Action1<Object>() {
            @Override
            public void call(Object o) {
                mView.refreshDatas();
            }
        });
    }

    @Override
    public void getCommunityPostListRequest(String uid, String typeId, String title, int page) {
        // uid, typeId and title are all Strings passed in this order, so a swapped pair still
        // compiles; page is the only int.
        mRxManage.add(mModel.getCommunityPostList(uid, typeId, title, page).subscribe
                (new RxSubscriber<List<CommunityDetailBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<CommunityDetailBean> communityDetailBeans) {
                mView.returnCommunityPostList(communityDetailBeans);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void getLikeClickRequest(String uid, String id, int type) {
        // Here id is a String, while the video models take an int id for their like action; type
        // is passed through unchanged.
        mRxManage.add(mModel.likeClickCommunity(uid, id, type).subscribe
                (new RxSubscriber<BaseBean>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseBean baseBean) {
                mView.returnLikeClickResult(baseBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                // On failure only the error tip is shown; stopLoading is called only in _onNext.
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * Follows the user with the same subscriber pattern: result first, then stopLoading, and
     * on error only showErrorTip.
     */
    @Override
    public void getFollowRequest(String uid, String followId) {
        mRxManage.add(mModel.focusCommunity(uid, followId).subscribe
                (new RxSubscriber<BaseBean>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseBean baseBean) {
                mView.returnFollowResult(baseBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
