/*
 * Runs the chat tab of a live match: a header with both teams and a score refreshed every two
 * seconds, a chat list, a separate list of enter and exit notices, and buttons for recharge, gifts
 * and guessing. initView reads the match and room id from the arguments, binds the views and
 * starts the score polling loop in mhandler, whose presenter replies land in returnLiveGameResult.
 * Each onResume clears both lists and, for a logged-in user, logs in to JMessage and enters the
 * chat room. Each onPause broadcasts an exit notice, leaves the room and logs out. Messages travel
 * as custom content with a "content" text and a "messageType" of "1" for notices or "2" for chat,
 * and updateUI routes them by that type.
 */
package com.velvalin.qjtv.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.KeyBordUtil;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.GiftBean;
import com.velvalin.qjtv.bean.LiveGameData;
import com.velvalin.qjtv.ui.activity.MoneyCenterActivity;
import com.velvalin.qjtv.ui.activity.WebActivity;
import com.velvalin.qjtv.ui.adapter.ChatMessageAdapter;
import com.velvalin.qjtv.ui.adapter.GiftViewAdapter;
import com.velvalin.qjtv.ui.contract.LiveGameContract;
import com.velvalin.qjtv.ui.model.LiveGameModel;
import com.velvalin.qjtv.ui.presenter.LiveGamePresenter;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.widght.gift.GiftLayout;
import com.velvalin.qjtv.ui.widght.gift.GiftView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchChatFragment extends BaseFragment<LiveGamePresenter, LiveGameModel> implements LiveGameContract.View, GiftViewAdapter.OnRecyclerViewItemClickListener<GiftBean> {

    private final String TAG = this.getClass().getSimpleName();

    private String game_id;
    private String indexType;
    private LiveGameData.LiveGameBean liveGameBean;
    /**
     * Chat room id taken from the match bean; stays 0 when the arguments carry no bean, and every
     * send, enter and leave uses it.
     */
    private long roomId;

    private View mRootView;

    private RecyclerView recyclerView, loginRecyclerView;
    private EditText etMessage;
    private TextView tvRecharge;
    private TextView tvGift;
    private TextView tvSendMsg;
    private GiftLayout giftLayout;

    private ChatMessageAdapter chatListAdapter, loginAdapter;

    private LinearLayout msgBottomLl;
    private PopupWindow popupWindow;
    private GiftView giftView;

    private int measuredHeight;
    private int measuredWidth;

    /**
     * Re-read from preferences on each onResume; it decides whether the fragment logs in and
     * enters the room.
     */
    private boolean isLogin;
    private CircleImageView circleImageViewTeam1, circleImageViewTeam2;
    private TextView tvName1, tvName2, tvScore1, tvScore2, tv_start_guess;

    /**
     * Gift last picked in the popup, set by onItemClick; it stays null until a pick and is kept
     * across popup openings, and sendGift refuses to go on without it.
     */
    private GiftBean giftBean;

    /**
     * Arguments are set only when the bundle holds "mLiveGameBean"; otherwise game_id and
     * indexType are dropped too, and initView leaves the fields null and roomId at 0. The copy
     * leaves the caller's bundle unchanged.
     */
    public static MatchChatFragment newInstance(Bundle bundle, String game_id, String indexType) {
        MatchChatFragment fragment = new MatchChatFragment();
        if (bundle != null && bundle.containsKey("mLiveGameBean")) {
            Bundle args = new Bundle(bundle);
            args.putString("game_id", game_id);
            args.putString("indexType", indexType);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this fragment as its view; the polling in mhandler calls mPresenter.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // The arguments are read first so that roomId and game_id are set before the listeners and
        // the polling can use them.
        Bundle args = getArguments();
        if (args != null) {
            liveGameBean = (LiveGameData.LiveGameBean) args.getSerializable("mLiveGameBean");
            game_id = args.getString("game_id");
            indexType = args.getString("indexType");
            if (liveGameBean != null) {
                roomId = liveGameBean.getRoomId();
            }
        }
        mRootView = getRootView();
        // Without a root view nothing below runs, so no views are bound and the score polling
        // never starts.
        if (mRootView == null) {
            return;
        }
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_live_chat_recyclerview);
        loginRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_live_login_recyclerview);
        etMessage = (EditText) mRootView.findViewById(R.id.fragment_live_chat_message_edt);
        tvRecharge = (TextView) mRootView.findViewById(R.id.fragment_live_chat_recharge_iv);
        tvGift = (TextView) mRootView.findViewById(R.id.fragment_live_chat_gift_iv);
        tvSendMsg = (TextView) mRootView.findViewById(R.id.fragment_live_chat_send_tv);
        giftLayout = (GiftLayout) mRootView.findViewById(R.id.giftView);
        msgBottomLl = (LinearLayout) mRootView.findViewById(R.id.fragment_comment_message_bottom_ll);

        circleImageViewTeam1 = (CircleImageView) mRootView.findViewById(R.id.circleimageview1);
        circleImageViewTeam2 = (CircleImageView) mRootView.findViewById(R.id.circleimageview2);
        tvName1 = (TextView) mRootView.findViewById(R.id.tv_name_1);
        tvName2 = (TextView) mRootView.findViewById(R.id.tv_name_2);
        tvScore1 = (TextView) mRootView.findViewById(R.id.tv_score_1);
        tvScore2 = (TextView) mRootView.findViewById(R.id.tv_score_2);
        tv_start_guess = (TextView) mRootView.findViewById(R.id.tv_start_guess);

        // loginAdapter holds the enter and exit notices and chatListAdapter holds chat messages;
        // onResume clears both.
        loginAdapter = new ChatMessageAdapter(getContext());
        loginRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loginRecyclerView.setAdapter(loginAdapter);

        chatListAdapter = new ChatMessageAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(chatListAdapter);

        // The guess button shows only when the IS_GUESS preference is 1; the default of 0 hides
        // it.
        if (Preference.get(AppConstant.IS_GUESS, 0) == 1) {//0关闭竞猜1打开竞猜
            tv_start_guess.setVisibility(View.VISIBLE);
        } else {
            tv_start_guess.setVisibility(View.GONE);
        }

        initData();

        initListener();

        //开始轮询比分
        mhandler.sendEmptyMessage(0x0001);
    }

    /**
     * Fills the header once from the argument bean; the polled data later overwrites only the two
     * scores.
     */
    private void initData() {
        if (liveGameBean != null) {
            ImageLoaderUtils.display(getContext(), circleImageViewTeam1, liveGameBean.getPic_a());
            ImageLoaderUtils.display(getContext(), circleImageViewTeam2, liveGameBean.getPic_b());
            tvName1.setText(liveGameBean.getPlay_a_name());
            tvName2.setText(liveGameBean.getPlay_b_name());
            tvScore1.setText(liveGameBean.getA_win_num());
            tvScore2.setText(liveGameBean.getB_win_num());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The lists start empty on each resume because onPause has already left the room, and
        // entering again rebuilds them from the welcome notice and from new messages.
        isLogin = Preference.get(AppConstant.IS_LOGIN, false);
        loginAdapter.clear();
        chatListAdapter.clear();

        if (isLogin) { //登陆用加入房间
            initEnterChatRoom();
        }
    }

    private void initListener() {
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field's text is trimmed, so whitespace-only input counts as empty: "  "
                // brings back recharge and gift and hides send. The send button is therefore
                // reachable only with real text.
                String sendMsg = etMessage.getText().toString().trim();
                if (!TextUtils.isEmpty(sendMsg)) {
                    tvRecharge.setVisibility(View.GONE);
                    tvGift.setVisibility(View.GONE);
                    tvSendMsg.setVisibility(View.VISIBLE);
                } else {
                    tvRecharge.setVisibility(View.VISIBLE);
                    tvGift.setVisibility(View.VISIBLE);
                    tvSendMsg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        OnClickListener onClickListener = new OnClickListener();
        tvSendMsg.setOnClickListener(onClickListener);
        tvRecharge.setOnClickListener(onClickListener);
        tvGift.setOnClickListener(onClickListener);
        tv_start_guess.setOnClickListener(onClickListener);
    }

    /**
     * One listener for all four buttons, which picks the action by view id.
     */
    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_live_chat_recharge_iv://充值按钮
                    startActivity(MoneyCenterActivity.class);//跳转到充值页面
                    break;
                case R.id.fragment_live_chat_gift_iv://礼物按钮，点击跳出礼物布局
                    showGifts();
                    break;
                case R.id.fragment_live_chat_send_tv://点击发送。
                    sendChatMessage(roomId);
                    break;
                case R.id.tv_start_guess:
                    goToGuessActivity();
                    break;
            }
        }
    }

    //发送聊天信息
    public void sendChatMessage(long roomId) {
        // Reuses the local chat room conversation for this id, or creates one if none exists yet.
        Conversation conversation = JMessageClient.getChatRoomConversation(roomId);
        if (conversation == null) {
            conversation = Conversation.createChatRoomConversation(roomId);
        }
        // The text is sent untrimmed, so " hi " keeps its spaces.
        final String text = etMessage.getText().toString();
        // Type "2" marks a chat message, which is the branch that updateUI sends to
        // chatListAdapter.
        Map<String, String> extras = new HashMap<>();
        extras.put("content", text);
        extras.put("messageType", "2");
        cn.jpush.im.android.api.model.Message textMessage = conversation.createSendCustomMessage(extras);
        textMessage.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // Only on success is the box cleared, the keyboard hidden and the user's own
                // message added to the list with the saved user info. On failure the code only
                // logs, so the text stays in the box to be resent.
                if (responseCode == 0) {
                    Log.e("devlog", responseCode + "," + responseMessage);
                    etMessage.setText("");
                    KeyBordUtil.hideSoftKeyboard(MatchChatFragment.this.getView());
                    chatListAdapter.addTextMsgItem(SaveUserInfo.getUserInfo(), new TextContent(text));
                    chatListAdapter.notifyDataSetChanged();
                    // Scrolls to the last item: with 5 items it scrolls to position 4.
                    recyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
                } else {
                    Log.e("devlog", responseCode + "," + responseMessage + ",消息发送失败");
                }
            }
        });
        JMessageClient.sendMessage(textMessage);
    }

    //发送进入房间和退出房间的信息
    public void sendEnterOrExitRoomMessage(long roomId, String type) {
        Conversation conversation = JMessageClient.getChatRoomConversation(roomId);
        if (conversation == null) {
            conversation = Conversation.createChatRoomConversation(roomId);
        }
        Map<String, String> extras = new HashMap<>();
        extras.put("content", type);
        extras.put("messageType", "1");
        cn.jpush.im.android.api.model.Message textMessage = conversation.createSendCustomMessage(extras);
        textMessage.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    Log.e("devlog", responseCode + "," + responseMessage);
                } else {
                    Log.e("devlog", responseCode + "," + responseMessage + ",消息发送失败");
                }
            }
        });
        JMessageClient.sendMessage(textMessage);
    }

    //进入聊天室
    private void initEnterChatRoom() {
        if (isLogin) {
            // 极光账号登陆
            JMessageClient.login(SaveUserInfo.getPhone(), "<jmessage-password>", new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode == 0) {
                        Log.e("devlog", "登陆成功");
                        // 进入聊天室，用于显示聊天信息
                        ChatRoomManager.enterChatRoom(roomId, new RequestCallback<Conversation>() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage, Conversation conversation) {
                                Log.e("devlog", responseMessage);
                                // 进入失败时不显示欢迎，也不广播进入
                                if (responseCode != 0) {
                                    return;
                                }
                                // The welcome is shown in the local notice list and then broadcast
                                // as a type "1" notice to the others in the room.
                                String text = "欢迎" + SaveUserInfo.getUserName() + "进入直播间";
                                loginAdapter.addLoginMsgItem(text);
                                loginRecyclerView.scrollToPosition(loginAdapter.getItemCount() - 1);
                                sendEnterOrExitRoomMessage(roomId, text);
                            }
                        });
                    }
                }
            });
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment leaves the room on every pause, which mirrors the enter done on each
        // resume.
        initExitChatRoom(roomId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending tick ends the loop, because only handleMessage posts the next one.
        mhandler.removeMessages(0x0001);
    }

    //退出聊天室
    private void initExitChatRoom(long roomId) {
        if (JMessageClient.getMyInfo() == null) {
            return;
        }
        // 用户名为空时不退出
        String nickname = SaveUserInfo.getUserName();
        if (StringUtils.isEmpty(nickname)) {
            return;
        }
        String text = nickname + "退出了房间";
        sendEnterOrExitRoomMessage(roomId, text);
        ChatRoomManager.leaveChatRoom(roomId, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                Log.e("devlog", "退出房间" + responseMessage);
                JMessageClient.logout();
            }
        });
    }

    //更新ui
    public void updateUI(List<cn.jpush.im.android.api.model.Message> messages) {
        if (!ObjectUtils.isNotEmpty(messages)) {
            return;
        }
        for (cn.jpush.im.android.api.model.Message message : messages) {
            if (!message.getContentType().equals(ContentType.custom)) {
                continue;
            }
            CustomContent customContent = (CustomContent) message.getContent();
            String textString = customContent.getStringValue("content");
            String type = customContent.getStringValue("messageType");
            Log.e("devlog", "消息：" + textString);
            // content : 消息的内容
            // messageType :  1表示进入房间或退出房间类型的消息，2表示聊天消息
            if ("1".equals(type)) {
                loginAdapter.addLoginMsgItem(textString);
                loginAdapter.notifyDataSetChanged();
                loginRecyclerView.smoothScrollToPosition(loginAdapter.getItemCount() - 1);
            } else if ("2".equals(type)) {
                chatListAdapter.addTextMsgItem(message.getFromUser(), new TextContent(textString));
                chatListAdapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
            }
        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_chat;
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Only stores the pick; the position is not used.
     */
    @Override
    public void onItemClick(View v, GiftBean giftBean, int position) {
        MatchChatFragment.this.giftBean = giftBean;
    }

    /**
     * Requests the score for game_id on each tick and then posts the next tick 2000 ms later. The
     * tick is rescheduled even when mPresenter is null, so the loop keeps running until onDestroy
     * removes it.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mPresenter != null) {
                mPresenter.startLiveGameRequest(game_id, null);
            }
            // Clearing any queued tick before posting keeps a single pending tick, even if
            // initView has sent another.
            mhandler.removeMessages(0x0001);
            Message message = new Message();
            message.what = 0x0001;
            mhandler.sendMessageDelayed(message, 2 * 1000);
        }
    };

    @Override
    public void returnLiveGameResult(LiveGameData liveGameBeanList) {
        // A null response or null data leaves the previous bean and scores in place. A valid
        // response replaces liveGameBean and updates only the two score views, which are
        // null-checked because they exist only after initView.
        if (liveGameBeanList != null) {
            liveGameBean = liveGameBeanList.getData();
            if (liveGameBean == null) {
                return;
            }
            if (tvScore1 != null) {
                tvScore1.setText(liveGameBean.getA_win_num());
            }
            if (tvScore2 != null) {
                tvScore2.setText(liveGameBean.getB_win_num());
            }
        }
    }

    @Override
    public void showErrorTip(String msg) {
        // Errors are only logged, and the next tick still retries.
        Log.e("devlog", "比分数据刷新请求异常");
    }

    //跳转到竞猜页面
    private void goToGuessActivity() {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("type", "jincai");
        intent.putExtra("match_id", game_id);
        intent.putExtra("is_end", indexType);
        intent.putExtra("uid", SaveUserInfo.getUid());
        startActivity(intent);
    }

    /**
     * 显示礼物布局
     */
    private void showGifts() {
        // Each tap builds a new popup and GiftView, while giftBean keeps any gift picked earlier.
        popupWindow = new PopupWindow(getContext());

        giftView = new GiftView(getContext(), null);
        popupWindow.setContentView(giftView);
        popupWindow.setAnimationStyle(R.style.AnimBottomInOut);
        setPopConfig(popupWindow);
        popupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);

        // The send button goes to sendGift, tapping an item stores it through onItemClick, and
        // close hides the gift view, restores the message bar and dismisses the popup.
        giftView.setOnSendClickListener(v -> sendGift());
        giftView.setItemClickListener(this);
        giftView.setCloseListener(v -> {
            giftView.setVisibility(View.GONE);
            msgBottomLl.setVisibility(View.VISIBLE);
            popupWindow.dismiss();
        });

    }

    /**
     * The popup is full width and as tall as its content. Being focusable and outside-touchable
     * with a background set, it closes on an outside tap. The color is black at 0xCC alpha, about
     * 80% opacity. measure(0, 0) measures with no limits, so the stored sizes are the content's
     * natural size.
     */
    private void setPopConfig(PopupWindow popupWindow) {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xCC000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.getContentView().measure(0, 0);
        measuredHeight = popupWindow.getContentView().getMeasuredHeight();
        measuredWidth = popupWindow.getContentView().getMeasuredWidth();
    }

    /**
     * The checks run in order: the user must be a member, a gift must be picked, and the count is
     * reset when blank. The single-gift coin price is then compared with the stored COIN balance,
     * which defaults to "0". With a price of 100 and a balance of "50", the recharge dialog opens.
     */
    public void sendGift() {
        boolean isMember = SaveUserInfo.getUserType();
        if (!isMember) {
            ToastUtils.showShort("请充值成为会员才能送礼");
            return;
        }
        if (giftBean == null) {
            ToastUtils.showShort("当前未选择礼物");
            return;
        }

        String giftNum = giftView.getNum();
        String giftName = giftView.getName();
        // Blank or zero counts such as "", "0" or "00" reset the shown quantity to "1".
        if (giftNum == null || "".equals(giftNum) || "0".equals(giftNum) || "00".equals(giftNum)) {
            giftView.setNumTv("1");
        }

        int coin = Integer.parseInt(giftBean.getCoin());
        if (coin > Integer.parseInt(Preference.get(AppConstant.COIN, "0"))) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext())
                    .setTitle("提醒").setMessage("当前积分不足，是否前往充值?")
                    .setNegativeButton("取消", (dialogInterface, which) -> dialogInterface.dismiss())
                    .setPositiveButton("前往充值", (dialogInterface, which) -> getContext().startActivity(new Intent(getContext(), MoneyCenterActivity.class)));
            dialog.create().show();
            return;
        }

    }

}
