// Stand-in for the com.jaydenxiao.common MVP base library (not served on Maven Central): only the members this app calls.
package com.jaydenxiao.common.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 页面状态提示：加载中、无数据、出错、加载完成（隐藏） */
public class LoadingTip extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView tvTips;

    public enum LoadStatus {
        empty, error, finish, loading
    }

    public LoadingTip(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library's widget, which inflates its own layout with a tip image and a reload
     * button, this stub builds only a progress bar and a text view in code.
     */
    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        tvTips = new TextView(context);
        tvTips.setGravity(Gravity.CENTER);
        addView(progressBar);
        addView(tvTips);
        setVisibility(GONE);
    }

    public void setTips(String tips) {
        tvTips.setText(tips);
    }

    public void setLoadingTip(LoadStatus status) {
        setVisibility(status == LoadStatus.finish ? GONE : VISIBLE);
        progressBar.setVisibility(status == LoadStatus.loading ? View.VISIBLE : View.GONE);
        switch (status) {
            case empty:
                tvTips.setText("暂无数据");
                break;
            case error:
                tvTips.setText("加载失败");
                break;
            case loading:
                tvTips.setText("加载中…");
                break;
            default:
                break;
        }
    }
}
