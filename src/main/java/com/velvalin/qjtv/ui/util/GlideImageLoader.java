/*
 * Lets the banner load each image through Glide, bound to the application context, so loads follow
 * the application lifecycle rather than the caller's.
 */
package com.velvalin.qjtv.ui.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // 使用Glide图片加载框架来加载图片
        Glide.with(context.getApplicationContext())
                .load(path)
                .into(imageView);
    }
}
