// Stand-in for the SmartRefreshLayout 1.0 library (not served on Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 包住一个内容视图：内容到顶时下拉超过 64dp 松手触发刷新，到底时上拉超过 64dp 松手触发加载更多；
 * 刷新/加载中显示状态文字，直到 finishRefresh/finishLoadmore。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final TextView status;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private float pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        status.setVisibility(GONE);
        status.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(status);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    /** 成功与否都结束刷新状态。 */
    public void finishRefresh(boolean success) {
        // The success flag is ignored; the library uses it to show a finished or failed header
        // before closing, while this stub only hides the status text.
        refreshing = false;
        showStatus();
    }

    public void finishLoadmore() {
        finishLoadmore(true);
    }

    /** 成功与否都结束加载状态。 */
    public void finishLoadmore(boolean success) {
        // The success flag is ignored here too, unlike the library's footer.
        loading = false;
        showStatus();
    }

    private View content() {
        return getChildCount() > 0 && getChildAt(0) != status ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || refreshing || loading) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)
                    || dy < -touchSlop && canLoadmore() && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                pull = ev.getY() - downY;
                content.setTranslationY(pull / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                float limit = 64 * getResources().getDisplayMetrics().density;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (pull > limit && refreshListener != null) {
                        refreshing = true;
                        showStatus();
                        // This view reaches listeners as a RefreshLayout that declares no methods
                        // here, unlike the library's interface, which offers finishRefresh and
                        // finishLoadmore; a listener needs a SmartRefreshLayout reference to end
                        // the state.
                        refreshListener.onRefresh(this);
                    } else if (pull < -limit && canLoadmore()) {
                        loading = true;
                        showStatus();
                        loadmoreListener.onLoadmore(this);
                    }
                }
                pull = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canLoadmore() {
        return enableLoadmore && loadmoreListener != null;
    }

    private void showStatus() {
        status.setVisibility(refreshing || loading ? VISIBLE : GONE);
        status.setText(refreshing ? "正在刷新..." : "正在加载...");
        ((LayoutParams) status.getLayoutParams()).gravity = refreshing ? Gravity.TOP : Gravity.BOTTOM;
        status.requestLayout();
    }
}
