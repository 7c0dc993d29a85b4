/*
 * Live game model: requests a game by id, adds the user id only when one is present, and returns
 * the LiveGameData unchanged via io_main.
 */
package com.velvalin.qjtv.ui.model;

import com.blankj.utilcode.util.StringUtils;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.LiveGameData;
import com.velvalin.qjtv.ui.contract.LiveGameContract;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class LiveGameModel implements LiveGameContract.Model {
    @Override
    public Observable<LiveGameData> getLiveGame(String gameId, String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        // uid is optional: a null or zero-length value leaves it out, so the request then carries
        // only game_id; game_id itself is always put.
        if (!StringUtils.isEmpty(uid)) {
            map.put("uid", uid);
        }
        return Api.getDefault(HostType.FOOTBALL_TV)
                .getLiveGame(map)
                .map(new Func1<LiveGameData, LiveGameData>() {
                    // Passes LiveGameData through as received.
                    @Override
                    public LiveGameData call(LiveGameData liveGameData) {
                        return liveGameData;
                    }
                })
                .compose(RxSchedulers.<LiveGameData>io_main());
    }
}
