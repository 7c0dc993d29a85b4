/*
 * Collects free-text feedback and sends it through the presenter. initView wires the title bar and
 * the submit click, onResume loads the stored uid, and the presenter answers through
 * returnPushResult or showErrorTip, both shown as toasts.
 */
package com.velvalin.qjtv.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.ui.contract.FeedBackContract;
import com.velvalin.qjtv.ui.model.FeedBackModel;
import com.velvalin.qjtv.ui.presenter.FeedBackPresenter;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.widght.TitleBar;

public class FeedBackActivity extends BaseActivity<FeedBackPresenter, FeedBackModel>  implements FeedBackContract.View {

    private EditText feedbackEdt;
    private TextView commitTv;
    private TitleBar titleBar;

    private String uid;
    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_feedback_title));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(v -> finish());
        feedbackEdt = findViewById(R.id.activity_feedback_feedback_edt);
        commitTv = findViewById(R.id.activity_feedback_commit_tv);

        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a login done while away is picked up. It falls back to
        // "0" when no uid is stored.
        uid = Preference.get(AppConstant.UID, "0");
    }

    private void initListener() {
        commitTv.setOnClickListener(view -> {
            String requestContent = feedbackEdt.getText().toString().trim();
            // The text is trimmed first, so input made only of whitespace is rejected as empty.
            if (requestContent == null || requestContent.equals("")) {
                ToastUitl.showShort(getString(R.string.str_content_empty));
                return;
            }
            // The box is emptied before the request goes out, so the text is not restored if the
            // request fails.
            feedbackEdt.setText("");
            mPresenter.startFeedBackRequest(uid, requestContent);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void returnPushResult(BaseBean baseBean) {
        // A null result is ignored. Otherwise the server's message is shown whether or not the
        // submit succeeded.
        if (baseBean == null) return;
        ToastUtils.showShort(baseBean.getMsg());
    }

    @Override
    public void showErrorTip(String msg) {
        ToastUtils.showShort(msg);
    }
}
