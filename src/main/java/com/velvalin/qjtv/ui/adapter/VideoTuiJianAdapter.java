/*
 * Binds video list items to a single row layout given by the caller. For each item it sets the
 * title, loads the picture_h image into the cover view, and reports row taps through
 * OnItemClickListener with the position the holder has at tap time.
 */
package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.VideoListBean;

public class VideoTuiJianAdapter extends CommonRecycleViewAdapter<VideoListBean> {


    private OnItemClickListener mOnItemClickListener;


    public VideoTuiJianAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(final ViewHolderHelper helper, VideoListBean item) {
        helper.setText(R.id.item_video_title, item.getTitle());
        ImageView imageView = helper.getView(R.id.iv_video_cover);
        // mContext is not declared here; it comes from CommonRecycleViewAdapter.
        ImageLoaderUtils.display(mContext, imageView, item.getPicture_h());
        helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when it is bound, so it matches
                // the item's current place in the list.
                mOnItemClickListener.onItemClickListener(helper.getAdapterPosition());
            }
        });
    }


    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
