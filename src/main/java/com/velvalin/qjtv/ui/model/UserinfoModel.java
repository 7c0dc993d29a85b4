/*
 * Builds request parameters for the signed-in user's profile edits and sends each one to the
 * FOOTBALL_TV host through Api. Each method returns an Observable of LoginBean with the
 * RxSchedulers io_main transformer applied. The avatar upload sends multipart parts alongside a
 * String map. The name, sex and phone edits all share updateUserInfo and differ only in the one
 * extra key each adds.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.LoginBean;
import com.velvalin.qjtv.ui.contract.UserInfoContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observable;

public class UserinfoModel implements UserInfoContract.Model {
    @Override
    public Observable<LoginBean> updateHead(List<MultipartBody.Part> partList,String uid) {
        // The id travels as a separate String map next to the file parts, and the parts list is
        // passed through as given.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("id", uid);
        return Api.getDefault(HostType.FOOTBALL_TV).updateImage(partList,stringMap)
                .map(loginBean -> loginBean)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<LoginBean> updateUserName(String uid,String username) {
        // This is the same updateUserInfo call as the sex and phone edits; only the key username
        // tells the request which field changes.
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("id", uid);
        stringMap.put("username", username);
        return Api.getDefault(HostType.FOOTBALL_TV).updateUserInfo(stringMap)
                .map(loginBean -> loginBean)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<LoginBean> updateUserSex(String id, String sex) {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("id", id);
        stringMap.put("sex", sex);
        return Api.getDefault(HostType.FOOTBALL_TV).updateUserInfo(stringMap)
                .map(loginBean -> loginBean)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<LoginBean> updateUserPhone(String id, String phoneNum) {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("id", id);
        stringMap.put("phone", phoneNum);
        return Api.getDefault(HostType.FOOTBALL_TV).updateUserInfo(stringMap)
                .map(loginBean -> loginBean)
                .compose(RxSchedulers.io_main());
    }


}
