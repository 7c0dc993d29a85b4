/*
 * Contract for the user's own published community posts: paging them as PublishCommunityBean lists
 * and deleting by post id. Each model call has a presenter request with the same parameters and a
 * view callback for its result. The view also has a scroll-to-top hook.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.PublishCommunityBean;

import java.util.List;

import rx.Observable;

public interface MyPuplishCommunityContract {
    interface Model extends BaseModel {
        Observable<List<PublishCommunityBean>> getPublishCommunityList(String userId, int page);

        Observable<BaseBean> deletePublishCommunityList(String userId, String postId);
    }

    interface View extends BaseView {
        void returnPublishCommunityListData(List<PublishCommunityBean> newLists);

        void returnDeletePublishBean(BaseBean result);


        void scrolltoTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getPublishCommunityListRequest(String userId, int page);

        public abstract void deletePublishCommunityRequest(String userId,String postId);
    }
}
