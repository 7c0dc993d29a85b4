/*
 * Measures and clears the app's cache: the internal cache directory, plus the external one when
 * external storage is mounted. Size is summed recursively over files and formatted as a
 * two-decimal figure with a unit. Clearing deletes everything inside each directory.
 */
package com.velvalin.qjtv.ui.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除：内部缓存目录和外部缓存目录
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // When external storage is not mounted, only the internal cache is counted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Each child is emptied before delete is called, because File.delete does not remove a
            // non-empty directory.
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            // listFiles returns null for a plain file, so that case returns the file's own length.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kb = size / 1024;
        // Below 1024 bytes the result is 0K. For example, 5,000,000 bytes is 4882.8125 KB, which
        // is divided once more to 4.768…, formatted as 4.77MB.
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = 0;
        while (kb >= 1024 && i < units.length - 1) {
            kb /= 1024;
            i++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
