/*
 * Login screen that checks a phone account and password on the device, then passes them to the
 * presenter, which reports back through returnLoginResult or showErrorTip. Text watchers store the
 * trimmed length of each field in phoneLenth and pwdLenth, and the login click checks those
 * lengths. On a result with code 1 it signs into the JPush IM client, stores the user through
 * SaveUserInfo, posts refresh events for three lists, sets result code 6 and closes. When started
 * with the isMoreLogin extra, it first shows a dialog saying the account was logged in on another
 * device.
 */
package com.velvalin.qjtv.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaydenxiao.common.base.BaseActivity;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.LoginBean;
import com.velvalin.qjtv.bean.UserBean;
import com.velvalin.qjtv.ui.contract.LoginContract;
import com.velvalin.qjtv.ui.model.LoginModel;
import com.velvalin.qjtv.ui.presenter.LoginPresenter;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.Utils;

import me.drakeet.materialdialog.MaterialDialog;

public class LoginActivity extends BaseActivity<LoginPresenter,LoginModel> implements LoginContract.View{

    private TextView registerTv,loginTv,forgetTv;

    private EditText phoneEdt,pwdEdt;
    private ImageView quitIv;

    /**
     * Trimmed lengths of the phone and password fields, updated on every text change. Both start
     * at 0, so a field the user never touched fails the length checks.
     */
    private int pwdLenth,phoneLenth;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;//视图布局
    }

    @Override
    public boolean isImmersionEnabled() {
        return true; //是否沉浸状态栏
    }

    @Override
    public void initPresenter() {
        // Links the presenter to this view and to the model that startLoginRequest works through.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        registerTv = (TextView) findViewById(R.id.activity_login_register_tv);
        loginTv = (TextView) findViewById(R.id.activity_login_login_tv);
        forgetTv = (TextView) findViewById(R.id.activity_login_forget_tv);

        phoneEdt = (EditText) findViewById(R.id.activity_login_phone_et);
        pwdEdt = (EditText) findViewById(R.id.activity_login_pwd_et);
        quitIv = (ImageView) findViewById(R.id.activity_login_quit_iv);

        initListener();

        //该用户的账号是否在其他登录设备登录
        initLoginStatus();
    }

    /**
     * 该用户的账号是否在其他登录设备登录
     */
    private void initLoginStatus() {

        Intent intent = getIntent();

        // Only the presence of the extra matters, not its value. MainActivity adds it when the IM
        // login state changes.
        if(intent != null && intent.hasExtra("isMoreLogin")){

            final MaterialDialog loginStatusDialog = new MaterialDialog(this);
            loginStatusDialog.setTitle("提醒");
            loginStatusDialog.setMessage("您的账号在其他设备登陆!");
            // Re-login only dismisses the dialog, which leaves the user on this screen to sign in
            // again.
            loginStatusDialog.setPositiveButton("重登", new View.OnClickListener() {
                @Override public void onClick(View v) {
                    loginStatusDialog.dismiss();
                }
            });
            loginStatusDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override public void onClick(View v) {
                    loginStatusDialog.dismiss();
                    // Cancel also closes the login screen, so the user returns to the screen that
                    // opened it.
                    finish();
                }
            });
            loginStatusDialog.show();
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        MyOnClickListener listener = new MyOnClickListener();
        registerTv.setOnClickListener(listener);
        loginTv.setOnClickListener(listener);
        forgetTv.setOnClickListener(listener);
        quitIv.setOnClickListener(listener);

        phoneEdt.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counted after trim, so leading or trailing spaces do not count toward the
                // 11-character account check.
                phoneLenth = s.toString().trim().length();
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        pwdEdt.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwdLenth = s.toString().trim().length();
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    private class MyOnClickListener implements View.OnClickListener{
        @Override public void onClick(View v) {
            switch (v.getId()){
                case R.id.activity_login_register_tv:
                    startActivity(RegisterActivity.class);
                    break;
                case R.id.activity_login_login_tv:

                    // The values sent are read from the fields at click time. The watched lengths
                    // are used only by the length checks.
                    String account = phoneEdt.getText().toString().trim();
                    String password = pwdEdt.getText().toString().trim();

                    //验证账号
                    if(StringUtils.isEmpty(account)){
                        ToastUtils.showShort("账号不能为空");
                        return;
                    }
                    // Only the length is checked. An 11-character entry passes and a 10-character
                    // one is rejected. Nothing here checks that the characters are digits.
                    if(phoneLenth != 11){
                        ToastUtils.showShort("请输入正确的账号");
                        return;
                    }

                    //验证密码
                    if(StringUtils.isEmpty(password)){
                        ToastUtils.showShort("密码不能为空");
                        return;
                    }
                    // A password shorter than 6 trimmed characters is rejected. There is no upper
                    // limit here.
                    if(pwdLenth < 6){
                        ToastUtils.showShort("请输入正确的密码");
                        return;
                    }

                    // All four checks passed. The outcome arrives later in returnLoginResult or
                    // showErrorTip.
                    mPresenter.startLoginRequest(account,password);

                    break;
                case R.id.activity_login_forget_tv:
                    //忘记密码
                    startActivity(ForgetPasswordActivity.class);
                    break;
                case R.id.activity_login_quit_iv:
                    //退出
                    finish();
                    break;
            }
        }
    }

    @Override
    public void showErrorTip(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void returnLoginResult(LoginBean bean) {

        // A null result is ignored without a message, and the screen stays open.
        if(bean == null) return;

        // Code 1 is success. Any other code shows the bean's message and keeps the screen open for
        // another try.
        if(bean.getCode() == 1){

            UserBean user = bean.getData();

            //极光IM客户端登陆
            Utils.loginJpush(user.getPhone(),"123456");

            //保存用户信息
            SaveUserInfo.saveUser(
                    user.getId(),
                    user.getUsername(),
                    user.getPassword(),
                    user.getPhone(),
                    user.getHead_portrait(),
                    user.getSex(),
                    user.getMemberlevel());

            // Result code 6 goes to a caller that started this screen for a result. It is set
            // before finish so the caller receives it.
            setResult(6);

            //刷新未登录状态下的视图
            startRefreshDatas();

            finish();
        }else{
            ToastUtils.showShort(bean.getMsg());
        }
    }

    /**
     * 发消息给未登录时的界面，使之刷新数据
     */
    private void startRefreshDatas() {
        // Sends one event per list key so that screens loaded without a user reload for the new
        // login. MainActivity posts the same three keys when the login state changes.
        mRxManager.post(AppConstant.VIDEO_LIST_TO_FLUSH,"");
        mRxManager.post(AppConstant.COMMUNITY_LIST_TO_FLUSH,"");
        mRxManager.post(AppConstant.TIEZI_LIST_TO_FLUSH,"");
    }


}
