/*
 * Game event list model: requests one page of events for a user and returns just the list inside
 * GameEventData, using the io_main transformer.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.GameEventBean;
import com.velvalin.qjtv.bean.GameEventData;
import com.velvalin.qjtv.ui.contract.GameEventListContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class GameEventListModel implements GameEventListContract.Model {
    @Override
    public Observable<List<GameEventBean>> getGameEventList(String uid, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // Page is sent as text, e.g. 4 becomes "4".
        map.put("page", page + "");

        return Api.getDefault(HostType.FOOTBALL_TV)
                .getGameEventList(map)
                .map(new Func1<GameEventData, List<GameEventBean>>() {
                    // Unlike the other paged models, the response here is not a BaseRespose
                    // envelope, so the list is read straight from GameEventData.getData().
                    @Override
                    public List<GameEventBean> call(GameEventData gameEventData) {
                        return gameEventData.getData();
                    }
                })
                .compose(RxSchedulers.<List<GameEventBean>>io_main());
    }
}
