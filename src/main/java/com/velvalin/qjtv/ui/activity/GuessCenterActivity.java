/*
 * A hub screen with a back-arrow title bar and three rows. The rows open GuessRankActivity,
 * RichRankActivity and MyGuessActivity. One listener instance serves all three rows and picks the
 * target by the clicked view's id. The pull-to-refresh layout is registered with this activity for
 * both refresh and load-more. No presenter or model is attached, because the class extends the raw
 * BaseActivity type.
 */
package com.velvalin.qjtv.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

//竞彩中心
public class GuessCenterActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    private TitleBar titleBar;
    private LinearLayout llGuessRank;
    private LinearLayout llRichManRank;
    private LinearLayout llMyGuess;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LoadingTip loadedTip;

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guess_center;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_game_center));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        // Tapping the back arrow finishes this activity.
        titleBar.setLeftClickListener(v -> finish());

        llGuessRank = findViewById(R.id.activity_guess_center_rank_ll);
        llRichManRank = findViewById(R.id.activity_guess_center_fuhaobang_ll);
        llMyGuess = findViewById(R.id.activity_guess_center_my_guess_ll);

        // A single shared listener is enough, because onClick tells the rows apart by view id.
        MyOnClickListener listener = new MyOnClickListener();
        llGuessRank.setOnClickListener(listener);
        llRichManRank.setOnClickListener(listener);
        llMyGuess.setOnClickListener(listener);

        // This activity is registered as both the load-more and the refresh listener for the
        // layout.
        smartRefreshLayout = findViewById(R.id.smartrefreshlayout_guess_center);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.recyclerview_guess_center);
        loadedTip = findViewById(R.id.loadedTip);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    /**
     * A private inner class, so it can call the activity's startActivity helper directly.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each row's id selects which activity class is started. Any other id falls through
            // the switch without doing anything.
            switch (v.getId()) {
                case R.id.activity_guess_center_rank_ll:
                    startActivity(GuessRankActivity.class);
                    break;
                case R.id.activity_guess_center_fuhaobang_ll:
                    startActivity(RichRankActivity.class);
                    break;
                case R.id.activity_guess_center_my_guess_ll:
                    startActivity(MyGuessActivity.class);
                    break;
            }
        }
    }
}
