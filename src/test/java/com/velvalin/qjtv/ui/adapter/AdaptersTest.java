package com.velvalin.qjtv.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.CommunityPostDetailBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdaptersTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void commentRowListsRepliesAndReportsTheTappedReply() {
        CommunityPostDetailBean bean = new Gson().fromJson("{\"id\":\"7\",\"username\":\"a\",\"content\":\"hi\",\"like_num\":\"3\","
                + "\"hf\":[{\"uid\":\"u2\",\"comment_id\":\"c9\",\"from_name\":\"b\",\"content\":\"yo\"}]}", CommunityPostDetailBean.class);
        CommunityPostDetailAdapter adapter = new CommunityPostDetailAdapter(ctx, R.layout.item_community_comments);
        int[] tapped = {-1, -1};
        adapter.setmOnItemClickListener(new CommunityPostDetailAdapter.OnItemClickListener() {
            public void onItemLikeClickListener(int position) { }
            public void onItemReplyClickListener(int position) { }
            public void onChildItemReplyClickListener(int parent, int child) { tapped[0] = parent; tapped[1] = child; }
        });
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        rv.setAdapter(adapter);
        adapter.replaceAll(new ArrayList<>(Collections.singletonList(bean)));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        LinearLayout replies = rv.getChildAt(0).findViewById(R.id.ll_reply);
        assertEquals(View.VISIBLE, replies.getVisibility());
        assertEquals("b：yo", ((TextView) replies.getChildAt(0)).getText().toString());
        replies.getChildAt(0).performClick();
        assertEquals(0, tapped[0]);
        assertEquals(0, tapped[1]);
    }

    @Test
    public void pictureGridShowsAddCellUntilMax() {
        int[] added = {-1};
        NinePicturesAdapter adapter = new NinePicturesAdapter(ctx, 3, position -> added[0] = position);
        assertEquals(1, adapter.getCount());
        adapter.addAll(Arrays.asList("/a.jpg"));
        adapter.getView(1, null, new LinearLayout(ctx)).performClick();
        assertEquals(1, added[0]);
        adapter.addAll(Arrays.asList("/b.jpg", "/c.jpg", "/d.jpg"));
        assertEquals(3, adapter.getCount());
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg"), adapter.getData());
    }

    @Test
    public void chatRowsShowSenderAndText() {
        ChatMessageAdapter adapter = new ChatMessageAdapter(ctx);
        adapter.addTextMsgItem(new UserInfo("13800138000"), new TextContent("hi"));
        adapter.addLoginMsgItem("welcome");
        assertEquals(2, adapter.getItemCount());
        ChatMessageAdapter.MsgHolder holder = adapter.onCreateViewHolder(new LinearLayout(ctx), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("13800138000：hi", ((TextView) holder.itemView).getText().toString());
        adapter.clear();
        assertEquals(0, adapter.getItemCount());
    }
}
