/*
 * Lets a user reset a password by phone. The send-code button checks the phone format, asks the
 * presenter for an SMS code and starts a 60-second countdown that keeps the button unclickable.
 * The reset button checks that all three fields are filled and the phone is valid before asking
 * the presenter to reset. Replies come back through returnSmSCodeResult, returnFindPwdResult and
 * showErrorTip, and a reset reply with code 1 closes the screen. initListener creates the
 * countdown timer during initView, and onDestroy cancels it.
 */
package com.velvalin.qjtv.ui.activity;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.ui.contract.ForgetPwdContract;
import com.velvalin.qjtv.ui.model.ForgetPwdModel;
import com.velvalin.qjtv.ui.presenter.ForgetPwdPresenter;
import com.velvalin.qjtv.ui.widght.TitleBar;

//找回密码
public class ForgetPasswordActivity extends BaseActivity<ForgetPwdPresenter, ForgetPwdModel> implements ForgetPwdContract.View {

    private TitleBar titleBar;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private EditText etPwd;
    private TextView tvFindPwd;
    private TimeCount time;

    @Override
    public void initPresenter() {
        // Links this screen and its model to the presenter, so the presenter's requests can report
        // their results back through the contract methods below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_forget_pwd_title));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(v -> finish());

        etPhone = findViewById(R.id.activity_register_phone_edt);
        etCode = findViewById(R.id.activity_register_code_edt);
        tvGetCode = findViewById(R.id.activity_register_send_code_tv);
        etPwd = findViewById(R.id.activity_register_password_edt);
        tvFindPwd = findViewById(R.id.tv_find_pwd);

        initListener();
    }

    private void initListener() {
        // The countdown runs 60000 ms in total and ticks every 1000 ms. It is created once and
        // started again on each successful send-code tap.
        time = new TimeCount(60000, 1000);
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString();
                // If the phone fails the simple mobile check, no request is sent and no countdown
                // starts.
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showShort(R.string.str_phone_error);
                    return;
                }
                mPresenter.startSendSmSCodeRequest("findpwd", phone);
                // The countdown starts as soon as the request is sent, without waiting for the SMS
                // reply, so the button stays locked even if sending fails.
                startTime();
            }
        });
        tvFindPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString();
                String code = etCode.getText().toString();
                String pwd = etPwd.getText().toString();
                // The empty checks run before the format check, so an empty phone gets the "empty"
                // message rather than the "phone error" message.
                if (hasEmptyContent(phone, code, pwd)) return;
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showShort(R.string.str_phone_error);
                    return;
                }
                // The arguments go in the order phone, password, code, which differs from the
                // order the fields are read above.
                mPresenter.startFindPwdRequest(phone, pwd, code);
            }
        });
    }

    /**
     * Checks phone, then code, then password, and stops at the first empty one. It shows a single
     * toast for that field and returns true, so each tap shows at most one message.
     */
    private boolean hasEmptyContent(String phone, String code, String pwd) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.str_phone_empty);
            return true;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShort(R.string.str_code_empty);
            return true;
        }
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.showShort(R.string.str_pwd_empty);
            return true;
        }
        return false;
    }

    public void startTime() {
        time.start();
    }

    /**
     * Inner class, so it reads the activity's tvGetCode directly. Each tick keeps the button
     * unclickable, and the finish call makes it clickable again with the "send again" text.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (tvGetCode == null) return;
            tvGetCode.setClickable(true);
            tvGetCode.setText(R.string.str_send_again);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvGetCode == null) return;
            tvGetCode.setClickable(false);
            // Integer division drops the remainder, so 42500 ms left shows as 42.
            tvGetCode.setText(getString(R.string.str_send_again_tip) + millisUntilFinished / 1000 + getString(R.string.str_time_tip));
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void returnFindPwdResult(BaseBean bean) {
        if (bean == null) return;
        ToastUtils.showShort(bean.getMsg());
        // Only code 1 closes the screen. Any other code leaves the user here, with the server's
        // message already shown.
        if (bean.getCode() == 1) {
            finish();
        }
    }

    @Override
    public void returnSmSCodeResult(BaseBean bean) {
        // The SMS reply is only logged, because the countdown was already started when the request
        // was sent.
        Log.e("dev", bean.getMsg());
    }

    @Override
    public void showErrorTip(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending ticks from writing to the button after the screen is
        // destroyed.
        time.cancel();
    }
}
