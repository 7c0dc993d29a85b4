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
         * Post list filtered by a type string. Both the user id and the token are sent.
         */
        Observable<List<CommunityDetailBean>> getCommunityPostList(String userId, String token, String type, int page);

        /**
         * The int type selects the kind of like action. Its values are not fixed here.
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
        public abstract void getCommunityPostListRequest(String userId,String token, String type, int page);

        public abstract void getLikeClickRequest(String userId, String postId, int type);

        /**
         * The second argument is named postId here, while the Model's focusCommunity names it
         * peopleId.
         */
        public abstract void getFollowRequest(String userId, String postId);
    }
}
