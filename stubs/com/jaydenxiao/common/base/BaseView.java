// Stand-in for the com.jaydenxiao.common MVP base library (not served on Maven Central): only the members this app calls.
package com.jaydenxiao.common.base;

/** MVP 的 View：加载中、加载结束、出错提示 */
public interface BaseView {
    void showLoading(String title);

    void stopLoading();

    void showErrorTip(String msg);
}
