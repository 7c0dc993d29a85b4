/*
 * Builds a home screen with a banner carousel above a tab strip and a ViewPager holding two
 * community list fragments, plus a fab for posting. initView sets everything up in a fixed order
 * and then asks the presenter for banners. The presenter answers through returnBanners, which
 * rebuilds three parallel lists of images, titles and URLs and restarts the banner. A banner tap
 * routes by the redirect type of the bean at the same index. Auto-play follows onStart and onStop.
 */
package com.velvalin.qjtv.ui.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaydenxiao.common.base.BaseFragment;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.BannerData;
import com.velvalin.qjtv.ui.activity.NewCommunityPostActivity;
import com.velvalin.qjtv.ui.activity.HttpVideoDetailsActivity;
import com.velvalin.qjtv.ui.activity.LoginActivity;
import com.velvalin.qjtv.ui.activity.NewsDetailActivity;
import com.velvalin.qjtv.ui.contract.NewHomeContract;
import com.velvalin.qjtv.ui.model.NewHomeModel;
import com.velvalin.qjtv.ui.presenter.NewHomePresenter;
import com.velvalin.qjtv.ui.util.GlideImageLoader;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment view for the home contract; its loading and error hooks are left empty.
 */
public class NewHomeFragment extends BaseFragment<NewHomePresenter, NewHomeModel> implements NewHomeContract.View {
    private View mRootView;

    //轮播图
    private Banner banner;
    //图片
    private List<String> bannerImgs;
    //图片标题
    private List<String> bannerTitles;
    //图片跳转url
    private List<String> bannerUrls;

    //轮播图bean
    private List<BannerData.BannerBean> mBannerBeanList;

    //顶部tab
    private SlidingTabLayout tabs;
    //viewpager
    private ViewPager viewPager;

    //tab标题
    private String[] mTitles;
    //子Fragment
    private ArrayList<BaseFragment> mFragments;

    //发帖
    private FloatingActionButton fab;

    /**
     * Serves pages from mFragments and titles from mTitles, so mTitles needs an entry at every
     * index of mFragments.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter{
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same stored instances that initChildFragment created, instead of
            // building new ones.
            return mFragments.get(position);
        }
    }
    private MyPagerAdapter adapter;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    protected void initView() {
        mRootView = getRootView();
        if (mRootView != null) {
            initWidght();
            initBannerView();
            // initChildFragment and initTab must run before initViewPager, because the adapter
            // counts mFragments and setViewPager reads mTitles. initBannerView creates the lists
            // that returnBanners clears, so it must also run before the request.
            initChildFragment();
            initTab();
            initViewPager();
            initListener();
            mPresenter.getBannersRequest();
        }
    }

    /**
     * 初始化布局
     */
    private void initWidght() {
        //横幅轮播图
        banner = (Banner) mRootView.findViewById(R.id.banner);
        //顶部TAB
        tabs = (SlidingTabLayout) mRootView.findViewById(R.id.tabs);
        //viewpager
        viewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);
        //发帖
        fab = (FloatingActionButton) mRootView.findViewById(R.id.fab);
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#1296DB")));
    }


    /**
     * 初始化Tab
     */
    private void initTab() {
        // Tab titles come from a string array resource, and their order must match the child
        // fragments.
        mTitles = getContext().getResources().getStringArray(R.array.community_type);
        tabs = (SlidingTabLayout) mRootView.findViewById(R.id.tabs);
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        viewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both child fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        adapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager,mTitles);
        viewPager.setCurrentItem(0);
    }


    /**
     * 监听器
     */
    private void initListener() {
        //切换tab监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes.
                tabs.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //tab监听
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false jumps to the page without the smooth-scroll animation.
                viewPager.setCurrentItem(position,false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        //发送view
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting needs a login, so a logged-out user is sent to the login screen.
                if (!SaveUserInfo.getLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(NewCommunityPostActivity.class);
                }
            }
        });
    }

    private void initChildFragment() {
        mFragments = new ArrayList<>();
        // The categories "1" and "2" line up with the first two titles of the resource array.
        mFragments.add(CommunityChildFragment.newInstance("1"));
        mFragments.add(NewCommunityChildFragment.newInstance("2"));
    }



    /**
     * 初始化轮播图
     */
    private void initBannerView() {
        banner.setBannerStyle(4);
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position is used directly as an index into the banner bean list.
                gotoBannerActivity(position);
            }
        });
        bannerImgs = new ArrayList<>();
        bannerTitles = new ArrayList<>();
        bannerUrls = new ArrayList<>();
    }

    /**
     * 跳转指定Banner
     *
     * @param position
     */
    private void gotoBannerActivity(final int position) {
        // Indexes match because images and beans are filled in the same loop in returnBanners. A
        // null or empty list ignores the tap.
        if (!ObjectUtils.isEmpty(mBannerBeanList)) {
            BannerData.BannerBean bannerBean = mBannerBeanList.get(position);
            int redirect_type = bannerBean.getRedirect_type();
            // Type 1 opens video details with the bean's rid as video_id, type 2 opens a news page
            // built from rid, and any other type does nothing.
            if (redirect_type == 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("video_id", bannerBean.getRid());
                startActivity(HttpVideoDetailsActivity.class, bundle);
            } else if (redirect_type == 2) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("detailUrl", "http://api.example/api/index/information_details?id=" + bannerBean.getRid());
                startActivity(intent);
            }
        }
    }

    /**
     * 返回Banner数据
     *
     * @param bannerBeanList
     */
    @Override
    public void returnBanners(List<BannerData.BannerBean> bannerBeanList) {
        mBannerBeanList = bannerBeanList;
        // Clearing first stops repeated responses from piling up entries in the banner.
        bannerImgs.clear();
        bannerTitles.clear();
        bannerUrls.clear();
        if (!ObjectUtils.isEmpty(mBannerBeanList)) {
            // Index i of each list comes from the same bean, which keeps images, titles and URLs
            // aligned.
            for (int i = 0; i < bannerBeanList.size(); i++) {
                BannerData.BannerBean bannerBean = bannerBeanList.get(i);
                bannerImgs.add(bannerBean.getImage());
                bannerTitles.add(bannerBean.getTitle());
                bannerUrls.add(bannerBean.getUrl());
            }
        }
        // The banner is restarted even for a null or empty response, and then it shows no images.
        initBanner();
    }

    /**
     * Applies the images and titles, a depth-page animation and a 2000 ms auto-play interval, and
     * start must come after all the setters.
     */
    private void initBanner() {

        //设置图片集合
        banner.setImages(bannerImgs);

        //设置banner动画
        banner.setBannerAnimation(Transformer.DepthPage);

        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(bannerTitles);

        //设置自动轮播
        banner.isAutoPlay(true);

        //设置轮播时间
        banner.setDelayTime(2000);

        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);

        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_new_home;
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * Auto-play starts here and stops in onStop, so the carousel only turns while the fragment is
     * started.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }
}
