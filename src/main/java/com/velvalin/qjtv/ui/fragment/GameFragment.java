/*
 * Hosts two child fragments in one container and switches between them from a two-tab bar.
 * initView builds the tabs, creates or recovers both children, adds them once and shows the first.
 * Each tab selection stops any video playing through the shared player manager, then hides one
 * child and shows the other. The children live in the activity's fragment manager, and switchTo
 * looks them up there, so the add and every switch go through the same manager.
 */
package com.velvalin.qjtv.ui.fragment;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.flyco.tablayout.MyCommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaydenxiao.common.base.BaseFragment;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.TabEntity;

import java.util.ArrayList;

/**
 * 游戏主界面
 */
public class GameFragment extends BaseFragment {


    //选中未选中图标
    private int[] mIconUnselectIds = {
            0, 0
    };

    /**
     * The icon arrays are parallel to the game_type titles. initTabs reads both at each title
     * index, so more than two titles would index past their end.
     */
    private int[] mIconSelectIds = {
            R.drawable.nav_img_tuijian, R.drawable.nav_img_tuijian
    };

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private MyCommonTabLayout tabLayout;
    private HighLightFragment mHighLightFragment;
    private NewHighLightFragment mNewHighLightFragment;

    /**
     * Shared player manager. It is taken before the tabs are built because the tab listener calls
     * it.
     */
    private VideoViewManager mVideoViewManager;
    private String[] mTitles;

    private View mRootView;


    /**
     * Nothing to wire: this fragment has no presenter or model and sends no requests.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_game;
    }

    @Override
    protected void initView() {
        mRootView = getRootView();
        if (mRootView != null) {
            mVideoViewManager = VideoViewManager.instance();
            initTabs();
            // Fresh instances are made first and are replaced below when the manager already holds
            // restored ones.
            mNewHighLightFragment = new NewHighLightFragment();
            mHighLightFragment = new HighLightFragment();
            //默认选中
            tabLayout.setCurrentTab(0);
            // Both children are added once to the same container and then shown or hidden rather
            // than replaced, so each keeps its state across tab switches. After a recreation the
            // manager has restored them, so those are used instead of adding new ones.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // Only the first tag is checked; its presence is taken to mean the "mDataFragment"
            // child was restored as well.
            if (fm.findFragmentByTag("mHighLightFragment") != null) {
                mHighLightFragment = (HighLightFragment) fm.findFragmentByTag("mHighLightFragment");
                mNewHighLightFragment = (NewHighLightFragment) fm.findFragmentByTag("mDataFragment");
            } else {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.ll_container, mHighLightFragment, "mHighLightFragment");
                transaction.add(R.id.ll_container, mNewHighLightFragment, "mDataFragment");
                // switchTo commits after this add, and the manager runs pending transactions in
                // commit order, so the hide and show apply to children that are already added.
                transaction.commit();
            }

            // Hides the replay list at once. Without this step, both added children would be
            // visible together.
            switchTo(0);
            // Registers the same stop-then-switch tab handling that initTabs sets up.
            initListener();
        }
    }


    private void initTabs() {
        mTitles = getResources().getStringArray(R.array.game_type);
        tabLayout = (MyCommonTabLayout) mRootView.findViewById(R.id.tab_layout);
        tabLayout.setIndicatorHeight(0);  //设置下划线的高度  0不显示
        tabLayout.setUnderlineHeight(0);
        tabLayout.setTextSelectColor(Color.WHITE);
        tabLayout.setTextUnselectColor(Color.WHITE);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);

        //tabLayout点击事件
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Stops playback first so a video on the page being hidden does not keep playing.
                mVideoViewManager.stopPlayback();
                switchTo(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED with size 0, so the bar
        // computes its own natural size ahead of layout.
        tabLayout.measure(0, 0);
    }

    private void initListener() {
        //tabLayout点击事件
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mVideoViewManager.stopPlayback();
                switchTo(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * 切换至对应Fragment
     *
     * @param index
     */
    private void switchTo(int index) {
        // Commits with commitAllowingStateLoss so a switch made after the activity has saved its
        // state does not throw. Any index other than 0 or 1 begins a transaction that is never
        // committed and changes nothing.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (index) {
            case 0:
                transaction.hide(mNewHighLightFragment);
                transaction.show(mHighLightFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                transaction.hide(mHighLightFragment);
                transaction.show(mNewHighLightFragment);
                transaction.commitAllowingStateLoss();
                break;
        }
    }

}
