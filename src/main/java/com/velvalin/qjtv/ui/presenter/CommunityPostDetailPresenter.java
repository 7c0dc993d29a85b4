/*
 * Drives a single community post's page by loading pages of comments, sending likes and replies,
 * and fetching the users who liked the post. Each call subscribes with an RxSubscriber built on
 * mContext that shows a loading message on start, passes the result to a matching view method and
 * then stops loading. Its error path calls only showErrorTip. Subscriptions go to mRxManage, and
 * onStart registers a NEWS_LIST_TO_TOP handler that scrolls the view to the top.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.CommunityLikePeopleData;
import com.velvalin.qjtv.bean.CommunityPostDetailBean;
import com.velvalin.qjtv.bean.ReplyData;
import com.velvalin.qjtv.ui.contract.CommunityPostDetailContract;

import java.util.List;

import rx.functions.Action1;

public class CommunityPostDetailPresenter extends CommunityPostDetailContract.Presenter {
    @Override
    public void onStart() {
        super.onStart();
        // The same key is registered by CollectVideoListPresenter's onStart, and this handler also
        // ignores the event payload.
        mRxManage.on(AppConstant.NEWS_LIST_TO_TOP, new Action1<Object>() {
            @Override
            public void call(Object o) {
                mView.scrolltoTop();
            }
        });
    }

    @Override
    public void getCommentListDataRequest(String uid, String post_id, int page) {
        // post_id is a String and page an int; the comments for that post come back as a List of
        // CommunityPostDetailBean.
        mRxManage.add(mModel.getCommentDetailListData(uid, post_id, page).subscribe(new RxSubscriber<List<CommunityPostDetailBean>>(mContext,
                false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<CommunityPostDetailBean> communityPostDetailBeans) {
                mView.returnCommentListData(communityPostDetailBeans);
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
        // As in CommunityDetailPresenter's like request, this sends a String id and an int type
        // and reports through returnLikeClickResult.
        mRxManage.add(mModel.likeClickCommunity(uid, id, type).subscribe(new RxSubscriber<BaseBean>(mContext,false) {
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
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * Six positional String arguments go to the model in this order. Swapping toUid and
     * commentId, or mainId and cardId, still compiles.
     */
    @Override
    public void getReplyRequest(String uid, String mainId, String cardId, String content, String toUid, String commentId) {
        // The reply result is a ReplyData rather than a BaseBean, so the view receives the reply's
        // own data through returnReplyResult.
        mRxManage.add(mModel.replyCommunityPost(uid, mainId, cardId, content, toUid, commentId).subscribe(new RxSubscriber<ReplyData>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(ReplyData replyData) {
                mView.returnReplyResult(replyData);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void getLikePeoplesRequest(String postId) {
        // Takes only postId, with no uid, and returns one CommunityLikePeopleData object rather
        // than a list.
        mRxManage.add(mModel.getLikePeoples(postId).subscribe(new RxSubscriber<CommunityLikePeopleData>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }
            @Override
            protected void _onNext(CommunityLikePeopleData communityLikePeopleData) {
                mView.returnCommunityLikePeopleData(communityLikePeopleData);
                // As in the other requests, the data is delivered before stopLoading clears the
                // loading message.
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
