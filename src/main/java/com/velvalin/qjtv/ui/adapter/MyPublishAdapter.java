/*
 * Binds the user's published posts to rows with a title, body text, a creation time formatted by
 * Utils, a cover image and a check icon shown only in edit mode. The host must set an
 * OnItemClickListener before rows are tapped. Taps on the icon and on the row root report the
 * holder's current position through separate callbacks, and the host handles selection itself.
 * setEdit switches the mode and rebinds every row.
 */
package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.PublishCommunityBean;
import com.velvalin.qjtv.ui.util.Utils;

/**
 * 我的发布
 */

public class MyPublishAdapter extends CommonRecycleViewAdapter<PublishCommunityBean> {

    /**
     * Read in convert on each bind; change it through setEdit so rows already on screen redraw.
     */
    private boolean isEdit;

    public MyPublishAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void convert(ViewHolderHelper helper, PublishCommunityBean bean) {
        helper.setText(R.id.item_video_title, bean.getTitle());
        helper.setText(R.id.item_video_dexcription, bean.getMain_txt());
        helper.setText(R.id.item_video_time, Utils.stampToTime(bean.getCtime()));
        ImageView iv = (ImageView) helper.getView(R.id.iv_video_cover);
        ImageLoaderUtils.display(mContext, iv, bean.getPic_h());
        ImageView ivCheck = (ImageView) helper.getView(R.id.iv_check);
        if (isEdit) {
            ivCheck.setVisibility(View.VISIBLE);
            // In edit mode a dstatus of 1 shows the unchecked icon and any other value the checked
            // one, so the host marks a post by changing that field and rebinding.
            if (bean.getDstatus() == 1)
                ivCheck.setImageResource(R.mipmap.ic_uncheck);
            else
                ivCheck.setImageResource(R.mipmap.ic_checked);

        } else {
            ivCheck.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, and the position is read at tap time, so a moved
        // row still reports its current index.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(helper.getAdapterPosition());
            }
        });
        helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemChooseListener(helper.getAdapterPosition());
            }
        });
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        // Rebinding every row makes each check icon's visibility follow the new mode.
        notifyDataSetChanged();
    }

    /**
     * onItemClickListener fires for the check icon and onItemChooseListener for the whole row,
     * both with the adapter position.
     */
    public interface OnItemClickListener {

        void onItemChooseListener(int position);

        void onItemClickListener(int position);

    }
}
