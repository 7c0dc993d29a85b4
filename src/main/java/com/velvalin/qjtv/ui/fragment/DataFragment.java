/*
 * Fragment that only inflates fragment_data, with no views to set up and no presenter to bind.
 */
package com.velvalin.qjtv.ui.fragment;

import com.jaydenxiao.common.base.BaseFragment;
import com.velvalin.qjtv.R;

public class DataFragment extends BaseFragment{
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_data;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void initPresenter() {

    }
}
