/*
 * Community list contract: the model fetches one page of CommunityBean for a user, and the view
 * receives each page through returnCommunityListData.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.CommunityBean;

import java.util.List;

import rx.Observable;

/**
 * describe：首页社区页面
 */
public interface CommunityContract {
    interface Model extends BaseModel {
        Observable<List<CommunityBean>> getCommunityList(String userId, int page);
    }

    interface View extends BaseView {
        void returnCommunityListData(List<CommunityBean> newList);

        /**
         * Besides the data callback, the view exposes two argument-free hooks, scroll to top and
         * refresh, which have no matching model call.
         */
        void scrolltoTop();
        void  refreshDatas();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getCommunityListRequest(String userId,int page);
    }
}
