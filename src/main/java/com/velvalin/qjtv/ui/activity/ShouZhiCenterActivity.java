/*
 * Shows income and expense details as two tabs over a ViewPager, each tab backed by a
 * RechargeCostFragment told apart only by its "type" argument. initView finds the views and hands
 * off to initData, which sets up the title bar, starts the loading animation, builds the fragments
 * and then binds them to the pager. Fragment order and the titles array are matched by index.
 */
package com.velvalin.qjtv.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseFragment;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.adapter.AdapterViewPager;
import com.velvalin.qjtv.ui.fragment.RechargeCostFragment;
import com.velvalin.qjtv.ui.widght.LoadingPageView;
import com.velvalin.qjtv.ui.widght.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ShouZhiCenterActivity extends BaseActivity {

    private TitleBar titleBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index-aligned with titles: position 0 gets "收入明细", position 1 gets "支出明细".
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private String[] titles = {"收入明细","支出明细"};
    private AdapterViewPager adapterViewPager;

    private LoadingPageView loadingPageView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shouzhi_center;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        tabLayout=findViewById(R.id.activity_recharge_cost_tablayout);
        viewPager=findViewById(R.id.activity_recharge_cost_viewpager);
        loadingPageView=findViewById(R.id.loading_framelayout);
        initData();
    }

    public void initData(){
        titleBar=findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_shouzhi_center_title));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(view -> finish());

        loadingPageView.startLodingAnim();

        initFragment();
        initViewPager();
    }

    private void initFragment(){
        RechargeCostFragment fragment=RechargeCostFragment.newInstance();
        Bundle bundle=new Bundle();
        // Type 2 is paired with the first title, and type 1 (below) with the second.
        bundle.putInt("type",2);
        fragment.setArguments(bundle);
        fragmentList.add(fragment);

        RechargeCostFragment fragment2=RechargeCostFragment.newInstance();
        Bundle bundle2=new Bundle();
        bundle2.putInt("type",1);
        fragment2.setArguments(bundle2);
        fragmentList.add(fragment2);
    }

    private void initViewPager(){
        // The first color is for unselected tab text, the second for the selected tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.color666666),getResources().getColor(R.color.colorOrigin));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorOrigin));

        adapterViewPager=new AdapterViewPager(getSupportFragmentManager());
        viewPager.setAdapter(adapterViewPager);

        // The fragments and titles are bound before setupWithViewPager, so the tabs are created
        // from a filled adapter.
        adapterViewPager.bindData(fragmentList,titles);

        tabLayout.setupWithViewPager(viewPager);
    }
}
