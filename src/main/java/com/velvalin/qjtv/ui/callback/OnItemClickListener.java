/*
 * Item-click callback passing the tapped item untyped plus its position.
 */
package com.velvalin.qjtv.ui.callback;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
