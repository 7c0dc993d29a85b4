/*
 * Feedback model: sends a user id and feedback text to the Api pushFeedBack call and returns its
 * BaseBean through the io_main transformer.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.ui.contract.FeedBackContract;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class FeedBackModel implements FeedBackContract.Model {
    @Override
    public Observable<BaseBean> pushFeedBack(String uid, String content) {
        // Declared with Object values, though both values put here are Strings; a null argument is
        // stored as is, since HashMap accepts null values.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("content", content);

        return Api.getDefault(HostType.FOOTBALL_TV)
                .pushFeedBack(map)
                .map(new Func1<BaseBean, BaseBean>() {
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        return baseBean;
                    }
                })
                .compose(RxSchedulers.<BaseBean>io_main());
    }
}
