// Stand-in for the IRecyclerView universal adapter library (com.aspsine, not served on Maven Central): only the members this app calls.
package com.aspsine.irecyclerview.universaladapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

/** 通用 RecyclerView 适配器：子类只写 convert，列表增删后自动刷新 */
public abstract class CommonRecycleViewAdapter<T> extends RecyclerView.Adapter<ViewHolderHelper> {
    protected Context mContext;
    private final int mLayoutId;
    protected List<T> mDatas;
    private final PageBean pageBean = new PageBean();

    public CommonRecycleViewAdapter(Context context, int layoutId) {
        this(context, layoutId, new ArrayList<T>());
    }

    protected CommonRecycleViewAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderHelper.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolderHelper holder, int position) {
        convert(holder, mDatas.get(position));
    }

    public abstract void convert(ViewHolderHelper helper, T t);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public int getSize() {
        return mDatas.size();
    }

    public T get(int position) {
        return mDatas.get(position);
    }

    public void addAll(List<T> elements) {
        mDatas.addAll(elements);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> elements) {
        mDatas.clear();
        mDatas.addAll(elements);
        notifyDataSetChanged();
    }

    public void remove(T elem) {
        mDatas.remove(elem);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
