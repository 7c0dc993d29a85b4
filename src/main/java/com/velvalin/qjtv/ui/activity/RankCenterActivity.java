/*
 * Builds a two-page ranking screen from a tab strip and a ViewPager that show a guess ranking page
 * and a FuHao ranking page. initView sets up the title bar, then runs initTab, initFragment and
 * initViewPager in that order. The order matters because initTab looks up the pager and
 * initViewPager binds the fragment list built by initFragment. Tab taps move the pager without
 * animation and page swipes move the tab highlight, so both widgets keep the same index.
 */
package com.velvalin.qjtv.ui.activity;

import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseFragment;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.TabEntity;
import com.velvalin.qjtv.ui.adapter.AdapterViewPager;
import com.velvalin.qjtv.ui.fragment.FuHaoRankFragment;
import com.velvalin.qjtv.ui.fragment.GuessRankFragment;
import com.velvalin.qjtv.ui.widght.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class RankCenterActivity extends BaseActivity {
    private TitleBar titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private GuessRankFragment mGuessRankFragment;
    private FuHaoRankFragment mFuHaoRankFragment;
    private AdapterViewPager adapter;

    /**
     * Tab titles, read from the rank_type string array; one tab is created per entry.
     */
    private String[] mTitles;
    private List<BaseFragment> fragmentList; //碎片集合

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int[] mIconUnselectIds = {
            R.mipmap.guess_rank_icon, R.mipmap.guess_fuhaobang};
    private int[] mIconSelectIds = {
            R.mipmap.guess_rank_icon, R.mipmap.guess_fuhaobang};

    @Override
    public void initView() {

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_rank_center));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(view -> finish());

        initTab();
        initFragment();
        initViewPager();
    }

    /**
     * 初始化
     */
    private void initTab(){
        mTitles = getResources().getStringArray(R.array.rank_type);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);

        for (int i = 0; i < mTitles.length; i++) {
            // Each tab gets its title and 0 for both the selected and unselected icon ids.
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setTextSelectColor(getResources().getColor(R.color.main_style_color));
        tabLayout.setTextUnselectColor(getResources().getColor(R.color.gray_deep));
        tabLayout.setIndicatorHeight(3);
        tabLayout.setIndicatorWidth(30);
        tabLayout.setIndicatorCornerRadius(2);
        tabLayout.setIndicatorColor(getResources().getColor(R.color.main_style_color));

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //页面切换
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        tabLayout.measure(0, 0);
    }


    /**
     * 初始化 Fragment
     */
    private void initFragment(){
        mGuessRankFragment = new GuessRankFragment();
        mFuHaoRankFragment = new FuHaoRankFragment();

        fragmentList = new ArrayList<>();
        fragmentList.add(mGuessRankFragment);
        fragmentList.add(mFuHaoRankFragment);

    }

    /**
     * 初始化Viewpager
     */
    private void initViewPager(){
        // A limit of 2 keeps up to two pages on each side of the current one alive, so with two
        // pages neither fragment is torn down when switching.
        viewPager.setOffscreenPageLimit(2);
        adapter = new AdapterViewPager(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // bindData runs after setAdapter and hands over the list built in initFragment, so
        // initFragment must have run first.
        adapter.bindData(fragmentList);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are mapped to tabs; any other position leaves the tab
                // highlight unchanged.
                switch (position) {
                    case 0:
                        tabLayout.setCurrentTab(0);
                        break;
                    case 1:
                        tabLayout.setCurrentTab(1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both widgets start on the first page, so the tab highlight and the visible page agree
        // before any input.
        viewPager.setCurrentItem(0,false);
        tabLayout.setCurrentTab(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank_center;
    }

    @Override
    public void initPresenter() {

    }
}
