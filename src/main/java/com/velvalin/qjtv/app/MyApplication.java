/*
 * Application class that initializes the IM client and opens the watch history database when the
 * app is created. It keeps the history DAO, the parse module and a cached device id in static
 * fields for the rest of the app.
 */
package com.velvalin.qjtv.app;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jaydenxiao.common.baseapp.BaseApplication;
import com.velvalin.qjtv.api.ApiConstants;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.greendao.gen.DaoMaster;
import com.velvalin.qjtv.greendao.gen.WatchHistoryBeanDao;

import cn.jpush.im.android.api.JMessageClient;
import parsemodule.ParseModule;

public class MyApplication extends BaseApplication {
    private static final String DB_NAME = "qjtv.db";

    private static WatchHistoryBeanDao watchHistoryDao;
    private static ParseModule parseModule;
    private static String imei;

    @Override
    public void onCreate() {
        super.onCreate();
        //极光IM
        JMessageClient.init(this);
        //观看记录数据库
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, DB_NAME);
        // The database opens synchronously at startup, so getWatchHistoryDao returns null only
        // before onCreate has run.
        watchHistoryDao = new DaoMaster(helper.getWritableDb()).newSession().getWatchHistoryBeanDao();
    }

    public static WatchHistoryBeanDao getWatchHistoryDao() {
        return watchHistoryDao;
    }

    /**
     * 初始化视频解析模块（启动页获得权限后调用）
     */
    public static void initParseModule() {
        // Until this runs, getParseModule returns null; each further call replaces the module with
        // a new instance.
        parseModule = new ParseModule(ApiConstants.getHost(HostType.FOOTBALL_TV));
    }

    public static ParseModule getParseModule() {
        return parseModule;
    }

    /**
     * 设备标识：优先取 IMEI，取不到时用 ANDROID_ID，都没有时为空串（请求头不能为 null）
     */
    public static String getImei() {
        // The id is computed on the first call and cached, empty string included, so later calls
        // skip both lookups.
        if (imei == null) {
            Context context = getAppContext();
            String id = null;
            try {
                // A denied permission leaves id null, and the ANDROID_ID fallback below handles
                // that case the same way as an empty IMEI.
                id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                //没有读取手机状态的权限
            }
            if (TextUtils.isEmpty(id)) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            imei = id == null ? "" : id;
        }
        return imei;
    }
}
