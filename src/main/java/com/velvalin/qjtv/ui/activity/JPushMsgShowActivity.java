/*
 * Shows a push notification's text on its own screen, with a title bar whose left image closes it;
 * the text is the launching intent's "message" string extra.
 */
package com.velvalin.qjtv.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.widght.TitleBar;

public class JPushMsgShowActivity extends BaseActivity {

    private TitleBar titleBar;
    private TextView tvMessage;
    /**
     * No presenter is set up, because this screen sends no requests.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jpush_msg;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_notification_title));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(v -> finish());
        tvMessage = findViewById(R.id.tv_message);

        // Without an intent the text view keeps its text from the layout; if the extra is missing,
        // null is passed to setText.
        Intent intent = getIntent();
        if (intent != null) {
            String message = intent.getStringExtra("message");
            tvMessage.setText(message);
        }
    }
}
