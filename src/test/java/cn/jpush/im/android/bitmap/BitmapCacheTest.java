/*
 * Robolectric test with native graphics that checks BitmapCache's sample-size calculation on
 * chosen dimensions, then writes a 600x600 PNG, scales it with saveScaledBitmap, and checks that
 * the output is a PNG 150 pixels wide.
 */
package cn.jpush.im.android.bitmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jpush.im.android.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCacheTest {
    /**
     * Only outWidth and outHeight are filled in, as a bounds-only decode would do, so
     * calculateInSampleSize is tested without any image file.
     */
    private static int sampleSize(int width, int height, int targetLen) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return BitmapCache.calculateInSampleSize(options, targetLen);
    }

    @Test
    public void sampleSizeAndScaledPng() throws Exception {
        // The application context is stored before BitmapCache is first used.
        ContextHolder.appContext = RuntimeEnvironment.getApplication();
        // Checks that the display density is exactly 1, which the expected pixel sizes below
        // depend on.
        assertEquals(1f, BitmapCache.displayMetrics.density, 0f);
        // 两边都不小于目标长度时取较大的采样率；否则按面积取，向上取 2 的幂或 8 的倍数
        assertEquals(2, sampleSize(300, 300, 150));
        assertEquals(8, sampleSize(1000, 800, 150));
        assertEquals(24, sampleSize(4000, 3000, 150));

        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // A blank 600x600 ARGB bitmap is written as a PNG; PNG is lossless, so the quality
            // argument has no effect.
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String saved = BitmapCache.saveScaledBitmap(source.getPath(), null, "scaled.png");
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved)) {
            // Reading exactly 4 bytes shows the file is at least as long as the signature being
            // checked.
            assertEquals(4, in.read(head));
        }
        // The first four bytes must match the start of the PNG file signature.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
        // The output is a quarter of the 600-pixel source width.
        assertEquals(150, BitmapFactory.decodeFile(saved).getWidth());
    }
}
