/*
 * Shows a pull-to-refresh, paged list of videos where each row holds an inline player, a like
 * button and a comment button. The presenter is given this view in initPresenter; list and like
 * requests go through it, and the replies come back through returnVideosListData and
 * returnLikeClickVideoResult. The adapter's page bean stores whether the pending request is a
 * refresh or a load-more, and mStartPage tracks the next page, so each reply handler depends on
 * the flag set just before its request. Each row's player gets its source only when it is asked to
 * play, either by building a parse request or by using the raw URL.
 */
package com.velvalin.qjtv.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.UrlEmptyListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.bean.VideoTypeBean;
import com.velvalin.qjtv.ui.activity.LoginActivity;
import com.velvalin.qjtv.ui.activity.VideoDetailsActivity;
import com.velvalin.qjtv.ui.contract.VideosListContract;
import com.velvalin.qjtv.ui.model.VideosListModel;
import com.velvalin.qjtv.ui.presenter.VideoListPresenter;
import com.velvalin.qjtv.ui.util.DLVideoParseUtil;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * description :热点视频列表
 */

public class HotVideoFragment extends BaseFragment<VideoListPresenter,
        VideosListModel> implements VideosListContract.View, OnRefreshListener,
        OnLoadmoreListener {

    public static final String TAG = "wang";

    private TitleBar titleBar;                                   //头部
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;                          //列表控件
    private CommonRecycleViewAdapter<VideoListBean> videoListAdapter;  //视频列表适配器
    private View mRootView;                                     //fragment根视图
    private LoadingTip loadedTip;                               //加载提示
    /**
     * Next page to ask for. Each refresh resets it to 1, and each non-null reply raises it by one,
     * even an empty reply. Example: a refresh asks for page 1 and its reply sets this to 2, so the
     * following load-more asks for page 2, then 3.
     */
    private int mStartPage = 1;                                 //开始请求起始页
    private ImageView mIvLike;                                  //被点赞的ImageView
    private TextView mTvLike;                                   //被点赞的TextView
    /**
     * Row whose like button was tapped last, saved before the like request so that
     * returnLikeClickVideoResult knows which item to flip. A second tap before the reply arrives
     * overwrites it.
     */
    private VideoListBean clickVideoListBean;                                                            //被点击的bean
    private int clickPosition;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_hot_video;
    }

    @Override
    protected void initView() {
        // initView runs only when the root view exists. It wires both refresh callbacks to this
        // fragment and then issues the first request.
        mRootView = getRootView();
        if (mRootView != null) {
            titleBar = (TitleBar) mRootView.findViewById(R.id.titleBar);
            titleBar.setImmersive(false);
            titleBar.setTitle("热点");
            titleBar.setTitleColor(getResources().getColor(R.color.white));
            titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
            recyclerView = (RecyclerView) mRootView.findViewById(R.id
                    .fragment_videos_recyclerview);
            loadedTip = (LoadingTip) mRootView.findViewById(R.id.loadedTip);
            smartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id
                    .fragment_videos_smartrefreshlayout);
            smartRefreshLayout.setOnLoadmoreListener(this);
            smartRefreshLayout.setOnRefreshListener(this);
            // initData must run before startRequestData, because that method reads the adapter's
            // page bean and the adapter is created in initData.
            initData();
            initListener();
            startRequestData();
        }
    }

    /**
     * Marks the pending request as a refresh and restarts at page 1, so the reply replaces the
     * whole list instead of appending to it. The request passes the stored user id and an empty
     * string.
     */
    private void startRequestData() {
        //下拉刷新
        videoListAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getVideosListDataRequest(SaveUserInfo.getUid(), "",mStartPage);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds the row adapter. convert runs on every bind, including for recycled rows, so every
     * listener and player setting is redone for the bean now shown.
     */
    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        videoListAdapter = new

                CommonRecycleViewAdapter<VideoListBean>(getContext(), R.layout.item_video_list) {
                    @Override
                    public void convert(ViewHolderHelper helper, final VideoListBean mVideoListBean) {
                        //初始化标题
                        helper.setText(R.id.tv_from, mVideoListBean.getTitle_three());
                        helper.setText(R.id.tv_like, mVideoListBean.getPoint() + "");
                        helper.setText(R.id.tv_comment, mVideoListBean.getComment() + "");
                        IjkVideoView videoView = helper.getView(R.id.videoplayer);
                        initGsyVideoPlayer(videoView, mVideoListBean);
                        final ImageView ivLike = helper.getView(R.id.iv_like);
                        // An is_zan of 1 shows the filled like icon; any other value shows the
                        // plain icon.
                        int is_zan = mVideoListBean.getIs_zan();
                        if (is_zan == 1) {
                            //点赞
                            ivLike.setImageResource(R.drawable.shouye_content_icon_dianzan_s);
                        } else {
                            ivLike.setImageResource(R.drawable.shouye_content_icon_dianzan);
                        }
                        helper.getView(R.id.rl_like).setOnClickListener(new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A user who is not logged in is sent to the login screen, and no
                                // request is made.
                                if (!SaveUserInfo.getLogin()) {
                                    startActivity(LoginActivity.class);
                                } else {
                                    clickVideoListBean = mVideoListBean;
                                    // The position is read when the button is tapped rather than
                                    // when the row is bound, so it matches the row's current place
                                    // in the adapter.
                                    clickPosition = helper.getAdapterPosition();
                                    mIvLike = ivLike;
                                    mTvLike = (TextView) helper.getView(R.id.tv_like);
                                    // The reply arrives in returnLikeClickVideoResult, which uses
                                    // clickVideoListBean and clickPosition saved just above.
                                    mPresenter.getLikeClickVideoRequest(SaveUserInfo.getUid(),
                                            mVideoListBean.getId(), 1);
                                }
                            }
                        });
                        helper.getView(R.id.rl_comment).setOnClickListener(new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!SaveUserInfo.getLogin()) {
                                    startActivity(LoginActivity.class);
                                } else {
                                    // The whole bean is handed to the details screen as a
                                    // Serializable under the "videobean" key.
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("videobean",
                                            mVideoListBean);
                                    startActivity(VideoDetailsActivity.class, bundle);
                                }
                            }
                        });
                    }
                };
        recyclerView.setAdapter(videoListAdapter);
    }

    private void initListener() {
        // Stops a row's player when the row scrolls off screen, so a recycled row does not keep
        // playing the previous video.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView
                .OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                IjkVideoView  videoView = (IjkVideoView) view.findViewById(R.id.videoplayer);
                // A player in full screen is left running even though its row has detached.
                if (videoView != null && !videoView.isFullScreen()) {
                    videoView.stopPlayback();
                }
            }
        });
    }

    @Override
    public void returnVideosListData(List<VideoListBean> mVideoListBeans) {
        // A null list changes nothing, including the page counter.
        if (mVideoListBeans != null) {
            mStartPage++;
            // The flag set by the last request chooses the path: a refresh replaces all rows, and
            // a load-more appends the rows. An empty load-more shows the end-of-list toast
            // instead.
            if (videoListAdapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                videoListAdapter.replaceAll(mVideoListBeans);
            } else {
                if (mVideoListBeans.size() > 0) {
                    videoListAdapter.addAll(mVideoListBeans);
                } else {
                    ToastUitl.showShort(getString(R.string.str_end));
                }
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void returnLikeClickVideoResult(BaseBean mBaseBean) {
        // Only code 1 counts as success. Any other code, or a null reply, leaves the row
        // unchanged.
        if (mBaseBean != null) {
            if (mBaseBean.getCode() == 1) {
                //请求成功
                int is_zan = clickVideoListBean.getIs_zan();
                int point = clickVideoListBean.getPoint();
                // The row's like state flips and the count follows it. Example: is_zan 1 with
                // point 5 becomes is_zan 0 with point 4, and is_zan 0 with point 5 becomes is_zan
                // 1 with point 6.
                if (is_zan == 1) {
                    //取消赞
                    point--;
                    videoListAdapter.get(clickPosition).setIs_zan(0);
                } else {
                    point++;
                    videoListAdapter.get(clickPosition).setIs_zan(1);
                }
                videoListAdapter.get(clickPosition).setPoint(point);
                // Rebinding the row through convert redraws its icon and count from the updated
                // bean.
                videoListAdapter.notifyItemChanged(clickPosition);
            }
        }
    }

    /**
     * The list-view contract requires this method, but this screen takes no video types.
     */
    @Override
    public void returnVideoTypes(List<VideoTypeBean> mVideoTypeBeans) {

    }

    @Override
    public void scrolltoTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void refreshDatas() {
        // Called from outside the fragment to reload. It takes the same path as a pull-down
        // refresh, so the reply replaces the list.
        Log.e(TAG, "需要刷新视频列表");
        //刷新数据
        startRequestData();
    }

    @Override
    public void showLoading(String msg) {
        // The full-screen loading tip appears only for a refresh into an empty list. A refresh
        // over existing rows keeps them visible.
        if (videoListAdapter.getPageBean().isRefresh() && videoListAdapter.getSize() <= 0) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {
        // Once a request ends, an empty adapter shows the empty tip and any rows hide the tip.
        if (videoListAdapter.getSize() == 0) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    /**
     * A failed refresh clears the list at once and shows the error tip 2 s later, unless rows have
     * loaded since. A failed load-more keeps the rows and only closes the footer.
     */
    @Override
    public void showErrorTip(final String msg) {
        if (videoListAdapter.getPageBean().isRefresh()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoListAdapter.getSize() == 0) {
                        loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
                        loadedTip.setTips(msg);
                    }
                }
            }, 2000);
            videoListAdapter.clear();
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadmore(false);
        }
    }

    /**
     * A load-more keeps mStartPage as it is, so it asks for the page after the last successful
     * reply.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        //加载更多
        videoListAdapter.getPageBean().setRefresh(false);
        mPresenter.getVideosListDataRequest(SaveUserInfo.getUid(), "",mStartPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        //下拉刷新
        videoListAdapter.getPageBean().setRefresh(true);
        // This does the same as startRequestData, but it is triggered by the refresh layout.
        mStartPage = 1;
        mPresenter.getVideosListDataRequest(SaveUserInfo.getUid(), "",mStartPage);
    }
    /**
     * Sets up one row's player on each bind: a new controller, a new player config, the thumbnail
     * and title. The listener chooses the playback source.
     */
    private void initGsyVideoPlayer(IjkVideoView ijkVideoView, final VideoListBean videoBean){
        //先实例化一个控制器
        StandardVideoController controller = new StandardVideoController(getContext());
        controller.showTitle();
        //初始化播放参数
        PlayerConfig config = new PlayerConfig.Builder()
                .enableCache()
                .enableMediaCodec()
                .addToPlayerManager()
                .setCustomMediaPlayer(new IjkPlayer(getContext()) {
                    @Override
                    public void setOptions() {
                        super.setOptions();
                        // These FFmpeg format options go to the IJK player. The whitelist names
                        // the protocols it may open, and rtsp_transport makes RTSP streams use
                        // TCP.
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto,rtsp");
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                    }
                })
                .build();
        //加载缩略图
        ImageLoaderUtils.display(getContext(), controller.getThumb(), videoBean.getPicture_h());
        ijkVideoView.setPlayerConfig(config);
        ijkVideoView.setTitle(videoBean.getTitle_three());
        ijkVideoView.setVideoController(controller);
        // The bind clears the URL a recycled row's player last played, so this listener is where
        // the player gets its source.
        ijkVideoView.setUrl(null);
        ijkVideoView.setUrlEmptyListener(new UrlEmptyListener() {
            @Override
            public void onUrlEmpty() {
                if(videoBean.getPlay_type()==2){
                    //需要解析
                    Log.e(TAG,"需要解析");
                    String url;
                    if(videoBean.getType()==1){
                        //点播
                        url = AppConstant.BASE_PARSE_PARAMS+"&url="+Uri.encode(videoBean.getUrl().trim());
                    }else {
                        //直播
                        url = AppConstant.LIVE_PARSE_PARAMS+"&url="+Uri.encode(videoBean.getUrl().trim());
                    }
                    //解析
                    DLVideoParseUtil.parseVideoWithParams(ijkVideoView,url,videoBean.getTitle_three(),videoBean.getType());
                    // The progress bar is shown while the parse utility resolves the URL for the
                    // player.
                    controller.showProgressBar();
                }else {
                    //直接播放
                    Log.e(TAG,"直接播放"+videoBean.getUrl());
                    ijkVideoView.setUrl(videoBean.getUrl());
                    ijkVideoView.startPlay();
                }
                //添加到播放历史
                DLVideoParseUtil.savePlayHistory(videoBean);
            }
        });
    }
}
