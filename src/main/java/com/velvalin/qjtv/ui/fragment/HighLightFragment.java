/*
 * Shows a pull-to-refresh, paged list of videos of one fixed type, where each row embeds its own
 * inline player. initView finds the views and then runs initData, initListener and
 * startRequestData in that order. The presenter answers through returnVideosListData, showLoading,
 * stopLoading and showErrorTip. The adapter's page-bean refresh flag is shared state: onRefresh
 * and startRequestData set it, and onLoadmore clears it. That flag decides whether a page replaces
 * or extends the list and how a failure is shown. Each player starts with a null URL and only
 * finds its stream when playback is asked for.
 */
package com.velvalin.qjtv.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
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
import com.velvalin.qjtv.ui.callback.FloatingActionButtonBehaviorListener;
import com.velvalin.qjtv.ui.contract.VideosListContract;
import com.velvalin.qjtv.ui.model.VideosListModel;
import com.velvalin.qjtv.ui.presenter.VideoListPresenter;
import com.velvalin.qjtv.ui.util.DLVideoParseUtil;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as the presenter's view and as the refresh layout's refresh and load-more listener.
 */
public class HighLightFragment extends BaseFragment<VideoListPresenter, VideosListModel> implements VideosListContract.View, OnRefreshListener, OnLoadmoreListener {
    public static final String TAG = "VideoLog";
    private View mRootView;
    private RecyclerView recyclerView;//列表
    private CommonRecycleViewAdapter<VideoListBean> videoListAdapter;
    private FloatingActionButton fab;
    private LoadingTip loadedTip;
    private SmartRefreshLayout smartRefreshLayout;
    private String type_id; // 视频类型id
    /**
     * Holds the next page to request. A refresh sends 1, and success moves it to 2, so the next
     * load-more sends 2 and then moves it to 3.
     */
    private int mStartPage = 1;
    private TextView mTvLike;
    private ImageView mIvLike;
    /**
     * returnLikeClickVideoResult reads these two fields to know which row to flip, so they must
     * name that row before a like result arrives.
     */
    private int clickPosition;
    private VideoListBean clickVideoListBean;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mRootView = getRootView();
        // Without a root view nothing is bound and no request is made.
        if (mRootView == null) return;
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_videos_recyclerview);
        loadedTip = (LoadingTip) mRootView.findViewById(R.id.loadedTip);
        fab = (FloatingActionButton) mRootView.findViewById(R.id.fab);
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#c23418")));
        smartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.fragment_videos_smartrefreshlayout);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        // initData must run first, because it creates the adapter that startRequestData and the
        // callbacks read.
        initData();
        initListener();
        startRequestData();
    }

    private void startRequestData() {
        // Marking the request as a refresh makes the result replace the list, and makes a failure
        // clear it.
        videoListAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getVideosListDataRequest(SaveUserInfo.getUid(), type_id, mStartPage);
    }

    /**
     * Type lists are ignored here, because type_id stays at the value set in initData.
     */
    @Override
    public void returnVideoTypes(List<VideoTypeBean> videoTypeBeen) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // The list always asks for type "1".
        type_id = "1";
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // convert runs on every bind, including rebinds after notifyItemChanged, so each bind sets
        // up a fresh player.
        videoListAdapter = new CommonRecycleViewAdapter<VideoListBean>(getContext(), R.layout.item_video_list) {
            @Override
            public void convert(ViewHolderHelper helper, final VideoListBean mVideoListBean) {
                helper.setText(R.id.tv_from, mVideoListBean.getTitle_three());
                // Appending an empty string turns the comment count into text.
                helper.setText(R.id.tv_comment, mVideoListBean.getComment() + "");
                IjkVideoView videoPlayer = helper.getView(R.id.videoplayer);
                initGsyVideoPlayer(videoPlayer, mVideoListBean);

                //评论
                helper.getView(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logged-out users go to the login screen. Logged-in users open the
                        // details screen with the row's bean stored under "videobean".
                        if (!SaveUserInfo.getLogin()) {
                            startActivity(LoginActivity.class);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("videobean", mVideoListBean);
                            startActivity(VideoDetailsActivity.class, bundle);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(videoListAdapter);
        recyclerView.addOnScrollListener(new FloatingActionButtonBehaviorListener.ForRecyclerView(fab));
    }

    /**
     * 注册监听事件
     */
    private void initListener() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows scrolled off screen stop their player, so detached rows do not keep
                // playing.
                IjkVideoView gsyVideoPlayer = view.findViewById(R.id.videoplayer);
                if (gsyVideoPlayer != null) {
                    //如果播放了全屏的视频播放窗口没有关闭的话，就不把视频停掉，让播放继续进行。
                    if (gsyVideoPlayer.isFullScreen()) return;
                    gsyVideoPlayer.stopPlayback();
                }
            }
        });
        //让RecyclerView 滚动到顶部
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap posts the VIDEOS_LIST_TO_TOP event through mRxManager instead of
                // scrolling the list itself.
                mRxManager.post(AppConstant.VIDEOS_LIST_TO_TOP, "");
            }
        });
    }

    /**
     * 返回视频列表数据
     *
     * @param videoListBeen
     */
    @Override
    public void returnVideosListData(List<VideoListBean> videoListBeen) {
        // A null result changes nothing: the page does not advance, and the refresh or load-more
        // indicator is not finished.
        if (videoListBeen != null) {
            // The counter advances even when the page comes back empty.
            mStartPage++;
            if (videoListAdapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                videoListAdapter.replaceAll(videoListBeen);
            } else {
                // An empty load-more page means there is nothing further, so the user sees the end
                // message and the list is kept.
                if (videoListBeen.size() > 0) {
                    videoListAdapter.addAll(videoListBeen);
                } else {
                    ToastUitl.showShort(getString(R.string.str_end));
                }
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * 点赞/取消点赞
     *
     * @param baseBean
     */
    @Override
    public void returnLikeClickVideoResult(BaseBean baseBean) {
        // Only a result with code 1 changes the row. For example, is_zan 1 with point 5 becomes
        // is_zan 0 with point 4.
        if (baseBean != null && baseBean.getCode() == 1) {
            int is_zan = clickVideoListBean.getIs_zan();
            int point = clickVideoListBean.getPoint();
            if (is_zan == 1) {          //判断之前点赞过
                point--;
                videoListAdapter.get(clickPosition).setIs_zan(0);
            } else {
                point++;
                videoListAdapter.get(clickPosition).setIs_zan(1);
            }
            // The count is worked out from clickVideoListBean but written to the adapter item at
            // clickPosition, so both must be the same row.
            videoListAdapter.get(clickPosition).setPoint(point);//点赞次数
            // Only this row rebinds, which reruns convert for it.
            videoListAdapter.notifyItemChanged(clickPosition);
        }
    }

    @Override
    public void scrolltoTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void refreshDatas() {
        Log.e(TAG, "需要刷新视频列表");
        // Restarts from page 1 as a refresh, replacing the current rows.
        startRequestData();
    }

    /**
     * 显示加载中
     */
    @Override
    public void showLoading(String title) {
        // The loading tip appears only for a refresh into an empty list. A refresh over existing
        // rows relies on the pull header alone.
        if (videoListAdapter.getPageBean().isRefresh()) {
            if (videoListAdapter.getSize() <= 0) loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    /**
     * 加载数据完成
     */
    @Override
    public void stopLoading() {
        // After any load, the tip shows empty or finish depending on whether rows exist.
        if (videoListAdapter.getSize() == 0) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    /**
     * 加载失败
     */
    @Override
    public void showErrorTip(String msg) {
        if (videoListAdapter.getPageBean().isRefresh()) {
            // Only a failed refresh clears the list and shows the error tip, 2000 ms later unless
            // rows have loaded since. A failed load-more keeps the loaded items and just closes
            // the footer.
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
            // Passing false ends the refresh header as a failed refresh.
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Load-more keeps mStartPage, which already points past the last page that loaded.
        videoListAdapter.getPageBean().setRefresh(false);
        mPresenter.getVideosListDataRequest(SaveUserInfo.getUid(), type_id, mStartPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // This matches startRequestData: refresh mode, page 1.
        videoListAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getVideosListDataRequest(SaveUserInfo.getUid(), type_id, mStartPage);
    }

    /**
     * 初始化 IjkVideoView
     *
     * @param ijkVideoView
     * @param videoBean
     */
    private void initGsyVideoPlayer(final IjkVideoView ijkVideoView, final VideoListBean videoBean) {
        // A new controller and config are made for every bind, and the anonymous listener below
        // keeps this controller for showing progress.
        final StandardVideoController controller = new StandardVideoController(getContext());
        controller.showTitle();
        // The config turns on caching and hardware decoding, registers with the player manager,
        // and supplies an IjkPlayer with extra format options.
        final PlayerConfig playerConfig = new PlayerConfig.Builder()
                .enableCache()
                .enableMediaCodec()
                .addToPlayerManager()
                .setCustomMediaPlayer(new IjkPlayer(getContext()){
                    @Override
                    public void setOptions() {
                        // super.setOptions runs first, so the format options below are applied
                        // after its own.
                        super.setOptions();
                        //允许访问非安全链接
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
                        // Limits the protocols ffmpeg may open to this list. rtsp_transport then
                        // forces RTSP streams over TCP.
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto,rtsp");
                        //使用tcp方式打开rtsp
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                    }
                })
                .build();

        //设置从网络获取图片
        ImageLoaderUtils.display(getContext(), controller.getThumb(), videoBean.getPicture_h());

        // The config, title and controller are set before setUrl, so the view is fully set up
        // before the URL is left empty.
        ijkVideoView.setPlayerConfig(playerConfig);
        ijkVideoView.setTitle(videoBean.getTitle_three());
        ijkVideoView.setVideoController(controller);
        // With a null URL, starting playback fires the URL-empty listener below, which finds the
        // real address on demand.
        ijkVideoView.setUrl(null);

        //回调方法，url为空时去执行
        ijkVideoView.setUrlEmptyListener(new UrlEmptyListener() {
            @Override
            public void onUrlEmpty() {
                if(videoBean.getPlay_type()==2){  //需要解析
                    Log.e(TAG,"需要解析");
                    String url;
                    //根据不同的类型获取不同的url
                    if(videoBean.getType()==1)
                        url = AppConstant.BASE_PARSE_PARAMS + "&url=" + Uri.encode(videoBean.getUrl().trim());
                    else
                        url = AppConstant.LIVE_PARSE_PARAMS + "&url=" + Uri.encode(videoBean.getUrl().trim());

                    // The view, parse address, title and type go to DLVideoParseUtil, and the
                    // controller's progress bar is shown right after that hand-off.
                    DLVideoParseUtil.parseVideoWithParams(ijkVideoView, url, videoBean.getTitle_three(), videoBean.getType());
                    controller.showProgressBar();

                }else { // 直接播放
                    Log.e(TAG,"直接播放"+videoBean.getUrl());
                    // Other play types put the raw source URL on the view and start at once.
                    ijkVideoView.setUrl(videoBean.getUrl());
                    ijkVideoView.startPlay();
                }
                //保存播放记录
                DLVideoParseUtil.savePlayHistory(videoBean);
            }
    });

    }

    @Override
    protected int getLayoutResource() {
        // Supplies the layout that holds the recycler view, loading tip, button and refresh layout
        // found in initView.
        return R.layout.fragment_highlight;
    }
}
