/*
 * Robolectric tests for the video detail screen, the detail screen loaded by id, the live room,
 * and the parse utility that turns page urls into playable addresses. Before each test the server
 * is set up, the parse module is initialised and user 1 is saved. Helpers fetch a video as user 1
 * sees it, open VideoDetailsActivity with it under the "videobean" extra, reach the comment
 * adapter, and send text through the emoji keyboard. After clicks, server state is read again to
 * prove each toggle reached it. RxJavaHooks swaps the IO scheduler in two places to force one
 * order of replies.
 */
package com.velvalin.qjtv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.TestSupport;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.app.MyApplication;
import com.velvalin.qjtv.bean.VideoComentBean;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.ui.util.DLVideoParseUtil;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Before
    public void setUp() {
        TestSupport.server();
        MyApplication.initParseModule();
        SaveUserInfo.saveUser("1", "测试球迷", "123456", "13800138000", "", "1", "1");
    }

    /** 服务器上用户 1 看到的视频 */
    static VideoListBean video(int id) {
        // The uid decides the per-user flags such as getIs_collect() that other tests read; the
        // call blocks on the first response and returns its bean.
        Map<String, String> map = new HashMap<>();
        map.put("uid", "1");
        map.put("collection_id", String.valueOf(id));
        return Api.getDefault(HostType.FOOTBALL_TV).getVideoDetail(map).toBlocking().first().getData();
    }

    static VideoDetailsActivity openDetails(VideoListBean bean) {
        Bundle bundle = new Bundle();
        // This is the same extras key the MyCollectActivity row click puts into its intent, as the
        // list tests assert.
        bundle.putSerializable("videobean", bean);
        return Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtras(bundle)).setup().get();
    }

    @SuppressWarnings("unchecked")
    static CommonRecycleViewAdapter<VideoComentBean> comments(Activity a) {
        // The cast fails only if the adapter is another class; the element type is not checked, so
        // a mismatch would surface later, when items are read.
        return (CommonRecycleViewAdapter<VideoComentBean>) ((RecyclerView) a.findViewById(R.id.coments_recyclerview)).getAdapter();
    }

    static void send(View keyboard, String text) {
        // Relies on the keyboard's first child being a bar that holds the EditText and Button as
        // direct children; with another layout the loops find nothing or the casts throw.
        ViewGroup bar = (ViewGroup) ((ViewGroup) keyboard).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof EditText) ((EditText) bar.getChildAt(i)).setText(text);
        }
        // Text is set in a first pass and buttons are clicked in a second, so every field is
        // filled before any click fires; every Button in the bar gets clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof Button) bar.getChildAt(i).performClick();
        }
    }

    @Test
    public void videoDetailsLikeCollectCommentPlay() {
        VideoListBean before = video(3);
        // Both flags are read before any click, so that after one click each, the values read back
        // from the server must differ from these.
        int zan = before.getIs_zan(), collect = before.getIs_collect();
        VideoDetailsActivity a = openDetails(before);
        CommonRecycleViewAdapter<VideoComentBean> list = comments(a);

        // 键盘发出的评论在重新加载后出现在列表最前
        String text = "评论" + System.nanoTime();
        send(a.findViewById(R.id.emojiKeyBoard), text);
        TestSupport.waitUntil(() -> list.getSize() > 0 && text.equals(list.get(0).getContent()));

        // 视频点赞、收藏：图标文字切换，服务器的状态随之翻转
        TextView likeTip = a.findViewById(R.id.video_child_details_likeclick_tv);
        TextView collectTip = a.findViewById(R.id.video_child_details_collection_tv);
        String likeText = likeTip.getText().toString(), collectText = collectTip.getText().toString();
        a.findViewById(R.id.ll_video_details_likeclick_ll).performClick();
        // Each wait keys on the label text changing, because the server reply arrives
        // asynchronously.
        TestSupport.waitUntil(() -> !likeTip.getText().toString().equals(likeText));
        a.findViewById(R.id.ll_video_details_collection_ll).performClick();
        TestSupport.waitUntil(() -> !collectTip.getText().toString().equals(collectText));
        VideoListBean after = video(3);
        assertNotEquals(zan, after.getIs_zan());
        assertNotEquals(collect, after.getIs_collect());

        // 评论点赞：新评论的点赞数加一
        RecyclerView rv = a.findViewById(R.id.coments_recyclerview);
        // Child 0 is the first laid-out row, which the earlier wait showed to hold the new
        // comment.
        TextView count = rv.getChildAt(0).findViewById(R.id.item_my_comment_item_see_tv);
        int likes = Integer.parseInt(count.getText().toString());
        rv.getChildAt(0).findViewById(R.id.rl_like).performClick();
        TestSupport.waitUntil(() -> !count.getText().toString().equals(String.valueOf(likes)));
        assertEquals(likes + 1, Integer.parseInt(count.getText().toString()));

        // 评论点赞失败（服务器上已没有这条评论）之后，点赞视频切换的仍是视频
        ReflectionHelpers.setField(list.get(0), "id", 0);
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate()); // 失败的回复先于视频点赞到达
        rv.getChildAt(0).findViewById(R.id.rl_like).performClick();
        // The hook is cleared right after the click, so only that failing request runs on the
        // immediate scheduler and the video like that follows uses the normal IO scheduler.
        RxJavaHooks.setOnIOScheduler(null);
        String liked = likeTip.getText().toString();
        a.findViewById(R.id.ll_video_details_likeclick_ll).performClick();
        TestSupport.waitUntil(() -> !likeTip.getText().toString().equals(liked));

        // play_type 2：经 DLVideoParseUtil 和解析模块拿到地址；播放记录写入数据库
        IjkVideoView player = a.findViewById(R.id.videoplayer);
        // For this video the address is known only after parsing, hence the wait on getUrl() after
        // clicking the player's first child.
        player.getChildAt(0).performClick();
        TestSupport.waitUntil(() -> player.getUrl() != null);
        // The address the parse step must yield is files/clip.mp4 under the test server's base
        // url; history row 3 exists only if playback saved it.
        assertEquals(TestSupport.server().baseUrl() + "files/clip.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        assertNotNull(MyApplication.getWatchHistoryDao().load(3L));
    }

    @Test
    public void videoDetailsRefusedWhenLoggedOut() {
        // After logout, each action must be refused; the toast is reset between checks so the
        // second assertion can only match a new toast.
        SaveUserInfo.logout();
        VideoListBean before = video(2);
        VideoDetailsActivity a = openDetails(before);
        a.findViewById(R.id.ll_video_details_likeclick_ll).performClick();
        assertEquals(a.getString(R.string.str_login_please), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        send(a.findViewById(R.id.emojiKeyBoard), "你好");
        assertEquals(a.getString(R.string.str_login_please), ShadowToast.getTextOfLatestToast());
        // play_type 1 直接播放存的地址
        IjkVideoView player = a.findViewById(R.id.videoplayer);
        player.getChildAt(0).performClick();
        assertEquals(before.getUrl(), player.getUrl());
        // Reading video 2 again proves that the refused click never reached the server.
        assertEquals(before.getIs_zan(), video(2).getIs_zan());
    }

    @Test
    public void httpVideoDetailsLoadsById() {
        Bundle bundle = new Bundle();
        bundle.putInt("video_id", 2);
        TestScheduler held = new TestScheduler(); // 打开时发出的请求先压住：详情回复还没到
        // Every IO scheduler request made during setup goes onto the held scheduler and runs only
        // when triggerActions is called.
        RxJavaHooks.setOnIOScheduler(s -> held);
        HttpVideoDetailsActivity a = Robolectric.buildActivity(HttpVideoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HttpVideoDetailsActivity.class).putExtras(bundle)).setup().get();
        RxJavaHooks.setOnIOScheduler(null);
        // 详情回复到达之前点赞、收藏、发评论：不崩溃，评论照常发出
        a.findViewById(R.id.ll_video_details_likeclick_ll).performClick();
        a.findViewById(R.id.ll_video_details_collection_ll).performClick();
        String text = "评论" + System.nanoTime();
        send(a.findViewById(R.id.emojiKeyBoard), text);
        // Releases the held requests, including the detail load; the like, collect and comment
        // clicks before this point ran with no detail data loaded.
        held.triggerActions();
        IjkVideoView player = a.findViewById(R.id.videoplayer);
        // The player has children only after the detail reply fills it, so the click waits for
        // that.
        TestSupport.waitUntil(() -> player.getChildCount() > 0);
        player.getChildAt(0).performClick();
        assertEquals(video(2).getUrl(), player.getUrl());
        // comments(a) is called again on each check instead of holding one adapter reference.
        TestSupport.waitUntil(() -> comments(a).getSize() > 0 && text.equals(comments(a).get(0).getContent()));
    }

    /** 解析出多段视频：播放列表里每段写它自己的时长；没有分段报播放失败；解析不了的地址提示失败 */
    @Test
    public void parsedSegmentsPlayWithTheirOwnDurations() throws Exception {
        // A bare IjkVideoView with no activity is enough for parseVideoWithParams, and all three
        // calls below reuse this one player.
        IjkVideoView player = new IjkVideoView(RuntimeEnvironment.getApplication());
        DLVideoParseUtil.parseVideoWithParams(player, AppConstant.BASE_PARSE_PARAMS + "&url=https://v.example.com/play/101.html", "集锦", 1);
        TestSupport.waitUntil(player::isPlaying);
        String clip = TestSupport.server().baseUrl() + "files/clip.mp4";
        assertEquals("ffconcat version 1.0\nfile " + clip + "\nduration\t180\nfile " + clip + "\nduration\t145\n",
                new String(Files.readAllBytes(Paths.get(player.getUrl().substring("file://".length()))), StandardCharsets.UTF_8));

        DLVideoParseUtil.parseVideoWithParams(player, AppConstant.BASE_PARSE_PARAMS + "&url=https://v.example.com/play/103.html", "空", 1);
        // An empty segment list must leave the player stopped.
        TestSupport.waitUntil(() -> !player.isPlaying());

        DLVideoParseUtil.parseVideoWithParams(player, AppConstant.BASE_PARSE_PARAMS + "&url=https://v.example.com/play/999.html", "无", 1);
        // The failure toast text is compared literally, so a change to that string breaks this
        // check.
        TestSupport.waitUntil(() -> "视频解析失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    static VideoLiveActivity openLive(String matchId) {
        // 与 GameEventListAdapter 相同的 extras
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveActivity.class)
                .putExtra("match_id", matchId).putExtra("index_show_type", "2");
        return Robolectric.buildActivity(VideoLiveActivity.class, intent).setup().get();
    }

    @Test
    public void videoLiveRoomPlaysAndChats() {
        // IS_GUESS is set to 1 before the room opens; the page count of 2 below is asserted with
        // this setting.
        Preference.put(AppConstant.IS_GUESS, 1);
        Utils.loginJpush("13800138000", "123456");
        // The IM login finishes asynchronously and records success in IS_JPUSH_LOGIN, which is
        // polled before the room opens.
        TestSupport.waitUntil(() -> Preference.get(AppConstant.IS_JPUSH_LOGIN, false));
        String liveUrl = TestSupport.server().baseUrl() + "files/live.m3u8";

        VideoLiveActivity a = openLive("001");
        ViewPager pager = a.findViewById(R.id.view_pager);
        TestSupport.waitUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        IjkVideoView player = a.findViewById(R.id.videoplayer);
        // The url for match 001 is compared right after setup, with no wait, so this room sets its
        // address directly.
        assertEquals(liveUrl, player.getUrl());

        RecyclerView chat = a.findViewById(R.id.fragment_live_chat_recyclerview);
        // The chat row count is taken only after the room-entry flag is set, so the growth
        // measured below comes from the sent message.
        TestSupport.waitUntil(() -> Preference.get(AppConstant.IS_JPUSH_ROOM_ENTER, false));
        int before = chat.getAdapter().getItemCount();
        send(a.findViewById(R.id.emojiKeyBoard), "加油");
        TestSupport.waitUntil(() -> chat.getAdapter().getItemCount() > before);

        // analysis_type 1：直播地址经解析模块换成可播放的地址
        IjkVideoView parsed = openLive("002").findViewById(R.id.videoplayer);
        // The address for match 002 arrives later, so it is polled; it ends up as the same live
        // url.
        TestSupport.waitUntil(() -> parsed.getUrl() != null);
        assertEquals(liveUrl, parsed.getUrl());
    }
}
