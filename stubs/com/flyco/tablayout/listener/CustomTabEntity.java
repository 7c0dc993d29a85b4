// Stand-in for the FlycoTabLayout library (not served on Maven Central): only the members this app calls.
package com.flyco.tablayout.listener;

/** 一个标签的数据：标题和选中/未选中图标（0 表示无图标）。 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
