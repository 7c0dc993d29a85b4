/*
 * Full-screen white overlay with a spinner and label; it starts hidden, and each startLodingAnim
 * call shows it fully opaque, holds it, fades it out and then removes it from layout.
 */
package com.velvalin.qjtv.ui.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 盖在页面上的加载页：startLodingAnim 显示转圈和“加载中...”，1.5 秒后淡出并隐藏，露出下面的页面。
 */
public class LoadingPageView extends FrameLayout {
    private static final long SHOW_MILLIS = 1500;

    public LoadingPageView(Context context) {
        this(context, null);
    }

    public LoadingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFFFFFF);
        // While visible, the clickable overlay consumes taps so they do not reach the views
        // underneath.
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        box.addView(text);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void startLodingAnim() {
        // Alpha is reset because the previous run ended at 0; without this, a second call would
        // show an invisible overlay.
        setAlpha(1);
        setVisibility(VISIBLE);
        // The overlay stays for 1500 ms and fades over 300 ms, about 1.8 s in all; setting it to
        // GONE at the end stops the transparent but clickable overlay from swallowing taps.
        animate().alpha(0).setStartDelay(SHOW_MILLIS).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }
}
