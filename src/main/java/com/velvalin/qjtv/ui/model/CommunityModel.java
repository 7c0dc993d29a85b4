/*
 * Community list model: requests one page for a user and unwraps the list from the BaseRespose
 * envelope before the io_main transformer is applied.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.CommunityBean;
import com.velvalin.qjtv.bean.CommunityData;
import com.velvalin.qjtv.ui.contract.CommunityContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CommunityModel implements CommunityContract.Model {
    @Override
    public Observable<List<CommunityBean>> getCommunityList(String uid, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // Sent as a decimal string, so page 3 arrives as "3".
        map.put("page", page + "");

        // map runs before compose, so subscribers receive only the list and never the envelope.
        return Api.getDefault(HostType.FOOTBALL_TV)
                .getCommunityList(map)
                .map(new Func1<BaseRespose<CommunityData>, List<CommunityBean>>() {
                    // Returns data.getData(); a null data field throws here and is delivered to
                    // onError.
                    @Override
                    public List<CommunityBean> call(BaseRespose<CommunityData> communityData) {
                        return communityData.data.getData();
                    }
                })
                .compose(RxSchedulers.<List<CommunityBean>>io_main());
    }
}
