/*
 * Fills the about page with a title bar whose back arrow closes the screen, the app name from
 * string resources and the installed version name.
 */
package com.velvalin.qjtv.ui.activity;

import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.jaydenxiao.common.base.BaseActivity;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.widght.TitleBar;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_about_us_title));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        // The back arrow only finishes this activity; nothing is returned to the caller.
        titleBar.setLeftClickListener(v -> finish());
        TextView nameTv = findViewById(R.id.activity_about_us_name_tv);
        TextView versionTv = findViewById(R.id.activity_about_us_version_tv);
        nameTv.setText(getString(R.string.app_name));
        // Puts "v" in front of the version name that AppUtils reports for the installed package.
        versionTv.setText("v" + AppUtils.getAppVersionName());
    }
}
