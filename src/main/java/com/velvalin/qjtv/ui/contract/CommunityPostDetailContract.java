/*
 * Contract for a single post's detail page: paged comments, replying, the list of people who liked
 * the post, and liking it. Each model method pairs with a presenter request that takes the same
 * parameters and a view callback that takes the same result type. The likers arrive as
 * CommunityLikePeopleData.
 */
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
        Observable<List<CommunityPostDetailBean>> getCommentDetailListData(String userId, String postId, int page);

        /**
         * Besides the text, a reply carries the main id, the card id and, when it answers someone,
         * the target user and comment. The result is ReplyData, not a BaseBean.
         */
        Observable<ReplyData> replyCommunityPost(String userId, String mainId, String cardId, String content, String toUid, String commentId);

        /**
         * Only this call is keyed by a bare id rather than a user id plus a post id.
         */
        Observable<CommunityLikePeopleData> getLikePeoples(String id);

        Observable<BaseBean> likeClickCommunity(String userId, String postId, int type);
    }

    interface View extends BaseView {
        void returnCommentListData(List<CommunityPostDetailBean> newLists);

        void returnReplyResult(ReplyData data);

        void returnCommunityLikePeopleData(CommunityLikePeopleData data);

        void returnLikeClickResult(BaseBean result);

        /**
         * Argument-free view hook with no model or presenter counterpart.
         */
        void scrolltoTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getCommentListDataRequest(String userId, String postId, int page);

        /**
         * Takes the same six strings, in the same order, as the model's reply call.
         */
        public abstract void getReplyRequest(String userId, String mainId, String cardId, String content, String toUid, String commentId);

        public abstract void getLikePeoplesRequest(String id);

        public abstract void getLikeClickRequest(String userId, String postId, int type);
    }
}
