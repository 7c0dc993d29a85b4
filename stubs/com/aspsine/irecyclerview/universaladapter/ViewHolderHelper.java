// Stand-in for the IRecyclerView universal adapter library (com.aspsine, not served on Maven Central): only the members this app calls.
package com.aspsine.irecyclerview.universaladapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;

/** 列表条目的 ViewHolder：按 id 缓存子 view，记下条目布局 id */
public class ViewHolderHelper extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;
    private final int mLayoutId;

    private ViewHolderHelper(Context context, View itemView, int layoutId) {
        super(itemView);
        mContext = context;
        mLayoutId = layoutId;
    }

    public static ViewHolderHelper get(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolderHelper(context, itemView, layoutId);
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolderHelper setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolderHelper setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoaderUtils.display(mContext, view, url);
        return this;
    }

    public ViewHolderHelper setImageRoundUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoaderUtils.displayRound(mContext, view, url);
        return this;
    }

    public ViewHolderHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
