/*
 * Turns image files into downsampled bitmaps and writes bitmaps as PNG files under a directory
 * inside the app's files directory. calculateInSampleSize derives a decode sample size from the
 * image bounds, a target side length and the screen density. decodeSampledBitmap reads the bounds
 * first and then decodes with that size. saveScaledBitmap chains this with the temp-directory
 * writer and recycles the bitmap afterwards. Every writer funnels into writeBitmap with its own
 * subdirectory name.
 */
package cn.jpush.im.android.bitmap;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.util.DisplayMetrics;

import cn.jpush.im.android.ContextHolder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapCache {
    /**
     * Shares the class-wide static state with the other fields.
     */
    private static final Object lock;
    /**
     * The app files directory with a decoded suffix appended, fixed when the class loads.
     */
    private static final String cacheDir;
    public static DisplayMetrics displayMetrics;
    /**
     * Decoded text table: entries 0 to 2 name the cache, temp and private subdirectories, and
     * entries 3 to 8 are log text.
     */
    private static final String[] strings;

    public static int calculateInSampleSize(Options options, int inTargetLen) {
        float density = displayMetrics.density;
        String tag = strings[6];
        Logger.log(tag, new StringBuilder(strings[8]).append(density).append(strings[7]).append(inTargetLen).toString());
        // The target is taken in density-independent units and scaled to pixels. With density 2
        // and 150, this gives 300 pixels and a target area of 90000.
        int targetLen = (int) (((float) inTargetLen) * density);
        double targetLenValue = (double) targetLen;
        int targetArea = (int) Math.pow(targetLenValue, 2.0d);
        double origWidth = (double) options.outWidth;
        double origHeight = (double) options.outHeight;
        // Smallest sample size that keeps the decoded area within the target area
        int lowerBound;
        if (targetArea == -1) {
            lowerBound = 1;
        } else {
            // A 1200x900 image with a 300 pixel target gives ceil(sqrt(1080000/90000)) =
            // ceil(3.46) = 4.
            lowerBound = (int) Math.ceil(Math.sqrt(origWidth * origHeight / targetArea));
        }
        // Largest sample size that keeps both sides at least the target length
        int upperBound;
        if (targetLen == -1) {
            upperBound = 128;
        } else {
            // The same 1200x900 image gives min(4, 3) = 3.
            upperBound = (int) Math.min(Math.floor(origWidth / targetLenValue), Math.floor(origHeight / targetLenValue));
        }
        int initialSize;
        // When the bounds conflict, as with 4 against 3, the area bound wins so the decoded area
        // stays within the target. Here that gives 4, and it is already a power of two.
        if (upperBound >= lowerBound) {
            if (targetArea == -1 && targetLen == -1) {
                initialSize = 1;
            } else if (targetLen == -1) {
                initialSize = lowerBound;
            } else {
                initialSize = upperBound;
            }
        } else {
            initialSize = lowerBound;
        }
        int inSampleSize;
        if (initialSize <= 8) {
            // Round up to the next power of two
            inSampleSize = 1;
            while (inSampleSize < initialSize) {
                inSampleSize <<= 1;
            }
        } else {
            // Round up to the next multiple of eight
            inSampleSize = 8 * ((initialSize + 7) / 8);
        }
        Logger.log(tag, new StringBuilder(strings[5]).append(options.outWidth).append(strings[4]).append(options.outHeight).toString());
        Logger.log(tag, new StringBuilder(strings[3]).append(inSampleSize).toString());
        return inSampleSize;
    }

    public static synchronized Bitmap decodeSampledBitmap(String path, Options options, int targetLen) {
        if (options == null) {
            options = new Options();
        }
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels. It also
        // changes the Options object that the caller passed in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A fresh Options object is used so that the real decode uses only the computed sample
        // size. BitmapFactory returns null if the file cannot be decoded.
        Options sampledOptions = new Options();
        sampledOptions.inSampleSize = calculateInSampleSize(options, targetLen);
        sampledOptions.outWidth = options.outWidth;
        sampledOptions.outHeight = options.outHeight;
        sampledOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, sampledOptions);
    }

    public static synchronized String saveToCache(Bitmap bitmap, String fileName) {
        return writeBitmap(bitmap, strings[0], fileName);
    }

    private static synchronized String writeBitmap(Bitmap bitmap, String dirName, String fileName) {
        String absolutePath = null;
        FileOutputStream fileOutputStream = null;
        if (bitmap == null) {
            return null;
        }
        try {
            // Creates the subdirectory chain if it is absent. The file name is appended straight
            // onto the directory path.
            File dir = new File(cacheDir + "" + dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir.getAbsoluteFile() + "" + fileName);
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 80 has no effect.
            bitmap.compress(CompressFormat.PNG, 80, fileOutputStream);
            fileOutputStream.flush();
            // The path is set only after a successful write. Any IOException leaves it null, so
            // callers get null on failure as well as for a null bitmap.
            absolutePath = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return absolutePath;
    }

    public static String saveScaledBitmap(String path, Options options, String fileName) {
        // Decodes toward a 150-unit side scaled by density.
        Bitmap bitmap = decodeSampledBitmap(path, options, 150);
        if (bitmap != null) {
            String savedPath = saveToTempDir(bitmap, fileName);
            // The bitmap is recycled once it has been written, because nothing outside this method
            // holds it.
            bitmap.recycle();
            return savedPath;
        }
        return null;
    }

    public static synchronized String saveToPrivateDir(Bitmap bitmap, String fileName) {
        return writeBitmap(bitmap, strings[2], fileName);
    }

    private static synchronized String saveToTempDir(Bitmap bitmap, String fileName) {
        return writeBitmap(bitmap, strings[1], fileName);
    }

    // Reverses the XOR obfuscation applied to the string constants
    private static String decode(String encoded) {
        // XORs each character with one of five keys chosen by its position modulo 5, then interns
        // the result.
        char[] toCharArray = encoded.toCharArray();
        for (int i = 0; i < toCharArray.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 54;
                    break;
            }
            toCharArray[i] = (char) (toCharArray[i] ^ key);
        }
        return new String(toCharArray).intern();
    }

    static {
        strings = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        // Class loading needs ContextHolder.appContext to be set already, because it is
        // dereferenced here and on the next line.
        cacheDir = new StringBuilder().append(ContextHolder.appContext.getFilesDir()).append(decode("")).toString();
        displayMetrics = ContextHolder.appContext.getApplicationContext().getResources().getDisplayMetrics();
        lock = new Object();
    }
}
