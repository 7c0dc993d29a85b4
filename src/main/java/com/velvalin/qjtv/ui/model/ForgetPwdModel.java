/*
 * Password-recovery model: sendSmSCode posts smstype and phone to the Api sendSmS call, and
 * findPwd posts phone, password and code to updatePwd. Both return the BaseBean unchanged through
 * io_main.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.ui.contract.ForgetPwdContract;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ForgetPwdModel implements ForgetPwdContract.Model {
    @Override
    public Observable<BaseBean> findPwd(String phone, String password, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        // All three values are put unconditionally, so a null argument is stored as a null value
        // rather than omitted.
        map.put("code", code);

        return Api
                .getDefault(HostType.FOOTBALL_TV)
                .updatePwd(map)
                .map(new Func1<BaseBean, BaseBean>() {
                    // Identity mapping: the BaseBean from updatePwd reaches the subscriber
                    // unchanged.
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        return baseBean;
                    }
                })
                .compose(RxSchedulers.<BaseBean>io_main());
    }

    @Override
    public Observable<BaseBean> sendSmSCode(String smsType, String phone) {
        Map<String, String> map = new HashMap<>();
        // The key is the lower-case "smstype", even though the parameter is smsType.
        map.put("smstype", smsType);
        map.put("phone", phone);
        return Api
                .getDefault(HostType.FOOTBALL_TV)
                .sendSmS(map)
                .map(new Func1<BaseBean, BaseBean>() {
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        return baseBean;
                    }
                })
                .compose(RxSchedulers.<BaseBean>io_main());
    }
}
