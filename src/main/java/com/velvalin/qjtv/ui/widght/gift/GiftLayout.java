/*
 * A FrameLayout with only the code and XML constructors; it adds no behaviour, so its children
 * stack as in any FrameLayout.
 */
package com.velvalin.qjtv.ui.widght.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 直播间里放礼物效果的区域（盖在聊天列表上）。
 */
public class GiftLayout extends FrameLayout {
    public GiftLayout(Context context) {
        super(context);
    }

    public GiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
