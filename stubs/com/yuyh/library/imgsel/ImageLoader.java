// Stand-in for the yuyh ImageSelector library (not served on Maven Central): only the members this app calls.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

/** 选图界面用它显示缩略图。 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
