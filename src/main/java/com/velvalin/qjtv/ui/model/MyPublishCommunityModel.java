/*
 * Model for the user's own published community posts: fetches them one page at a time, unwrapping
 * the list from the BaseRespose envelope, and deletes posts by ids. Both calls finish with the
 * io_main transformer.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.PublishCommunityBean;
import com.velvalin.qjtv.bean.PublishCommunityData;
import com.velvalin.qjtv.ui.contract.MyPuplishCommunityContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class MyPublishCommunityModel implements MyPuplishCommunityContract.Model {
    @Override
    public Observable<List<PublishCommunityBean>> getPublishCommunityList(String uid, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // Page is sent as a decimal string, e.g. 2 becomes "2".
        map.put("page", page + "");

        return Api.getDefault(HostType.FOOTBALL_TV)
                .getMyPublishCommunityList(map)
                .map(new Func1<BaseRespose<PublishCommunityData>, List<PublishCommunityBean>>() {
                    // Reads data.getData(); a null data field throws here and reaches onError.
                    @Override
                    public List<PublishCommunityBean> call(BaseRespose<PublishCommunityData> publishCommunityData) {
                        return publishCommunityData.data.getData();
                    }
                })
                .compose(RxSchedulers.<List<PublishCommunityBean>>io_main());
    }

    @Override
    public Observable<BaseBean> deletePublishCommunityList(String uid, String ids) {
        // Uses Object-typed values like the collected-videos delete call, though uid and ids are
        // both Strings.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("ids", ids);

        return Api.getDefault(HostType.FOOTBALL_TV)
                .deletePublishCommunityList(map)
                .map(new Func1<BaseBean, BaseBean>() {
                    // The delete result is passed on unchanged as a BaseBean.
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        return baseBean;
                    }
                })
                .compose(RxSchedulers.<BaseBean>io_main());
    }
}
