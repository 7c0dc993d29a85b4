/*
 * Inflates the match odds layout and nothing more; initPresenter and initView are empty, and
 * newInstance takes no arguments.
 */
package com.velvalin.qjtv.ui.fragment;

import com.jaydenxiao.common.base.BaseFragment;
import com.velvalin.qjtv.R;

public class MatchOddsFragment extends BaseFragment {

    public static MatchOddsFragment newInstance() {
        return new MatchOddsFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_match_odds;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {

    }
}
