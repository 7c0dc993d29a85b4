/*
 * WebView that compares its content height after every draw with the last height it saw and calls
 * the listener once per change.
 */
package com.velvalin.qjtv.ui.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 网页内容高度变化（加载完成、图片加载后变高等）时通知 OnContentChangeListener 的 WebView。
 */
public class TRSWebView extends WebView {
    private OnContentChangeListener onContentChangeListener;
    /**
     * The last content height seen, starting at 0, so the first draw that reports a non-zero
     * height triggers the listener.
     */
    private int contentHeight;

    public TRSWebView(Context context) {
        super(context);
    }

    public TRSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnContentChangeListener(OnContentChangeListener listener) {
        onContentChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The check runs in onDraw after super.onDraw, so a height change is reported on the next
        // redraw, not at the moment it happens.
        int height = getContentHeight();
        if (height != contentHeight) {
            contentHeight = height;
            if (onContentChangeListener != null) {
                onContentChangeListener.onContentChanged();
            }
        }
    }

    public interface OnContentChangeListener {
        void onContentChanged();
    }
}
