/*
 * Shows one video's details screen: a player at the top, like and collect buttons, and a paged
 * comment list with an emoji input box for posting comments. The video id comes from the launching
 * intent, and every onResume asks the presenter for the details and for page 1 of the comments;
 * the presenter answers through the return* callbacks. returnVideoDetails caches the bean, copies
 * its like and collect flags into is_zan and is_collect, and sets up the player, and the header
 * buttons send nothing until that bean exists. Video likes and comment likes share one reply
 * callback and are told apart by the isCommentZan flag, which is set just before a comment like is
 * sent. Refresh, load-more and the reply handlers share mStartPage and the adapter's refresh flag
 * to decide between replacing and appending comments.
 */
package com.velvalin.qjtv.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.UrlEmptyListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoComentBean;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.ui.contract.VideoDetailContract;
import com.velvalin.qjtv.ui.model.VideoDetailModel;
import com.velvalin.qjtv.ui.presenter.VideoDetailPresenter;
import com.velvalin.qjtv.ui.util.DLVideoParseUtil;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.UiUtils;
import com.velvalin.qjtv.ui.util.Utils;
import com.velvalin.qjtv.ui.widght.MyEmojiKeyBoard;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;
import org.kymjs.chat.emoji.DisplayRules;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HttpVideoDetailsActivity extends BaseActivity<VideoDetailPresenter, VideoDetailModel>
        implements VideoDetailContract.View, OnRefreshListener, OnLoadmoreListener {
    private RecyclerView mRecyclerView;
    private int is_zan;//1标识点过赞
    private int is_collect;//是否已经收藏
    /**
     * Details bean from the last returnVideoDetails reply, null until then; its like and collect
     * flags are changed in place after each successful toggle and the bean is then saved to play
     * history.
     */
    private VideoListBean mVideoListBean;
    private int is_comment_zan;//1标识点过赞
    /**
     * True while a comment like is waiting for its reply, so returnLikeClickVideoResult updates
     * that comment rather than the video. Cleared on a reply, on a failed request and in onResume.
     */
    private boolean isCommentZan;
    /**
     * This field, mTvLike and mVideoComentBean hold the row views and bean of the comment whose
     * like is pending, captured at tap time so the reply handler can update that row without
     * rebinding the list.
     */
    private ImageView mIvLike;
    private TextView mTvLike;
    private VideoComentBean mVideoComentBean;
    private LinearLayout llLikeClick;
    private LinearLayout llCollect;
    private ImageView ivLike;
    private TextView tvLikeTip;
    private ImageView ivCollect;
    private TextView tvCollectTip;
    private IjkVideoView gsyVideoPlayer;
    /**
     * Starts as the intent extra "video_id" (0 if absent) and is overwritten by the id in each
     * details reply; comment and review requests use it.
     */
    private int video_id;
    private TitleBar titleBar;
    private LoadingTip loadedTip;
    private SmartRefreshLayout smartRefreshLayout;
    private CommonRecycleViewAdapter<VideoComentBean> videoComentAdapter;
    /**
     * Next comment page to ask for: reset to 1 on refresh and raised by one for each non-null
     * comment reply, so once page 1 has arrived a load-more asks for page 2.
     */
    private int mStartPage = 1;
    public static final String TAG = "VideoDetails";
    private boolean isLogin;//是否已经登录过
    /**
     * Read in onResume from preferences, falling back to "0"; every like, collect, comment and
     * review request sends it.
     */
    private String uid;
    private MyEmojiKeyBoard emojiBoard;

    /**
     * Selectors for changeIconStatus; TYPE_LIKE is also the request type sent when liking the
     * video itself.
     */
    private static final int TYPE_LIKE = 1;
    private static final int TYPE_COLLECT = 2;

    @Override
    public void initPresenter() {
        // Links the presenter to this view and the model, so that its replies come back through
        // the return* methods below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }
    @Override
    public void initView() {
        // Read again in onResume, so a login made on another screen is seen on return.
        isLogin = Preference.get(AppConstant.IS_LOGIN, false);
        // The requests sent in onResume read video_id, which is set here.
        initIntentData();
        titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(v -> finish());
        llLikeClick = findViewById(R.id.ll_video_details_likeclick_ll);//点赞
        llCollect = findViewById(R.id.ll_video_details_collection_ll);//收藏
        ivLike = findViewById(R.id.video_child_details_likeclick_iv);//点赞图表
        tvLikeTip = findViewById(R.id.video_child_details_likeclick_tv);//点赞文字描述
        ivCollect = findViewById(R.id.video_child_details_collection_iv);//收藏图标
        tvCollectTip = findViewById(R.id.video_child_details_collection_tv);//收藏文字描述
        mRecyclerView= findViewById(R.id.coments_recyclerview);
        loadedTip = findViewById(R.id.loadedTip);
        emojiBoard = findViewById(R.id.emojiKeyBoard);
        initEmojiData();
        smartRefreshLayout = findViewById(R.id.coments_smartrefreshlayout);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        gsyVideoPlayer =findViewById(R.id.videoplayer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Binds each comment row: user name, formatted time, like count, content and avatar. The
        // like icon is the pressed one only when is_zan is 1.
        videoComentAdapter = new CommonRecycleViewAdapter<VideoComentBean>(getApplicationContext(), R.layout.item_video_comment) {
            @Override
            public void convert(ViewHolderHelper helper, 
                                final VideoComentBean videoComentBean) {
                helper.setText(R.id.item_my_comment_item_name_tv, videoComentBean.getGet_user().getUsername());
                helper.setText(R.id.item_my_comment_item_time_tv, Utils.stampToTime(videoComentBean.getCtime()));
                helper.setText(R.id.item_my_comment_item_see_tv, videoComentBean.getLike_num()+"");
                helper.setText(R.id.item_my_comment_item_comment_tv, videoComentBean.getContent()+"");
                final ImageView ivLike = helper.getView(R.id.item_my_comment_item_like_iv);
                if (videoComentBean.getIs_zan() == 1) {
                    ivLike.setImageResource(R.drawable.content_comment_press);
                } else {
                    ivLike.setImageResource(R.drawable.content_comment);
                }
                CircleImageView avatarView = helper.getView(R.id.item_my_comment_item_avater_civ);
                ImageLoaderUtils.displayRound(HttpVideoDetailsActivity.this.getApplicationContext(), avatarView, videoComentBean.getGet_user().getHead_portrait());

                View llLike = helper.getView(R.id.rl_like);
                llLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isLogin) {
                            ToastUtils.showShort(R.string.str_login_please);
                            return;
                        }
                        // The like reply only brings a code, so the target row, its views and its
                        // state before the tap are recorded here for returnLikeClickVideoResult to
                        // use.
                        isCommentZan = true;
                        mVideoComentBean = videoComentBean;
                        mIvLike = ivLike;
                        mTvLike = helper.getView(R.id.item_my_comment_item_see_tv);
                        // The reply handler toggles from this earlier value: with is_zan 1 and 5
                        // likes, a success leaves 0 and 4.
                        is_comment_zan = videoComentBean.getIs_zan();//1标识点过赞
                        //2 表示点赞的是评论
                        mPresenter.getLikeClickVideoRequest(uid, videoComentBean.getId(), 2);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(videoComentAdapter);
        initListener();
    }

    /**
     * 设置视频属性地一些属性
     */
    private void initGsyVideoPlayer(IjkVideoView ijkVideoView, final VideoListBean videoListBean) {
        final StandardVideoController controller = new StandardVideoController(mContext);
        // Caching and MediaCodec decoding are turned on, the player is registered with the
        // library's player manager, and a customised IjkPlayer is used.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .enableCache()
                .enableMediaCodec()
                .addToPlayerManager()
                .setCustomMediaPlayer(new IjkPlayer(getApplicationContext()){
                    @Override
                    public void setOptions() {
                        super.setOptions();
                        // These run after the default options: "safe" 0 relaxes the concat
                        // demuxer's file name checks, the whitelist names the protocols that may
                        // be opened, and RTSP is carried over TCP.
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0L);
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto,rtsp");
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                    }
                })
                .build();
        //加载图片
        ImageLoaderUtils.display(getApplicationContext(), controller.getThumb(), videoListBean.getPicture_h());

        // No URL is set here; the address is supplied later in onUrlEmpty.
        ijkVideoView.setPlayerConfig(playerConfig);
        ijkVideoView.setTitle(videoListBean.getTitle_three());
        ijkVideoView.setVideoController(controller);
        ijkVideoView.setUrlEmptyListener(new UrlEmptyListener() {
            @Override
            public void onUrlEmpty() {
                //需要解析
                if (videoListBean.getPlay_type() == 2){
                    Log.e(TAG,"需要解析");
                    String apiUrl;
                    if (videoListBean.getType() == 1) {
                        apiUrl = AppConstant.BASE_PARSE_PARAMS + "&url=" + Uri.encode(videoListBean.getUrl().trim());
                    } else {
                        apiUrl = AppConstant.LIVE_PARSE_PARAMS + "&url=" + Uri.encode(videoListBean.getUrl().trim());
                    }
                    DLVideoParseUtil.parseVideoWithParams(ijkVideoView, apiUrl, videoListBean.getTitle(), videoListBean.getType());
                    controller.showProgressBar();
                }else{
                    //直接播放
                    Log.e(TAG,"直接播放");
                    // Any other play_type plays the stored url as it is.
                    ijkVideoView.setUrl(videoListBean.getUrl());
                    ijkVideoView.startPlay();
                }
                //保存播放记录
                DLVideoParseUtil.savePlayHistory(videoListBean);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login state and uid are read again on every resume, so a login made on another screen
        // takes effect when the user comes back.
        uid = Preference.get(AppConstant.UID, "0");
        isLogin = Preference.get(AppConstant.IS_LOGIN, false);
        // A comment like that was still pending is dropped, so the next like reply is treated as a
        // video like.
        isCommentZan = false;
        mPresenter.getVideoDetailRequest(SaveUserInfo.getUid(), video_id);
        mStartPage = 1;
        // Refresh mode makes returnVideoComents replace the list with page 1 instead of appending
        // to it.
        videoComentAdapter.getPageBean().setRefresh(true);
        mPresenter.getVideoComentsRequest(uid, video_id, mStartPage);
        // Resumes the player that onPause paused.
        gsyVideoPlayer.resume();
    }

    /**
     * Collects the absolute paths of the non-hidden entries in a directory and gives them to the
     * emoji board as face data; the list stays empty when the path is not a directory.
     */
    private void initEmojiData() {
        List<String> emojis = new ArrayList<>();
        File f = new File("");
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (File file : files) {
                if (file.isHidden()) {
                    continue;
                }
                emojis.add(file.getAbsolutePath());
            }
        }
        emojiBoard.setFaceData(emojis);
    }

    /**
     * video_id keeps its current value when there is no intent, no extras, or no "video_id" key.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("video_id")) {
            video_id = bundle.getInt("video_id");
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the player first, and the activity only closes when the player returns
        // false.
        if (gsyVideoPlayer.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gsyVideoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gsyVideoPlayer.release();
    }

    @Override
    public void returnVideoDetails(VideoListBean videoDetailBean) {
        mVideoListBean = videoDetailBean;
        // From here on, comment and review requests use the id from the server reply.
        video_id = mVideoListBean.getId();
        is_zan = mVideoListBean.getIs_zan();//该视频是否被点赞过，1  已经点赞
        is_collect = mVideoListBean.getIs_collect();//1该视频已经被收藏
        titleBar.setTitle(mVideoListBean.getTitle_three());
        // Both buttons are redrawn from the reply's flags, then the player is set up again for
        // this bean.
        changeIconStatus(TYPE_LIKE);//点赞，改变状态
        changeIconStatus(TYPE_COLLECT);//收藏，改变收藏的状态
        initGsyVideoPlayer(gsyVideoPlayer, mVideoListBean);
    }

    @Override
    public void returnVideoComents(List<VideoComentBean> list) {
        // A null list changes nothing, not even the refresh or load-more indicators.
        if (list != null) {
            // The counter advances for every non-null page, empty ones included: after refresh (1
            // to 2) a load-more asks for 2, and its reply moves the counter to 3.
            mStartPage++;
            if (videoComentAdapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                videoComentAdapter.replaceAll(list);
            } else {
                if (list.size() > 0) {
                    videoComentAdapter.addAll(list);
                } else {
                    ToastUitl.showShort(getString(R.string.str_end));
                }
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * Only code 1 changes local state, and the change is a toggle from the state recorded before
     * the request, not a value read from the reply.
     */
    @Override
    public void returnLikeClickVideoResult(BaseBean baseBean) {
        if (baseBean != null) {
            if (baseBean.getCode() == 1) {
                if (isCommentZan) {//说明点赞的是评论
                    isCommentZan = false;
                    // The flag has already been cleared above, so the next reply is treated as a
                    // video like even when there is no row to update here.
                    if (mVideoComentBean == null) {
                        return;
                    }
                    // Example: like_num 7 with is_comment_zan 0 becomes 8, and the icon switches
                    // to the pressed state.
                    int like_num = mVideoComentBean.getLike_num();
                    if (is_comment_zan == 1) {//已经点过赞
                        mVideoComentBean.setLike_num(like_num-1);
                        is_comment_zan = 0;
                        mVideoComentBean.setIs_zan(0);
                        mIvLike.setImageResource(R.drawable.content_comment);
                    } else {//未点过赞
                        mVideoComentBean.setLike_num(like_num+1);
                        is_comment_zan = 1;
                        mVideoComentBean.setIs_zan(1);
                        mIvLike.setImageResource(R.drawable.content_comment_press);
                    }
                    mTvLike.setText(mVideoComentBean.getLike_num()+"");
                } else {//说明点赞的是视频
                    // Video branch: the cached bean and is_zan are toggled, the button is redrawn,
                    // the bean is saved, and VIDEO_LIST_TO_FLUSH is posted on the RxManager bus so
                    // that its listeners reload.
                    if (is_zan == 1) {//已经点过赞
                        is_zan = 0;
                        mVideoListBean.setIs_zan(0);
                    } else {//未点过赞
                        is_zan = 1;
                        mVideoListBean.setIs_zan(1);
                    }
                    changeIconStatus(TYPE_LIKE);//点赞，改变状态
                    DLVideoParseUtil.savePlayHistory(mVideoListBean);//保存点赞信息到本地
                    mRxManager.post(AppConstant.VIDEO_LIST_TO_FLUSH, "");//刷新首页收藏列表
                }
            } else {
                // Any other code leaves counts and icons as they are, but the flag is cleared so a
                // later video-like reply is not applied to the old comment row.
                isCommentZan = false;
            }

        }
    }

    @Override
    public void returnCollectVideoResult(BaseBean baseBean) {
        // Works like the video branch of the like handler: on code 1 it toggles is_collect and the
        // bean, redraws the button, saves the bean and posts the refresh event.
        if (baseBean.getCode() == 1) {
            if (is_collect == 1) {//已经收藏
                is_collect = 0;
                mVideoListBean.setIs_collect(0);
            } else {//未收藏
                is_collect = 1;
                mVideoListBean.setIs_collect(1);
            }
            changeIconStatus(TYPE_COLLECT);//收藏，改变收藏的状态
            DLVideoParseUtil.savePlayHistory(mVideoListBean);//收藏信息到本地
            mRxManager.post(AppConstant.VIDEO_LIST_TO_FLUSH, "");//刷新首页收藏列表
        }
    }

    @Override
    public void returnReviewVideoResult(BaseBean baseBean) {
        // After a comment is posted, page 1 is reloaded in refresh mode, so the new comment
        // appears when replaceAll runs.
        if (baseBean.getCode() == 1) {
            ToastUtils.showShort(R.string.str_send_sucess);
            videoComentAdapter.getPageBean().setRefresh(true);
            mStartPage = 1;
            mPresenter.getVideoComentsRequest(uid, video_id, mStartPage);
            mRxManager.post(AppConstant.VIDEO_LIST_TO_FLUSH, "");//刷新首页收藏列表
        }
    }

    @Override
    public void scrolltoTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }


    @Override
    public void showLoading(String message) {
        // The full-screen loading tip only shows for a refresh while the list is empty; load-more
        // and refreshes over existing rows use only the refresh layout's own indicators.
        if (videoComentAdapter.getPageBean().isRefresh() && videoComentAdapter.getSize() <= 0) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {
        // An empty list shows the empty tip, otherwise the tip is hidden as finished.
        if (videoComentAdapter.getSize() == 0) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    @Override
    public void showErrorTip(final String msg) {
        // Any failed request, including a like, drops a pending comment like so that it cannot
        // take the next reply.
        isCommentZan = false;
        // A failed refresh clears the list and shows the error tip after 2000 ms, unless comments
        // have loaded since. A failed load-more only stops the footer.
        if (videoComentAdapter.getPageBean().isRefresh()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoComentAdapter.getSize() == 0) {
                        loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
                        loadedTip.setTips(msg);
                    }
                }
            }, 2000);
            // The list is cleared right away, before the delayed check, so the delayed check finds
            // it empty unless rows arrive within those 2000 ms.
            videoComentAdapter.clear();
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Append mode; mStartPage already points at the next unread page.
        videoComentAdapter.getPageBean().setRefresh(false);
        mPresenter.getVideoComentsRequest(uid, video_id, mStartPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        videoComentAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getVideoComentsRequest(uid, video_id, mStartPage);
    }

    private void initListener() {
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        llLikeClick.setOnClickListener(myOnClickListener);
        llCollect.setOnClickListener(myOnClickListener);
        // Comments come from the emoji board: empty text or a logged-out user gets a toast and
        // nothing is sent; otherwise the review request goes out and its result arrives in
        // returnReviewVideoResult.
        emojiBoard.setOnOperationListener(new OnOperationListener() {

            @Override
            public void send(String content) {
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showShort(R.string.str_video_content_empty);
                    return;
                }
                if (!isLogin) {
                    ToastUtils.showShort(R.string.str_login_please);
                    return;
                }
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showShort(R.string.str_video_content_empty);
                    return;
                }
                mPresenter.getReviewVideoRequest(uid, video_id, content);
                // Hides the system keyboard and the emoji panel once the request has been sent.
                hideSoftInput();

            }

            @Override
            public void selectedFace(Faceicon faceicon) {
            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                // The emoji's text value is appended at the end of the input box.
                emojiBoard.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(emojiBoard.getEditTextBox());
            }
        });
        // Registered after the listener set in initView; this one also hides the keyboard and the
        // emoji panel before finishing.
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(HttpVideoDetailsActivity.this);
                emojiBoard.hideLayout();
                emojiBoard.hideKeyboard(HttpVideoDetailsActivity.this);
                finish();
            }
        });
    }

    /**
     * Handles the two header buttons by view id. Each needs a login and a loaded details bean, and
     * their results arrive in returnLikeClickVideoResult and returnCollectVideoResult.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_video_details_likeclick_ll://点赞
                    if (!isLogin) {
                        ToastUtils.showShort(R.string.str_login_please);
                        return;
                    }
                    // Request type 1 means the video itself, and 2 means a comment. Taps before
                    // the details reply are ignored.
                    if (mVideoListBean != null) {
                        // isCommentZan is not set here, so the reply is handled as a like on the
                        // video.
                        mPresenter.getLikeClickVideoRequest(uid, mVideoListBean.getId(), TYPE_LIKE);
                    }
                    break;
                case R.id.ll_video_details_collection_ll://收藏
                    if (!isLogin) {
                        ToastUtils.showShort(R.string.str_login_please);
                        return;
                    }
                    if (mVideoListBean != null) {
                        mPresenter.getCollectVideoRequest(uid, mVideoListBean.getId());
                    }
                    break;
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
        emojiBoard.hideLayout();
        emojiBoard.hideKeyboard(this);
    }

    /**
     * 改变图标状态
     *
     * @param type=1 点赞，type=2,收藏
     */
    public void changeIconStatus(int type) {
        // Only a flag of exactly 1 draws the pressed state; any other value, such as 0 before
        // details arrive, draws the plain one. A type other than the two constants changes
        // nothing.
        switch (type) {
            case TYPE_LIKE:
                if (is_zan == 1) {//1,表明点过赞
                    ivLike.setImageResource(R.drawable.content_comment_press);
                    tvLikeTip.setText(R.string.str_has_like_tip);
                    tvLikeTip.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.video_status));
                } else {//未点赞
                    ivLike.setImageResource(R.drawable.content_comment);
                    tvLikeTip.setText(R.string.str_like_tip);
                    tvLikeTip.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.light_gray));
                }
                break;
            case TYPE_COLLECT://2,收藏
                if (is_collect == 1) {//1,已收藏
                    ivCollect.setImageResource(R.drawable.content_collect_press);
                    tvCollectTip.setText(R.string.str_video_has_collect_tip);
                    tvCollectTip.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.video_status));
                } else {//未收藏
                    ivCollect.setImageResource(R.drawable.content_collect);
                    tvCollectTip.setText(R.string.str_video_collect_tip);
                    tvCollectTip.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.light_gray));
                }
                break;
        }
    }

}
