/*
 * Version-check model: sends an empty parameter map to the Api checkVersion call and hands back
 * the resulting CheckVersionBean through the io_main scheduling transformer.
 */
package com.velvalin.qjtv.ui.model;

import android.content.Context;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.CheckVersionBean;
import com.velvalin.qjtv.ui.contract.CheckVersionContract;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CheckVersionModel implements CheckVersionContract.Model {
    @Override
    public Observable<CheckVersionBean> checkVersion(Context context) {
        // Left empty, so the request carries no parameters of its own.
        Map<String, String> map = new HashMap<>();
        // Every model in this package builds its request through Api.getDefault(HostType.FOOTBALL_TV).
        return Api.getDefault(HostType.FOOTBALL_TV)
                .checkVersion(map)
                .map(new Func1<CheckVersionBean, CheckVersionBean>() {
                    // Identity mapping: the bean is returned unchanged, so subscribers get exactly
                    // what the Api call emits.
                    @Override
                    public CheckVersionBean call(CheckVersionBean versionBean) {
                        return versionBean;
                    }
                })
                .compose(RxSchedulers.<CheckVersionBean>io_main());
    }
}
