// Stand-in for the app's own variant of FlycoTabLayout's CommonTabLayout (not served on Maven Central):
// the same API as CommonTabLayout.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

public class MyCommonTabLayout extends CommonTabLayout {
    public MyCommonTabLayout(Context context) {
        super(context);
    }

    public MyCommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
