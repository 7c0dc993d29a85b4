/*
 * Home screen model: requests banners with an empty parameter map and returns the list of
 * BannerBean entries from BannerData through io_main.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.BannerData;
import com.velvalin.qjtv.ui.contract.NewHomeContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class NewHomeModel implements NewHomeContract.Model {

    @Override
    public Observable<List<BannerData.BannerBean>> getBanners() {
        // Empty map: the banner request takes no parameters.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault(HostType.FOOTBALL_TV)
                .getBanners(map)
                .map(new Func1<BannerData, List<BannerData.BannerBean>>() {
                    // The BannerData wrapper is dropped here; a null wrapper throws and is
                    // reported through onError.
                    @Override
                    public List<BannerData.BannerBean> call(BannerData bannerData) {
                        return bannerData.getData();
                    }
                })
                .compose(RxSchedulers.<List<BannerData.BannerBean>>io_main());
    }
}
