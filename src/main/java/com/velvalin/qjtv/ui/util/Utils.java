/*
 * Builds request-signing headers, formats timestamps, signs the user in or up with JMessage IM,
 * and checks for the QQ app. The sign and the header share one timestamp, so the sign always
 * matches the t value sent with it. IM registration chains into login on success, and every login
 * attempt records its outcome in IS_JPUSH_LOGIN.
 */
package com.velvalin.qjtv.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.AppUtils;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.app.MyApplication;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class Utils {

    /**
     * 请求签名：md5(appid + 时间戳)，32 位小写十六进制
     */
    public static String getSign(long time) {
        try {
            // The timestamp is appended as decimal milliseconds, and getBytes uses the platform
            // default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest((AppConstant.APPID + time).getBytes());
            // %032x keeps the leading zeros that BigInteger would drop, so the result is always 32
            // characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * WebView 加载页面时带的请求头，与接口请求头相同
     */
    public static Map<String, String> getSignHead() {
        Map<String, String> map = new HashMap<>();
        // The clock is read once and used for both t and sign; reading it twice could make them
        // disagree.
        long time = System.currentTimeMillis();
        map.put("uid", Preference.get(AppConstant.UID, "0"));
        map.put("appid", AppConstant.APPID);
        map.put("pt", "1");
        map.put("imei", MyApplication.getImei());
        map.put("ver", AppUtils.getAppVersionName());
        map.put("t", time + "");
        map.put("sign", getSign(time));
        map.put("check", "1");
        return map;
    }

    /**
     * 秒级时间戳转 "yyyy-MM-dd HH:mm"
     */
    public static String stampToTime(long seconds) {
        // The input is in seconds and is multiplied by 1000 for Date. A new formatter is made on
        // each call and uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
    }

    /**
     * 极光IM登录，结果记在 IS_JPUSH_LOGIN
     */
    public static void loginJpush(String phone, String pwd) {
        login(phone, pwd, null);
    }

    /**
     * 极光IM注册，成功后登录并把昵称设为用户名
     */
    public static void register(final String phone, final String username, final String pwd) {
        JMessageClient.register(phone, pwd, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // Response code 0 means success; a failed registration records nothing, unlike a
                // failed login.
                if (responseCode == 0) {
                    login(phone, pwd, username);
                }
            }
        });
    }

    private static void login(String phone, String pwd, final String nickname) {
        JMessageClient.login(phone, pwd, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                Preference.put(AppConstant.IS_JPUSH_LOGIN, responseCode == 0);
                // loginJpush passes a null nickname, so only the login that follows a successful
                // registration sets it; the update's result is ignored.
                if (responseCode == 0 && nickname != null) {
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    myInfo.setNickname(nickname);
                    JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                        }
                    });
                }
            }
        });
    }

    /**
     * 是否安装了 QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
