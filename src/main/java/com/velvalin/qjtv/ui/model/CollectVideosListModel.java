/*
 * Collected-videos model: fetches one page of a user's collected videos, unwrapping the list from
 * the BaseRespose envelope, and deletes collected entries by ids. Both calls end with the io_main
 * transformer.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.bean.VideoListData;
import com.velvalin.qjtv.ui.contract.CollectVideosListContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CollectVideosListModel implements CollectVideosListContract.Model {
    @Override
    public Observable<List<VideoListBean>> getCollectVideosList(String uid, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // The page number goes over as its decimal string, e.g. page 2 becomes "2".
        map.put("page", page + "");
        return Api.getDefault(HostType.FOOTBALL_TV)
                .getCollectVideoList(map)
                .map(new Func1<BaseRespose<VideoListData>, List<VideoListBean>>() {
                    // Reads data.getData(); if the envelope's data is null, the
                    // NullPointerException raised here reaches the subscriber's onError instead of
                    // onNext.
                    @Override
                    public List<VideoListBean> call(BaseRespose<VideoListData> videoListData) {
                        return videoListData.data.getData();
                    }
                })
                .compose(RxSchedulers.<List<VideoListBean>>io_main());
    }

    @Override
    public Observable<BaseBean> deleteCollectVideosList(String uid, String ids) {
        // Typed with Object values, unlike the fetch above, although both values put here are
        // Strings.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("ids", ids);

        return Api.getDefault(HostType.FOOTBALL_TV)
                .deleteCollectVideoList(map)
                .map(new Func1<BaseBean, BaseBean>() {
                    // Passes the BaseBean through unchanged.
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        return baseBean;
                    }
                })
                .compose(RxSchedulers.<BaseBean>io_main());
    }
}
