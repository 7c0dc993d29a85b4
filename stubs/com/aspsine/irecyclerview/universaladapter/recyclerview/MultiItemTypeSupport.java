// Stand-in for the IRecyclerView universal adapter library (com.aspsine, not served on Maven Central): only the members this app calls.
package com.aspsine.irecyclerview.universaladapter.recyclerview;

/** 多种条目：按数据给出条目类型，按类型给出布局 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
