/*
 * Shows one video passed in through the launch intent: it plays the video in an IjkVideoView,
 * shows and toggles its like and collect state, and lists its comments with paging, per-comment
 * likes and an emoji composer. User actions go to the presenter, and results come back through the
 * return callbacks. Those callbacks flip local 0/1 flags, redraw icons, save the bean to play
 * history and post a list refresh event. Video likes and comment likes share one like request, so
 * the isCommentZan flag and the comment fields set on a comment click decide which one a result
 * updates. The comment list follows a page counter and the adapter's refresh flag: refresh, resume
 * and a new comment reset it to page 1, while load-more asks for the current counter.
 */
package com.velvalin.qjtv.ui.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.velvalin.qjtv.ui.contract.VideoComentContract;
import com.velvalin.qjtv.ui.model.VideoComentsModel;
import com.velvalin.qjtv.ui.presenter.VideoComentsPresenter;
import com.velvalin.qjtv.ui.util.DLVideoParseUtil;
import com.velvalin.qjtv.ui.util.Preference;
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

/**
 * 视频详情页面
 */

public class VideoDetailsActivity
        extends BaseActivity<VideoComentsPresenter, VideoComentsModel>
        implements VideoComentContract.View, OnRefreshListener, OnLoadmoreListener {

    public static final String TAG = "wang";
    //喜欢状态
    private static final int TYPE_LIKE = 1;
    //收藏状态
    private static final int TYPE_COLLECT = 2;

    private LoadingTip loadedTip;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Next comment page to request. It is reset to 1 on refresh, resume or a posted comment, and
     * goes up by one for every non-null page returned, so after page 1 arrives a load-more asks
     * for page 2.
     */
    private int mStartPage = 1;

    private MyEmojiKeyBoard emojiBoard;

    private CommonRecycleViewAdapter<VideoComentBean> videoComentAdapter;
    //视频ID
    private int video_id;

    private TitleBar titleBar;

    private IjkVideoView gsyVideoPlayer;

    private VideoListBean mVideoListBean;

    private LinearLayout llLikeClick;
    private LinearLayout llCollect;
    private ImageView ivLike;
    private TextView tvLikeTip;

    //评论点赞UI及数据对象
    private TextView mTvLike;
    private ImageView mIvLike;
    private VideoComentBean mVideoComentBean;

    private ImageView ivCollect;
    private TextView tvCollectTip;

    /**
     * Like, collect and pending comment-like states, where 1 means on and any other value off.
     * is_zan and is_collect start from the intent bean and flip only on a successful result.
     */
    private int is_zan, is_collect, is_comment_zan;
    private ImageView mShareView;
    private boolean isCommentZan;
    /**
     * User id sent with every presenter request. It is reread in onResume and defaults to "0" when
     * none is stored.
     */
    private String uid;
    private boolean isLogin;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void initView() {
        isLogin = Preference.get(AppConstant.IS_LOGIN, false);
        // Must run first, because the title, the player setup and the icon states below all read
        // the bean and the flags it sets.
        initIntentData();

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(mVideoListBean.getTitle_three());
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setActionTextColor(Color.BLACK);

        llLikeClick = (LinearLayout) findViewById(R.id.ll_video_details_likeclick_ll);
        llCollect = (LinearLayout) findViewById(R.id.ll_video_details_collection_ll);

        ivLike = (ImageView) findViewById(R.id.video_child_details_likeclick_iv);
        tvLikeTip = (TextView) findViewById(R.id.video_child_details_likeclick_tv);
        ivCollect = (ImageView) findViewById(R.id.video_child_details_collection_iv);
        tvCollectTip = (TextView) findViewById(R.id.video_child_details_collection_tv);

        // Draws the starting like and collect icons from the flags copied out of the intent bean.
        changeIconStatus(TYPE_LIKE);
        changeIconStatus(TYPE_COLLECT);

        mRecyclerView = (RecyclerView) findViewById(R.id.coments_recyclerview);
        loadedTip = (LoadingTip) findViewById(R.id.loadedTip);
        emojiBoard = (MyEmojiKeyBoard) findViewById(R.id.emojiKeyBoard);
        emojiBoard.setFocus();

        initEmojiData();

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.coments_smartrefreshlayout);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);

        gsyVideoPlayer = (IjkVideoView) findViewById(R.id.videoplayer);
        initGsyVideoPlayer(gsyVideoPlayer, mVideoListBean);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Binds one comment row: user name, formatted time, like count, text and avatar, with the
        // pressed like icon when is_zan is 1 and the plain one otherwise.
        videoComentAdapter = new CommonRecycleViewAdapter<VideoComentBean>(getApplicationContext(), R.layout.item_video_comment) {
            @Override
            public void convert(ViewHolderHelper helper, final VideoComentBean videoComentBean) {
                helper.setText(R.id.item_my_comment_item_name_tv, videoComentBean.getGet_user().getUsername());
                helper.setText(R.id.item_my_comment_item_time_tv, Utils.stampToTime(videoComentBean.getCtime()));
                helper.setText(R.id.item_my_comment_item_see_tv, "" + videoComentBean.getLike_num());
                helper.setText(R.id.item_my_comment_item_comment_tv, "" + videoComentBean.getContent());
                final ImageView ivLike = helper.getView(R.id.item_my_comment_item_like_iv);
                if (videoComentBean.getIs_zan() == 1) {
                    ivLike.setImageResource(R.drawable.content_comment_press);
                } else {
                    ivLike.setImageResource(R.drawable.content_comment);
                }
                CircleImageView view = (CircleImageView) helper.getView(R.id.item_my_comment_item_avater_civ);
                ImageLoaderUtils.displayRound(getApplicationContext(), view, videoComentBean.getGet_user().getHead_portrait());

                helper.getView(R.id.rl_like).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores this row's bean, icon and count view in fields, replacing any
                        // earlier row, so returnLikeClickVideoResult can update the row in place.
                        // The request type is TYPE_LIKE + 1 = 2, while the video like bar sends 1.
                        if (isLogin) {
                            isCommentZan = true;
                            mVideoComentBean = videoComentBean;
                            mIvLike = ivLike;
                            mTvLike = helper.getView(R.id.item_my_comment_item_see_tv);
                            is_comment_zan = videoComentBean.getIs_zan();
                            mPresenter.getLikeClickVideoRequest(uid, videoComentBean.getId(), TYPE_LIKE + 1);
                            return;
                        }
                        ToastUtils.showShort(R.string.str_login_please);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(videoComentAdapter);
        initListener();
    }

    private void initGsyVideoPlayer(final IjkVideoView ijkVideoView, final VideoListBean videoBean) {
        final StandardVideoController controller = new StandardVideoController(mContext);
        // The player has cache and MediaCodec enabled and is added to the player manager. Its
        // IjkPlayer format options allow the listed protocols and send RTSP over TCP.
        PlayerConfig config = new PlayerConfig
                .Builder()
                .enableCache()
                .enableMediaCodec()
                .addToPlayerManager()
                .setCustomMediaPlayer(new IjkPlayer(getApplicationContext()) {
                    @Override
                    public void setOptions() {
                        super.setOptions();
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto,rtsp");
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                    }
                })
                .build();
        ImageLoaderUtils.display(getApplicationContext(), controller.getThumb(), videoBean.getPicture_h());

        ijkVideoView.setPlayerConfig(config);
        ijkVideoView.setTitle(videoBean.getTitle_three());
        ijkVideoView.setVideoController(controller);
        // No URL is given to the view here; when the view reports an empty URL, this listener
        // supplies one.
        ijkVideoView.setUrlEmptyListener(new UrlEmptyListener() {
            @Override
            public void onUrlEmpty() {
                // Play type 2 goes through a parse request. Type 1 uses BASE_PARSE_PARAMS and
                // other types use LIVE_PARSE_PARAMS, with the trimmed source URL percent-encoded,
                // so a space becomes %20. The view and that request URL are handed to
                // DLVideoParseUtil while the controller shows its progress bar.
                if (videoBean.getPlay_type() == 2) {
                    Log.e(TAG, "需要解析");
                    String url;
                    if (videoBean.getType() == 1) {
                        url = AppConstant.BASE_PARSE_PARAMS + "&url=" + Uri.encode(videoBean.getUrl().trim());
                    } else {
                        url = AppConstant.LIVE_PARSE_PARAMS + "&url=" + Uri.encode(videoBean.getUrl().trim());
                    }
                    DLVideoParseUtil.parseVideoWithParams(ijkVideoView, url, videoBean.getTitle(), videoBean.getType());
                    controller.showProgressBar();
                } else {
                    Log.e(TAG, "直接播放");
                    ijkVideoView.setUrl(videoBean.getUrl());
                    ijkVideoView.startPlay();
                }
                // On both paths the bean is saved to play history when a URL is first needed.
                DLVideoParseUtil.savePlayHistory(videoBean);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //恢复上次播放状态
        uid = Preference.get(AppConstant.UID, "0");
        isLogin = Preference.get(AppConstant.IS_LOGIN, false);
        // Every resume reloads comments from page 1 as a refresh, so the list is replaced rather
        // than appended to.
        mStartPage = 1;
        videoComentAdapter.getPageBean().setRefresh(true);
        mPresenter.getVideoComentsRequest(uid, video_id, mStartPage);

        // Pairs with pause in onPause; release in onDestroy ends the player.
        gsyVideoPlayer.resume();
    }

    /**
     * Collects the absolute paths of the non-hidden entries when the path is a directory. The
     * list, empty otherwise, is given to the emoji board as face data.
     */
    private void initEmojiData() {
        List<String> list = new ArrayList<>();
        File f = new File("");
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (File bitmapFile : files) {
                if (bitmapFile.isHidden()) {
                    continue;
                }
                list.add(bitmapFile.getAbsolutePath());
            }
        }
        emojiBoard.setFaceData(list);
    }

    /**
     * Takes the VideoListBean stored under "videobean" and copies its id and like/collect flags
     * into fields. With no intent it returns early and the fields keep their defaults.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras.containsKey("videobean")) {
            mVideoListBean = (VideoListBean) extras.getSerializable("videobean");
            video_id = mVideoListBean.getId();
        }
        is_zan = mVideoListBean.getIs_zan();
        is_collect = mVideoListBean.getIs_collect();
        isCommentZan = false;
    }


    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity closes only when the player does not
        // consume it.
        if (!gsyVideoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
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
    public void returnVideoComents(List<VideoComentBean> comentBeanList) {
        // A null list is ignored and leaves the page counter and the refresh state unchanged.
        if (comentBeanList != null) {
            mStartPage++;
            // A refresh replaces all items. A load-more appends them, or shows the end toast when
            // the page is empty, and the counter still advances in both cases.
            if (videoComentAdapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                videoComentAdapter.replaceAll(comentBeanList);
            } else {
                if (comentBeanList.size() > 0) {
                    videoComentAdapter.addAll(comentBeanList);
                } else {
                    ToastUitl.showShort(getString(R.string.str_end));
                }
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void returnLikeClickVideoResult(BaseBean baseBean) {
        if (baseBean != null && baseBean.getCode() == 1) {
            // This routes the shared like result. When set, it is a comment like; otherwise it is
            // the video like. The flag is cleared before anything else, and also when the request
            // fails, so a later video like is not taken for a comment one.
            if (isCommentZan) {
                isCommentZan = false;
                if (mVideoComentBean == null)
                    return;
                // Toggles from the state captured at click time. With like_num 5 and
                // is_comment_zan 0, the row becomes 6 with the pressed icon; a second success
                // brings it back to 5 with the plain icon.
                int likeCound = mVideoComentBean.getLike_num();
                if (is_comment_zan == 1) {
                    mVideoComentBean.setLike_num(likeCound - 1);
                    is_comment_zan = 0;
                    mVideoComentBean.setIs_zan(is_comment_zan);
                    mIvLike.setImageResource(R.drawable.content_comment);
                } else {
                    mVideoComentBean.setLike_num(likeCound + 1);
                    is_comment_zan = 1;
                    mVideoComentBean.setIs_zan(is_comment_zan);
                    mIvLike.setImageResource(R.drawable.content_comment_press);
                }
                mTvLike.setText("" + mVideoComentBean.getLike_num());
            } else {
                // For a video like, this flips is_zan and mirrors it into the bean, then redraws
                // the icon. It also saves the bean to play history so the stored copy keeps the
                // new state, and posts VIDEO_LIST_TO_FLUSH with an empty payload.
                if (this.is_zan == 1) {
                    this.is_zan = 0;
                    mVideoListBean.setIs_zan(this.is_zan);
                } else {
                    this.is_zan = 1;
                    mVideoListBean.setIs_zan(this.is_zan);
                }
                changeIconStatus(TYPE_LIKE);
                DLVideoParseUtil.savePlayHistory(mVideoListBean);
                mRxManager.post(AppConstant.VIDEO_LIST_TO_FLUSH, "");
            }
        } else {
            isCommentZan = false;
        }

    }

    @Override
    public void returnCollectVideoResult(BaseBean baseBean) {
        // Same toggle as the video like, applied to is_collect; a code other than 1 changes
        // nothing.
        if (baseBean.getCode() == 1) {
            if (this.is_collect == 1) {
                this.is_collect = 0;
                mVideoListBean.setIs_collect(this.is_collect);
            } else {
                this.is_collect = 1;
                mVideoListBean.setIs_collect(this.is_collect);
            }
            changeIconStatus(TYPE_COLLECT);
            DLVideoParseUtil.savePlayHistory(mVideoListBean);
            mRxManager.post(AppConstant.VIDEO_LIST_TO_FLUSH, "");
        }
    }

    @Override
    public void returnReviewVideoResult(BaseBean baseBean) {
        // After a comment is posted, the list reloads from page 1 as a refresh so the new comment
        // appears, and other lists are asked to refresh.
        if (baseBean.getCode() == 1) {
            ToastUtils.showShort(R.string.str_send_sucess);
            videoComentAdapter.getPageBean().setRefresh(true);
            mStartPage = 1;
            mPresenter.getVideoComentsRequest(uid, video_id, mStartPage);
            mRxManager.post(AppConstant.VIDEO_LIST_TO_FLUSH, "");
        }
    }

    @Override
    public void scrolltoTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void showLoading(String title) {
        // The loading tip shows only for a refresh over an empty list, so a load-more or a refresh
        // with items already shown keeps its content visible.
        if (!videoComentAdapter.getPageBean().isRefresh()) return;
        if (videoComentAdapter.getSize() <= 0)
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    @Override
    public void stopLoading() {
        // Loading ends with the empty tip when no comments are present, and with the finish state
        // otherwise.
        if (videoComentAdapter.getSize() == 0)
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        else
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(final String msg) {
        // Clears any pending comment like so that a later video like result is not routed to a
        // comment row.
        isCommentZan = false;
        if (videoComentAdapter.getPageBean().isRefresh()) {
            // On a refresh error the list is cleared at once, and the error tip with the message
            // is shown 2000 ms later if no comments have loaded since. A load-more error only ends
            // the load-more and keeps the current items.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoComentAdapter.getSize() == 0) {
                        loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
                        loadedTip.setTips(msg);
                    }
                }
            }, 2000);
            videoComentAdapter.clear();
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Load-more keeps the current counter and appends the result; refresh resets the counter
        // to 1 and replaces the list.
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
        // One listener serves both the like bar and the collect bar and switches on the view id.
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        llLikeClick.setOnClickListener(myOnClickListener);
        llCollect.setOnClickListener(myOnClickListener);

        emojiBoard.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String text) {
                // Empty text is refused before the login check. Otherwise a logged-in user's text
                // is posted for this video and the keyboards and emoji panel are closed.
                if (StringUtils.isEmpty(text)) {
                    ToastUtils.showShort(R.string.str_video_content_empty);
                    return;
                }
                if (isLogin) {
                    if (StringUtils.isEmpty(text)) {
                        ToastUtils.showShort(R.string.str_video_content_empty);
                        return;
                    }
                    mPresenter.getReviewVideoRequest(uid, mVideoListBean.getId(), text);
                    hideSoftInput();
                } else {
                    ToastUtils.showShort(R.string.str_login_please);
                }
            }


            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedFace(Faceicon face) {
            }


            @Override
            public void selectedEmoji(Emojicon emoji) {
                // The emoji's value is appended to the end of the input text, not inserted at the
                // cursor.
                emojiBoard.getEditTextBox().append(emoji.getValue());
            }


            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(emojiBoard.getEditTextBox());
            }
        });

        //返回
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the system keyboard and the emoji panel before finishing, the same three
                // steps as hideSoftInput.
                KeyboardUtils.hideSoftInput(VideoDetailsActivity.this);
                emojiBoard.hideLayout();
                emojiBoard.hideKeyboard(VideoDetailsActivity.this);
                finish();
            }
        });

    }

    /**
     * Hides the system soft keyboard and also the emoji board's own panel and keyboard.
     */
    private void hideSoftInput() {
        KeyboardUtils.hideSoftInput(VideoDetailsActivity.this);
        emojiBoard.hideLayout();
        emojiBoard.hideKeyboard(VideoDetailsActivity.this);
    }


    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Logged-out users get the login toast. Logged-in users send a collect request or a
            // video like with type 1, and the results arrive in returnCollectVideoResult and
            // returnLikeClickVideoResult.
            switch (v.getId()) {
                case R.id.ll_video_details_collection_ll:
                    if (isLogin) {
                        mPresenter.getCollectVideoRequest(uid, mVideoListBean.getId());
                        return;
                    }
                    ToastUtils.showShort(R.string.str_login_please);

                    break;

                case R.id.ll_video_details_likeclick_ll:
                    if (isLogin) {
                        mPresenter.getLikeClickVideoRequest(uid, mVideoListBean.getId(), TYPE_LIKE);
                        return;
                    }
                    ToastUtils.showShort(R.string.str_login_please);
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * 根据状态，改变点赞/收藏的图标和提示文字
     */
    public void changeIconStatus(int type) {
        // Reads is_zan or is_collect: 1 gives the pressed icon, the "has" tip text and the status
        // color, and any other value gives the plain icon and light gray. Any other type value
        // changes nothing.
        switch (type) {
            case TYPE_LIKE:
                if (this.is_zan == 1) {
                    ivLike.setImageResource(R.drawable.content_comment_press);
                    tvLikeTip.setText(R.string.str_has_like_tip);
                    tvLikeTip.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.video_status));
                } else {
                    ivLike.setImageResource(R.drawable.content_comment);
                    tvLikeTip.setText(R.string.str_like_tip);
                    tvLikeTip.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.light_gray));
                }
                break;
            case TYPE_COLLECT:
                if (this.is_collect == 1) {
                    ivCollect.setImageResource(R.drawable.content_collect_press);
                    tvCollectTip.setText(R.string.str_video_has_collect_tip);
                    tvCollectTip.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.video_status));
                } else {
                    ivCollect.setImageResource(R.drawable.content_collect);
                    tvCollectTip.setText(R.string.str_video_collect_tip);
                    tvCollectTip.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.light_gray));
                }
                break;
        }
    }

}
