/*
 * Adds no behaviour to SwipeRefreshLayout; it only provides the constructors used when it is
 * created in code or inflated from XML.
 */
package com.velvalin.qjtv.ui.widght;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局（包住网页）：内容到顶后下拉触发 OnRefreshListener，setRefreshing 控制转圈。
 */
public class ZQRefreshLayout extends SwipeRefreshLayout {
    public ZQRefreshLayout(Context context) {
        super(context);
    }

    public ZQRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
