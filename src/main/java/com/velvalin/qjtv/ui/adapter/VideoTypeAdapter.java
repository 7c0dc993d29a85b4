/*
 * Shows video type names as tappable labels, one of which is highlighted. selectPosition starts at
 * 0 and is the only selection state; onBindViewHolder compares each position with it to choose the
 * highlighted or plain background and text color. A tap does not change the selection by itself:
 * the ViewHolder passes the view and position to itemClickListener, and the caller moves the
 * highlight with setSelectPosition. The list passed to the constructor is kept and changed in
 * place by add, addAll and clear.
 */
package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.VideoTypeBean;
import com.velvalin.qjtv.ui.util.UiUtils;

import java.util.List;

public class VideoTypeAdapter extends RecyclerView.Adapter<VideoTypeAdapter.ViewHolder> {

    public OnItemClickListener itemClickListener;
    /**
     * This is the caller's own list object, so add, addAll and clear change the caller's list too.
     */
    private List<VideoTypeBean> mData;
    private int selectPosition = 0;
    private Context context;

    public VideoTypeAdapter(Context context, List<VideoTypeBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Rebinds every row so the old highlight clears and the new one shows; a position outside the
     * list highlights no row.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void addAll(List<VideoTypeBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void add(VideoTypeBean data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * Skips the refresh when the list is null or already empty.
     */
    public void clear() {
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public VideoTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoTypeAdapter.ViewHolder holder, int position) {
        holder.textView.setText(mData.get(position).getName());
        // Example: with selectPosition 2, only the third label gets the rounded background and the
        // main style color, and all the others get a white background and light gray text.
        if (position == selectPosition) {
            holder.textView.setBackgroundResource(R.drawable.dialog_circle_corner_game_bg);
            holder.textView.setTextColor(UiUtils.getColor(context, R.color.main_style_color));
        } else {
            holder.textView.setBackgroundResource(R.color.white);
            holder.textView.setTextColor(UiUtils.getColor(context, R.color.light_gray));
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;

        public ViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.tv_video_type);
            // The listener is set once when the holder is created, not on each bind; the position
            // is looked up at tap time.
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // When no listener has been set, taps are ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getPosition());
            }
        }

    }
}
