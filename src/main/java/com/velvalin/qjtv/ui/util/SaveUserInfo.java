/*
 * Keeps the signed-in user in preferences. Saving writes the ID, profile fields and member level
 * and sets the login flag. Logout removes those fields and clears both the login and IM login
 * flags. The getters read the same keys with defaults, so an absent user gives ID "0", empty
 * strings and not logged in.
 */
package com.velvalin.qjtv.ui.util;

import com.velvalin.qjtv.app.AppConstant;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * 保存、读取、清除登录用户。用户ID存于 AppConstant.UID，登录状态存于 AppConstant.IS_LOGIN，
 * 与直接读 Preference 的页面共用
 */
public class SaveUserInfo {
    private static final String USERNAME = "user_name";
    private static final String PHONE = "user_phone";
    private static final String AVATER = "user_avater";
    private static final String MEMBER_LEVEL = "user_memberlevel";

    public static void saveUser(String id, String username, String password, String phone,
                                String headPortrait, String sex, String memberlevel) {
        Preference.put(AppConstant.UID, id);
        Preference.put(USERNAME, username);
        Preference.put(PHONE, phone);
        Preference.put(AVATER, headPortrait);
        Preference.put(AppConstant.SEX, sex);
        Preference.put(MEMBER_LEVEL, memberlevel);
        Preference.put(AppConstant.IS_LOGIN, true);
    }

    public static void logout() {
        Preference.remove(AppConstant.UID);
        Preference.remove(USERNAME);
        Preference.remove(PHONE);
        Preference.remove(AVATER);
        Preference.remove(AppConstant.SEX);
        Preference.remove(MEMBER_LEVEL);
        Preference.put(AppConstant.IS_LOGIN, false);
        Preference.put(AppConstant.IS_JPUSH_LOGIN, false);
    }

    public static boolean getLogin() {
        return Preference.get(AppConstant.IS_LOGIN, false);
    }

    public static String getUid() {
        // The default "0" matches what getSignHead sends as uid when nobody is signed in.
        return Preference.get(AppConstant.UID, "0");
    }

    public static String getUserName() {
        return Preference.get(USERNAME, "");
    }

    public static String getPhone() {
        return Preference.get(PHONE, "");
    }

    public static String getAvater() {
        return Preference.get(AVATER, "");
    }

    /**
     * Reads whatever key the caller gives, not a fixed sex key.
     */
    public static String getSex(String key) {
        return Preference.get(key, "");
    }

    /**
     * 是否会员：会员等级大于 0
     */
    public static boolean getUserType() {
        // A level saved as null is removed, so the default "0" applies and gives false; a stored
        // "3" gives true. parseInt throws on text that is not an integer.
        return Integer.parseInt(Preference.get(MEMBER_LEVEL, "0")) > 0;
    }

    /**
     * 当前登录的极光IM用户
     */
    public static UserInfo getUserInfo() {
        return JMessageClient.getMyInfo();
    }
}
