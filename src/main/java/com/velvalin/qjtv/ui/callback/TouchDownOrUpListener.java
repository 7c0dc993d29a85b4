/*
 * Listener receiving the touch event separately for press-down and release.
 */
package com.velvalin.qjtv.ui.callback;

import android.view.MotionEvent;

public interface TouchDownOrUpListener {
    void onDownListener(MotionEvent event);
    void onUpListener(MotionEvent event);
}
