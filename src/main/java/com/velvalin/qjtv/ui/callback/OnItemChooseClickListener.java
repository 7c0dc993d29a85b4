/*
 * Callback for a choose tap carrying the view, message and position.
 */
package com.velvalin.qjtv.ui.callback;

import android.view.View;

public interface OnItemChooseClickListener {
    void OnItemChooseClick(View view, String message, int position);
}
