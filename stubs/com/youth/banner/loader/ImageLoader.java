// Stand-in for the youth Banner 1.4 library (not served on Maven Central): only the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** 把一张轮播图（url、路径或资源）显示到 ImageView 上。 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
