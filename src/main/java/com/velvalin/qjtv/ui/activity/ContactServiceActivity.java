/*
 * Shows the contact-service screen from its layout. initView only sets up the title bar, whose
 * back button finishes the activity, and no presenter is used.
 */
package com.velvalin.qjtv.ui.activity;

import com.jaydenxiao.common.base.BaseActivity;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.widght.TitleBar;

public class ContactServiceActivity extends BaseActivity {

    private TitleBar titleBar;


    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_service_tip));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(v -> finish());
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_server;
    }
}
