/*
 * Community section detail model with three Api calls: a paged post list filtered by type and an
 * optional title, the clickCard call and the pushFollow call. Each builds a string map, passes it
 * to the Api service and applies io_main; only the list call reshapes its result.
 */
package com.velvalin.qjtv.ui.model;

import com.blankj.utilcode.util.StringUtils;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.CommunityDetailBean;
import com.velvalin.qjtv.bean.CommunityDetailData;
import com.velvalin.qjtv.ui.contract.CommunityDetailContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CommunityDetailModel implements CommunityDetailContract.Model {
    @Override
    public Observable<List<CommunityDetailBean>> getCommunityPostList(String uid, String typeId, String title, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type_id", typeId);
        // StringUtils.isEmpty treats null and zero-length text as empty, so title is omitted in
        // those cases; a title made only of spaces is still sent.
        if (!StringUtils.isEmpty(title)) {
            map.put("title", title);
        }
        map.put("page", page + "");
        return Api.getDefault(HostType.FOOTBALL_TV)
                .getCommunityPostList(map)
                .map(new Func1<BaseRespose<CommunityDetailData>, List<CommunityDetailBean>>() {
                    @Override
                    public List<CommunityDetailBean> call(BaseRespose<CommunityDetailData> communityDetailData) {
                        // A null data field in the envelope makes this dereference throw, which
                        // RxJava routes to onError.
                        return communityDetailData.data.getData();
                    }
                })
                .compose(RxSchedulers.<List<CommunityDetailBean>>io_main());
    }

    @Override
    public Observable<BaseBean> likeClickCommunity(String uid, String id, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        // The int type travels as text, e.g. 1 becomes "1".
        map.put("type", type + "");

        return Api.getDefault(HostType.FOOTBALL_TV)
                .clickCard(map)
                .map(new Func1<BaseBean, BaseBean>() {
                    // Identity mapping: the BaseBean from clickCard reaches subscribers unchanged.
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        return baseBean;
                    }
                })
                .compose(RxSchedulers.<BaseBean>io_main());
    }

    @Override
    public Observable<BaseBean> focusCommunity(String uid, String followId) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // follow_id carries followId as given; unlike title above, it is put even when null or
        // empty.
        map.put("follow_id", followId);

        return Api.getDefault(HostType.FOOTBALL_TV)
                .pushFollow(map)
                .map(new Func1<BaseBean, BaseBean>() {
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        return baseBean;
                    }
                })
                .compose(RxSchedulers.<BaseBean>io_main());
    }
}
