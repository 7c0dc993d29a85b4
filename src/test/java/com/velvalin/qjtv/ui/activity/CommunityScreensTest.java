/*
 * Robolectric tests for posting, listing and deleting one's own community posts, for commenting,
 * liking and replying on post detail screens, and for the URL each WebView screen loads from its
 * caller's extras. setUp saves user 1 as logged in before every test, so screens and direct Api
 * calls act as that user. Posts and comments are made through the UI. Results are then read back
 * either from the adapters or straight from the server through
 * Api.getDefault(HostType.FOOTBALL_TV) with toBlocking(). The package-level static helpers are
 * shared with other tests; CentreScreensTest uses clickText.
 */
package com.velvalin.qjtv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.qjtv.R;
import com.velvalin.qjtv.TestSupport;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.ApiConstants;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.CommunityDetailBean;
import com.velvalin.qjtv.bean.CommunityPostDetailBean;
import com.velvalin.qjtv.bean.PublishCommunityBean;
import com.velvalin.qjtv.ui.adapter.CommunityPostDetailAdapter;
import com.velvalin.qjtv.ui.adapter.PublishHistoryAdapter;
import com.velvalin.qjtv.ui.util.JavaScriptBridge;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // The saved uid 1 matches the uid sent by myPosts and the uid=1 in the detail URLs built
        // below.
        SaveUserInfo.saveUser("1", "测试球迷", "123456", "13800138000", "", "1", "1");
    }

    static List<PublishCommunityBean> myPosts() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", "1");
        map.put("page", "1");
        // Blocks on the first emission of the server's answer. Only page 1 of uid 1's posts is
        // read, so find searches just that page.
        return Api.getDefault(HostType.FOOTBALL_TV).getMyPublishCommunityList(map).toBlocking().first().data.getData();
    }

    static PublishCommunityBean find(List<PublishCommunityBean> list, String title) {
        // Exact title match, first hit wins. A null return is what
        // newPostAppearsInMyPublishThenDeleted takes as proof of deletion.
        for (PublishCommunityBean b : list) if (b.getTitle().equals(title)) return b;
        return null;
    }

    /** 点击写着 text 的视图（标题栏上的文字按钮） */
    static boolean clickText(View v, String text) {
        // Depth-first over the view tree. The first TextView whose whole text matches is clicked
        // and performClick's result is returned. Inside a group, a false result lets the search go
        // on to the next siblings, and false means nothing matched. Callers use false to show a
        // button is absent.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void newPostAppearsInMyPublishThenDeleted() throws IOException {
        NewCommunityPostActivity a = Robolectric.buildActivity(NewCommunityPostActivity.class).setup().get();
        String push = a.getString(R.string.str_push_community_post);
        // Posting with an empty title toasts str_title_empty and stays on the screen.
        clickText(a.findViewById(R.id.titleBar), push);
        assertEquals(a.getString(R.string.str_title_empty), ShadowToast.getTextOfLatestToast());
        // nanoTime makes the title unique, so find picks out this post even if older test posts
        // remain on the server.
        String title = "标题" + System.nanoTime();
        ((EditText) a.findViewById(R.id.activity_push_community_title_edt)).setText(title);
        // With a title but no content, the toast is str_content_empty.
        clickText(a.findViewById(R.id.titleBar), push);
        assertEquals(a.getString(R.string.str_content_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.activity_push_community_content_edt)).setText("正文");

        // 从图片选择页选回一张图
        GridView grid = a.findViewById(R.id.gridview);
        // getView(0, null, grid) builds the first grid cell directly. Clicking it must start
        // ImgSelActivity.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ImgSelActivity.class.getName(), pick.getComponent().getClassName());
        // A tiny temp .png file gives the screen a real path to upload.
        File png = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getAbsolutePath());
        // Answers the picker request with RESULT_OK and the chosen paths as the result string-list
        // extra.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));

        clickText(a.findViewById(R.id.titleBar), push);
        // The post screen finishes once publishing succeeds, and waitUntil polls for that.
        TestSupport.waitUntil(a::isFinishing);
        PublishCommunityBean posted = find(myPosts(), title);
        // A non-empty getPic_h on the server's copy shows the picked image went up with the post.
        assertFalse(posted.getPic_h().isEmpty());

        // 我的发布：列表里有它；编辑、选中、删除后服务器上不再有
        ActivityController<MyPublishActivity> mc = Robolectric.buildActivity(MyPublishActivity.class).setup();
        // The controller is kept so the screen can later be paused and resumed.
        MyPublishActivity m = mc.get();
        RecyclerView rv = m.findViewById(R.id.recyclerview);
        PublishHistoryAdapter adapter = (PublishHistoryAdapter) rv.getAdapter();
        // Waits for the list to load. The new post must be first.
        TestSupport.waitUntil(() -> adapter.getSize() > 0);
        assertEquals(title, adapter.get(0).getTitle());
        // Tapping the row starts the detail screen, carrying a communityDetailBean with the same
        // id as the server's post.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_root).performClick();
        Intent detail = shadowOf(m).getNextStartedActivity();
        assertEquals(CommunityPostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(posted.getId(), ((CommunityDetailBean) detail.getExtras().getSerializable("communityDetailBean")).getId());
        // Edit mode shows each row's check box.
        m.findViewById(R.id.activity_watch_history_edit_tv).performClick();
        TestSupport.waitUntil(() -> true);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_check).performClick();
        // 离开再回来：列表重新加载，选择随之清空
        Object shown = adapter.get(0);
        // Pause then resume reloads the list. A different item object at position 0 (reference
        // inequality) proves the data was replaced.
        mc.pause().resume();
        TestSupport.waitUntil(() -> adapter.get(0) != shown);
        // After the reload the earlier selection is gone, so delete stays disabled until a row is
        // checked again.
        assertFalse(m.findViewById(R.id.tv_delete).isEnabled());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_check).performClick();
        m.findViewById(R.id.tv_delete).performClick();
        // Done when the list is empty or its top post is another one.
        TestSupport.waitUntil(() -> adapter.getSize() == 0 || !title.equals(adapter.get(0).getTitle()));
        // Confirms deletion on the server as well as in the adapter.
        assertNull(find(myPosts(), title));
    }

    static CommunityPostDetailAdapter comments(Activity a) {
        // The comment list's adapter. Both detail screens use the same recyclerview id and adapter
        // type.
        return (CommunityPostDetailAdapter) ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter();
    }

    static View row(Activity a, int id) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // A view inside the row at adapter position 0. The view holder is null if that row has no
        // view yet.
        return rv.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    static Intent postIntent() {
        // Builds the Intent a caller uses to open CommunityPostDetailActivity. It carries the post
        // (id 2) as a Serializable under communityDetailBean, its page URL under detailUrl, and a
        // screen title.
        CommunityDetailBean post = new CommunityDetailBean();
        post.setId("2");
        post.setTitle("帖子");
        Bundle bundle = new Bundle();
        bundle.putSerializable("communityDetailBean", post);
        bundle.putString("detailUrl", "http://api.community.example/api/community/card_details?card_id=2&uid=1");
        bundle.putString("title", "球迷广场");
        return new Intent(RuntimeEnvironment.getApplication(), CommunityPostDetailActivity.class).putExtras(bundle);
    }

    @Test
    public void postDetailCommentLikeReply() {
        CommunityPostDetailActivity a = Robolectric.buildActivity(CommunityPostDetailActivity.class, postIntent()).setup().get();
        // The detailUrl extra is loaded into the WebView unchanged.
        assertEquals("http://api.community.example/api/community/card_details?card_id=2&uid=1",
                shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        CommunityPostDetailAdapter list = comments(a);

        String text = "评论" + System.nanoTime();
        // The unique text lets waitUntil recognise this comment at the top of the list.
        VideoScreensTest.send(a.findViewById(R.id.emojiKeyBoard), text);
        TestSupport.waitUntil(() -> list.getSize() > 0 && text.equals(list.get(0).getContent()));

        row(a, R.id.rl_like).performClick();
        // One tap on the new comment's like row must make its shown count 1.
        TestSupport.waitUntil(() -> "1".equals(((TextView) row(a, R.id.tv_like)).getText().toString()));

        // Tapping reply on the first comment makes the next send a reply to it, stored in that
        // comment's hf list.
        row(a, R.id.tv_reply).performClick();
        VideoScreensTest.send(a.findViewById(R.id.emojiKeyBoard), "回复" + text);
        TestSupport.waitUntil(() -> list.get(0).getHf() != null && !list.get(0).getHf().isEmpty());
        assertEquals("回复" + text, list.get(0).getHf().get(0).getContent());
        LinearLayout replies = (LinearLayout) row(a, R.id.ll_reply);
        assertEquals(View.VISIBLE, replies.getVisibility());
        // The reply row's text ends with a full-width colon followed by the reply.
        assertTrue(((TextView) replies.getChildAt(0)).getText().toString().endsWith("：回复" + text));

        // 未登录时发送、点回复行都转到登录页
        SaveUserInfo.logout();
        // After logout, sending starts LoginActivity instead of posting. Tapping an existing reply
        // line does the same.
        VideoScreensTest.send(a.findViewById(R.id.emojiKeyBoard), "你好");
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        replies.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** 帖子网页：站外链接交给浏览器，登录回来后重新加载，页面关闭时销毁 */
    @Test
    public void postPageKeepsItsLinksReloadsAfterLoginAndIsDestroyed() {
        ActivityController<CommunityPostDetailActivity> c = Robolectric.buildActivity(CommunityPostDetailActivity.class, postIntent()).setup();
        CommunityPostDetailActivity a = c.get();
        WebView web = a.findViewById(R.id.webview);
        String own = "http://api.community.example/api/community/card_details?card_id=3&uid=1";
        // Calls the WebView client directly. A URL on the post's own host is loaded inside the
        // WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        // An outside URL is not loaded, so the last loaded URL stays the same. Instead an
        // ACTION_VIEW intent hands it to another app.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/a.html");
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        Intent out = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://www.example.com/a.html", out.getDataString());
        // NEVER_ALLOW stops the page from loading plain HTTP content from a secure page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        ((JavaScriptBridge) shadowOf(web).getJavascriptInterface("android")).toLogin();
        // Returns result code 6 to the login screen that toLogin started. Then idles 200 ms so the
        // reload can run.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 6, null);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The reloaded URL keeps card_id 2 and uid 1 but uses a host different from the detailUrl
        // extra. So the reload builds its URL itself rather than reusing the extra.
        assertEquals("http://api.community-host.example/api/community/card_details?card_id=2&uid=1", shadowOf(web).getLastLoadedUrl());
        c.pause().stop().destroy();
        // Destroying the activity must also destroy its WebView.
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void newPostDetailShowsPostAndTakesComment() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", "1");
        map.put("type_id", "1");
        map.put("page", "1");
        // Takes the first type-1 post straight from the server, so the screen gets a post with
        // real fields.
        CommunityDetailBean post = Api.getDefault(HostType.FOOTBALL_TV).getCommunityPostList(map).toBlocking().first().data.getData().get(0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("communityDetailBean", post);
        bundle.putString("title", "球迷广场");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCommunityPostDetailActivity.class).putExtras(bundle);
        NewCommunityPostDetailActivity a = Robolectric.buildActivity(NewCommunityPostDetailActivity.class, intent).setup().get();
        // The post's title is shown in tv_title.
        assertEquals(post.getTitle(), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        CommunityPostDetailAdapter list = comments(a);
        String text = "评论" + System.nanoTime();
        VideoScreensTest.send(a.findViewById(R.id.emojiKeyBoard), text);
        TestSupport.waitUntil(() -> list.getSize() > 0 && text.equals(list.get(0).getContent()));

        // 点了回复第一条评论后给第二条点赞，回复仍发给第一条
        VideoScreensTest.send(a.findViewById(R.id.emojiKeyBoard), "再" + text);
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // Waits until the second comment is on top and position 1 has a view holder, so both rows
        // can be tapped.
        TestSupport.waitUntil(() -> ("再" + text).equals(list.get(0).getContent()) && rv.findViewHolderForAdapterPosition(1) != null);
        // Reply is aimed at comment 0. Liking comment 1 in between must not move the reply target.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_reply).performClick();
        String likes = list.get(1).getLike_num();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_like).performClick();
        // Like counts are compared as strings, and any change shows the server answered.
        TestSupport.waitUntil(() -> !likes.equals(list.get(1).getLike_num()));
        VideoScreensTest.send(a.findViewById(R.id.emojiKeyBoard), "回复" + text);
        // The reply success toast marks that the reply was accepted.
        TestSupport.waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply must be stored under comment 0, the one tapped for reply, not under comment 1.
        assertEquals("回复" + text, list.get(0).getHf().get(0).getContent());
    }

    @Test
    public void webScreensOpenWithCallersExtras() {
        // For type jincai, match_id 001 becomes game_id=001, is_end 2 becomes index_show_type=2,
        // and the logged-in uid 1 is appended.
        Activity jincai = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("type", "jincai").putExtra("match_id", "001").putExtra("is_end", "2")).setup().get();
        assertEquals("http://api.sportapp.example/api/guess/guess_details?game_id=001&index_show_type=2&uid=1",
                shadowOf((WebView) jincai.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());

        // For jincai_more, the url extra is loaded unchanged.
        Activity more = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("type", "jincai_more").putExtra("url", "http://api.sportsapp.example/api/center/guess_center")).setup().get();
        assertEquals("http://api.sportsapp.example/api/center/guess_center",
                shadowOf((WebView) more.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());
        // The title bar's my-guess button starts MyGuessWebActivity. That Intent is then used to
        // build the real activity.
        assertTrue(clickText(more.findViewById(R.id.titleBar), more.getString(R.string.str_myguess_title)));
        Intent mine = shadowOf(more).getNextStartedActivity();
        Activity myGuess = Robolectric.buildActivity(MyGuessWebActivity.class, mine).setup().get();
        assertEquals("http://api.sportapp.example/api/my_guess/guesslist",
                shadowOf((WebView) myGuess.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());

        // For type lunbotu, the url extra is loaded unchanged.
        Activity banner = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("type", "lunbotu").putExtra("url", "https://www.example.com/banner")).setup().get();
        assertEquals("https://www.example.com/banner",
                shadowOf((WebView) banner.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());

        // For goShopping, the shop URL is built from game_id and the logged-in uid.
        Activity shop = Robolectric.buildActivity(WebShoppingCarActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebShoppingCarActivity.class)
                .putExtra("type", "goShopping").putExtra("game_id", "001")).setup().get();
        assertEquals("http://api.sportapp.example/api/guess/go_shop?game_id=001&uid=1",
                shadowOf((WebView) shop.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());

        // The detailUrl extra is loaded unchanged.
        Activity news = Robolectric.buildActivity(NewsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("detailUrl", "http://127.0.0.1/n?id=1")).setup().get();
        assertEquals("http://127.0.0.1/n?id=1", shadowOf((WebView) news.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());
        // With no extras, AllWebActivity loads ApiConstants.GAME_GUESSCENTER.
        Activity all = Robolectric.buildActivity(AllWebActivity.class).setup().get();
        assertEquals(ApiConstants.GAME_GUESSCENTER, shadowOf((WebView) all.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());
    }
}
