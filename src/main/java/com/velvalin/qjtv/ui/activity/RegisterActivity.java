/*
 * Runs the registration screen. It validates the phone, SMS code and password input, asks the
 * presenter to send an SMS code or to register, and reacts to the presenter's results through the
 * contract view callbacks. Sending a code starts a 60 second countdown that keeps the send button
 * unclickable while it runs. A successful registration stores login flags and user details, posts
 * refresh events for other lists, opens the user info screen and closes this one. The presenter
 * must be bound to this view and the model in initPresenter before any request is made.
 */
package com.velvalin.qjtv.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.RegisterBean;
import com.velvalin.qjtv.bean.UserBean;
import com.velvalin.qjtv.ui.contract.RegisterContract;
import com.velvalin.qjtv.ui.model.RegisterModel;
import com.velvalin.qjtv.ui.presenter.RegisterPresenter;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.Utils;

/**
 * 注册界面
 *
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter,RegisterModel>
        implements RegisterContract.View {

    private EditText etPhone, etCode, etPwd, etConfirmPwd;
    private TextView tvGetCode, tvRegister;
    private ImageView quitIv;  // 退出
    /**
     * Countdown created in initListener and cancelled in onDestroy.
     */
    private TimeCount time;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }


    @Override
    public void initView() {

        quitIv = (ImageView) findViewById(R.id.activity_login_quit_iv);
        etPhone = (EditText) findViewById(R.id.activity_register_phone_edt);
        etCode = (EditText) findViewById(R.id.activity_register_code_edt);
        tvGetCode = (TextView) findViewById(R.id.activity_register_send_code_tv);
        etPwd = (EditText) findViewById(R.id.activity_register_password_edt);
        etConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
        tvRegister = (TextView) findViewById(R.id.activity_register_register_tv);
        initListener();
    }

    /**
     * 初始化点击事件
     *
     */
    private void initListener() {
        // 60000 ms in total with a 1000 ms tick gives one onTick per second for a minute before
        // onFinish.
        time = new TimeCount(60000, 1000);

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString();
                // The code request is sent only for a phone number that passes
                // RegexUtils.isMobileSimple; otherwise a toast explains the problem and nothing is
                // sent.
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showShort(R.string.str_phone_error);
                    return;
                }
                mPresenter.startSendSmSCodeRequest("reg",phone);
                // The countdown starts as soon as the request is issued, without waiting for the
                // presenter's result.
                startTime();

            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString();
                String code = etCode.getText().toString();
                String pwd = etPwd.getText().toString();
                String confirmPwd = etConfirmPwd.getText().toString();

                // Checks run in order: empty fields, phone format, then password match. Each
                // failure shows one toast and stops before any request.
                if(hasEmptyContent(phone,code,pwd,confirmPwd)){
                    return;
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showShort(R.string.str_phone_error);
                    return;
                }

                if (!pwd.equals(confirmPwd)) {
                    ToastUtils.showShort(R.string.str_confirm_pwd_error);
                    return;
                }
                //注册请求
                mPresenter.startRegisterRequest(phone,pwd,code);

            }
        });

        quitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 编辑框不能为空
     */
    private boolean hasEmptyContent(String phone,String code,String pwd,String confirmPwd) {

        // Fields are checked in a fixed order and only the first empty one is reported; the method
        // returns false only when all four are non-empty.
        if(StringUtils.isEmpty(phone)){
            ToastUtils.showShort(R.string.str_phone_empty);
            return true;
        }
        if(StringUtils.isEmpty(code)){
            ToastUtils.showShort(R.string.str_code_empty);
            return true;
        }

        if(StringUtils.isEmpty(pwd)){
            ToastUtils.showShort(R.string.str_pwd_empty);
            return true;
        }

        if(StringUtils.isEmpty(confirmPwd)){
            ToastUtils.showShort(R.string.str_confirm_pwd_empty);
            return true;
        }
        return false;
    }


    /**
     * 定时60s
     */
    public void startTime() {
        time.start();
    }

    @Override
    public void returnRegisterResult(RegisterBean bean) {
        // A null result is ignored. The server message is shown for both success and failure, and
        // only code 1 counts as success.
        if (bean == null) return;
        ToastUtils.showShort(bean.getMsg());
        if (bean.getCode() == 1) {
            //注册成功

            Preference.put(AppConstant.IS_REGISTER,true);
            Preference.put(AppConstant.IS_LOGIN,true);
            // The user record from getData() supplies the fields stored through SaveUserInfo and
            // passed to Utils.register.
            UserBean userBean = bean.getData();
            Utils.register(userBean.getPhone(),userBean.getUsername(),"123456");
            SaveUserInfo.saveUser(userBean.getId(),userBean.getUsername(),userBean.getPassword(),userBean.getPhone(),
                    userBean.getHead_portrait(),userBean.getSex(),userBean.getMemberlevel());
            startRefreshDatas();
            Bundle bundle = new Bundle();
            bundle.putString("type", "2");//type 2表示注册跳转过去的
            startActivity(UserInfoActvity.class, bundle);
            // The screen closes after launching the user info page, so back navigation does not
            // return to registration.
            finish();
        }

    }

    /**
     * 启动刷新请求
     */
    private void startRefreshDatas(){
        //通知列表页面刷新
        mRxManager.post(AppConstant.VIDEO_LIST_TO_FLUSH, "");
        mRxManager.post(AppConstant.COMMUNITY_LIST_TO_FLUSH, "");
        mRxManager.post(AppConstant.TIEZI_LIST_TO_FLUSH, "");
    }

    @Override
    public void returnSmSCodeResult(BaseBean bean) {
        // The SMS result is only logged; the countdown already started when the request was sent.
        Log.e("RegisterActivity", bean.getMsg());
    }

    @Override
    public void showErrorTip(String msg) {
        ToastUitl.showShort(msg);
    }


    /**
     * 自定义CountDownTimer
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // The null checks stop the timer from touching the button when it is not available.
            if (tvGetCode == null) {
                return;
            }
            tvGetCode.setClickable(true);
            tvGetCode.setText(R.string.str_send_again);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (tvGetCode == null) {
                return;
            }
            tvGetCode.setClickable(false);
            // millisUntilFinished / 1000 is integer division, so 59400 ms shows 59 between the two
            // text resources.
            tvGetCode.setText(getString(R.string.str_send_again_tip) + millisUntilFinished / 1000 + getString(R.string.str_time_tip));
        }
    }

    @Override
    public boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks and onFinish from updating the button after the activity is
        // destroyed.
        time.cancel();
    }


}
