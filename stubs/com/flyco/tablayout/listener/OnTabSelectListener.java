// Stand-in for the FlycoTabLayout library (not served on Maven Central): only the members this app calls.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
