/*
 * Fragment whose only work is inflating fragment_match_action. Its presenter setup and view setup
 * do nothing, and newInstance creates it without arguments.
 */
package com.velvalin.qjtv.ui.fragment;

import com.jaydenxiao.common.base.BaseFragment;
import com.velvalin.qjtv.R;

/**
 * description :发现赛事fragment
 */

public class MatchActionFragment extends BaseFragment {

    @Override
    public void initPresenter() {

    }
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_match_action;
    }

    public static MatchActionFragment newInstance() {
        return new MatchActionFragment();
    }

    @Override
    protected void initView() {

    }

}
