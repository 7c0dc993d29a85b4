/*
 * Callback that receives an untyped object when something is dismissed.
 */
package com.velvalin.qjtv.ui.callback;

public interface OnDismissListener {
    void onDismiss(Object o);
}
