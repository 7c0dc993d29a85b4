/*
 * Main screen with five tabs, each tied to one fragment in a ViewPager. Listeners on the bottom
 * CommonTabLayout and on the pager keep the two in step. Tab index 4 opens only when SaveUserInfo
 * reports a login; otherwise the selection is reverted and LoginActivity is opened. Every switch
 * stops playback on the shared VideoViewManager, and pausing the screen releases the player. It
 * registers for JMessage events and signs into the IM client when a user is saved. On a login
 * state change it logs out locally, refreshes the lists and reopens login with the isMoreLogin
 * flag.
 */
package com.velvalin.qjtv.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.TabEntity;
import com.velvalin.qjtv.ui.adapter.AdapterViewPager;
import com.velvalin.qjtv.ui.fragment.GameEventFragment;
import com.velvalin.qjtv.ui.fragment.HotVideoFragment;
import com.velvalin.qjtv.ui.fragment.KanDianFragment;
import com.velvalin.qjtv.ui.fragment.MineFragment;
import com.velvalin.qjtv.ui.fragment.NewHomeFragment;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.UiUtils;
import com.velvalin.qjtv.ui.util.Utils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class MainActivity extends BaseActivity {

    private VideoViewManager mVideoViewManager;

    private String[] mTitles;
    /**
     * Both icon arrays are indexed by tab position. They must hold at least as many entries as
     * R.array.tab_type, or the loop in initTab goes past their end.
     */
    private int[] mIconUnselectIds = { R.drawable.tab_icon_shouye_n, R.drawable.tab_icon_kandian_n, R.drawable.tab_icon_saicheng_n, R.drawable.tab_icon_remen_n, R.drawable.tab_icon_me_n};
    private int[] mIconSelectIds = { R.drawable.tab_icon_shouye_s, R.drawable.tab_icon_kandian_s, R.drawable.tab_icon_saicheng_s, R.drawable.tab_icon_remen_s, R.drawable.tab_icon_me_s};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private ViewPager viewPager;
    private CommonTabLayout tabLayout;
    private AdapterViewPager adapter;

    private NewHomeFragment mHomeFragment;//首页
    private KanDianFragment mKanDianFragment;//看点
    private GameEventFragment mGameEventFragment;//赛程
    private HotVideoFragment mHotVideoFragment;//热门
    private MineFragment mMineFragment;//我的

    private List<BaseFragment> fragmentList;

    /**
     * Static, so the back-press flag is shared across instances. The first back press sets it and
     * mHandler clears it three seconds later.
     */
    private static boolean isExit = false;

    private MaterialDialog mMaterialDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {

    }



    @Override
    public void initView() {
        // initTab must run first because it finds viewPager and tabLayout. initFragment must run
        // before initViewPager because it fills fragmentList.
        initTab();
        initFragment();
        initViewPager();
        initNotification();

        // One shared player manager, used by every tab switch, by back handling and by onPause.
        mVideoViewManager = VideoViewManager.instance();

        //注册消息接收事件
        JMessageClient.registerEventReceiver(this);

        //登陆极光IM客户端
        initLoginJMessageClient();

    }

    /**
     * 登陆极光IM客户端
     */
    private void initLoginJMessageClient() {
        // The IM sign-in happens only for a saved login, and it uses the stored phone as the IM
        // user name.
        if(SaveUserInfo.getLogin())
            Utils.loginJpush(SaveUserInfo.getPhone(),"123456");
    }

    /**
     * 初始化通知set进来看是否打开通知
     */
    private void initNotification() {
        // The dialog appears only when notifications are turned off for this app. There is no
        // negative button, so the user either opens settings or dismisses the dialog by other
        // means.
        boolean isAllow = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if(!isAllow){
            //显示set通知对话框
            showNotificationSetDialog();
        }
    }

    /**
     * 显示通知设置对话框
     */
    private void showNotificationSetDialog() {
        mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("“通知”设置");
        mMaterialDialog.setMessage("重要推送消息需要“通知”权限，请去设置中开启权限");
        mMaterialDialog.setPositiveButton("去设置", new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               mMaterialDialog.dismiss();
               goToNotificationSettings();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * 初始化底部选择标题
     */
    private void initTab() {
        mTitles = getResources().getStringArray(R.array.tab_type);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);

        // Entry i pairs title i with selected icon i and unselected icon i, so the order of the
        // three arrays defines the order of the tabs.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                mVideoViewManager.stopPlayback();//暂停播放器

                //还没登陆就进入我的界面，就直接跳转到登陆页面
                if(position == 4 && !SaveUserInfo.getLogin()){
                    // Puts the highlight back on the page still shown. For example, tapping tab 4
                    // while on page 2 leaves tab 2 selected and opens login.
                    tabLayout.setCurrentTab(viewPager.getCurrentItem());
                    startActivity(LoginActivity.class);
                }else{
                    // Passing false turns off the scroll animation, so the pager jumps straight to
                    // the page.
                    viewPager.setCurrentItem(position,false);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        tabLayout.measure(0,0);
    }

    /**
     * 跳转到set界面,通知的set界面
     */
    public void goToNotificationSettings() {
        Intent intent = new Intent();
        // Opens this app's details page in system settings, where notifications can be turned on.
        // The package URI selects this app.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 初始化各子Fragment
     */
    private void initFragment() {
        mHomeFragment = new NewHomeFragment();
        mKanDianFragment = new KanDianFragment();
        mGameEventFragment = new GameEventFragment();
        mHotVideoFragment = new HotVideoFragment();
        mMineFragment = new MineFragment();

        fragmentList = new ArrayList<>();
        fragmentList.add(mHomeFragment);
        fragmentList.add(mKanDianFragment);
        fragmentList.add(mGameEventFragment);
        fragmentList.add(mHotVideoFragment);
        fragmentList.add(mMineFragment);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // A limit of 5 keeps all five pages attached, so switching tabs does not rebuild
        // fragments.
        viewPager.setOffscreenPageLimit(5);
        adapter = new AdapterViewPager(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        adapter.bindData(fragmentList);

        //ViewPager的监听事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {

                mVideoViewManager.stopPlayback();//暂停播放器

                //还没登陆就进入我的界面，就直接跳转到登陆页面
                if(position == 4 && !SaveUserInfo.getLogin()){
                    // Swiping onto page 4 without a login snaps back to the tab still selected,
                    // the same as the tab listener does.
                    viewPager.setCurrentItem(tabLayout.getCurrentTab(),false);
                    startActivity(LoginActivity.class);
                }else{
                    // Keeps the bottom bar on the page that was swiped to.
                    tabLayout.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        //默认显示首页
        viewPager.setCurrentItem(0,false);
        // Selects the first tab and the first page together so the two start in step.
        tabLayout.setCurrentTab(0);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the player on pause stops video from playing on while another activity, such
        // as LoginActivity, is in front.
        mVideoViewManager.releaseVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first. Only when it does not use the press does the
        // activity go back.
        if (mVideoViewManager.onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mVideoViewManager.onBackPressed()) {
                return true;
            }
            // The first press sets isExit and shows the exit hint. A second press before the
            // delayed message clears the flag logs out of the IM client, finishes the screen and
            // ends the process.
            if (!isExit) {
                isExit = true;
                UiUtils.makeText(this,getString(R.string.str_exitApp));
                // The message content is ignored. Any message just clears isExit after 3000 ms.
                mHandler.sendEmptyMessageDelayed(0, 3000);
            } else {
                //退出页面要注销登陆
                JMessageClient.logout();
                finish();
                System.exit(0);
            }
        }
        return false;
    }

    /**
     * Runs on the thread that creates the activity. Its only job is to reset the double-back flag.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    private static final String HOME_CURRENT_TAB_POSITION = "HOME_CURRENT_TAB_POSITION";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.loge("onSaveInstanceState进来了1");
        if (tabLayout != null) {
            LogUtils.loge("onSaveInstanceState进来了2");
            // Saves the selected tab index under HOME_CURRENT_TAB_POSITION. The null check covers
            // a call that comes before initTab has set tabLayout.
            outState.putInt(HOME_CURRENT_TAB_POSITION, tabLayout.getCurrentTab());
        }
    }


    //收到用户登录状态变更消息   说明有用户登陆了
    public void onEventMainThread(LoginStateChangeEvent event) {
        // Every LoginStateChangeEvent is handled the same way: refresh the lists, clear the local
        // login and reopen login.
        Log.e("LoginState","收到了用户登录状态变更消息");

        //发消息给未登录时的界面，使之刷新数据
        mRxManager.post(AppConstant.VIDEO_LIST_TO_FLUSH,"");
        mRxManager.post(AppConstant.COMMUNITY_LIST_TO_FLUSH,"");
        mRxManager.post(AppConstant.TIEZI_LIST_TO_FLUSH,"");

        //本地退出
        SaveUserInfo.logout();

        // The isMoreLogin extra makes LoginActivity show its dialog saying the account was used on
        // another device.
        Intent intent = new Intent(this,LoginActivity.class);
        intent.putExtra("isMoreLogin",true);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so this activity stops receiving JMessage events
        // once it is destroyed.
        JMessageClient.unRegisterEventReceiver(this);
    }
}
