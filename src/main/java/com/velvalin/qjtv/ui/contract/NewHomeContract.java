/*
 * Home-page banner contract: a parameterless model call emits the banner list, the presenter's
 * request takes no arguments either, and the view receives the list in returnBanners.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BannerData;

import java.util.List;

import rx.Observable;

public interface NewHomeContract {
    interface Model extends BaseModel {
        Observable<List<BannerData.BannerBean>> getBanners();

    }

    interface View extends BaseView {
        void returnBanners(List<BannerData.BannerBean> banners);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getBannersRequest();
    }
}
