/*
 * Binds watch-history entries to recycler rows. Each row shows the entry's title and cover, and,
 * only while edit mode is on, a check icon whose image depends on the entry's selection flag. Taps
 * on the icon and on the row root go to one listener supplied by the owner, as adapter positions.
 * setEdit switches the mode and rebinds all rows.
 */
package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.WatchHistoryBean;

public class WatchHistoryAdapter extends CommonRecycleViewAdapter<WatchHistoryBean> {


    /**
     * Must be set before rows can be tapped, since both click handlers call it directly.
     */
    private OnItemClickListener mOnItemClickListener;


    private boolean isEdit;

    public interface OnItemClickListener {
        void onItemClickListener(int position);

        void onItemChooseListener(int position);

    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public WatchHistoryAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }


    @Override
    public void convert(final ViewHolderHelper helper, WatchHistoryBean item) {
        helper.setText(R.id.item_video_title, item.getTitle_three());

        ImageView ivCover = helper.getView(R.id.iv_video_cover);
        ImageLoaderUtils.display(mContext, ivCover, item.getPicture_h());

        ImageView ivCheck = helper.getView(R.id.iv_check);

        if (isEdit) {
            ivCheck.setVisibility(View.VISIBLE);
            if (item.getIsSelect()) {
                ivCheck.setImageResource(R.mipmap.ic_uncheck);
            } else {
                ivCheck.setImageResource(R.mipmap.ic_checked);
            }

        } else {
            // GONE rather than INVISIBLE, so the icon leaves no gap outside edit mode.
            ivCheck.setVisibility(View.GONE);
        }
        // Handlers are reattached every time convert runs and read the position only when clicked,
        // so a recycled row reports the item it currently shows.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClickListener(helper.getAdapterPosition());
            }
        });
        helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemChooseListener(helper.getAdapterPosition());
            }
        });
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }
}
