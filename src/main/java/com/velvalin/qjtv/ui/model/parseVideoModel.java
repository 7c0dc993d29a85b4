/*
 * Forwards a parameter map built by the caller unchanged to the FOOTBALL_TV host's parseVideo call
 * and returns the VideoParseBean with the RxSchedulers io_main transformer applied, so the caller
 * chooses every key.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.VideoParseBean;
import com.velvalin.qjtv.ui.contract.VideoParseContract;

import java.util.Map;

import rx.Observable;

public class parseVideoModel implements VideoParseContract.Model {
    @Override
    public Observable<VideoParseBean> parseVideo(Map<String, String> stringHashMap) {
        return Api.getDefault(HostType.FOOTBALL_TV).parseVideo(stringHashMap)
                .map(videoParseBean -> videoParseBean)
                .compose(RxSchedulers.io_main());
    }
}
