/*
 * Drives the community home list by loading pages of communities. Once started, it reacts to two
 * events, scrolling to the top on COMMUNITY_LIST_TO_TOP and reloading on COMMUNITY_LIST_TO_FLUSH.
 * The page request shows a loading message on start, hands the list to the view and then stops
 * loading.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.CommunityBean;
import com.velvalin.qjtv.ui.contract.CommunityContract;

import java.util.List;

import rx.functions.Action1;

public class CommunityPresenter extends CommunityContract.Presenter {
    @Override
    public void onStart() {
        super.onStart();
        mRxManage.on(AppConstant.COMMUNITY_LIST_TO_TOP, new Action1<Object>() {
            @Override
            public void call(Object o) {
                mView.scrolltoTop();
            }
        });
        // Both handlers ignore the event payload, and each is registered after super.onStart()
        // returns.
        mRxManage.on(AppConstant.COMMUNITY_LIST_TO_FLUSH, new Action1<Object>() {
            @Override
            public void call(Object o) {
                mView.refreshDatas();
            }
        });
    }

    @Override
    public void getCommunityListRequest(String uid, int page) {
        // uid and page are passed straight through, and the view gets the list via
        // returnCommunityListData before stopLoading.
        mRxManage.add(mModel.getCommunityList(uid, page).subscribe(new RxSubscriber<List<CommunityBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<CommunityBean> communityBeans) {
                mView.returnCommunityListData(communityBeans);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
