/*
 * Robolectric tests for MainActivity's tabs and the fragments they host, run against the
 * TestSupport server on a 360 × 640 dp screen unless a test sets its own size. start builds
 * MainActivity, saving user 1 first if asked, and keeps the controller so a test can pause and
 * resume it later. Tests reach a fragment's list through rows, which searches nested fragment
 * managers and waits for rows. Shown text is compared with the raw JSON that get fetches from the
 * same server. Navigation is checked through next(). A few tests put a single fragment into a
 * plain FragmentActivity to check it apart from MainActivity.
 */
package com.velvalin.qjtv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.flyco.tablayout.CommonTabLayout;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.TestSupport;
import com.velvalin.qjtv.app.MyApplication;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.ui.adapter.CommunityPostListAdapter;
import com.velvalin.qjtv.ui.fragment.CommunityChildFragment;
import com.velvalin.qjtv.ui.fragment.GameEventFragment;
import com.velvalin.qjtv.ui.fragment.GameFragment;
import com.velvalin.qjtv.ui.fragment.HighLightFragment;
import com.velvalin.qjtv.ui.fragment.HomeFragment;
import com.velvalin.qjtv.ui.fragment.HotVideoFragment;
import com.velvalin.qjtv.ui.fragment.KanDianFragment;
import com.velvalin.qjtv.ui.fragment.NewHighLightFragment;
import com.velvalin.qjtv.ui.fragment.NewCommunityChildFragment;
import com.velvalin.qjtv.ui.util.SaveUserInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 主界面的五个标签页，经替身服务器 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {
    /**
     * Set by start. communityLikeAndFollowToggleThroughServer pauses and resumes it to make the
     * tab reload.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private void start(boolean login) {
        if (login) {
            // The user is saved before the activity is built, so every screen sees a logged-in
            // user from creation.
            SaveUserInfo.saveUser("1", "测试球迷", "123456", "13800138000", "", "1", "1");
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void mineTabOpensLoginWhenLoggedOut() {
        start(false);
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Tab 2 needs no login and moves the pager.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Tab 4 while logged out starts login and leaves both pager and tab on the previous page,
        // 2.
        tabs.getChildAt(4).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, tabs.getCurrentTab());
        // Logged out, the collect row only toasts str_login_please. The null next() shows no
        // screen was started.
        main.findViewById(R.id.rl_collect).performClick();
        assertEquals(main.getString(R.string.str_login_please), ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void mineTabShowsUserAndOpensRows() {
        start(true);
        ((CommonTabLayout) main.findViewById(R.id.tab_layout)).getChildAt(4).performClick();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("测试球迷", ((TextView) main.findViewById(R.id.tv_avater_name)).getText().toString());
        // rows and screens are parallel arrays: each click must start the matching screen. The
        // loop keeps the last Intent, the user centre's.
        int[] rows = {R.id.rl_collect, R.id.rl_publish, R.id.rl_play, R.id.rl_set, R.id.rl_user_center};
        Class<?>[] screens = {MyCollectActivity.class, MyPublishActivity.class, PlayHistoryActivity.class,
                SettingActivity.class, UserInfoActvity.class};
        Intent intent = null;
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            intent = next();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        // The user-centre Intent carries type "1".
        assertEquals("1", intent.getStringExtra("type"));
    }

    @Test
    public void newsRowsOpenDetail() throws Exception {
        start(false);
        RecyclerView list = rows(KanDianFragment.class, R.id.fragment_news_recyclerview);
        // Raw JSON of the first news page, used to prove that a row's title came from the server.
        String served = get("api/index/index_information?page=1");
        int i = 0;
        while (list.getChildAt(i).findViewById(R.id.ll_root) == null && list.getChildAt(i).findViewById(R.id.rl_root) == null) i++;
        // Rows with neither ll_root nor rl_root are skipped. The first row with either is checked.
        View row = list.getChildAt(i);
        assertTrue(served.contains(text(row, R.id.news_summary_title_tv)));
        // Whichever root the row has is its clickable area.
        View clickable = row.findViewById(R.id.ll_root) != null ? row.findViewById(R.id.ll_root) : row.findViewById(R.id.rl_root);
        clickable.performClick();
        Intent intent = next();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail Intent carries a URL for information_details with an id.
        assertTrue(intent.getStringExtra("detailUrl").contains("information_details?id="));
    }

    @Test
    public void homeShowsBannerAndCommunityTabs() throws Exception {
        start(false);
        // firstText takes the first non-empty TextView under the banner, and that text must be in
        // the banner JSON.
        assertTrue(get("api/index/index_banner").contains(firstText(main.findViewById(R.id.banner))));
        String one = get("api/community/card_list?uid=0&type_id=1&page=1");
        String two = get("api/community/card_list?uid=0&type_id=2&page=1");
        // Type 1 feeds CommunityChildFragment and type 2 feeds NewCommunityChildFragment. Each
        // list's first title must appear in its own type's JSON.
        assertTrue(one.contains(title(rows(CommunityChildFragment.class, R.id.community_recyclerview).getChildAt(0))));
        assertTrue(two.contains(title(rows(NewCommunityChildFragment.class, R.id.community_recyclerview).getChildAt(0))));
        // The floating button first starts login. After saveUser it starts the new-post screen,
        // with no rebuild of the activity.
        main.findViewById(R.id.fab).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        SaveUserInfo.saveUser("1", "测试球迷", "123456", "13800138000", "", "1", "1");
        main.findViewById(R.id.fab).performClick();
        assertEquals(NewCommunityPostActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void communityLikeAndFollowToggleThroughServer() {
        start(true);
        RecyclerView list = rows(CommunityChildFragment.class, R.id.community_recyclerview);
        int i = 0;
        while (!list.getChildAt(i).findViewById(R.id.tv_gz).isShown()) i++;
        // Uses the first row whose follow button is shown. The index is copied into a final
        // variable for the lambdas.
        final int at = i;
        TextView like = list.getChildAt(at).findViewById(R.id.tv_like);
        int before = Integer.parseInt(like.getText().toString());
        list.getChildAt(at).findViewById(R.id.rl_like).performClick();
        // A tap flips the like, so the count moves by exactly 1. It may go up or down, depending
        // on the server's earlier state.
        TestSupport.waitUntil(() -> !text(list.getChildAt(at), R.id.tv_like).equals(String.valueOf(before)));
        int after = Integer.parseInt(text(list.getChildAt(at), R.id.tv_like));
        assertEquals(1, Math.abs(after - before));
        CommunityPostListAdapter adapter = (CommunityPostListAdapter) list.getAdapter();
        Object shown = adapter.get(at);
        // Pause then resume reloads the list. The fresh bean must carry the changed count, proving
        // the server stored it.
        controller.pause().resume();
        TestSupport.waitUntil(() -> adapter.get(at) != shown);
        assertEquals(String.valueOf(after), adapter.get(at).getNum_like());
        // A second tap undoes the first and brings the count back to its value before.
        list.getChildAt(at).findViewById(R.id.rl_like).performClick();
        TestSupport.waitUntil(() -> text(list.getChildAt(at), R.id.tv_like).equals(String.valueOf(before)));

        // The follow label must change on one tap and return to its old text on the next.
        String gz = text(list.getChildAt(at), R.id.tv_gz);
        list.getChildAt(at).findViewById(R.id.tv_gz).performClick();
        TestSupport.waitUntil(() -> !text(list.getChildAt(at), R.id.tv_gz).equals(gz));
        list.getChildAt(at).findViewById(R.id.tv_gz).performClick();
        TestSupport.waitUntil(() -> text(list.getChildAt(at), R.id.tv_gz).equals(gz));
    }

    @Test
    public void gameEventLiveRowOpensLiveRoom() throws Exception {
        start(false);
        RecyclerView list = rows(GameEventFragment.class, R.id.recyclerview);
        // findRow returns the first rl_root holding a TextView whose whole text is the live label.
        View live = findRow(list, "直播中");
        live.performClick();
        // Logged out, the row starts login. The same row view is clicked again after saveUser.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        SaveUserInfo.saveUser("1", "测试球迷", "123456", "13800138000", "", "1", "1");
        live.performClick();
        Intent intent = next();
        assertEquals(VideoLiveActivity.class.getName(), intent.getComponent().getClassName());
        // index_show_type is "2" for the live row. match_id must occur as a quoted string value in
        // the game list JSON.
        assertEquals("2", intent.getStringExtra("index_show_type"));
        assertTrue(get("api/game/game_list?uid=0&page=1").contains("\"" + intent.getStringExtra("match_id") + "\""));
    }

    @Test
    public void hotVideoRowOpensDetails() throws Exception {
        start(false);
        RecyclerView list = rows(HotVideoFragment.class, R.id.fragment_videos_recyclerview);
        View row = list.getChildAt(0);
        String from = text(row, R.id.tv_from);
        // The row's tv_from text must come from the server's video list.
        assertTrue(get("api/Collection/video_collection?uid=0&page=1").contains(from));
        row.findViewById(R.id.rl_comment).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        SaveUserInfo.saveUser("1", "测试球迷", "123456", "13800138000", "", "1", "1");
        row.findViewById(R.id.rl_comment).performClick();
        Intent intent = next();
        assertEquals(VideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The videobean extra is the row's bean, so its getTitle_three equals the shown tv_from
        // text.
        assertEquals(from, ((VideoListBean) intent.getSerializableExtra("videobean")).getTitle_three());
    }

    /** 屏幕只放得下一行时，滚动会把播过的行换给别的视频 */
    @Test
    @Config(qualifiers = "w360dp-h360dp")
    public void recycledHotVideoRowPlaysItsOwnVideo() {
        MyApplication.initParseModule();
        start(false);
        RecyclerView list = rows(HotVideoFragment.class, R.id.fragment_videos_recyclerview);
        IjkVideoView first = list.getChildAt(0).findViewById(R.id.videoplayer);
        // Clicking the player's first child starts playback, as the wait on isPlaying then
        // requires.
        first.getChildAt(0).performClick();
        TestSupport.waitUntil(first::isPlaying);
        // With only one row fitting the 360 dp height, four scrolls of one row height push the
        // first row off screen. Its views are then reused for a later item.
        for (int i = 0; i < 4; i++) list.scrollBy(0, list.getChildAt(0).getHeight());
        // The player's parent is taken as the row view. A position above 0 shows the row now
        // belongs to another item.
        int position = list.getChildAdapterPosition((View) first.getParent());
        assertTrue(position > 0);
        VideoListBean shown = ((CommonRecycleViewAdapter<VideoListBean>) list.getAdapter()).get(position);
        first.getChildAt(0).performClick();
        TestSupport.waitUntil(first::isPlaying);
        // The reused player must play the video of the bean now bound there, not the first video.
        assertEquals(shown.getUrl(), first.getUrl());
        // Playing also stores a watch-history entry under that video's id.
        assertNotNull(MyApplication.getWatchHistoryDao().load((long) shown.getId()));
    }

    @Test
    public void backLeavesFullScreenPlayerFirst() {
        start(false);
        RecyclerView list = rows(HotVideoFragment.class, R.id.fragment_videos_recyclerview);
        // Row 1's player is used.
        IjkVideoView player = list.getChildAt(1).findViewById(R.id.videoplayer);
        player.getChildAt(0).performClick();
        ViewGroup controls = (ViewGroup) player.getChildAt(0);
        // The last child of the control view is the button that switches to full screen.
        controls.getChildAt(controls.getChildCount() - 1).performClick();
        assertTrue(player.isFullScreen());
        // The first back press only leaves full screen. There is no exit toast and the activity
        // does not finish.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isFullScreen());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** HomeFragment 放进一个页面里：网页有 WebViewClient，轮播图打开它自己的网页 */
    @Test
    public void hostedHomeFragmentWebViewHasAClientAndBannerOpensItsPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        WebView web = host.findViewById(R.id.webview);
        assertNotNull(shadowOf(web).getWebViewClient());
        assertTrue(web.getSettings().getDomStorageEnabled());
        // The banner's first child is its ViewPager. Wait for the server's three pages.
        ViewPager banner = (ViewPager) ((ViewGroup) host.findViewById(R.id.banner)).getChildAt(0);
        TestSupport.waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        // Clicking the first page must start an activity whose url extra is that banner's page.
        banner.getChildAt(0).performClick();
        assertEquals("https://news.example.com/banner/1.html", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
    }

    /** 同一页面里的几个社区子页各自按自己的类型取帖子 */
    @Test
    public void communityChildPagesKeepTheirOwnType() throws Exception {
        // Both classes get types 1 and 2 in the same activity. For index i the expected type is i
        // % 2 + 1, giving 1, 2, 1, 2.
        Fragment[] pages = {CommunityChildFragment.newInstance("1"), CommunityChildFragment.newInstance("2"),
                NewCommunityChildFragment.newInstance("1"), NewCommunityChildFragment.newInstance("2")};
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment page : pages) host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        for (int i = 0; i < pages.length; i++) {
            RecyclerView list = pages[i].getView().findViewById(R.id.community_recyclerview);
            // Each list is waited on separately, since each fragment loads on its own.
            TestSupport.waitUntil(() -> list.getChildCount() > 0);
            assertTrue(get("api/community/card_list?uid=0&type_id=" + (i % 2 + 1) + "&page=1").contains(title(list.getChildAt(0))));
        }
    }

    /** 页面重建后 GameFragment 沿用恢复的两个子页面，不再多加一份 */
    @Test
    public void gameFragmentKeepsOneCopyOfEachChildAfterRecreation() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GameFragment()).commitNow();
        // recreate destroys and rebuilds the activity, and the fragment manager restores
        // GameFragment with its state.
        host.recreate();
        // Runs pending transactions first, so any extra copies added after restore are counted
        // too.
        host.get().getSupportFragmentManager().executePendingTransactions();
        assertEquals(2, host.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HighLightFragment || f instanceof NewHighLightFragment).count());
    }

    private Intent next() {
        // Takes the next started Intent off the shadow's queue and returns null when none is left.
        // A repeat call therefore never sees the same Intent twice.
        return shadowOf(main).getNextStartedActivity();
    }

    /** 主界面中某个页面（或其子页面）的列表，等到有行 */
    private RecyclerView rows(Class<? extends Fragment> page, int listId) {
        // find also looks inside child fragments. Then waits until the list has laid-out rows.
        RecyclerView list = find(main.getSupportFragmentManager().getFragments(), page).getView().findViewById(listId);
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Depth-first: a fragment matching the type wins before its children are searched. Child
     * managers are only queried for added fragments. Returns null when nothing matches.
     */
    private static Fragment find(java.util.List<Fragment> fragments, Class<? extends Fragment> page) {
        for (Fragment f : fragments) {
            if (page.isInstance(f)) return f;
            Fragment child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), page) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** 含某段文字的那一行（可点的 rl_root） */
    private static View findRow(View view, String text) {
        // The outermost view with id rl_root that holds a TextView whose entire text equals text.
        // It returns null when there is no such row.
        if (view.getId() == R.id.rl_root && contains(view, text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = findRow(((ViewGroup) view).getChildAt(i), text);
                if (row != null) return row;
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        // contentEquals compares the whole text, so a longer label that merely contains text does
        // not match.
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String firstText(View view) {
        // Skips TextViews with empty text and returns the first non-empty one found depth-first,
        // or null.
        if (view instanceof TextView && ((TextView) view).length() > 0) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    private static String title(View row) {
        // Title of a community row, from tv_title.
        return text(row, R.id.tv_title);
    }

    private static String text(View row, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String get(String path) throws Exception {
        // Fetches a path from the test server. The \A delimiter makes Scanner return the whole
        // body as one token. An empty body makes next() throw NoSuchElementException.
        try (InputStream in = new URL(TestSupport.server().baseUrl() + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
