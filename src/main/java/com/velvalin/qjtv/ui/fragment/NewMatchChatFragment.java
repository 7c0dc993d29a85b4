/*
 * Runs a live match's chat room and scoreboard, showing team pictures, names and scores from the
 * match in the arguments, plus two lists: one for join notices and one for chat text. initView
 * wires the views, enters the JMessage chat room when the user is logged in, and starts a handler
 * that asks the presenter for the score every 2 seconds; results arrive in returnLiveGameResult.
 * Outgoing messages are custom messages whose "messageType" is "1" for join notices and "2" for
 * chat, and updateUI routes incoming messages to the matching list by that same key. A preference
 * flag, set on successful entry and cleared in onDestroy, gates chat sending. onDestroy also stops
 * the polling and leaves the room.
 */
package com.velvalin.qjtv.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.LiveGameData;
import com.velvalin.qjtv.ui.activity.AllWebActivity;
import com.velvalin.qjtv.ui.adapter.ChatMessageAdapter;
import com.velvalin.qjtv.ui.contract.LiveGameContract;
import com.velvalin.qjtv.ui.model.LiveGameModel;
import com.velvalin.qjtv.ui.presenter.LiveGamePresenter;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.widght.MyEmojiKeyBoard;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;
import org.kymjs.chat.emoji.DisplayRules;

/**
 * 直播间聊天界面新
 */

public class NewMatchChatFragment extends BaseFragment<LiveGamePresenter, LiveGameModel> implements LiveGameContract.View {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Passed unchanged to every score poll; null when the fragment was built without arguments.
     */
    private String game_id;
    private String indexType;
    /**
     * Read from preferences in initView just before entering the room; when false, no entry is
     * attempted, so the room flag stays unset and chat sending is refused.
     */
    private boolean isLogin;
    //极光IM
    private LiveGameData.LiveGameBean liveGameBean;
    /**
     * Taken once from the argument bean in initView and not refreshed when polling replaces the
     * bean; stays 0 when there is no bean, and is used for entering, sending and leaving alike.
     */
    private long roomId;
    private RecyclerView recyclerView;
    private RecyclerView loginRecyclerView;
    private ChatMessageAdapter chatListAdapter;
    private ChatMessageAdapter loginAdapter;
    private View mRootView;
    private MyEmojiKeyBoard emojiBoard;

    //比赛信息
    private CircleImageView circleImageViewTeam1;
    private CircleImageView circleImageViewTeam2;
    private TextView tvName1;
    private TextView tvName2;
    private TextView tvScore1;
    private TextView tvScore2;
    private TextView tv_start_guess;


    /**
     * Keeps the match in the fragment's arguments, so each instance has its own and a recreated
     * fragment gets it back. If the bundle lacks "mLiveGameBean", the fragment has no match.
     */
    public static NewMatchChatFragment newInstance(Bundle bundle, String game_id, String indexType) {
        NewMatchChatFragment fragment = new NewMatchChatFragment();
        if (bundle != null && bundle.containsKey("mLiveGameBean")) {
            // Copying keeps the caller's bundle free of the two added keys while carrying over
            // "mLiveGameBean" and anything else it holds.
            Bundle args = new Bundle(bundle);
            args.putString("game_id", game_id);
            args.putString("indexType", indexType);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_new_chat;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        if (args != null) {
            // If the bundle held no match, newInstance set no arguments, so this branch is skipped
            // and the scoreboard keeps its layout defaults.
            liveGameBean = (LiveGameData.LiveGameBean) args.getSerializable("mLiveGameBean");
            game_id = args.getString("game_id");
            indexType = args.getString("indexType");
            if (liveGameBean != null) {
                roomId = liveGameBean.getRoomId();
            }
        }
        mRootView = getRootView();
        if (mRootView != null) {
            recyclerView = mRootView.findViewById(R.id.fragment_live_chat_recyclerview);
            loginRecyclerView = mRootView.findViewById(R.id.fragment_live_login_recyclerview);
            circleImageViewTeam1 = mRootView.findViewById(R.id.circleimageview1);
            circleImageViewTeam2 = mRootView.findViewById(R.id.circleimageview2);
            tvName1 = mRootView.findViewById(R.id.tv_name_1);
            tvName2 = mRootView.findViewById(R.id.tv_name_2);
            tvScore1 = mRootView.findViewById(R.id.tv_score_1);
            tvScore2 = mRootView.findViewById(R.id.tv_score_2);
            tv_start_guess = mRootView.findViewById(R.id.tv_start_guess);

            emojiBoard = mRootView.findViewById(R.id.emojiKeyBoard);
            emojiBoard.setFocus();
            initEmojiData();
            loginAdapter = new ChatMessageAdapter(getContext());
            loginRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            loginRecyclerView.setAdapter(loginAdapter);
            chatListAdapter = new ChatMessageAdapter(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(chatListAdapter);
            // The guess button shows only when the stored value is exactly 1; the default 0 or any
            // other value hides it.
            int isGuess = Preference.get(AppConstant.IS_GUESS, 0);
            if (isGuess == 1) {
                tv_start_guess.setVisibility(View.VISIBLE);
            } else {
                tv_start_guess.setVisibility(View.GONE);
            }
            // Must follow the view lookups above, since it writes into the team views.
            initData();

            initListener();

            // Read before initEnterChatRoom, which decides from it whether to join.
            isLogin = Preference.get(AppConstant.IS_JPUSH_LOGIN, false);
            //加入极光IM
            loginAdapter.clear();
            chatListAdapter.clear();
            initEnterChatRoom();
            //开始轮询比分
            mhandler.sendEmptyMessage(1);
        }
    }

    private void initEmojiData() {
        List<String> list = new ArrayList<>();
        File f = new File("");
        if (f.isDirectory()) {
            File files[] = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isHidden()) {
                    list.add(files[i].getAbsolutePath());
                }
            }
        }
        emojiBoard.setFaceData(list);
    }


