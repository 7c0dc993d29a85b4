/*
 * Plays a match's live stream and shows match tabs beneath the player. initView reads match_id and
 * index_show_type from the intent, styles the tab strip, registers for JMessage events and asks
 * the presenter for the live game data. The answer arrives in returnLiveGameResult, which
 * configures the player and builds the fragment pages. The player either plays the bean's live URL
 * as is or first passes it to DLVideoParseUtil, depending on analysis_type and bofang_type. Chat
 * room messages are filtered by age and handed to the chat fragment, while lifecycle callbacks
 * pause, resume and release the player and drop the event registration.
 */
package com.velvalin.qjtv.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Message;

import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.UrlEmptyListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.LiveGameData;
import com.velvalin.qjtv.ui.adapter.MyPagerAdapter;
import com.velvalin.qjtv.ui.contract.LiveGameContract;
import com.velvalin.qjtv.ui.fragment.MatchActionFragment;
import com.velvalin.qjtv.ui.fragment.MatchGuessFragment;
import com.velvalin.qjtv.ui.fragment.MatchOddsFragment;
import com.velvalin.qjtv.ui.fragment.MatchSquadFragment;
import com.velvalin.qjtv.ui.fragment.NewMatchChatFragment;
import com.velvalin.qjtv.ui.model.LiveGameModel;
import com.velvalin.qjtv.ui.presenter.LiveGamePresenter;
import com.velvalin.qjtv.ui.util.DLVideoParseUtil;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.widght.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoLiveActivity extends BaseActivity<LiveGamePresenter, LiveGameModel> implements LiveGameContract.View {

    /**
     * Match identifier from the intent, sent with the live game request and passed to each
     * fragment created in initFragment.
     */
    private String match_id;

    private ImageView backButton;
    private IjkVideoView gsyVideoPlayer;
    /**
     * Set in returnLiveGameResult; the URL-empty listener reads it later, and initFragment puts it
     * into the chat fragment's bundle.
     */
    private LiveGameData.LiveGameBean mLiveGameBean;
    public static final String TAG = "wang";
    private SlidingTabLayout tabs;
    private NoScrollViewPager mViewPager;
    private String[] channelNames;

    private MatchSquadFragment mMatchSquadFragment;
    private MatchGuessFragment mMatchGuessFragment;
    private MatchOddsFragment mMatchOddsFragment;
    private MatchActionFragment mMatchActionFragment;
    private NewMatchChatFragment mChatFragment;

    /**
     * Pages of the view pager: the chat fragment is always first, and the guess fragment is added
     * only when the stored flag enables it.
     */
    private List<Fragment> mFragments; //Fragment数组
    private MyPagerAdapter fragmentAdapter;

    private String uid;

    /**
     * Intent extra forwarded unchanged to the chat and guess fragments.
     */
    private String index_show_type;

    @Override
    protected void onPause() {
        super.onPause();
        // Playback follows the activity's foreground state; onResume below resumes it.
        gsyVideoPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gsyVideoPlayer.resume();
    }

    @Override
    public void onBackPressed() {
        // The player sees the back press first; when it returns true it has handled the event
        // itself, so the activity stays open.
        if (!gsyVideoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources, and unregistering matches the registration in initView so
        // chat events stop reaching this activity.
        gsyVideoPlayer.release();
        JMessageClient.unRegisterEventReceiver(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_videolive;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Must run before the request below, which needs match_id from the intent.
        initIntentData();
        uid = Preference.get(AppConstant.UID, "0");
        backButton = findViewById(R.id.back_button);
        gsyVideoPlayer = findViewById(R.id.videoplayer);
        // Tab titles, handed to MyPagerAdapter together with the fragment list.
        channelNames = getResources().getStringArray(R.array.match_type); //数组资源值
        tabs = findViewById(R.id.tabs);
        tabs.setTextSelectColor(getResources().getColor(R.color.main_style_color));
        tabs.setTextUnselectColor(getResources().getColor(R.color.gray_deep));
        tabs.setIndicatorHeight(3);
        tabs.setIndicatorWidth(15);
        tabs.setIndicatorCornerRadius(2);
        tabs.setIndicatorColor(getResources().getColor(R.color.main_style_color));
        mViewPager = findViewById(R.id.view_pager);

        // Lets onEventMainThread receive chat room message events; undone in onDestroy.
        JMessageClient.registerEventReceiver(this);

        // The result comes back through returnLiveGameResult, so the player setup and the tab
        // pages wait until then.
        mPresenter.startLiveGameRequest(match_id, null);

    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            match_id = intent.getStringExtra("match_id");
            index_show_type = intent.getStringExtra("index_show_type");
        }
    }

    /**
     * Does nothing for a null bean. With analysis_type 2 the live URL is set and played at once;
     * any other value marks the controller as live, builds a parse URL and hands it with the
     * player to DLVideoParseUtil while the controller shows its progress bar.
     */
    private void initGsyVideoPlayer(IjkVideoView gsyVideoPlayer, LiveGameData.LiveGameBean liveGameBean) {
        if (liveGameBean == null) {
            return;
        }

        // Final so the URL-empty listener below can show its progress bar.
        final StandardVideoController controller = new StandardVideoController(mContext);
        /**
         * 通过播放配置构建类PlayerConfig {@link PlayerConfig} 为播放器设置相关配置
         */
        gsyVideoPlayer.setPlayerConfig(new PlayerConfig.Builder()
                        .enableMediaCodec()//启动硬解码
                        .addToPlayerManager()

                        .setCustomMediaPlayer(
                                new IjkPlayer(getApplicationContext()) {
                                    // Keeps the library's default options through super, then adds
                                    // FFmpeg format options.
                                    @Override
                                    public void setOptions() {
                                        super.setOptions();
                                        // "safe" 0 lets FFmpeg's concat demuxer accept any file
                                        // path in a list, the whitelist names the protocols FFmpeg
                                        // may open, and rtsp_transport forces RTSP over TCP
                                        // instead of UDP.
                                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0L);
                                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto,rtsp");
                                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                                    }
                                })

                        .build());
        gsyVideoPlayer.setVideoController(controller); //设置控制器
        // Runs when the player is asked to play without a URL: analysis_type 1 sends the live URL
        // through the parser, and any other value sets the bean's URL and calls startPlay
        // directly.
        gsyVideoPlayer.setUrlEmptyListener(new UrlEmptyListener() {
            @Override
            public void onUrlEmpty() {
                //这里发现地址为空后解析，解析之后调用 StartPlay()方法开始播放
                if (mLiveGameBean.getAnalysis_type() == 1) { //需要解析之后播放
                    Log.e(TAG, "需要解析");
                    String videoUrl;
                    // bofang_type 1 picks BASE_PARSE_PARAMS, any other value LIVE_PARSE_PARAMS;
                    // the trimmed live URL is percent-encoded and appended as the url parameter,
                    // so a live URL "ab c " becomes "&url=ab%20c".
                    if(mLiveGameBean.getBofang_type()==1){
                        videoUrl=AppConstant.BASE_PARSE_PARAMS+"&url="+Uri.encode(mLiveGameBean.getLiveUrl().trim());
                    }else {
                        videoUrl=AppConstant.LIVE_PARSE_PARAMS+"&url="+Uri.encode(mLiveGameBean.getLiveUrl().trim());
                    }
                    DLVideoParseUtil.parseVideoWithParams(gsyVideoPlayer, videoUrl, "", mLiveGameBean.getBofang_type());
                    controller.showProgressBar();
                } else {  //直接播放
                    Log.e(TAG, "直接播放");
                    gsyVideoPlayer.setUrl(liveGameBean.getLiveUrl());
                    gsyVideoPlayer.startPlay();
                }
            }
        });


        // Here only the value 2 plays directly; every other value, 1 included, goes through the
        // same URL building as the listener, and bofang_type is also passed to the parser as its
        // last argument.
        if (mLiveGameBean.getAnalysis_type() == 2) { //直接播放
            gsyVideoPlayer.setUrl(liveGameBean.getLiveUrl());
            gsyVideoPlayer.start();
        }else {
            controller.setLive();
            String videoUrl;
            if(mLiveGameBean.getBofang_type()==1){
                videoUrl=AppConstant.BASE_PARSE_PARAMS+"&url="+Uri.encode(mLiveGameBean.getLiveUrl().trim());
            }else {
                videoUrl=AppConstant.LIVE_PARSE_PARAMS+"&url="+Uri.encode(mLiveGameBean.getLiveUrl().trim());
            }
            DLVideoParseUtil.parseVideoWithParams(gsyVideoPlayer, videoUrl, "", mLiveGameBean.getBofang_type());
            controller.showProgressBar();
        }

    }

    private void initListener() {
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // false switches pages without the smooth-scroll animation.
                mViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Like the tab listener, this is attached only when initFragment runs, which happens after
        // the live data has arrived.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoLiveActivity.this.finish();
            }
        });
    }

    //接收聊天室新消息的事件
    public void onEventMainThread(ChatRoomMessageEvent event) {
        // JMessageClient calls this on the main thread for chat room messages. Each message's
        // creation time is compared with the current time through TimeUtil.getOffectMinutes, and
        // those for which it returns more than 1 are removed, so only recent messages reach the
        // chat fragment.
        Log.e(TAG, "收到了聊天室消息");
        List<Message> messages = event.getMessages();
        // Removing through the iterator avoids the ConcurrentModificationException that calling
        // remove on the list inside a for-each loop would throw.
        Iterator<Message> iterator = messages.iterator();
        while (iterator.hasNext()) {
            Message message = iterator.next();
            long createTime = message.getCreateTime();
            long timeMillis = System.currentTimeMillis();
            int offectMinutes = TimeUtil.getOffectMinutes(timeMillis, createTime);

            Log.e(TAG, "消息时间：" + createTime + ",系统时间：" + timeMillis);
            Log.e(TAG, "两个时间相差分钟：" + offectMinutes);

            if (offectMinutes > 1) {
                iterator.remove();
            }
        }

        // mChatFragment is assigned in initFragment, so it is set only after returnLiveGameResult
        // has run.
        mChatFragment.updateUI(messages);

    }

    @Override
    public void returnLiveGameResult(LiveGameData liveGameData) {
        // A null result leaves player and tabs untouched. The field is stored before
        // initGsyVideoPlayer because that method and its listener read mLiveGameBean, not only
        // their parameter.
        if (liveGameData != null) {
            mLiveGameBean = liveGameData.getData();
            initGsyVideoPlayer(gsyVideoPlayer, mLiveGameBean);
            initFragment();
        }
    }

    private void initFragment() {
        mFragments = new ArrayList<Fragment>();
        Bundle mBundle=new Bundle();
        // Requires LiveGameBean to be Serializable; the chat fragment gets it under the key
        // "mLiveGameBean".
        mBundle.putSerializable("mLiveGameBean", mLiveGameBean);
        mChatFragment = NewMatchChatFragment.newInstance(mBundle,match_id, index_show_type);
        mFragments.add(mChatFragment);

        // IS_GUESS defaults to 0, so the guess tab appears only when the stored flag is exactly 1;
        // that fragment takes its uid from SaveUserInfo.
        if (Preference.get(AppConstant.IS_GUESS, 0) == 1) { //展示竞猜的tab
            mMatchGuessFragment = MatchGuessFragment.newInstance(match_id, SaveUserInfo.getUid(), index_show_type);
            mFragments.add(mMatchGuessFragment);
        }

        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), this, mFragments, channelNames);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setCurrentItem(0, false); //开始显示首页

        // setViewPager reads titles and page count from the pager's adapter, so the adapter must
        // be set first.
        tabs.setViewPager(mViewPager);

        initListener();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Errors reported by the presenter appear as a short toast.
        ToastUtils.showShort(msg);
    }

}
