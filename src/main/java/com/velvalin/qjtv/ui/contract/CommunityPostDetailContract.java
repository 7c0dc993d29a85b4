package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.CommunityLikePeopleData;
import com.velvalin.qjtv.bean.CommunityPostDetailBean;
import com.velvalin.qjtv.bean.ReplyData;

import java.util.List;

import rx.Observable;

public interface CommunityPostDetailContract {
    interface Model extends BaseModel {
        /**
         * The Model takes postId before userId. The Presenter request takes userId first.
         */
        Observable<List<CommunityPostDetailBean>> getCommentDetailListData(String postId, String userId, int page);

        /**
         * Besides the text, a reply carries the target user, a review id and a pid. The result is
         * ReplyData, not a BaseBean.
         */
        Observable<ReplyData> replyCommunityPost(String userId, String postId, String to_user_id, String review_id, String content, String pid);

        /**
         * Fetches the users who liked one item, looked up by its id.
         */
        Observable<CommunityLikePeopleData> getLikePeoples(String id);

        Observable<BaseBean> likeClickCommunity(String userId, String postId, int type);
    }

    interface View extends BaseView {
        void returnCommentListData(List<CommunityPostDetailBean> newLists);

        void returnReplyResult(ReplyData data);

        void returnCommunityLikePeopleData(CommunityLikePeopleData data);

        void returnLikeClickResult(BaseBean result);

        void scrolltoTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Argument order here is userId, postId, which is reversed against the Model call.
         */
        public abstract void getCommentListDataRequest(String userId, String postId, int page);

        public abstract void getReplyRequest(String userId, String postId, String to_user_id, String review_id, String content, String pid);

        public abstract void getLikePeoplesRequest(String id);

        public abstract void getLikeClickRequest(String userId, String postId, int type);
    }
}
