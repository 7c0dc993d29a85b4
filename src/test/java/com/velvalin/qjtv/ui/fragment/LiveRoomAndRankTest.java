package com.velvalin.qjtv.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.TestSupport;
import com.velvalin.qjtv.bean.LiveGameData;
import com.velvalin.qjtv.ui.activity.RankCenterActivity;
import com.velvalin.qjtv.ui.activity.VideoLiveActivity;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.jpush.im.android.api.JMessageClient;

/** 直播间聊天（新旧两版）与排行榜 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LiveRoomAndRankTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** 登录 App 用户，并像注册页、登录页那样注册、登录其 IM 账号 */
    private static void login(String uid, String name, String phone, String imPassword) {
        SaveUserInfo.saveUser(uid, name, "x", phone, "", "1", "0");
        Utils.register(phone, name, imPassword);
        Utils.loginJpush(phone, imPassword);
        TestSupport.waitUntil(() -> JMessageClient.getMyInfo() != null);
    }

    @Test
    public void newMatchChatShowsSentMessage() {
        login("1", "测试球迷", "13800138000", "123456");
        Intent intent = new Intent().putExtra("match_id", "002").putExtra("index_show_type", "2");
        VideoLiveActivity live = Robolectric.buildActivity(VideoLiveActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> live.findViewById(R.id.emojiKeyBoard) != null);
        RecyclerView welcome = live.findViewById(R.id.fragment_live_login_recyclerview);
        TestSupport.waitUntil(() -> shows(welcome, "欢迎测试球迷进入直播间"));

        View board = live.findViewById(R.id.emojiKeyBoard);
        find(board, "发送").performClick();
        RecyclerView chat = live.findViewById(R.id.fragment_live_chat_recyclerview);
        assertEquals(0, chat.getAdapter().getItemCount());
        find(board, EditText.class).setText("主队加油");
        find(board, "发送").performClick();
        TestSupport.waitUntil(() -> shows(chat, "测试球迷：主队加油"));
    }

    @Test
    public void matchChatShowsSentMessage() {
        login("2", "老K", "13900139000", "<jmessage-password>");
        LiveGameData.LiveGameBean room = new Gson().fromJson("{\"roomId\":10003}", LiveGameData.LiveGameBean.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mLiveGameBean", room);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MatchChatFragment.newInstance(bundle, "003", "3")).commitNow();
        RecyclerView welcome = host.findViewById(R.id.fragment_live_login_recyclerview);
        TestSupport.waitUntil(() -> shows(welcome, "欢迎老K进入直播间"));

        ((EditText) host.findViewById(R.id.fragment_live_chat_message_edt)).setText("好球");
        View send = host.findViewById(R.id.fragment_live_chat_send_tv);
        assertTrue(send.isShown());
        send.performClick();
        TestSupport.waitUntil(() -> shows(host.findViewById(R.id.fragment_live_chat_recyclerview), "老K：好球"));
    }

    @Test
    public void rankBoardsShowServerRows() {
        RankCenterActivity ranks = Robolectric.buildActivity(RankCenterActivity.class).setup().get();
        ViewGroup pager = ranks.findViewById(R.id.view_pager);
        TestSupport.waitUntil(() -> pager.getChildCount() == 2
                && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.activity_rank_recyclerview)).getChildCount() > 0
                && ((RecyclerView) pager.getChildAt(1).findViewById(R.id.activity_rank_recyclerview)).getChildCount() > 0);
        for (int i = 0; i < 2; i++) {
            View page = pager.getChildAt(i);
            RecyclerView list = page.findViewById(R.id.activity_rank_recyclerview);
            assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_rank)).getText().toString());
            assertEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString(),
                    ((TextView) page.findViewById(R.id.activity_rank_one_name_tv)).getText().toString());
        }
    }

    private static boolean shows(RecyclerView list, String text) {
        return find(list, text) != null;
    }

    private static View find(View view, String text) {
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
