/*
 * Builds a gift panel in code: a right-aligned close label, a four-column grid of gifts parsed
 * from embedded JSON, and a bottom row with a numeric quantity field that starts at "1" and a send
 * button. The grid's click handler records the tapped gift before passing the click on, so getName
 * always reflects the last tap. Close and send clicks are not handled here; callers attach
 * listeners and read getNum and getName when send is pressed.
 */
package com.velvalin.qjtv.ui.widght.gift;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvalin.qjtv.bean.GiftBean;
import com.velvalin.qjtv.ui.adapter.GiftViewAdapter;

import java.util.List;

/**
 * 送礼面板：关闭按钮，礼物格子（点一个即选中），数量输入框和赠送按钮。
 */
public class GiftView extends LinearLayout {
    /** 可送的礼物：名字和所需积分。 */
    private static final String GIFTS = "[{\"name\":\"鲜花\",\"coin\":\"1\"},{\"name\":\"掌声\",\"coin\":\"5\"},"
            + "{\"name\":\"奖杯\",\"coin\":\"10\"},{\"name\":\"火箭\",\"coin\":\"100\"}]";

    private final TextView closeTv;
    private final EditText numEdt;
    private final Button sendBtn;
    /**
     * Null until the first gift is tapped, and replaced on every later tap.
     */
    private GiftBean selected;
    private GiftViewAdapter.OnRecyclerViewItemClickListener<GiftBean> itemClickListener;

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 8dp converted to pixels and truncated; the same value pads both the panel and the close
        // label.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        closeTv = new TextView(context);
        closeTv.setText("关闭");
        closeTv.setTextColor(Color.WHITE);
        closeTv.setPadding(pad, pad, pad, pad);
        // Right gravity is set on the layout params after addView; this works because the view
        // keeps those params and layout has not run yet.
        addView(closeTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LayoutParams) closeTv.getLayoutParams()).gravity = Gravity.RIGHT;

        // The anonymous TypeToken subclass keeps the generic type List<GiftBean> at runtime, so
        // Gson builds GiftBean objects and not untyped maps.
        List<GiftBean> gifts = new Gson().fromJson(GIFTS, new TypeToken<List<GiftBean>>() {
        }.getType());
        GiftViewAdapter adapter = new GiftViewAdapter(gifts);
        adapter.setOnItemClickListener(new GiftViewAdapter.OnRecyclerViewItemClickListener<GiftBean>() {
            @Override
            public void onItemClick(View view, GiftBean data, int position) {
                // The selection is stored before the outside listener runs, so that listener can
                // already call getName and get the new gift.
                selected = data;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, data, position);
                }
            }
        });
        RecyclerView recyclerView = new RecyclerView(context);
        // With four columns, the four embedded gifts fill exactly one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        TextView numLabel = new TextView(context);
        numLabel.setText("数量");
        numLabel.setTextColor(Color.WHITE);
        bottom.addView(numLabel);
        numEdt = new EditText(context);
        // The number input type gives a digit keyboard, but the value stays text and the user can
        // clear it completely.
        numEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        numEdt.setText("1");
        numEdt.setTextColor(Color.WHITE);
        numEdt.setMinEms(3);
        bottom.addView(numEdt);
        sendBtn = new Button(context);
        sendBtn.setText("赠送");
        bottom.addView(sendBtn);
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnSendClickListener(OnClickListener listener) {
        sendBtn.setOnClickListener(listener);
    }

    public void setCloseListener(OnClickListener listener) {
        closeTv.setOnClickListener(listener);
    }

    public void setItemClickListener(GiftViewAdapter.OnRecyclerViewItemClickListener<GiftBean> listener) {
        itemClickListener = listener;
    }

    /** 输入的数量。 */
    public String getNum() {
        // The raw field text is returned unparsed; it may be an empty string.
        return numEdt.getText().toString();
    }

    /** 选中礼物的名字，没选时为空串。 */
    public String getName() {
        return selected == null ? "" : selected.getName();
    }

    public void setNumTv(String num) {
        // The text is replaced as given, without any check that it is a number.
        numEdt.setText(num);
    }
}
