/*
 * Feeds fragments to a ViewPager from a list that bindData swaps in, with optional tab titles; the
 * page count follows the list size.
 */
package com.velvalin.qjtv.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaydenxiao.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的碎片适配器，页数取自碎片集合，标题可选
 */
public class AdapterViewPager extends FragmentPagerAdapter {

    private List<BaseFragment> fragmentList = new ArrayList<>();
    private String[] titles;

    public AdapterViewPager(FragmentManager fm) {
        super(fm);
    }

    public void bindData(List<BaseFragment> list) {
        bindData(list, null);
    }

    public void bindData(List<BaseFragment> list, String[] titles) {
        // The list is stored as passed rather than copied, and titles, when given, need an entry
        // for every position getPageTitle is asked about.
        this.fragmentList = list;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, each page reports a null title.
        return titles == null ? null : titles[position];
    }
}
