/*
 * Keeps the live-room message feed as a list of styled strings and shows each one in a plain
 * TextView built in code. Chat messages become "name：text" with the name and colon coloured, while
 * join and leave notices are added as given. Items are only appended or cleared, and each append
 * notifies just the new last row.
 */
package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalin.qjtv.R;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * 直播间消息列表：聊天消息“昵称：内容”，进出房间消息只显示内容
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MsgHolder> {

    private final Context mContext;
    private final List<CharSequence> items = new ArrayList<>();

    public ChatMessageAdapter(Context context) {
        this.mContext = context;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addTextMsgItem(UserInfo userInfo, TextContent content) {
        String name = "";
        if (userInfo != null) {
            // Falls back to the user name when the nickname is empty; with no user info the name
            // stays empty.
            name = TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getUserName() : userInfo.getNickname();
        }
        SpannableString text = new SpannableString(name + "：" + content.getText());
        // The span runs from 0 to the name length plus 1 so that it covers the name and the
        // full-width colon: for "Tom" it colours "Tom：", indices 0 to 4, and for an empty name it
        // colours only the colon.
        text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_style_color)),
                0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        add(text);
    }

    public void addLoginMsgItem(String text) {
        add(text);
    }

    private void add(CharSequence text) {
        items.add(text);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding values are raw pixels, not dp.
        tv.setPadding(24, 8, 24, 8);
        tv.setTextColor(mContext.getResources().getColor(R.color.color666666));
        return new MsgHolder(tv);
    }

    @Override
    public void onBindViewHolder(MsgHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MsgHolder extends RecyclerView.ViewHolder {
        MsgHolder(TextView itemView) {
            super(itemView);
        }
    }
}
