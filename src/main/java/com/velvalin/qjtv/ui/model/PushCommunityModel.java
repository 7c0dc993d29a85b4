/*
 * Post-publishing model: hands a list of multipart parts straight to the Api pushCommunity call,
 * builds no map, and returns the BaseBean unchanged via io_main.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.ui.contract.PushCommunityContract;

import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.functions.Func1;

public class PushCommunityModel implements PushCommunityContract.Model {
    @Override
    public Observable<BaseBean> pushCommunity(List<MultipartBody.Part> parts) {
        // The caller supplies every part; this method adds none and does not inspect the list.
        return Api
                .getDefault(HostType.FOOTBALL_TV)
                .pushCommunity(parts)
                .map(new Func1<BaseBean, BaseBean>() {
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        return baseBean;
                    }
                })
                .compose(RxSchedulers.<BaseBean>io_main());
    }
}
