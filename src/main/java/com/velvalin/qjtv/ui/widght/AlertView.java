/*
 * Builds a bottom-anchored dialog menu entirely in code: optional title and message rows, one
 * button per destructive item and then per other item, an 8dp spacer, and a cancel button. Every
 * button's click handler dismisses the one shared dialog before calling the listener with that
 * button's position. Nothing appears until show() is called on the constructed instance.
 */
package com.velvalin.qjtv.ui.widght;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的操作菜单：可选的标题和说明，一列按钮（先 destructive 的红色按钮，再 others），
 * 最下面一个取消按钮。点按钮关闭菜单并回调 onItemClick(this, 按钮序号)，取消的序号是 -1。
 */
public class AlertView {
    /**
     * Cancel uses -1 so it can never collide with item positions, which start at 0.
     */
    private static final int CANCEL_POSITION = -1;

    public enum Style {
        ActionSheet
    }

    public interface OnItemClickListener {
        void onItemClick(Object o, int position);
    }

    private final Dialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);
        addText(root, title, 17, Color.BLACK);
        addText(root, msg, 14, Color.GRAY);
        int position = 0;
        // Positions run on across both arrays: with destructive {"Delete"} and others
        // {"Share","Copy"}, Delete is 0, Share 1 and Copy 2; a null array is skipped without using
        // up a position.
        for (String[] items : new String[][]{destructive, others}) {
            if (items == null) {
                continue;
            }
            for (String item : items) {
                // The colour is chosen by array identity, so if the same array were passed as both
                // destructive and others, all of its items would be red both times.
                addButton(root, item, items == destructive ? Color.RED : 0xFF007AFF, position++, onItemClickListener);
            }
        }
        // The empty view lets the root's grey background show as a strip between the item list and
        // the cancel button.
        View gap = new View(context);
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 8)));
        // A null cancel label falls back to a built-in default, so the cancel button is always
        // present.
        addButton(root, cancel == null ? "取消" : cancel, 0xFF007AFF, CANCEL_POSITION, onItemClickListener);
        dialog.setContentView(root);
        // Window settings are applied after setContentView; the sheet sits at the bottom, spans
        // the full width and is as tall as its content.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A null text adds no row, which is what makes the title and message optional; an empty string
     * still adds a padded, blank row.
     */
    private void addText(LinearLayout root, String text, int size, int color) {
        if (text != null) {
            TextView tv = new TextView(root.getContext());
            tv.setText(text);
            tv.setTextSize(size);
            tv.setTextColor(color);
            tv.setGravity(Gravity.CENTER);
            int pad = dp(root.getContext(), 10);
            tv.setPadding(pad, pad, pad, pad);
            root.addView(tv);
        }
    }

    private void addButton(LinearLayout root, String text, int color, final int position,
                           final OnItemClickListener listener) {
        TextView tv = new TextView(root.getContext());
        tv.setText(text);
        tv.setTextSize(17);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener always sees it
                // already closed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(root.getContext(), 50));
        // The one-pixel top margin, which is pixels and not dp, leaves a thin line of the grey
        // root between the white buttons as a separator.
        lp.topMargin = 1;
        root.addView(tv, lp);
    }

    /**
     * The result is truncated: at density 2.75, 50dp gives 137.5 and becomes 137.
     */
    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public void show() {
        dialog.show();
    }
}
