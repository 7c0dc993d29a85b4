/*
 * Inflates the match squad layout and nothing more; initPresenter and initView are empty, and
 * newInstance takes no arguments.
 */
package com.velvalin.qjtv.ui.fragment;

import com.jaydenxiao.common.base.BaseFragment;
import com.velvalin.qjtv.R;

public class MatchSquadFragment extends BaseFragment {

    public static MatchSquadFragment newInstance() {
        return new MatchSquadFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_match_squard;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {

    }
}
