package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.holder.ReChargeItemViewHolder;
import com.velvalin.qjtv.ui.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值RecyclerView适配器类
 */
public class RechargeGridAdapter extends RecyclerView.Adapter<ReChargeItemViewHolder> {

    private Context context;
    /**
     * Index of the highlighted amount. It starts on the first item.
     */
    private int selectedPosition = 0;

    /**
     * The last row's edit box, kept so taps on other rows can clear its focus. It stays null until
     * the last row is bound.
     */
    private EditText editText;

    /**
     * 用来存放展示的充值金额数据
     */
    private List<String> list = new ArrayList<>();

    private OnItemChooseCallBack callBack;

    public RechargeGridAdapter(Context context, OnItemChooseCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public ReChargeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ReChargeItemViewHolder(LayoutInflater.from(context).inflate(R.layout
                .item_recharge_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ReChargeItemViewHolder holder, final int position) {
        final String money = list.get(position);
        holder.moneyTv.setText("￥" + money);
        // A rebound holder drops the watcher of its last binding first, so watchers do not pile up
        // and the setText below reports nothing.
        holder.moneyEdt.removeTextChangedListener((TextWatcher) holder.moneyEdt.getTag());

        // 最后一项显示为可输入金额的编辑框
        if (position != list.size() - 1) {
            holder.moneyTv.setVisibility(View.VISIBLE);
            holder.moneyEdt.setVisibility(View.GONE);
        } else {
            holder.moneyTv.setVisibility(View.GONE);
            holder.moneyEdt.setVisibility(View.VISIBLE);
            // The editable last entry is prefilled with the last value in the list, which holds
            // what was typed there.
            holder.moneyEdt.setText(money);
            editText = holder.moneyEdt;
        }


        // 改变当前点击item颜色
        if (position == selectedPosition) {
            holder.moneyTv.setBackgroundResource(R.mipmap.recharge_item_selector);
            holder.moneyEdt.setBackgroundResource(R.mipmap.recharge_item_selector);
        } else {
            holder.moneyTv.setBackgroundResource(R.drawable.recharge_item_bg);
            holder.moneyEdt.setBackgroundResource(R.drawable.recharge_item_bg);
        }

        //充值数据选择
        holder.itemView.setOnClickListener(v -> {
            //回调，将选择的充值金额返回
            callBack.chooseItem(position, money);

            // The grid is rebound only when the selection actually changes, so repeated taps on
            // one item do not redraw it.
            if(selectedPosition !=position){
                selectedPosition = position;
                notifyDataSetChanged();
            }

            if (editText != null) {
                editText.clearFocus();
            }
        });

        holder.moneyEdt.setOnClickListener(v -> {
            //回调，将输入的充值金额返回
            callBack.chooseItem(position, holder.moneyEdt.getText().toString());

            if(selectedPosition !=position){
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the last entry's box is ever shown, so its list value keeps what is typed.
                list.set(list.size() - 1, s.toString());
                // Empty input and numbers too long for an int are ignored. Amounts below 50 show a
                // hint and are not reported to the callback.
                if(s.toString()!=null && !s.toString().equals("")){

                    try {
                        if(Integer.parseInt(s.toString())<50){
                            UiUtils.makeText(context,UiUtils.getString(context,R.string.str_money_fivty));
                            return;
                        }
                    } catch (NumberFormatException e) {
                        return;
                    }

                    callBack.chooseItem(position, s.toString()); //回调，将输入的充值金额返回
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.moneyEdt.setTag(watcher);
        holder.moneyEdt.addTextChangedListener(watcher);

        // This fires on both gaining and losing focus. Only gaining it reports the typed amount and
        // selects this row; losing it (a tap on another amount clears it) keeps that choice.
        holder.moneyEdt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                return;
            }
            callBack.chooseItem(position, holder.moneyEdt.getText().toString()); //回调，将输入的充值金额返回

            if(selectedPosition !=position){
                selectedPosition = position;
                notifyDataSetChanged();

            }

        });


    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * 接口方法，用来点击对应的item之后返回进行处理
     */
    public interface OnItemChooseCallBack {
        void chooseItem(int position, String itemString);
    }

    /**
     * This returns the adapter's own list, not a copy. Callers fill it directly and must notify
     * the adapter afterwards.
     */
    public List<String> getList() {
        return list;
    }

}
