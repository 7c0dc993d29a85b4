/*
 * Shows the profile header (avatar and name) and routes taps on six rows to other screens. The
 * header is rebuilt on every resume from saved user info and a stored login flag, and that flag is
 * cached in isLogin. One shared listener dispatches by view id, and most rows open their screen
 * only when the cached flag is true; otherwise they show a toast or open the login screen. The
 * customer-service row reads the login state from SaveUserInfo instead, and then tries to open a
 * QQ chat.
 */
package com.velvalin.qjtv.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.ui.activity.LoginActivity;
import com.velvalin.qjtv.ui.activity.MyCollectActivity;
import com.velvalin.qjtv.ui.activity.MyPublishActivity;
import com.velvalin.qjtv.ui.activity.PlayHistoryActivity;
import com.velvalin.qjtv.ui.activity.SettingActivity;
import com.velvalin.qjtv.ui.activity.UserInfoActvity;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.UiUtils;
import com.velvalin.qjtv.ui.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 描    述：我的页面
 */
public class MineFragment extends BaseFragment {
    private View mRootView;
    private RelativeLayout rlCollect;
    private RelativeLayout rlPublish;
    private RelativeLayout rlPlayHistory;
    private RelativeLayout rlService;
    private RelativeLayout rlSetting;
    private RelativeLayout rlUserCenter;
    private CircleImageView mIvAvater;
    private TextView tvName;
    /**
     * Inserted as the uin parameter of the chat URI built in contactServe().
     */
    private String keFuQQ = "123456789";
    /**
     * Refreshed only in onResume and read by the click listener and goToActivity, so a login made
     * elsewhere takes effect here after the next resume.
     */
    private boolean isLogin;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        mRootView = getRootView();
        if (null != mRootView) {
            rlUserCenter = mRootView.findViewById(R.id.rl_user_center);
            mIvAvater = mRootView.findViewById(R.id.iv_avater);
            tvName = mRootView.findViewById(R.id.tv_avater_name);
            rlCollect = mRootView.findViewById(R.id.rl_collect);
            rlPublish = mRootView.findViewById(R.id.rl_publish);
            rlPlayHistory = mRootView.findViewById(R.id.rl_play);
            rlService = mRootView.findViewById(R.id.rl_service);
            rlSetting = mRootView.findViewById(R.id.rl_set);

            // One listener instance serves all six rows; onClick picks the action from the clicked
            // view's id.
            MyOnclickListener listener = new MyOnclickListener();
            rlUserCenter.setOnClickListener(listener);
            rlCollect.setOnClickListener(listener);
            rlPublish.setOnClickListener(listener);
            rlPlayHistory.setOnClickListener(listener);
            rlService.setOnClickListener(listener);
            rlSetting.setOnClickListener(listener);
        }
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume so that an avatar changed on another screen appears on return.
        ImageLoaderUtils.displayRound(getContext(), mIvAvater, SaveUserInfo.getAvater());
        // Falls back to false when the key has never been stored, so a fresh install shows the
        // not-logged-in text and colour.
        isLogin = Preference.get(AppConstant.IS_LOGIN, false);
        if (isLogin) {
            String userName = SaveUserInfo.getUserName();
            tvName.setText(userName);
            tvName.setTextColor(UiUtils.getColor(getContext(), R.color.white));
        } else {
            tvName.setText(R.string.str_not_login);
            tvName.setTextColor(UiUtils.getColor(getContext(), R.color.colorOrigin));
        }
    }

    private class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Only this row sends a logged-out user straight to the login screen. A logged-in
                // user gets the user-info screen with type "1" in the bundle.
                case R.id.rl_user_center:
                    if (isLogin) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        startActivity(UserInfoActvity.class, bundle);
                    } else {
                        startActivity(LoginActivity.class);
                    }
                    break;
                case R.id.rl_collect:
                    goToActivity(MyCollectActivity.class);
                    break;
                case R.id.rl_publish:
                    goToActivity(MyPublishActivity.class);
                    break;
                case R.id.rl_play:
                    goToActivity(PlayHistoryActivity.class);
                    break;
                case R.id.rl_service:
                    contactServe();
                    break;
                case R.id.rl_set:
                    goToActivity(SettingActivity.class);
                    break;
            }
        }
    }

    /**
     * Logged out opens the login screen. Logged in with QQ installed fires an ACTION_VIEW intent
     * on the mqqwpa chat URI. Logged in without QQ only shows a toast.
     */
    private void contactServe() {
        boolean loginState = SaveUserInfo.getLogin();
        if (loginState) {

            if (Utils.isQQClientAvailable(getContext()) == true) {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + keFuQQ + "&version=1";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                ToastUtils.showShort(R.string.str_contact_server);
            }
        } else {
            startActivity(LoginActivity.class);
        }

    }

    /**
     * Starts the given activity only when the flag cached in onResume is true; otherwise it shows
     * a "please log in" toast and nothing opens.
     */
    public void goToActivity(Class<?> activity) {
        if (isLogin) {
            startActivity(activity);
        } else {
            ToastUtils.showShort(R.string.str_login_please);
        }
    }
}
