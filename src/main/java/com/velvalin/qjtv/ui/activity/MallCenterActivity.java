/*
 * Shop screen with a title bar and three product lists, each a MallChildFragment in a ViewPager
 * linked to a TabLayout. initView sets up the title bar and then calls initData. initData sets the
 * tab colours, creates the fragments and binds them with their titles to the pager adapter. The
 * order of fragmentList must match titleList: the fragment created with "2" sits under the first
 * title, "1" under the second and "3" under the third.
 */
package com.velvalin.qjtv.ui.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseFragment;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.adapter.AdapterViewPager;
import com.velvalin.qjtv.ui.fragment.MallChildFragment;
import com.velvalin.qjtv.ui.widght.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城中心
 */
public class MallCenterActivity extends BaseActivity {

    private TitleBar titleBar;
    private ImageView mSearchView;//搜索
    private MallChildFragment oneFragment,twoFragment,threeFragment; //由高到低，由低到高，销量优先

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private AdapterViewPager adapterViewPager;

    private RecyclerView mRecyclerView;

    /**
     * Pages in tab order, filled by initFragment and bound to the adapter in initViewPager.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles in page order. Entry i labels entry i of fragmentList.
     */
    private String []titleList = new String[]{"价格由低到高","价格由高到低","销量优先"};

    private boolean isLoadingMore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_center;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setLeftText(getString(R.string.str_order));
        titleBar.setLeftTextColor(getResources().getColor(R.color.colorOrigin));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        titleBar.setTitle(getString(R.string.str_mall));
        titleBar.setTitleColor(getResources().getColor(R.color.color666666));
        titleBar.setActionTextColor(Color.BLACK);
        // The action returns its view, which is kept in mSearchView. A tap does nothing at
        // present, because performAction is empty.
        mSearchView = (ImageView) titleBar.addAction(new TitleBar.ImageAction(R.mipmap.search) {
            @Override public void performAction(View view) {

            }
        });

        mTablayout = (TabLayout) findViewById(R.id.fragment_mall_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.fragment_mall_viewpager);

        initData();
    }

    public void initData(){
        initTablayout();
        initFragment();
        initViewPager();
    }

    private void initTablayout() {
        // The unselected tabs use color666666 and the selected tab uses colorOrigin, which is the
        // same colour as the left text in the title bar.
        mTablayout.setTabTextColors(getResources().getColor(R.color.color666666),getResources().getColor(R.color.colorOrigin));
        mTablayout.setSelectedTabIndicatorHeight(0);//将下方的导航游标的高度设置为0
    }

    private void initViewPager() {
        adapterViewPager = new AdapterViewPager(getSupportFragmentManager());
        // A limit of 2 keeps the other two pages alive from any position, so none of the three
        // fragments is rebuilt when switching.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapterViewPager);
        mTablayout.setupWithViewPager(mViewPager);
        // The adapter gets both lists together, so the two must have the same length and order.
        adapterViewPager.bindData(fragmentList,titleList);
    }

    private void initFragment() {
        // Created in the order of titleList. Changing the order of these adds changes which list
        // sits under which title.
        twoFragment = MallChildFragment.newInstance("2");
        fragmentList.add(twoFragment);

        oneFragment = MallChildFragment.newInstance("1");
        fragmentList.add(oneFragment);

        threeFragment = MallChildFragment.newInstance("3");
        fragmentList.add(threeFragment);

    }

}
