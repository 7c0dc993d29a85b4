/*
 * Lays out a rich ranking screen. It has a title bar with a back button, and three top-place
 * slots, each with an avatar, a name and a number. It also has a pull-to-refresh layout around a
 * list and a loading status view. The activity registers itself for refresh and load-more
 * gestures, but both callbacks have empty bodies, so the views are only looked up and nothing is
 * loaded into them here.
 */
package com.velvalin.qjtv.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class RichRankActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    private TitleBar titleBar;
    private CircleImageView oneCiv,twoCiv,threeCiv;
    private TextView oneNameTv,twoNameTv,threeNameTv,oneNumTv,twoNumTv,threeNumTv;
    private SmartRefreshLayout smartRefreshLayout; //上下拉刷新
    private RecyclerView recyclerView;
    private LoadingTip loadedTip; //界面状态显示控件


    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_rich_rank_title));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        // The back image in the title bar closes the activity.
        titleBar.setLeftClickListener(view -> finish());

        oneCiv = (CircleImageView) findViewById(R.id.activity_rank_one_civ);
        twoCiv = (CircleImageView) findViewById(R.id.activity_rank_two_civ);
        threeCiv = (CircleImageView) findViewById(R.id.activity_rank_three_civ);
        oneNameTv = (TextView) findViewById(R.id.activity_rank_one_name_tv);
        twoNameTv = (TextView) findViewById(R.id.activity_rank_two_name_tv);
        threeNameTv = (TextView) findViewById(R.id.activity_rank_three_name_tv);
        oneNumTv = (TextView) findViewById(R.id.activity_rank_one_number_tv);
        twoNumTv = (TextView) findViewById(R.id.activity_rank_two_number_tv);
        threeNumTv = (TextView) findViewById(R.id.activity_rank_three_number_tv);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.activity_rank_swiperefreshlayout);
        // This activity is the listener for both gestures, which call onLoadmore and onRefresh
        // below.
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);

        // The list is looked up here but gets no adapter or layout manager in this class.
        recyclerView = (RecyclerView) findViewById(R.id.activity_rank_recyclerview);

        loadedTip = (LoadingTip) findViewById(R.id.loadedTip);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_rich_rank;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }
}
