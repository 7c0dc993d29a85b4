// Stand-in for the youth Banner 1.4 library (not served on Maven Central): only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
