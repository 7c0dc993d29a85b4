/*
 * Reuses the whole news-detail web page and changes only the title and the fixed guess-centre
 * address, so no intent extra is needed.
 */
package com.velvalin.qjtv.ui.activity;

import com.velvalin.qjtv.R;
import com.velvalin.qjtv.api.ApiConstants;

/**
 * 竞猜中心网页（无 extra），与资讯详情同一网页界面
 */
public class AllWebActivity extends NewsDetailActivity {

    @Override
    protected int getTitleId() {
        return R.string.str_game_center;
    }

    @Override
    protected String getUrl() {
        return ApiConstants.GAME_GUESSCENTER;
    }
}
