/*
 * Ranking contract keyed by a type string: the model emits a list of RankData.RankBean for that
 * type, the presenter request takes the same string, and the view receives the list.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.RankData;

import java.util.List;

import rx.Observable;

/**
 * describe：排行榜页面接口
 */
public interface RankContract {
    interface Model extends BaseModel {
        Observable<List<RankData.RankBean>> getRankBeans(String type);
    }

    interface View extends BaseView {
        void returnRankBeansResult(List<RankData.RankBean> ranks);
    }

    abstract class Presenter extends BasePresenter<RankContract.View, RankContract.Model> {
        public abstract void startRankBeansRequest(String type);
    }
}
