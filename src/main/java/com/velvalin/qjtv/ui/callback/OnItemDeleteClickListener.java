/*
 * Callback for a delete tap carrying the view, message and position.
 */
package com.velvalin.qjtv.ui.callback;

import android.view.View;

public interface OnItemDeleteClickListener {
    void OnItemDeleteClick(View view, String message, int position);
}
