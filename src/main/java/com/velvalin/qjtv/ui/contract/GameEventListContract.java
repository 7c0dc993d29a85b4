/*
 * Game-event list contract with one paged model call emitting GameEventBean lists and a presenter
 * request taking the same user id and page. The view receives each page and can be told to scroll
 * to top.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.GameEventBean;

import java.util.List;

import rx.Observable;

public interface GameEventListContract {
    interface Model extends BaseModel {
        /**
         * Paged event list, requested for one user.
         */
        Observable<List<GameEventBean>> getGameEventList(String userId, int page);
    }

    interface View extends BaseView {
        void returnGameEventListData(List<GameEventBean> newList);

        void scrolltoTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getGameEventListRequest(String userId, int page);
    }
}
