/*
 * Hosts two highlight fragments in a ViewPager below a two-tab CommonTabLayout and keeps tab and
 * page in sync in both directions. Every switch, by tap or by swipe, stops the shared video player
 * through VideoViewManager so the hidden page does not keep playing. initView calls initTabs,
 * initFragment and initViewPager in that order: initTabs finds viewPager and tabLayout,
 * initFragment builds fragmentList, and initViewPager needs all three.
 */
package com.velvalin.qjtv.ui.fragment;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaydenxiao.common.base.BaseFragment;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.TabEntity;
import com.velvalin.qjtv.ui.adapter.AdapterViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：赛事模块页面
 */


public class NewGameFragment extends BaseFragment {

    private ViewPager viewPager;
    private View mRootView;
    private List<BaseFragment> fragmentList;
    private AdapterViewPager adapter;
    private CommonTabLayout tabLayout;
    /**
     * Page 0 of the pager.
     */
    private HighLightFragment mHighLightFragment;

    private String[] mTitles;
    private int[] mIconUnselectIds;
    private int[] mIconSelectIds;
    private ArrayList<CustomTabEntity> mTabEntities;
    private VideoViewManager mVideoViewManager;
    /**
     * Page 1 of the pager.
     */
    private NewHighLightFragment mNewHighLightFragment;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_new_game;
    }

    @Override
    protected void initView() {
        mRootView = getRootView();
        if (null != mRootView) {
            //初始化全局的管理器
            mVideoViewManager = VideoViewManager.instance();
            //TabLayout
            initTabs();
            // initViewPager uses the viewPager found in initTabs and the fragmentList built here,
            // so the order of these calls matters.
            initFragment();
            initViewPager();
        }
    }

    @Override
    public void initPresenter() {
    }

    private void initTabs() {
        // Icon arrays are indexed in step with mTitles, so the game_type array must hold at most
        // two titles or the loop below runs past their end.
        mIconUnselectIds = new int[]{
                0, 0,};
        mIconSelectIds = new int[]{
                R.drawable.nav_img_tuijian, R.drawable.nav_img_tuijian,};

        mTabEntities = new ArrayList<>();
        mTitles = getResources().getStringArray(R.array.game_type);
        viewPager = mRootView.findViewById(R.id.viewpager);
        tabLayout = mRootView.findViewById(R.id.tab_layout);
        tabLayout.setIndicatorHeight(0);//设置不显示tabLayout下面的指示器
        tabLayout.setUnderlineHeight(0);
        tabLayout.setTextSelectColor(Color.WHITE);
        tabLayout.setTextUnselectColor(Color.WHITE);

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //tab 切换之前将播放器停止
                mVideoViewManager.stopPlayback();
                // Passing false switches without animation. setCurrentItem then fires
                // onPageSelected, which sets the same tab again and stops playback a second time.
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Measures with both specs 0, which is MeasureSpec.UNSPECIFIED, so the tab bar's size is
        // computed before layout.
        tabLayout.measure(0, 0);

    }

    private void initViewPager() {
        // With two pages, a limit of 2 keeps both fragments alive, so neither is destroyed on a
        // switch.
        viewPager.setOffscreenPageLimit(2);
        adapter = new AdapterViewPager(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        adapter.bindData(fragmentList);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Also stops playback on a swipe, which does not pass through onTabSelect.
                mVideoViewManager.stopPlayback();

                // Only positions 0 and 1 are mapped to tabs, matching the two fragments in
                // fragmentList.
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

        // Starts on the first page and tab without animation.
        viewPager.setCurrentItem(0, false);
        tabLayout.setCurrentTab(0);


    }

    private void initFragment() {
        mHighLightFragment = new HighLightFragment();//推荐
        mNewHighLightFragment = new NewHighLightFragment();
        fragmentList = new ArrayList<>();
        // List index is the page position and must match the tab order built from game_type.
        fragmentList.add(mHighLightFragment);//0
        fragmentList.add(mNewHighLightFragment);//1
    }
}
