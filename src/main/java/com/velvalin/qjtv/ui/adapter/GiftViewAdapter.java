package com.velvalin.qjtv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.GiftBean;
import com.velvalin.qjtv.ui.holder.GiftViewViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物
 */

public class GiftViewAdapter extends RecyclerView.Adapter<GiftViewViewHolder> {

    private List<GiftBean> resList = new ArrayList<>();
    /**
     * Holder showing the gift last clicked. Its background image marks the single current selection.
     */
    private GiftViewViewHolder mHolder;
    /**
     * Position of the gift last clicked, so a recycled holder shows the selection only for it.
     */
    private int selectedPosition = -1;

    public GiftViewAdapter(List<GiftBean> list) {
        this.resList = list;
    }

    protected OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public GiftViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_layout, parent, false);
        return new GiftViewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GiftViewViewHolder holder, int position) {
        holder.setData(resList.get(position));
        holder.bgIv.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        if (position == selectedPosition) {
            mHolder = holder;
        }
        holder.setOnItemClickListener((view, data) -> {
            // Clicks do nothing until a listener is set, or while the list is empty.
            if (mOnItemClickListener != null && resList.size() > 0) {
                // Hides the previous selection's background before showing this one, so at most
                // one holder shows it. The position is kept too, so binding marks only that gift.
                if (mHolder != null) {
                    mHolder.bgIv.setVisibility(View.GONE);
                }
                mHolder = holder;
                selectedPosition = position;
                mHolder.bgIv.setVisibility(View.VISIBLE);
                mOnItemClickListener.onItemClick(view, resList.get(position), position);
            }

        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return null == resList ? 0 : resList.size();
    }

    public void setOnItemClickListener(final OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }
}
