/*
 * Sets up a ranking screen. It has a back-arrow title bar, three fixed slots (avatar, name and
 * number) for places one, two and three, and a refreshable list with a loading tip underneath.
 * initView looks up these views and registers this activity as the refresh layout's refresh and
 * load-more listener. No presenter or model is attached, because the class extends the raw
 * BaseActivity type.
 */
package com.velvalin.qjtv.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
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

//竞彩排行
public class GuessRankActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    private TitleBar titleBar;
    /**
     * The "one", "two" and "three" fields match the first, second and third slots by their layout
     * ids. Each slot combines an avatar, a name view and a number view.
     */
    private CircleImageView oneCiv;
    private CircleImageView twoCiv;
    private CircleImageView threeCiv;
    private TextView oneNameTv;
    private TextView twoNameTv;
    private TextView threeNameTv;
    private TextView oneNumTv;
    private TextView twoNumTv;
    private TextView threeNumTv;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LoadingTip loadedTip;

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guess_rank;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_guess_rank_title));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        // Tapping the back arrow finishes this activity.
        titleBar.setLeftClickListener(v -> finish());

        oneCiv = findViewById(R.id.activity_rank_one_civ);
        twoCiv = findViewById(R.id.activity_rank_two_civ);
        threeCiv = findViewById(R.id.activity_rank_three_civ);
        oneNameTv = findViewById(R.id.activity_rank_one_name_tv);
        twoNameTv = findViewById(R.id.activity_rank_two_name_tv);
        threeNameTv = findViewById(R.id.activity_rank_three_name_tv);
        oneNumTv = findViewById(R.id.activity_rank_one_number_tv);
        twoNumTv = findViewById(R.id.activity_rank_two_number_tv);
        threeNumTv = findViewById(R.id.activity_rank_three_number_tv);

        // The layout id reads swiperefreshlayout, but the view is cast to SmartRefreshLayout, so
        // the layout file must declare that type at this id.
        smartRefreshLayout = findViewById(R.id.activity_rank_swiperefreshlayout);
        // The activity receives both the load-more and the refresh callbacks, through the two
        // listener interfaces it implements.
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.activity_rank_recyclerview);
        loadedTip = findViewById(R.id.loadedTip);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }
}
