/*
 * Shows a mixed news feed in three row layouts chosen by each item's type. convert dispatches on
 * the inflated layout id to one setter, which fills author, title, click count and a time
 * formatted from the ctime string. Plain rows and three-image rows open the news detail screen
 * with an address built from the item id. Video rows set up an embedded IjkVideoView whose source
 * is chosen only when the player reports an empty URL, either playing the item's URL directly or
 * passing it through DLVideoParseUtil first.
 */
package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.UrlEmptyListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.NewsSummaryBean;
import com.velvalin.qjtv.ui.activity.NewsDetailActivity;
import com.velvalin.qjtv.ui.util.DLVideoParseUtil;
import com.velvalin.qjtv.ui.util.Utils;

import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class NewListAdapter extends MultiItemRecycleViewAdapter<NewsSummaryBean> {

    /**
     * View type codes returned by getItemViewType and turned into layouts by getLayoutId; they
     * differ from the item's own type values.
     */
    public static final int TYPE_ITEM = 0;// 普通的新闻列表栏目
    public static final int TYPE_PHOTO_ITEM = 1;// 只有图片的新闻列表栏目
    public static final int TYPE_VIDEO_ITEM = 2;


    private Context mContext;
    public static final String TAG="NewListAdapter";

    public NewListAdapter(Context context, List<NewsSummaryBean> mNewsSummaryBeen) {
        super(context, mNewsSummaryBeen, new MultiItemTypeSupport<NewsSummaryBean>() {
            @Override
            public int getLayoutId(int itemType) {

                // Any unknown view type falls back to the video layout, though getItemViewType
                // only ever returns the three codes.
                switch (itemType) {
                    case TYPE_ITEM:
                        return R.layout.item_news;
                    case TYPE_PHOTO_ITEM:
                        return R.layout.item_news_photo;
                    case TYPE_VIDEO_ITEM:
                        return R.layout.item_news_video;
                }
                return R.layout.item_news_video;
            }

            @Override
            public int getItemViewType(int position, NewsSummaryBean newsSummaryBean) {

                // Item type 1 maps to the three-image layout, 3 to the video layout, and 2 or any
                // other value to the plain layout; for example a type of 5 gives TYPE_ITEM.
                switch (newsSummaryBean.getType()) {
                    case 1:
                        return TYPE_PHOTO_ITEM;

                    case 2:
                        return TYPE_ITEM;
                    case 3:
                        return TYPE_VIDEO_ITEM;
                }
                return TYPE_ITEM;

            }
        });
        this.mContext = context;
    }

    @Override
    public void convert(ViewHolderHelper helper, NewsSummaryBean bean) {

        // Dispatching on the layout id means each setter only looks up views that exist in the
        // layout it fills.
        switch (helper.getLayoutId()) {
            case R.layout.item_news:
                setItemValues(helper, bean, getPosition(helper));
                break;
            case R.layout.item_news_photo:
                setPhotoItemValues(helper, bean, getPosition(helper));
                break;
            case R.layout.item_news_video:
                setVideoItemValues(helper, bean, getPosition(helper));
                break;
            default:
                break;
        }

    }


    private void setItemValues(ViewHolderHelper helper, final NewsSummaryBean bean, int position) {
        String title = bean.getTitle();
        String author = bean.getAuthor();
        int click = bean.getClick();
        // The ctime string is parsed as a long before formatting, so a non-numeric value makes
        // Long.parseLong throw NumberFormatException during binding.
        String time = Utils.stampToTime(Long.parseLong(bean.getCtime()));
        String image = bean.getPic_h();
        helper.setText(R.id.news_summary_author, author);
        helper.setText(R.id.news_summary_title_tv, title);
        helper.setText(R.id.news_summary_click_count, String.valueOf(click));
        helper.setText(R.id.news_summary_time, time);
        helper.setImageUrl(R.id.news_summary_photo_iv, image);
        helper.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                // The detail address carries the item id as its id query parameter.
                intent.putExtra("detailUrl", "http://api.newsapp.example/api/index/information_details?id=" + bean.getId());
                mContext.startActivity(intent);
            }
        });
    }

    private void setPhotoItemValues(ViewHolderHelper helper, final NewsSummaryBean bean, int position) {
        String title = bean.getTitle();
        String author = bean.getAuthor();
        int click = bean.getClick();
        String time = Utils.stampToTime(Long.parseLong(bean.getCtime()));
        String image = bean.getPic_h();
        String image2 = bean.getPic_h2();
        String image3 = bean.getPic_h3();
        helper.setText(R.id.news_summary_author, author);
        helper.setText(R.id.news_summary_title_tv, title);
        helper.setText(R.id.news_summary_click_count, String.valueOf(click));
        helper.setText(R.id.news_summary_time, time);
        helper.setImageUrl(R.id.news_summary_photo_iv_left, image);
        helper.setImageUrl(R.id.news_summary_photo_iv_middle, image2);
        helper.setImageUrl(R.id.news_summary_photo_iv_right, image3);
        // This layout's clickable root is ll_root, unlike the plain row's rl_root.
        helper.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                intent.putExtra("detailUrl", "http://api.newsapp.example/api/index/information_details?id=" + bean.getId());
                mContext.startActivity(intent);
            }
        });
    }

    private void setVideoItemValues(ViewHolderHelper helper,final NewsSummaryBean bean, int position) {
        String title = bean.getTitle();
        String author = bean.getAuthor();
        int click = bean.getClick();
        String time = Utils.stampToTime(Long.parseLong(bean.getCtime()));
        helper.setText(R.id.video_title, title);
        helper.setText(R.id.news_summary_author, author);
        helper.setText(R.id.news_summary_click_count, String.valueOf(click));
        helper.setText(R.id.news_summary_time, time);
        // A recycled row hands back the same player view, so it is fully reconfigured on every
        // bind.
        IjkVideoView ijkVideoView = (IjkVideoView) helper.getView(R.id.videoplayer);
        initGsyVideoPlayer(ijkVideoView,bean);
    }

    private void initGsyVideoPlayer(final IjkVideoView ijkVideoView, final NewsSummaryBean bean) {
        // A new controller is made on each bind; its thumbnail shows the item's cover image before
        // playback starts.
        final StandardVideoController controller = new StandardVideoController(mContext);
        controller.showTitle();

        // Enables caching and MediaCodec decoding and registers the player with the player
        // manager; the custom IjkPlayer adds FFmpeg format options on top of its defaults.
        final PlayerConfig playerConfig = new PlayerConfig.Builder()
                .enableCache()
                .enableMediaCodec()
                .addToPlayerManager()
                .setCustomMediaPlayer(new IjkPlayer(mContext) {
                    @Override
                    public void setOptions() {
                        super.setOptions();
                        // These options let FFmpeg open concat-style sources and URLs over the
                        // listed protocols, and make RTSP streams use TCP transport.
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto,rtsp");
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                    }
                }).build();


        ImageLoaderUtils.display(mContext,controller.getThumb(),bean.getPic_h());
        ijkVideoView.setPlayerConfig(playerConfig);
        ijkVideoView.setTitle(bean.getTitle());
        ijkVideoView.setVideoController(controller);
        // The bind clears the URL a recycled row's player last played. The URL is resolved only
        // when the player reports it has none.
        ijkVideoView.setUrl(null);
        ijkVideoView.setUrlEmptyListener(new UrlEmptyListener() {
            @Override
            public void onUrlEmpty() {
                // When type_two is 2 the source is resolved first: a type_three of 1 picks the
                // base parse parameters and any other value the live ones, with the trimmed and
                // URI-encoded item URL appended as the url parameter.
                if (bean.getType_two() == 2) {
                    Log.e(TAG,"需要解析");
                    //需要解析
                    String url = "";
                    if (bean.getType_three() == 1){
                        url = AppConstant.BASE_PARSE_PARAMS + "&url=" + Uri.encode(bean.getUrl().trim());
                    }else{
                        url = AppConstant.LIVE_PARSE_PARAMS + "&url=" + Uri.encode(bean.getUrl().trim());
                    }
                    // The parser receives the player, the built request URL, the title and
                    // type_three, and the controller's progress bar is shown right after the call.
                    DLVideoParseUtil.parseVideoWithParams(ijkVideoView, url,
                            bean.getTitle(), bean.getType_three());
                    controller.showProgressBar();
                } else {
                    Log.e(TAG,"直接播放");
                    //直接播放
                    ijkVideoView.setUrl(bean.getUrl());
                    ijkVideoView.start();
                }
            }
        });
    }
}
