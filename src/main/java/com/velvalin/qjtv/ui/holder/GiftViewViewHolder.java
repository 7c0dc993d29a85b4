/*
 * Holds one gift cell's views, shows the bound gift's name and price, and reports clicks with
 * whichever gift is bound at that moment.
 */
package com.velvalin.qjtv.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.GiftBean;

/**
 * 礼物列表的一格：名字和价格；bgIv 是选中时显示的背景。
 */
public class GiftViewViewHolder extends RecyclerView.ViewHolder {
    public final View bgIv;
    private final TextView nameTv;
    private final TextView coinTv;
    private GiftBean data;

    public GiftViewViewHolder(View itemView) {
        super(itemView);
        bgIv = itemView.findViewById(R.id.gift_bg_iv);
        nameTv = itemView.findViewById(R.id.gift_name_tv);
        coinTv = itemView.findViewById(R.id.gift_coin_tv);
    }

    public void setData(GiftBean data) {
        // The gift is kept in a field so that the click listener, set once, reads the current gift
        // rather than the one bound when the listener was attached.
        this.data = data;
        nameTv.setText(data.getName());
        coinTv.setText(data.getCoin());
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        itemView.setOnClickListener(v -> listener.onItemClick(v, data));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, GiftBean data);
    }
}
