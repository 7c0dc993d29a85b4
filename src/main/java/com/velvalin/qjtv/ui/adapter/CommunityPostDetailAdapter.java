/*
 * Binds each comment row (avatar, name, emoji-decoded text, time, like count and liked icon), then
 * rebuilds the row's replies as text views. Clicks on like, on reply and on each single reply go
 * to one optional listener with the row's adapter position, and reply clicks also pass the reply's
 * index.
 */
package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.CommunityPostDetailBean;
import com.velvalin.qjtv.ui.util.Utils;
import com.vdurmont.emoji.EmojiParser;

import java.util.List;

/**
 * 帖子评论：每条评论下列出它的回复（hf）
 */
public class CommunityPostDetailAdapter extends CommonRecycleViewAdapter<CommunityPostDetailBean> {

    /**
     * May stay null; every click checks it before calling.
     */
    private OnItemClickListener mOnItemClickListener;

    public CommunityPostDetailAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void convert(ViewHolderHelper helper, CommunityPostDetailBean bean) {
        ImageLoaderUtils.displayRound(mContext, (ImageView) helper.getView(R.id.iv_avater), bean.getHead_portrait());
        helper.setText(R.id.tv_name, bean.getUsername());
        // Joining with "" turns the content into a string before EmojiParser replaces emoji
        // aliases with Unicode characters.
        helper.setText(R.id.tv_content, EmojiParser.parseToUnicode("" + bean.getContent()));
        helper.setText(R.id.tv_time, Utils.stampToTime(bean.getCtime()));
        helper.setText(R.id.tv_like, "" + bean.getLike_num());
        ImageView ivLike = helper.getView(R.id.iv_like);
        // An is_zan value of 1 marks the comment as liked and picks the pressed icon; any other
        // value shows the plain icon.
        ivLike.setImageResource(bean.getIs_zan() == 1 ? R.drawable.content_comment_press : R.drawable.content_comment);
        // 点击时取当前位置回调
        helper.getView(R.id.rl_like).setOnClickListener(v -> {
            // getAdapterPosition is read when the click happens, not at bind time, so the position
            // stays correct after rows above are inserted or removed.
            if (mOnItemClickListener != null) mOnItemClickListener.onItemLikeClickListener(helper.getAdapterPosition());
        });
        helper.getView(R.id.tv_reply).setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemReplyClickListener(helper.getAdapterPosition());
        });
        // 回复列表，每条一行“昵称：内容”
        LinearLayout llReply = helper.getView(R.id.ll_reply);
        // Rows are recycled, so the previous row's reply views are removed before new ones are
        // added.
        llReply.removeAllViews();
        List<CommunityPostDetailBean.Hf> hfList = bean.getHf();
        llReply.setVisibility(hfList == null || hfList.isEmpty() ? View.GONE : View.VISIBLE);
        // An empty list has already hidden the layout, and the loop then runs zero times.
        if (hfList == null) return;
        for (int i = 0; i < hfList.size(); i++) {
            CommunityPostDetailBean.Hf hf = hfList.get(i);
            TextView tv = new TextView(mContext);
            tv.setPadding(0, 4, 0, 4);
            tv.setTextColor(mContext.getResources().getColor(R.color.color666666));
            tv.setText(hf.getFrom_name() + "：" + EmojiParser.parseToUnicode("" + hf.getContent()));
            // A final copy is captured so each click reports its own reply's index, for example 2
            // for the third reply.
            final int child = i;
            tv.setOnClickListener(v -> {
                if (mOnItemClickListener != null) mOnItemClickListener.onChildItemReplyClickListener(helper.getAdapterPosition(), child);
            });
            llReply.addView(tv);
        }
    }

    /**
     * 点赞评论、回复评论、回复评论下的某条回复
     */
    public interface OnItemClickListener {

        void onItemLikeClickListener(int position);

        void onItemReplyClickListener(int position);

        void onChildItemReplyClickListener(int parentPosition, int childPosition);
    }
}
