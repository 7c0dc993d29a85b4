/*
 * Login model: submits phone and password to the Api login call and returns the LoginBean
 * unchanged through the io_main transformer.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.LoginBean;
import com.velvalin.qjtv.ui.contract.LoginContract;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class LoginModel implements LoginContract.Model {
    @Override
    public Observable<LoginBean> login(String phone, String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The password key is "pwd", whereas the register and password-recovery models send theirs
        // as "password".
        map.put("pwd", pwd);

        return Api
                .getDefault(HostType.FOOTBALL_TV)
                .login(map)
                .map(new Func1<LoginBean, LoginBean>() {
                    // Identity mapping; the LoginBean is not checked here.
                    @Override
                    public LoginBean call(LoginBean loginBean) {
                        return loginBean;
                    }
                })
                .compose(RxSchedulers.<LoginBean>io_main());
    }
}
