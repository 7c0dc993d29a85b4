/*
 * Registration model: sendSmSCode posts smstype and phone to the Api sendSmS call, and register
 * posts phone, password and code and returns a RegisterBean. Both results pass through unchanged
 * and get the io_main transformer.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.RegisterBean;
import com.velvalin.qjtv.ui.contract.RegisterContract;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class RegisterModel implements RegisterContract.Model {
    @Override
    public Observable<RegisterBean> register(String phone, String password, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        // All three keys are always put; the key names match ForgetPwdModel.findPwd, which calls
        // updatePwd instead of register.
        map.put("code", code);


        return Api.getDefault(HostType.FOOTBALL_TV)
                .register(map)
                .map(new Func1<RegisterBean, RegisterBean>() {
                    // Identity mapping: the RegisterBean reaches subscribers exactly as the Api
                    // call emitted it.
                    @Override
                    public RegisterBean call(RegisterBean registerBean) {
                        return registerBean;
                    }
                })
                .compose(RxSchedulers.<RegisterBean>io_main());
    }

    /**
     * Identical in body to ForgetPwdModel.sendSmSCode: it uses the same keys and the same sendSmS
     * call.
     */
    @Override
    public Observable<BaseBean> sendSmSCode(String smsType, String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("smstype", smsType);
        map.put("phone", phone);
        return Api
                .getDefault(HostType.FOOTBALL_TV)
                .sendSmS(map)
                .map(new Func1<BaseBean, BaseBean>() {
                    @Override
                    public BaseBean call(BaseBean messageBean) {
                        return messageBean;
                    }
                })
                .compose(RxSchedulers.<BaseBean>io_main());
    }
}
