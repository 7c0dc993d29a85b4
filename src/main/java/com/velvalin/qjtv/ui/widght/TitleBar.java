/*
 * Builds the bar in code: a left TextView that can carry both an icon and text, a title centred on
 * the whole bar, and a right-aligned row to which actions are appended. onMeasure forces the
 * height to 48dp plus the top padding, and setImmersive adds or removes the status bar height in
 * that padding, so the content keeps 48dp below the status bar. The action text colour is shared
 * state: addAction reads it and setActionTextColor recolours text actions already added.
 */
package com.velvalin.qjtv.ui.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左边返回（图标和/或文字），中间标题，右边一排动作（文字或图标）。
 * 高度 48dp；沉浸式时上面再加状态栏高度的留白。
 */
public class TitleBar extends RelativeLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final LinearLayout actionsView;
    /**
     * The default action text colour is opaque white.
     */
    private int actionTextColor = 0xFFFFFFFF;
    /**
     * Records whether the status bar padding is currently applied, so it is added at most once.
     */
    private boolean immersive;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(12);
        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(pad, 0, pad, 0);
        leftView.setTextSize(15);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The left view is full height, so the whole strip at the left edge can be tapped.
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftView, lp);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the full bar and does not depend on the widths of the left view
        // or the actions.
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);

        actionsView = new LinearLayout(context);
        actionsView.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(actionsView, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the parent is respected; otherwise the height becomes 48dp plus the
        // top padding, for example 96 + 50 = 146px at density 2 with a 50px status bar padding.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48) + getPaddingTop(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** 沉浸式状态栏时标题栏延伸到状态栏下面，内容下移一个状态栏高度。 */
    public void setImmersive(boolean immersive) {
        // The early return makes repeated calls with the same value leave the padding unchanged.
        if (this.immersive == immersive) {
            return;
        }
        this.immersive = immersive;
        // The status bar height comes from the system dimension resource; if that resource is not
        // found, 0 is used and the padding does not change.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Turning immersive off subtracts the status bar height, which assumes that height is the
        // same as when it was added.
        setPadding(getPaddingLeft(), getPaddingTop() + (immersive ? statusBar : -statusBar),
                getPaddingRight(), getPaddingBottom());
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        // Passing 0 as resId removes the left icon.
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftText(CharSequence text) {
        leftView.setText(text);
    }

    public void setLeftTextColor(int color) {
        leftView.setTextColor(color);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /** 之后添加的和已有的文字动作都用这个颜色。 */
    public void setActionTextColor(int color) {
        actionTextColor = color;
        // Only TextView children are recoloured; icon actions are ImageViews and keep their own
        // look.
        for (int i = 0; i < actionsView.getChildCount(); i++) {
            if (actionsView.getChildAt(i) instanceof TextView) {
                ((TextView) actionsView.getChildAt(i)).setTextColor(color);
            }
        }
    }

    /** 在右边添加一个动作，返回它的 view（图标动作是 ImageView，文字动作是 TextView）。 */
    public View addAction(final Action action) {
        final View view;
        // A non-zero drawable takes priority, so an Action that returns both a drawable and text
        // shows only the icon.
        if (action.getDrawable() != 0) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(action.getDrawable());
            view = iv;
        } else {
            TextView tv = new TextView(getContext());
            tv.setText(action.getText());
            tv.setTextColor(actionTextColor);
            tv.setTextSize(15);
            tv.setGravity(Gravity.CENTER);
            view = tv;
        }
        int pad = dp(12);
        // Each action gets 12dp of horizontal padding and no vertical padding, and fills the bar's
        // height.
        view.setPadding(pad, 0, pad, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // performAction receives the view that addAction created, which is also the view
                // it returns.
                action.performAction(v);
            }
        });
        actionsView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /** 标题栏右边的一个动作：文字或图标（0 表示没有），点击时执行 performAction。 */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * Fixes the drawable at 0, so addAction always builds a TextView for it; subclasses supply
     * only performAction.
     */
    public static abstract class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }

    /**
     * Returns null text, so a drawable of 0 here would make addAction build a TextView with no
     * text.
     */
    public static abstract class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }
    }
}
