/*
 * Opens the system installer for a downloaded APK through a FileProvider content URI. On Android
 * 8.0 and later it first checks whether the app may request package installs. If not, it asks for
 * that permission and returns without installing, so installApk must be called again once the
 * permission is handled.
 */
package com.velvalin.qjtv.ui.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装下载的 Apk。Android 8.0 起需要“安装未知应用”权限：没有时按请求码 2 申请，
 * 由调用的页面在 onRequestPermissionsResult 中处理
 */
public class InstallApk {
    public static final int REQUEST_INSTALL_PACKAGES = 2;

    private final Activity activity;

    public InstallApk(Activity activity) {
        this.activity = activity;
    }

    public void installApk(File apkFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !activity.getPackageManager().canRequestPackageInstalls()) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_INSTALL_PACKAGES);
            return;
        }
        // The authority must match a FileProvider declared as the package name plus .fileProvider,
        // or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
