/*
 * Serves a fixed fragment list to the live-room ViewPager, with tab titles read from a parallel
 * array.
 */
package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 直播间的碎片适配器：页数取自碎片集合，标题取自数组
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public MyPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Index i pairs with fragment i, and there is no null check, so the array needs an entry
        // for every fragment position.
        return titles[position];
    }
}
