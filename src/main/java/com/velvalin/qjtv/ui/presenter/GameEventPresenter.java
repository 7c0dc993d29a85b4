/*
 * Loads one page of game events for a user through the Model and hands the list to the view,
 * showing loading at start and an error tip on failure.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.GameEventBean;
import com.velvalin.qjtv.ui.contract.GameEventListContract;

import java.util.List;

/**
 * 参数按位置原样交给 Model，契约里的参数名以 Model 实现为准
 */
public class GameEventPresenter extends GameEventListContract.Presenter {
    @Override
    public void getGameEventListRequest(String uid, int page) {
        mRxManage.add(mModel.getGameEventList(uid, page).subscribe(new RxSubscriber<List<GameEventBean>>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<GameEventBean> result) {
                // The list goes to the view as received; page numbering and the merging of pages
                // are left to the view and the Model.
                mView.returnGameEventListData(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
