// Stand-in for the FlycoTabLayout library (not served on Maven Central): only the members this app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 横向排列的标签：每个标签是一个 TextView（有图标时图标在文字上方），选中的标签换颜色、换图标，
 * 下方画指示条。点击标签先切换再通知监听器；setCurrentTab 不通知监听器。尺寸参数单位为 dp。
 */
public class CommonTabLayout extends LinearLayout {
    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnTabSelectListener listener;
    private int currentTab;
    private int textSelectColor = Color.WHITE;
    private int textUnselectColor = 0xAAFFFFFF;
    private int indicatorColor = Color.WHITE;
    private float indicatorHeight;
    private float indicatorWidth = -1;
    private float indicatorCornerRadius;
    private float underlineHeight;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = dp(2);
    }

    /**
     * An empty list just leaves no tabs here, whereas FlycoTabLayout's setTabData throws
     * IllegalStateException for a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        tabs.clear();
        tabs.addAll(tabData);
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            addTab(tabs.get(i).getTabTitle());
        }
        currentTab = Math.min(currentTab, Math.max(tabs.size() - 1, 0));
        updateTabs();
    }

    /** 只有标题的标签（SlidingTabLayout 用）。 */
    void setTitles(String[] titles) {
        tabs.clear();
        removeAllViews();
        for (String title : titles) {
            addTab(title);
        }
        currentTab = Math.min(currentTab, Math.max(titles.length - 1, 0));
        updateTabs();
    }

    private void addTab(String title) {
        final int position = getChildCount();
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) dp(10), (int) dp(4), (int) dp(10), (int) dp(4));
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != currentTab) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tv.setTextColor(selected ? textSelectColor : textUnselectColor);
            if (i < tabs.size()) {
                int icon = selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon();
                tv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
        }
        invalidate();
    }

    /**
     * The indicator jumps to the new tab at once, whereas FlycoTabLayout can animate it sliding
     * between tabs.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int heightDp) {
        indicatorHeight = dp(heightDp);
        invalidate();
    }

    /** 指示条宽度；不设时与标签同宽。 */
    public void setIndicatorWidth(int widthDp) {
        indicatorWidth = dp(widthDp);
        invalidate();
    }

    public void setIndicatorCornerRadius(int radiusDp) {
        indicatorCornerRadius = dp(radiusDp);
        invalidate();
    }

    /** 整条底线的高度（颜色同未选中文字）。 */
    public void setUnderlineHeight(int heightDp) {
        underlineHeight = dp(heightDp);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int h = getHeight();
        if (underlineHeight > 0) {
            paint.setColor(textUnselectColor);
            canvas.drawRect(0, h - underlineHeight, getWidth(), h, paint);
        }
        View tab = getChildAt(currentTab);
        if (tab == null || indicatorHeight <= 0) {
            return;
        }
        float w = indicatorWidth < 0 ? tab.getWidth() : indicatorWidth;
        float left = tab.getLeft() + (tab.getWidth() - w) / 2;
        rect.set(left, h - indicatorHeight, left + w, h);
        paint.setColor(indicatorColor);
        canvas.drawRoundRect(rect, indicatorCornerRadius, indicatorCornerRadius, paint);
    }

    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
