/*
 * Shows a paged feed of videos from category "2", each row with its own inline player. A
 * pull-to-refresh resets to page 1, and load-more asks for mStartPage. The presenter answers
 * through returnVideosListData, which reads the adapter's page-bean refresh flag to decide whether
 * to replace or append the rows. Each row's player starts with no URL, so its UrlEmptyListener
 * picks either a parse request or direct playback. Rows scrolled off screen stop playing, and like
 * results toggle the flag and count of the row at clickPosition.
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
 * A view for the video-list contract that also listens to the refresh layout's pull-to-refresh and
 * load-more gestures.
 */
public class NewHighLightFragment extends BaseFragment<VideoListPresenter, VideosListModel> implements VideosListContract.View, OnRefreshListener, OnLoadmoreListener {

    /**
     * Tag used for every Log.e call in this class.
     */
    public static final String TAG = "wang";
    private View mRootView;


    private RecyclerView recyclerView;

    //recycleView适配器
    private CommonRecycleViewAdapter<VideoListBean> videoListAdapter;

    //加载动画
    private LoadingTip loadedTip;

    //智能刷新
    private SmartRefreshLayout smartRefreshLayout;

    //视频分类type_id
    private String type_id;

    //分页加载
    private int mStartPage = 1;

    //回到顶部
    private FloatingActionButton fab;

    //点赞
    private ImageView mIvLike;
    //点赞&评论
    private TextView mTvLike;

    //需要点赞，评论的 视频列表bean
    private VideoListBean clickVideoListBean;
    //需要点赞，评论的 视频列表bean对应的参数position
    private int clickPosition;




    @Override
    public void initPresenter() {
        // Links this view and the model to the presenter, so that callbacks such as
        // returnVideosListData and showErrorTip reach this fragment.
        mPresenter.setVM(this, mModel);
    }

    /**
     * Categories are not used here, because type_id is fixed in initData.
     */
    @Override
    public void returnVideoTypes(List<VideoTypeBean> typeList) {

    }

