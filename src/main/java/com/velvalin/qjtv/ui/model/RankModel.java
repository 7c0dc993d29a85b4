/*
 * Ranking model: requests rank entries for a given type and returns the list held in RankData
 * through the io_main transformer.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.RankData;
import com.velvalin.qjtv.ui.contract.RankContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class RankModel implements RankContract.Model {
    @Override
    public Observable<List<RankData.RankBean>> getRankBeans(String type) {
        Map<String, String> map = new HashMap<>();
        // type is put as given, so a null type is stored rather than left out.
        map.put("type", type);
        return Api.getDefault(HostType.FOOTBALL_TV)
                .getRankBeans(map)
                .map(new Func1<RankData, List<RankData.RankBean>>() {
                    // RankData is read directly, with no BaseRespose envelope; a null RankData
                    // throws here and reaches onError.
                    @Override
                    public List<RankData.RankBean> call(RankData rankData) {
                        return rankData.getData();
                    }
                })
                .compose(RxSchedulers.<List<RankData.RankBean>>io_main());
    }
}
