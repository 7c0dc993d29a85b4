/*
 * Shows the "my guesses" screen as a title bar with a back arrow above a loading tip that is set
 * to its empty state at once.
 */
package com.velvalin.qjtv.ui.activity;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.widght.TitleBar;

/**
 * 我的竞猜：标题栏和空状态提示
 */
public class MyGuessActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_guess;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_myguess_title));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(v -> finish());
        LoadingTip loadedTip = findViewById(R.id.loadedTip);
        // Nothing in this class loads data, so the tip stays in its empty state unless other code
        // changes it.
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
    }
}
