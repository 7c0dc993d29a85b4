/*
 * Contract for a community post list filtered by type, plus liking a post and following a person.
 * Each model call emits either a list of CommunityDetailBean or a BaseBean. The view has a
 * separate return callback for each call, along with a refresh hook.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.CommunityDetailBean;

import java.util.List;

import rx.Observable;

public interface CommunityDetailContract {
    interface Model extends BaseModel {
        /**
         * Post list filtered by a type id, and by a title when one is given.
         */
        Observable<List<CommunityDetailBean>> getCommunityPostList(String userId, String typeId, String title, int page);

        /**
         * The int type travels alongside the post id, and the post-detail contract declares the
         * same like signature.
         */
        Observable<BaseBean> likeClickCommunity(String userId, String postId, int type);

        Observable<BaseBean> focusCommunity(String userId, String peopleId);
    }

    interface View extends BaseView {
        void returnCommunityPostList(List<CommunityDetailBean> newList);

        void returnLikeClickResult(BaseBean result);

        void returnFollowResult(BaseBean result);

        void refreshDatas();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getCommunityPostListRequest(String userId,String typeId, String title, int page);

        public abstract void getLikeClickRequest(String userId, String postId, int type);

        public abstract void getFollowRequest(String userId, String peopleId);
    }
}
