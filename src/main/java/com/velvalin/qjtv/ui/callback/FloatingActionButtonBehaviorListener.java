/*
 * Hides a floating action button while a RecyclerView scrolls towards later items and shows it
 * again when scrolling back.
 */
package com.velvalin.qjtv.ui.callback;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;

/**
 * 列表滚动时隐藏/显示悬浮按钮
 */
public class FloatingActionButtonBehaviorListener {

    /**
     * 向下滚动隐藏按钮，向上滚动显示按钮
     */
    public static class ForRecyclerView extends RecyclerView.OnScrollListener {
        private final FloatingActionButton fab;

        public ForRecyclerView(FloatingActionButton fab) {
            this.fab = fab;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A dy of 0, such as a layout pass with no movement, changes nothing.
            if (dy > 0) {
                fab.hide();
            } else if (dy < 0) {
                fab.show();
            }
        }
    }
}
