/*
 * Shows search history strings in a list built on the zhy CommonAdapter, using a layout id
 * supplied by the caller. For each row, convert sets the text and attaches one shared click
 * listener to both the row and its delete icon. That listener tells the two apart by view id and
 * passes the string and the bind position to the choose callback or the delete callback. Both
 * callbacks are set through the two setters.
 */
package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.view.View;

import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.callback.OnItemChooseClickListener;
import com.velvalin.qjtv.ui.callback.OnItemDeleteClickListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchHistoryAdapter extends CommonAdapter<String> {

    private OnItemChooseClickListener onItemChooseClickListener;
    private OnItemDeleteClickListener onItemDeleteClickListener;

    public void setOnItemChooseClickListener(OnItemChooseClickListener onItemChooseClickListener) {
        this.onItemChooseClickListener = onItemChooseClickListener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    public SearchHistoryAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder helper, final String data, final int position) {
        helper.setText(R.id.tv_history_name,data);
        // A single listener instance serves both views of this bind and holds the string and the
        // position that convert received.
        MyOnClickListener listener = new MyOnClickListener(data, position);

        helper.getView(R.id.rl_item).setOnClickListener(listener);
        helper.getView(R.id.search_delete_iv).setOnClickListener(listener);

    }

    private class MyOnClickListener implements View.OnClickListener {

        private String data;
        private int position;

        public MyOnClickListener(String data, int position) {
            this.data = data;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // A view with any other id falls through the switch and nothing happens.
            switch (view.getId()) {

                case R.id.rl_item:
                    onItemChooseClickListener.OnItemChooseClick(view, data, position);
                    break;
                case R.id.search_delete_iv:
                    onItemDeleteClickListener.OnItemDeleteClick(view, data, position);
                    break;

            }

        }
    }
}