    @Override
    protected void initView() {
        mRootView = getRootView();
        if (mRootView != null) {
            recyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_videos_recyclerview);
            loadedTip = (LoadingTip) mRootView.findViewById(R.id.loadedTip);
            fab = (FloatingActionButton) mRootView.findViewById(R.id.fab);
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#c23418")));
            smartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.fragment_videos_smartrefreshlayout);
            smartRefreshLayout.setOnLoadmoreListener(this);
            smartRefreshLayout.setOnRefreshListener(this);
            // initData must run before startRequestData, which reads the page bean of the adapter
            // that initData creates; initListener also needs the recycler view and fab found
            // above.
            initData();
            initListener();
            startRequestData();

        }
    }

    /**
     * 开始请求数据
     */
    private void startRequestData(){
        // Setting the refresh flag makes returnVideosListData replace the rows rather than append
        // them, and showLoading may show the full-screen loading tip.
        videoListAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getVideosListDataRequest(SaveUserInfo.getUid(),type_id,mStartPage);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initData() {
        // The category is fixed, and every request in this class sends this value.
        type_id = "2";
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        videoListAdapter = new CommonRecycleViewAdapter<VideoListBean>(getContext(),R.layout.item_video_list) {
            @Override
            public void convert(ViewHolderHelper helper, final VideoListBean mVideoListBean) {
                // Binds one row each time the adapter shows it.
                helper.setText(R.id.tv_from,mVideoListBean.getTitle_three());

                //评论
                helper.setText(R.id.tv_comment,""+mVideoListBean.getComment());
                // Tapping the comment area sends a logged-out user to login; otherwise it opens
                // the details screen with the row bean under the key "videobean".
                helper.getView(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!SaveUserInfo.getLogin()) {
                            startActivity(LoginActivity.class);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("videobean",mVideoListBean);
                            startActivity(VideoDetailsActivity.class,bundle);
                        }
                    }
                });

                IjkVideoView view = (IjkVideoView) helper.getView(R.id.videoplayer);
                // The player is reconfigured on every bind, so a recycled row gets a fresh
                // controller and config for its new bean.
                initGsyVideoPlayer(view,mVideoListBean);
            }
        };
        recyclerView.setAdapter(videoListAdapter);
        // The fab is handed to this scroll listener so it can react to list scrolling.
        recyclerView.addOnScrollListener( new FloatingActionButtonBehaviorListener.ForRecyclerView(fab));
    }




    private void initListener() {

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                //视频释放也用这种方法 （配合控制器）
                IjkVideoView playerView = (IjkVideoView) view.findViewById(R.id.videoplayer);
                if (playerView != null) {
                    // A player in fullscreen keeps playing when its row leaves the screen; only
                    // inline players are stopped.
                    if (!playerView.isFullScreen()) {
                        playerView.stopPlayback();
                    }
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a to-top event instead of scrolling here; scrolltoTop performs the actual
                // scroll.
                mRxManager.post(AppConstant.VIDEOS_LIST_TO_TOP,"");
            }
        });
    }

    @Override
    public void returnVideosListData(List<VideoListBean> videoListBeans) {
        // A null list changes nothing, and the refresh or load-more indicator is not finished.
        if(videoListBeans != null){
            // The page advances after every non-null result, including an empty one. For example,
            // a first load of page 1 leaves mStartPage at 2, so the next load-more asks for page
            // 2.
            mStartPage++;
            if (videoListAdapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                videoListAdapter.replaceAll(videoListBeans);
            } else {
                if (videoListBeans.size() > 0) {
                    videoListAdapter.addAll(videoListBeans);
                } else {
                    // An empty load-more result means the end is reached, and only a toast is
                    // shown.
                    ToastUitl.showShort(getString(R.string.str_end));
                }
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void returnLikeClickVideoResult(BaseBean likeClickVideoResult) {
        // Only code 1 counts as success, and then the like state flips. For example, is_zan 1 with
        // point 10 becomes is_zan 0 with point 9, while is_zan 0 with point 10 becomes 1 with 11.
        if(likeClickVideoResult != null && likeClickVideoResult.getCode() == 1){
            int is_zan = clickVideoListBean.getIs_zan();
            int point = clickVideoListBean.getPoint();
            if(is_zan == 1){
                point--;
                videoListAdapter.get(clickPosition).setIs_zan(0);
            }else {
                point++;
                videoListAdapter.get(clickPosition).setIs_zan(1);
            }
            videoListAdapter.get(clickPosition).setPoint(point);
            // Redraws just the changed row instead of the whole list.
            videoListAdapter.notifyItemChanged(clickPosition);
        }
    }



    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_highlight;
    }

    /**
     * 列表正在加载任务
     */
    @Override
    public void showLoading(String msg) {
        // The full-screen loading tip appears only for a refresh on an empty list, so refreshing a
        // filled list or loading more never hides the rows.
        if (videoListAdapter.getPageBean().isRefresh() && videoListAdapter.getSize() <= 0) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    /**
     * 列表任务完成
     */
    @Override
    public void stopLoading() {
        // Shows the empty tip when no rows are left after a request; otherwise the tip is
        // dismissed.
        if (videoListAdapter.getSize() == 0) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    /**
     * 列表出现错误
     *
     * @param msg
     */
    @Override
    public void showErrorTip(final String msg) {
        // A failed refresh empties the list and ends the refresh as failed, while a failed
        // load-more only ends the load-more and keeps the rows.
        if (videoListAdapter.getPageBean().isRefresh()) {
            // The error tip appears 2000 ms after the list is cleared and the refresh is ended as
            // failed below, unless rows have loaded since. It is posted on the Handler of the
            // calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoListAdapter.getSize() == 0) {
                        loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
                        loadedTip.setTips(msg);
                    }
                }
            }, 2000);
            // Clearing here lets the delayed check above see zero rows, unless a later success has
            // filled the list.
            videoListAdapter.clear();
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void scrolltoTop() {
        recyclerView.smoothScrollToPosition(0);
    }


    @Override
    public void refreshDatas() {
        Log.e(TAG,"需要刷新视频列表");
        // Runs the same page-1 refresh as the first load.
        startRequestData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Clearing the flag makes the result append, and the request uses the page that was
        // advanced by the last success.
        videoListAdapter.getPageBean().setRefresh(false);
        mPresenter.getVideosListDataRequest(SaveUserInfo.getUid(),type_id,mStartPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Same reset as startRequestData, triggered by the pull gesture.
        videoListAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getVideosListDataRequest(SaveUserInfo.getUid(),type_id,mStartPage);
    }

    /**
     * 初始化播放器
     * @param ijkVideoView
     * @param videoBean
     */
    private void initGsyVideoPlayer(final IjkVideoView ijkVideoView, final VideoListBean videoBean){
        // Each call builds its own controller, whose thumb image receives the bean's picture
        // below.
        final StandardVideoController controller = new StandardVideoController(getContext());
        controller.showTitle();
        // The player caches while it plays, uses hardware decoding, is registered with the player
        // manager and uses the customised IjkPlayer below.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .enableCache()//启用边播边缓存功能
                .enableMediaCodec()//启动硬解码，启用后可能导致视频画面异常，不稳定
                .addToPlayerManager()//不添加该参数，则不会对当前播放的VideoView进行管理
                .setCustomMediaPlayer(new IjkPlayer(getContext()){
                    @Override
                    public void setOptions() {
                        super.setOptions();
                        // These format options turn off ffmpeg's "safe" check for concat, list the
                        // protocols the player may open and make RTSP use TCP transport.
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto,rtsp");
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                    }
                })
                .build();
        //加载图片
        ImageLoaderUtils.display(getContext(), controller.getThumb(),videoBean.getPicture_h());
        ijkVideoView.setPlayerConfig(playerConfig);
        ijkVideoView.setTitle(videoBean.getTitle_three());
        ijkVideoView.setVideoController(controller);
        // No URL is set here; the UrlEmptyListener below resolves it when playback is requested.
        ijkVideoView.setUrl(null);
        ijkVideoView.setUrlEmptyListener(new UrlEmptyListener() {
            // Both branches end by saving this bean to the play history.
            @Override
            public void onUrlEmpty() {

                /**
                 * 需要解析
                 * 需要解析的 需要播放https的
                 * 需要解析的 需要播放http的
                 */
                if(videoBean.getPlay_type() == 2){
                    // Play type 2 needs its URL resolved first; other types play their stored URL
                    // as it is.
                    Log.e(TAG,"需要解析");

                    String request;
                    // Type 1 uses the base parse parameters and other types use the live ones. The
                    // URL is trimmed and then encoded, so " a b " is sent as "a%20b".
                    if(videoBean.getType() == 1){
                        request = AppConstant.BASE_PARSE_PARAMS + "&url=" + Uri.encode(videoBean.getUrl().trim());
                    }else {
                        request = AppConstant.LIVE_PARSE_PARAMS + "&url=" + Uri.encode(videoBean.getUrl().trim());
                    }
                    // The parse helper receives the player itself to play the resolved stream, and
                    // the progress bar shows meanwhile.
                    DLVideoParseUtil.parseVideoWithParams(ijkVideoView,request,videoBean.getTitle_three(),videoBean.getType());
                    controller.showProgressBar();
                }else {
                    Log.e(TAG,"直接播放" + videoBean.getUrl());
                    ijkVideoView.setUrl(videoBean.getUrl());
                    ijkVideoView.startPlay();
                }

                //保存视频播放记录
                DLVideoParseUtil.savePlayHistory(videoBean);
            }
        });
    }


}
