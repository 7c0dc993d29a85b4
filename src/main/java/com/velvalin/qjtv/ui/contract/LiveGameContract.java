/*
 * Contract for loading one live game: the presenter request and the model call both take a game
 * id, then a user id. The view receives the resulting LiveGameData through a single callback.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.LiveGameData;

import rx.Observable;

public interface LiveGameContract {
    interface Model extends BaseModel {
        /**
         * Returns a single LiveGameData, not a list, for one game and user.
         */
        Observable<LiveGameData> getLiveGame(String gameId, String userId);
    }

    interface View extends BaseView {
        void returnLiveGameResult(LiveGameData result);
    }

    abstract class Presenter extends BasePresenter<LiveGameContract.View, LiveGameContract.Model> {
        public abstract void startLiveGameRequest(String gameId, String userId);
    }
}