    private void initData() {
        if (liveGameBean != null) {
            ImageLoaderUtils.displayRound(getContext(), circleImageViewTeam1, liveGameBean.getPic_a());
            ImageLoaderUtils.displayRound(getContext(), circleImageViewTeam2, liveGameBean.getPic_b());
            tvName1.setText(liveGameBean.getPlay_a_name());
            tvName2.setText(liveGameBean.getPlay_b_name());
            tvScore1.setText(liveGameBean.getA_win_num());
            tvScore2.setText(liveGameBean.getB_win_num());
        }
    }

    private void initListener() {
        OnClickListener onClickListener = new OnClickListener();
        tv_start_guess.setOnClickListener(onClickListener);
        emojiBoard.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(final String content) {
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showShort(R.string.str_video_content_empty);
                    return;
                }
                // The text goes to the room read in initView, so with no match bean it targets
                // room 0.
                sendChatMessage(roomId, content);
            }

            @Override
            public void selectedFace(Faceicon content) {

            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // Emoji are added as text to the input box; faces and function slots are ignored.
                emojiBoard.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(emojiBoard.getEditTextBox());
            }
        });
    }

    /**
     * 点击消息发送按钮，调用此方法发送消息
     *
     * @param chatRoomId 聊天室Id
     * @param content    发送内容
     */
    public void sendChatMessage(long chatRoomId, final String content) {
        // The flag is global in preferences: it is set to true only when entry succeeds and reset
        // to false in onDestroy.
        boolean isEnter = Preference.get(AppConstant.IS_JPUSH_ROOM_ENTER, false);
        if (!isEnter) {
            ToastUtils.showShort("当前直播间聊天室还未开启哦~");
            return;
        }
        // Reuses the local conversation for the room if one exists, otherwise creates it, so a
        // message can be built either way.
        Conversation con = JMessageClient.getChatRoomConversation(chatRoomId);
        if (con == null) {
            con = Conversation.createChatRoomConversation(chatRoomId);
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        // "2" marks chat text; updateUI puts this type in the chat list and "1" in the join list.
        map.put("messageType", "2");
        final cn.jpush.im.android.api.model.Message message = con.createSendCustomMessage(map);
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                // Status 0 is success; only then is the sender's own message appended locally, as
                // the current user, and the list scrolled to its new last item. On failure the
                // input is kept and the error is only logged.
                if (status == 0) {
                    Log.e("chatlog", status + "," + desc);
                    hideSoftInput();
                    chatListAdapter.addTextMsgItem(SaveUserInfo.getUserInfo(), new TextContent(content));
                    chatListAdapter.notifyDataSetChanged();
                    recyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
                } else {
                    Log.e("chatlog", status + "," + desc + ",消息发送失败");
                }
            }
        });
        JMessageClient.sendMessage(message);
    }

    private void hideSoftInput() {
        KeyboardUtils.hideSoftInput(getActivity());
        // Closes both the system keyboard and the emoji board's own panel and keyboard.
        emojiBoard.hideLayout();
        emojiBoard.hideKeyboard(getContext());
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_start_guess:
                    goToGuessActivity();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Announces a join notice as messageType "1". Unlike sendChatMessage it skips the room-entered
     * check and adds nothing locally; the caller shows its own copy first.
     */
    public void sendEnterOrExitRoomMessage(long chatRoomId, final String content) {
        Conversation con = JMessageClient.getChatRoomConversation(chatRoomId);
        if (con == null) {
            con = Conversation.createChatRoomConversation(chatRoomId);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        map.put("messageType", "1");
        final cn.jpush.im.android.api.model.Message message = con.createSendCustomMessage(map);
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                if (status == 0) {
                    Log.e("chatlog", status + "," + desc);
                } else {
                    Log.e("chatlog", status + "," + desc + ",消息发送失败");
                }
            }
        });
        JMessageClient.sendMessage(message);
    }

    //以登录状态为进入聊天条件
    private void initEnterChatRoom() {
        if (isLogin) {
            //调用极光IM的加入房间方法，并设置回调等待返回
            ChatRoomManager.enterChatRoom(roomId, new RequestCallback<Conversation>() {
                @Override
                public void gotResult(int responseCode, String responseMessage, Conversation conv) {
                    // Entry that completes after the screen closed leaves the room again, without
                    // setting the flag or posting the welcome.
                    if (responseCode == 0 && !isAdded()) {
                        initExitChatRoom(roomId);
                    } else if (responseCode == 0) {
                        Log.e("chatlog", "进入直播间" + responseCode + ",s:" + responseMessage);
                        Preference.put(AppConstant.IS_JPUSH_ROOM_ENTER, true);
                        String welcome = "欢迎" + SaveUserInfo.getUserName() + "进入直播间";
                        // The welcome is added here and also sent to the room, so other members
                        // see it in their join list while the sender sees this local copy.
                        loginAdapter.addLoginMsgItem(welcome);
                        loginRecyclerView.scrollToPosition(loginAdapter.getItemCount() - 1);
                        sendEnterOrExitRoomMessage(roomId, welcome);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops a later chat screen from sending before its own entry succeeds.
        Preference.put(AppConstant.IS_JPUSH_ROOM_ENTER, false);
        // Removes the pending poll so the handler stops rescheduling itself.
        mhandler.removeMessages(1);
        initExitChatRoom(roomId);
    }

    /**
     * 退出聊天室
     *
     * @param chatRoomId 聊天室Id
     */
    private void initExitChatRoom(long chatRoomId) {
        // Leaving is attempted only when the client has a current user and a saved user name is
        // present; otherwise nothing is sent. The result is only logged, so a failed leave goes
        // unnoticed.
        if (JMessageClient.getMyInfo() != null && !StringUtils.isEmpty(SaveUserInfo.getUserName())) {
            ChatRoomManager.leaveChatRoom(chatRoomId, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    Log.e("chatlog", "退出房间responseCode:" + responseCode + ",responseMessage:" + responseMessage);
                }
            });
        }
    }

    public void updateUI(List<cn.jpush.im.android.api.model.Message> messages) {

        // A null or empty list does nothing. Non-custom messages and custom ones whose type is
        // neither "1" nor "2" are skipped.
        if (ObjectUtils.isNotEmpty(messages)) {
            for (cn.jpush.im.android.api.model.Message message : messages) {
                if (message.getContentType().equals(ContentType.custom)) {
                    CustomContent customContent = (CustomContent) message.getContent();
                    String content = customContent.getStringValue("content");
                    String messageType = customContent.getStringValue("messageType");
                    Log.e("chatlog", "消息：" + content);
                    if ("1".equals(messageType)) {
                        loginAdapter.addLoginMsgItem(content);
                        loginAdapter.notifyDataSetChanged();
                        // Each message refreshes and scrolls its list separately, so a batch of
                        // three join notices triggers three refreshes.
                        loginRecyclerView.smoothScrollToPosition(loginAdapter.getItemCount() - 1);
                    } else if ("2".equals(messageType)) {
                        chatListAdapter.addTextMsgItem(message.getFromUser(), new TextContent(content));
                        chatListAdapter.notifyDataSetChanged();
                        recyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
                    }

                }
            }
        }
    }

    //轮训获取比分数据
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            if (mPresenter != null) {
                // The request is skipped while no presenter exists, but the loop still reschedules
                // below.
                mPresenter.startLiveGameRequest(game_id, null);
            }
            //需移除所有的延迟消息
            mhandler.removeMessages(1);
            Message message = new Message();
            message.what = 1;
            // For example, a message handled at time 0 queues the next poll for 2000 ms later,
            // until onDestroy removes it.
            mhandler.sendMessageDelayed(message, 2000);
        }
    };

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void returnLiveGameResult(LiveGameData data) {
        if (data != null) {
            // Replaces this fragment's bean with the latest data.
            liveGameBean = data.getData();
            if (liveGameBean != null) {
                // Only the two scores are refreshed; names and pictures keep the values from
                // initView.
                if (tvScore1 != null) {
                    tvScore1.setText(liveGameBean.getA_win_num());
                }
                if (tvScore2 != null) {
                    tvScore2.setText(liveGameBean.getB_win_num());
                }
            }
        }
    }

    @Override
    public void showErrorTip(String msg) {
        // A failed poll is only logged; the handler has already queued the next attempt, so
        // polling continues.
        Log.e("chatlog", "比分数据刷新请求异常");
    }

    private void goToGuessActivity() {
        // Opens the web screen with no extras, so nothing about this match is passed on.
        startActivity(new Intent(getActivity(), AllWebActivity.class));
    }
}
