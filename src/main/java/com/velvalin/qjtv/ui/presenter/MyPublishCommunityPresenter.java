/*
 * Handles a user's own community posts: one call loads a page of them and the other deletes the
 * posts named in an ids string. Both subscribe to a Model observable registered in mRxManage, show
 * loading on start, pass the result to the view and then stop loading, or show the error tip on
 * failure.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.PublishCommunityBean;
import com.velvalin.qjtv.ui.contract.MyPuplishCommunityContract;

import java.util.List;

public class MyPublishCommunityPresenter extends MyPuplishCommunityContract.Presenter {
    @Override
    public void getPublishCommunityListRequest(String uid, int page) {
        mRxManage.add(mModel.getPublishCommunityList(uid, page).subscribe(new RxSubscriber<List<PublishCommunityBean>>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<PublishCommunityBean> result) {
                mView.returnPublishCommunityListData(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void deletePublishCommunityRequest(String uid, String ids) {
        // The ids string is passed on unchanged, so the format for several posts is set by the
        // Model and the server.
        mRxManage.add(mModel.deletePublishCommunityList(uid, ids).subscribe(new RxSubscriber<BaseBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseBean result) {
                // The view gets the BaseBean and decides how to update its list; nothing is
                // refreshed here.
                mView.returnDeletePublishBean(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
