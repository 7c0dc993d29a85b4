package com.velvalin.qjtv.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.GiftBean;

/**
 * 礼物格子：选中背景、名称、金币
 */
public class GiftViewViewHolder extends RecyclerView.ViewHolder {

    public ImageView bgIv;
    private final TextView nameTv;
    private final TextView coinTv;
    private GiftBean data;

    public GiftViewViewHolder(View itemView) {
        super(itemView);
        bgIv = itemView.findViewById(R.id.gift_bg_iv);
        nameTv = itemView.findViewById(R.id.gift_name_tv);
        coinTv = itemView.findViewById(R.id.gift_coin_tv);
    }

    public void setData(GiftBean bean) {
        data = bean;
        nameTv.setText(bean.getName());
        coinTv.setText(bean.getCoin());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemView.setOnClickListener(v -> listener.onItemClick(v, data));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, GiftBean data);
    }
}
