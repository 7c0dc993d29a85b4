// Stand-in for the IRecyclerView universal adapter library (com.aspsine, not served on Maven Central): only the members this app calls.
package com.aspsine.irecyclerview.universaladapter.recyclerview;

/** 分页状态：本次请求是刷新（替换列表）还是加载更多（追加） */
public class PageBean {
    private boolean refresh = true;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
