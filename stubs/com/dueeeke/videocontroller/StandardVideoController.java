// Stand-in for DKPlayer's StandardVideoController (not served on Maven Central): only the members
// this app calls, plus setTitle/setPlayState that IjkVideoView uses. Views are built in code: a
// thumb, a title, a loading bar, a state line (tap: play/pause) and a full-screen switch.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;

public class StandardVideoController extends FrameLayout {
    private final ImageView mThumb;
    private final TextView mTitle;
    private final ProgressBar mLoading;
    private final TextView mState;
    private final TextView mFullScreen;
    private boolean mLive;
    private int mPlayState;

    public StandardVideoController(Context context) {
        super(context);
        mThumb = new ImageView(context);
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = addText(Gravity.TOP | Gravity.START);
        mTitle.setVisibility(GONE);
        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mState = addText(Gravity.BOTTOM | Gravity.START);
        mFullScreen = addText(Gravity.BOTTOM | Gravity.END);
        // A tap on the controller toggles play and pause here, whereas in DKPlayer a single tap
        // shows or hides the control bars.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IjkVideoView player = player();
                if (player == null) return;
                if (player.isPlaying()) player.pause();
                else player.start();
            }
        });
        mFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IjkVideoView player = player();
                if (player == null) return;
                if (player.isFullScreen()) player.stopFullScreen();
                else player.startFullScreen();
            }
        });
        setPlayState(IjkVideoView.STATE_IDLE);
    }

    private TextView addText(int gravity) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setPadding(16, 16, 16, 16);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    private IjkVideoView player() {
        return getParent() instanceof IjkVideoView ? (IjkVideoView) getParent() : null;
    }

    public ImageView getThumb() {
        return mThumb;
    }

    public void showTitle() {
        mTitle.setVisibility(VISIBLE);
    }

    public void showProgressBar() {
        mLoading.setVisibility(VISIBLE);
    }

    /** 直播: 状态行标出"直播" */
    public void setLive() {
        mLive = true;
        setPlayState(mPlayState);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setPlayState(int state) {
        mPlayState = state;
        mThumb.setVisibility(state == IjkVideoView.STATE_PLAYING || state == IjkVideoView.STATE_PAUSED ? GONE : VISIBLE);
        if (state != IjkVideoView.STATE_IDLE) mLoading.setVisibility(GONE);
        String text = state == IjkVideoView.STATE_PLAYING ? "播放中" : state == IjkVideoView.STATE_PAUSED ? "已暂停"
                : state == IjkVideoView.STATE_ERROR ? "播放失败，点击重试" : "点击播放";
        mState.setText(mLive ? "直播 " + text : text);
        IjkVideoView player = player();
        mFullScreen.setText(player != null && player.isFullScreen() ? "退出全屏" : "全屏");
    }
}
