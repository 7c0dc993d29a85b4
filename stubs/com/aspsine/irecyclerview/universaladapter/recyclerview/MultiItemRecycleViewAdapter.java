// Stand-in for the IRecyclerView universal adapter library (com.aspsine, not served on Maven Central): only the members this app calls.
package com.aspsine.irecyclerview.universaladapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;

import java.util.List;

/** 多种条目布局的适配器：布局由 MultiItemTypeSupport 决定 */
public abstract class MultiItemRecycleViewAdapter<T> extends CommonRecycleViewAdapter<T> {
    private final MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemRecycleViewAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, -1, datas);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        return mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));
    }

    /** 条目当前在列表中的位置 */
    protected int getPosition(ViewHolderHelper viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderHelper.get(mContext, parent, mMultiItemTypeSupport.getLayoutId(viewType));
    }
}
