/*
 * Fetches live-game data for a game and a user from the Model, shows a loading text when the
 * request starts, then passes the LiveGameData to the view or the error message to showErrorTip.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.LiveGameData;
import com.velvalin.qjtv.ui.contract.LiveGameContract;

/**
 * 参数按位置原样交给 Model，契约里的参数名以 Model 实现为准
 */
public class LiveGamePresenter extends LiveGameContract.Presenter {
    @Override
    public void startLiveGameRequest(String gameId, String uid) {
        // The subscription is added to mRxManage rather than kept in this class.
        mRxManage.add(mModel.getLiveGame(gameId, uid).subscribe(new RxSubscriber<LiveGameData>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(LiveGameData result) {
                // The view receives the result before loading is stopped.
                mView.returnLiveGameResult(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
