/*
 * News model with two independent calls: a paged news summary list unwrapped from a BaseRespose
 * envelope, and the same banner request NewHomeModel makes. Both end with the io_main transformer.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.BannerData;
import com.velvalin.qjtv.bean.NewsSummaryBean;
import com.velvalin.qjtv.bean.NewsSummaryData;
import com.velvalin.qjtv.ui.contract.NewsContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class NewsListModel implements NewsContract.Model {
    @Override
    public Observable<List<NewsSummaryBean>> getNewsListData(int page) {
        Map<String, String> map = new HashMap<>();
        // The only parameter is the page, sent as text, e.g. 5 becomes "5".
        map.put("page", page + "");
        return Api.getDefault(HostType.FOOTBALL_TV)
                .getNewsList(map)
                .map(new Func1<BaseRespose<NewsSummaryData>, List<NewsSummaryBean>>() {
                    // Returns data.getData() from the envelope; a null data field throws and
                    // reaches onError.
                    @Override
                    public List<NewsSummaryBean> call(BaseRespose<NewsSummaryData> newsSummary) {
                        return newsSummary.data.getData();
                    }
                })
                .compose(RxSchedulers.<List<NewsSummaryBean>>io_main());
    }

    @Override
    public Observable<List<BannerData.BannerBean>> getBanners() {
        // An empty map; this method matches NewHomeModel.getBanners exactly.
        Map<String, String> map = new HashMap<>();
        return Api.getDefault(HostType.FOOTBALL_TV)
                .getBanners(map)
                .map(new Func1<BannerData, List<BannerData.BannerBean>>() {
                    // Unlike the news call, banners are read from BannerData directly, without a
                    // BaseRespose envelope.
                    @Override
                    public List<BannerData.BannerBean> call(BannerData bannerData) {
                        return bannerData.getData();
                    }
                })
                .compose(RxSchedulers.<List<BannerData.BannerBean>>io_main());
    }
}
