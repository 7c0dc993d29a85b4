/*
 * Robolectric tests of live-room chat, run through VideoLiveActivity and through a bare
 * MatchChatFragment. They also cover match fragments built by newInstance and the rank screen, on
 * a w360dp-h640dp configuration. login saves the app user and signs the single JMessageClient
 * session in as that user, so tests that play two users call login again before acting as the
 * other. openLive waits until the room's welcome line appears. View lookups use recursive find
 * helpers that match text or class anywhere in a view tree, and game builds the Bundle the
 * fragments take.
 */
package com.velvalin.qjtv.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.TestSupport;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.LiveGameData;
import com.velvalin.qjtv.ui.activity.RankCenterActivity;
import com.velvalin.qjtv.ui.activity.VideoLiveActivity;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;

/** 直播间聊天（新旧两版）与排行榜 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LiveRoomAndRankTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** 登录 App 用户，并像注册页、登录页那样注册、登录其 IM 账号（种子用户已有账号，注册被拒） */
    private static void login(String uid, String name, String phone, String imPassword) {
        // Password "x" and the trailing flags are the same for every test user; only uid, name and
        // phone vary.
        SaveUserInfo.saveUser(uid, name, "x", phone, "", "1", "0");
        // register is called even for users who already have IM accounts; its outcome is not
        // checked before logging in.
        Utils.register(phone, name, imPassword);
        Utils.loginJpush(phone, imPassword);
        // Polls until the IM client reports this phone as its user, so any following openLive or
        // send acts as this user and not the previous one.
        TestSupport.waitUntil(() -> JMessageClient.getMyInfo() != null && phone.equals(JMessageClient.getMyInfo().getUserName()));
    }

    /** 像赛程那样打开直播间，等到进了聊天室 */
    private static VideoLiveActivity openLive(String matchId, String welcome) {
        // The intent has no component; buildActivity supplies the class.
        Intent intent = new Intent().putExtra("match_id", matchId).putExtra("index_show_type", "2");
        VideoLiveActivity live = Robolectric.buildActivity(VideoLiveActivity.class, intent).setup().get();
        // The welcome list may not exist until the room's fragment is built, so the null check
        // runs first inside the same condition.
        TestSupport.waitUntil(() -> live.findViewById(R.id.fragment_live_login_recyclerview) != null
                && shows(live.findViewById(R.id.fragment_live_login_recyclerview), welcome));
        return live;
    }

    @Test
    public void twoUsersInOneRoomSeeEachMessageOnce() {
        login("1", "测试球迷", "13800138000", "123456");
        VideoLiveActivity a = openLive("002", "欢迎测试球迷进入直播间");
        login("2", "老K", "13900139000", "123456");
        VideoLiveActivity b = openLive("002", "欢迎老K进入直播间");
        // A receiving user 2's welcome proves that both screens share the room for match 002.
        TestSupport.waitUntil(() -> shows(a.findViewById(R.id.fragment_live_login_recyclerview), "欢迎老K进入直播间"));

        View boardB = b.findViewById(R.id.emojiKeyBoard);
        // Sending with an empty input must not add a chat row; this is checked at once, with no
        // wait.
        find(boardB, "发送").performClick();
        assertEquals(0, ((RecyclerView) b.findViewById(R.id.fragment_live_chat_recyclerview)).getAdapter().getItemCount());
        find(boardB, EditText.class).setText("好球");
        find(boardB, "发送").performClick();
        // Each chat row reads the user name, a full-width colon, then the text.
        TestSupport.waitUntil(() -> shows(b.findViewById(R.id.fragment_live_chat_recyclerview), "老K：好球"));
        // The session is switched back to user 1 before A sends; the expected row then carries
        // user 1's name.
        login("1", "测试球迷", "13800138000", "123456");
        View boardA = a.findViewById(R.id.emojiKeyBoard);
        find(boardA, EditText.class).setText("主队加油");
        find(boardA, "发送").performClick();
        // Requiring exactly two rows on each screen rules out any message being listed twice.
        for (VideoLiveActivity live : new VideoLiveActivity[]{a, b}) {
            RecyclerView chat = live.findViewById(R.id.fragment_live_chat_recyclerview);
            TestSupport.waitUntil(() -> shows(chat, "老K：好球") && shows(chat, "测试球迷：主队加油"));
            assertEquals(2, chat.getAdapter().getItemCount());
        }
        // A 看到自己和 B 的欢迎各一次；B 进来时 A 的欢迎已发过
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.fragment_live_login_recyclerview)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) b.findViewById(R.id.fragment_live_login_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void untypedCustomMessageIsIgnored() {
        login("1", "测试球迷", "13800138000", "123456");
        VideoLiveActivity a = openLive("002", "欢迎测试球迷进入直播间");
        RecyclerView welcome = a.findViewById(R.id.fragment_live_login_recyclerview);
        int shown = welcome.getAdapter().getItemCount();
        login("2", "老K", "13900139000", "123456");
        // User 2 enters room 10002 directly through the SDK and sends a custom message whose map
        // holds only a content key.
        ChatRoomManager.enterChatRoom(10002, new RequestCallback<Conversation>() {
            @Override
            public void gotResult(int code, String desc, Conversation room) {
                JMessageClient.sendMessage(room.createSendCustomMessage(Collections.singletonMap("content", "无类型")));
            }
        });
        TestSupport.waitUntil(() -> true);
        // Neither the welcome list nor the chat list may gain a row from that message.
        assertEquals(shown, welcome.getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.fragment_live_chat_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void chatRoomShowsTheServersNewScore() {
        login("1", "测试球迷", "13800138000", "123456");
        VideoLiveActivity live = openLive("002", "欢迎测试球迷进入直播间");
        TextView one = live.findViewById(R.id.tv_score_1), two = live.findViewById(R.id.tv_score_2);
        // The score starts at 0:0, read by joining the two score views with a colon.
        assertEquals("0:0", one.getText() + ":" + two.getText());
        // Changes the server's score for match 002; the finally block puts back 0:0 so later tests
        // see the seeded score.
        TestSupport.server().score("002", "3", "2");
        try {
            // Advancing the main looper by two seconds lets delayed main-thread work due within
            // that time run before the labels are polled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TestSupport.waitUntil(() -> "3:2".equals(one.getText() + ":" + two.getText()));
        } finally {
            TestSupport.server().score("002", "0", "0");
        }
    }

    @Test
    public void guessTabWebViewHasAClient() {
        Preference.put(AppConstant.IS_GUESS, 1);
        login("1", "测试球迷", "13800138000", "123456");
        VideoLiveActivity live = openLive("002", "欢迎测试球迷进入直播间");
        TestSupport.waitUntil(() -> live.findViewById(R.id.guess_webview) != null);
        WebView web = live.findViewById(R.id.guess_webview);
        // Both checks go through the WebView as built: the client is read via the Robolectric
        // shadow, and DOM storage must be enabled.
        assertNotNull(shadowOf(web).getWebViewClient());
        assertTrue(web.getSettings().getDomStorageEnabled());
    }

    @Test
    public void matchChatPollsItsScoreAndTellsTheRoomWhenLeaving() {
        login("2", "老K", "13900139000", "123456");
        // User 2 opens match 001 first, so someone is in the room to receive user 5's chat and
        // leave notice.
        VideoLiveActivity other = openLive("001", "欢迎老K进入直播间");
        login("5", "小周", "13511112222", "<jmessage-password>");
        // A plain FragmentActivity hosts MatchChatFragment on its own, outside VideoLiveActivity;
        // the game bundle carries only roomId 10001.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MatchChatFragment.newInstance(game("{\"roomId\":10001}"), "001", "1")).commitNow();
        View root = host.get().findViewById(android.R.id.content);
        // The wait needs both the welcome line and the score 2 fetched for match 001; the second
        // score, 1, is then checked without waiting.
        TestSupport.waitUntil(() -> shows(root.findViewById(R.id.fragment_live_login_recyclerview), "欢迎小周进入直播间")
                && "2".equals(((TextView) root.findViewById(R.id.tv_score_1)).getText().toString()));
        assertEquals("1", ((TextView) root.findViewById(R.id.tv_score_2)).getText().toString());

        ((EditText) root.findViewById(R.id.fragment_live_chat_message_edt)).setText("好球");
        View send = root.findViewById(R.id.fragment_live_chat_send_tv);
        // isShown is true only if the send view and all its ancestors are visible.
        assertTrue(send.isShown());
        send.performClick();
        TestSupport.waitUntil(() -> shows(root.findViewById(R.id.fragment_live_chat_recyclerview), "小周：好球")
                && shows(other.findViewById(R.id.fragment_live_chat_recyclerview), "小周：好球"));

        // Pausing the host is enough for the other user to see the leave line; no destroy step is
        // needed.
        host.pause();
        TestSupport.waitUntil(() -> shows(other.findViewById(R.id.fragment_live_login_recyclerview), "小周退出了房间"));
    }

    /** 为两场比赛各建一个竞猜页和聊天页：先建的那个仍是它自己那场 */
    @Test
    public void eachMatchsFragmentsKeepTheirOwnMatch() {
        // Each factory is called twice, the second time for match 002, and only the first instance
        // is attached. The assertions show the second call did not overwrite the first instance's
        // arguments.
        MatchGuessFragment guess = MatchGuessFragment.newInstance("001", "1", "2");
        MatchGuessFragment.newInstance("002", "1", "2");
        NewMatchChatFragment chat = NewMatchChatFragment.newInstance(game("{\"play_a_name\":\"红队\"}"), "001", "2");
        NewMatchChatFragment.newInstance(game("{\"play_a_name\":\"蓝队\"}"), "002", "2");
        MatchChatFragment oldChat = MatchChatFragment.newInstance(game("{\"play_a_name\":\"红队\"}"), "001", "2");
        MatchChatFragment.newInstance(game("{\"play_a_name\":\"蓝队\"}"), "002", "2");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guess)
                .add(android.R.id.content, chat).add(android.R.id.content, oldChat).commitNow();
        // The guess WebView's last loaded url must end with game_id=001, the first instance's
        // match.
        assertTrue(shadowOf((WebView) guess.getView().findViewById(R.id.guess_webview)).getLastLoadedUrl().endsWith("game_id=001"));
        assertEquals("红队", ((TextView) chat.getView().findViewById(R.id.tv_name_1)).getText().toString());
        assertEquals("红队", ((TextView) oldChat.getView().findViewById(R.id.tv_name_1)).getText().toString());
    }

    @Test
    public void rankBoardsShowServerRows() {
        RankCenterActivity ranks = Robolectric.buildActivity(RankCenterActivity.class).setup().get();
        ViewGroup pager = ranks.findViewById(R.id.view_pager);
        // Waits until the pager has both pages and both lists have rows, because pages and rows
        // arrive asynchronously.
        TestSupport.waitUntil(() -> pager.getChildCount() == 2
                && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.activity_rank_recyclerview)).getChildCount() > 0
                && ((RecyclerView) pager.getChildAt(1).findViewById(R.id.activity_rank_recyclerview)).getChildCount() > 0);
        for (int i = 0; i < 2; i++) {
            View page = pager.getChildAt(i);
            RecyclerView list = page.findViewById(R.id.activity_rank_recyclerview);
            // On each board, the first row ranks "1" and its name must equal the top-name header
            // on the same page.
            assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_rank)).getText().toString());
            assertEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString(),
                    ((TextView) page.findViewById(R.id.activity_rank_one_name_tv)).getText().toString());
        }
    }

    /** 赛程传给直播间页面的那种 Bundle */
    private static Bundle game(String json) {
        Bundle bundle = new Bundle();
        // Gson fills only the fields present in the json and leaves the rest at their defaults;
        // the bean is stored as Serializable under "mLiveGameBean".
        bundle.putSerializable("mLiveGameBean", new Gson().fromJson(json, LiveGameData.LiveGameBean.class));
        return bundle;
    }

    private static boolean shows(RecyclerView list, String text) {
        // True when any TextView in the list's tree shows exactly the given text.
        return find(list, text) != null;
    }

    private static View find(View view, String text) {
        // Depth-first search in child order that checks the view itself before its children and
        // returns the first match. contentEquals compares the whole string, so partial text never
        // matches; null means no match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Same depth-first order, matching by class through isInstance, so subclasses match too;
        // null means nothing matched.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
