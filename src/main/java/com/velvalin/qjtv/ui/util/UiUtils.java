/*
 * Small wrappers for colour and string lookups, a short toast and RecyclerView setup.
 */
package com.velvalin.qjtv.ui.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

public class UiUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void configRecycleView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize tells RecyclerView that changes to its items do not change its own size,
        // so this suits only lists whose size does not follow their content.
        recyclerView.setHasFixedSize(true);
    }
}
