/*
 * Contract for the collected-videos list. The model pages collected videos per user and deletes
 * them by a single videoIds string, and the view has one callback per result plus a scroll-to-top
 * hook. Each presenter request takes the same parameters, in the same order, as its model call.
 */
package com.velvalin.qjtv.ui.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoListBean;

import java.util.List;

import rx.Observable;

public interface CollectVideosListContract {
    interface Model extends BaseModel {
        Observable<List<VideoListBean>> getCollectVideosList(String userId, int page);

        Observable<BaseBean> deleteCollectVideosList(String userId, String videoIds);
    }

    interface View extends BaseView {
        void returnCollectVideosListData(List<VideoListBean> newLists);

        void returnDeleteCollectVideo(BaseBean result);

        void scrolltoTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getCollectVideosListRequest(String userId,int page);

        public abstract void deleteCollectVideoRequest(String userId,String videoIds);
    }
}
