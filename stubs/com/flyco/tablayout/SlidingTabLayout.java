// Stand-in for the FlycoTabLayout library (not served on Maven Central): only the members this app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * 可横向滚动的标签栏，与 ViewPager 联动：点标签切换页面，翻页时选中对应标签。
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final CommonTabLayout strip;
    private ViewPager viewPager;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new CommonTabLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        strip.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
                if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
    }

    /** 标题取自 ViewPager 适配器的 getPageTitle。 */
    public void setViewPager(ViewPager vp) {
        PagerAdapter adapter = vp.getAdapter();
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        setViewPager(vp, titles);
    }

    /**
     * Titles are taken as given, whereas FlycoTabLayout throws IllegalStateException when their
     * count differs from the adapter's page count.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        viewPager = vp;
        strip.setTitles(titles);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                strip.setCurrentTab(position);
                scrollToTab(position);
            }
        });
        strip.setCurrentTab(vp.getCurrentItem());
    }

    public void setCurrentTab(int currentTab) {
        strip.setCurrentTab(currentTab);
        scrollToTab(currentTab);
        if (viewPager != null && viewPager.getCurrentItem() != currentTab) {
            viewPager.setCurrentItem(currentTab);
        }
    }

    private void scrollToTab(int position) {
        View tab = strip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTextSelectColor(int color) {
        strip.setTextSelectColor(color);
    }

    public void setTextUnselectColor(int color) {
        strip.setTextUnselectColor(color);
    }

    public void setIndicatorColor(int color) {
        strip.setIndicatorColor(color);
    }

    public void setIndicatorHeight(int heightDp) {
        strip.setIndicatorHeight(heightDp);
    }

    public void setIndicatorWidth(int widthDp) {
        strip.setIndicatorWidth(widthDp);
    }

    public void setIndicatorCornerRadius(int radiusDp) {
        strip.setIndicatorCornerRadius(radiusDp);
    }
}
