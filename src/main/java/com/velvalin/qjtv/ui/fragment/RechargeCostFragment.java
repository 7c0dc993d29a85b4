/*
 * Recharge-record page that only inflates its layout, with no presenter setup and no view logic.
 */
package com.velvalin.qjtv.ui.fragment;

import com.jaydenxiao.common.base.BaseFragment;
import com.velvalin.qjtv.R;

public class RechargeCostFragment extends BaseFragment {


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_recharge_recorde;
    }

    @Override
    public void initPresenter() {

    }

    public static RechargeCostFragment newInstance(){
        return new RechargeCostFragment();
    }

    @Override
    protected void initView() {

    }
}
