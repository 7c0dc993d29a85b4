/*
 * Resolves storage paths. It uses a fixed formats folder under primary external storage for
 * cropped avatars, checks for and creates entries under it, and finds the root of either built-in
 * storage or a removable card.
 */
package com.velvalin.qjtv.ui.util;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /**
     * 裁剪头像的保存目录（与 file:///sdcard/formats/ 对应）
     */
    public static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/formats/";

    public static boolean isFileExist(String fileName) {
        return new File(SDPATH + fileName).exists();
    }

    public static File createSDDir(String dirName) throws IOException {
        File dir = new File(SDPATH + dirName);
        // mkdirs also creates missing parents; a failure is reported as an IOException instead of
        // a false return.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        return dir;
    }

    /**
     * 存储根目录：isRemovable 为 false 取内置存储，为 true 取可移除的存储卡（没有时为 null）
     */
    public static String getStoragePath(Context context, boolean isRemovable) {
        if (!isRemovable) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        if (dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        String path = dirs[1].getPath();
        // Cuts the app-specific path at /Android/, so a path such as
        // /storage/ABCD-1234/Android/data/... gives /storage/ABCD-1234.
        return path.substring(0, path.indexOf("/Android/"));
    }
}
