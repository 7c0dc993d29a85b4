/*
 * Plain holder that finds its money TextView and EditText once, at construction; unlike
 * BaseHolder, it sets no click listener and applies no AutoUtils sizing.
 */
package com.velvalin.qjtv.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvalin.qjtv.R;

public class ReChargeItemViewHolder extends RecyclerView.ViewHolder {

    public EditText moneyEdt;
    public TextView moneyTv;

    public ReChargeItemViewHolder(View itemView) {
        super(itemView);
        moneyTv = (TextView) itemView.findViewById(R.id.money_tv);
        moneyEdt = (EditText) itemView.findViewById(R.id.money_edt);
    }
}
