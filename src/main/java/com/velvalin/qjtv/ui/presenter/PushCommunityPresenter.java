/*
 * Posts a new community entry, given as a list of multipart parts built by the caller, through the
 * Model: it shows loading at start, passes the BaseBean to the view on success and shows the error
 * tip on failure.
 */
package com.velvalin.qjtv.ui.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.ui.contract.PushCommunityContract;

import java.util.List;

import okhttp3.MultipartBody;

public class PushCommunityPresenter extends PushCommunityContract.Presenter {
    @Override
    public void startPushCommunityRequest(List<MultipartBody.Part> parts) {
        // The parts are not inspected here, so every field must already be packed into parts by
        // the caller.
        mRxManage.add(mModel.pushCommunity(parts).subscribe(new RxSubscriber<BaseBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseBean result) {
                mView.returnPushResult(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
