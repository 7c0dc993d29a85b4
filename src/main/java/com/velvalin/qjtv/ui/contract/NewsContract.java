/*
 * News page contract with two independent loads: a paged list of NewsSummaryBean and the banner
 * list. Each load has a model call, a presenter request and a view callback, and the view also
 * exposes scrolltoTop.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BannerData;
import com.velvalin.qjtv.bean.NewsSummaryBean;

import java.util.List;

import rx.Observable;

/**
 * describe：新闻页面
 */
public interface NewsContract {
    interface Model extends BaseModel {
        /**
         * Unlike the other paged list calls in these contracts, no user id is sent.
         */
        Observable<List<NewsSummaryBean>> getNewsListData(int page);

        Observable<List<BannerData.BannerBean>> getBanners();
    }

    interface View extends BaseView {
        void returnNewsListData(List<NewsSummaryBean> newList);

        void returnBanners(List<BannerData.BannerBean> banners);

        void scrolltoTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getNewsListDataRequest(int page);

        public abstract void getBannersRequest();
    }
}
