// Stand-in for the SmartRefreshLayout 1.0 library (not served on Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** 刷新布局（作为回调参数传给监听器）。 */
public interface RefreshLayout {
}
