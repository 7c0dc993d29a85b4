/*
 * Drives the account screens through real activities against the shared StubServer: login,
 * registration with an SMS code, password reset, profile edits, avatar upload and feedback.
 * Helpers fill in fields and click buttons as a user would. TestSupport.waitUntil then idles the
 * main looper until a result appears as a finished activity, a toast text or a value stored
 * through SaveUserInfo. SMS codes are read from the server with smsCode, keyed by purpose ("reg"
 * or "findpwd") and phone. Each registering test uses its own phone number.
 */
package com.velvalin.qjtv.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvalin.qjtv.R;
import com.velvalin.qjtv.TestSupport;
import com.velvalin.qjtv.ui.util.SaveUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.jpush.im.android.api.JMessageClient;

/** 登录、注册、找回密码、个人信息、意见反馈：经由真实页面和替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        // Touching the server starts it before any activity is built.
        TestSupport.server();
    }

    @Test
    public void loginSavesUserAndFinishesWithResult6() {
        // The server already knows 13800138000 with password 123456, as uid 1.
        LoginActivity a = login("13800138000", "123456");
        TestSupport.waitUntil(a::isFinishing);
        // A successful login finishes LoginActivity with result code 6.
        assertEquals(6, shadowOf(a).getResultCode());
        assertTrue(SaveUserInfo.getLogin());
        assertEquals("1", SaveUserInfo.getUid());
        assertEquals("13800138000", SaveUserInfo.getPhone());
    }

    @Test
    public void wrongPasswordIsRefusedWithServerMessage() {
        LoginActivity a = login("13800138000", "999999");
        // The refusal text comes from the server's reply, so the test waits for the toast instead
        // of reading it at once.
        TestSupport.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(SaveUserInfo.getLogin());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity a = login("13800138000", "");
        // The toast is read right after the click, with no waiting, so the empty-password check
        // runs before any request.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerWithSmsCodeOpensUserInfoToComplete() {
        RegisterActivity a = register("13511110001", null);
        // After registration the profile screen opens with type "2", while userInfo below opens it
        // with type "1".
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserInfoActvity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getExtras().getString("type"));
        assertTrue(SaveUserInfo.getLogin());
        assertEquals("13511110001", SaveUserInfo.getPhone());
    }

    @Test
    public void registerWithWrongCodeIsRefused() {
        // Appending "0" to the real code makes it wrong.
        RegisterActivity a = register("13511110002", "0");
        TestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsReplacedAndTheNewOneLogsIn() {
        String phone = "13511110003";
        // Registering logs the new account in, so it is logged out before the reset.
        register(phone, null);
        SaveUserInfo.logout();
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(f, R.id.activity_register_phone_edt, phone);
        f.findViewById(R.id.activity_register_send_code_tv).performClick();
        // Reset codes are stored under "findpwd", apart from registration codes under "reg".
        TestSupport.waitUntil(() -> TestSupport.server().smsCode("findpwd", phone) != null);
        type(f, R.id.activity_register_code_edt, TestSupport.server().smsCode("findpwd", phone));
        type(f, R.id.activity_register_password_edt, "newpass1");
        f.findViewById(R.id.tv_find_pwd).performClick();
        TestSupport.waitUntil(f::isFinishing);

        LoginActivity a = login(phone, "newpass1");
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(phone, SaveUserInfo.getPhone());
    }

    /** 种子用户登录后改名：服务器和 IM 昵称都改 */
    @Test
    public void seededUserNameChangeIsStoredAndLogoutClearsTheLogin() {
        String phone = "13700137000";
        // login(...)::isFinishing calls login once, when the reference is made, and then polls
        // that activity.
        TestSupport.waitUntil(login(phone, "111111")::isFinishing);
        // Also waits until the IM client is signed in as this phone, because the rename then
        // changes the IM nickname too.
        TestSupport.waitUntil(() -> JMessageClient.getMyInfo() != null && phone.equals(JMessageClient.getMyInfo().getUserName()));
        UserInfoActvity a = userInfo();
        a.findViewById(R.id.activity_info_name_ll).performClick();
        // The name row opens a dialog, and the newest dialog is the rename one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_change_name_edt)).setText("新名字");
        d.findViewById(R.id.dialog_change_name_sure_tv).performClick();
        TestSupport.waitUntil(() -> "新名字".equals(SaveUserInfo.getUserName()));
        assertEquals("新名字", ((TextView) a.findViewById(R.id.activity_userinfo_name_tv)).getText().toString());
        TestSupport.waitUntil(() -> "新名字".equals(JMessageClient.getMyInfo().getNickname()));

        a.findViewById(R.id.activity_userinfo_logout_tv).performClick();
        // Confirms logout by clicking the dialog text "确定". clickText returns false if no such
        // view accepted the click.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        TestSupport.waitUntil(a::isFinishing);
        assertFalse(SaveUserInfo.getLogin());

        // 服务器存下了新名字：重新登录后取回的是它
        TestSupport.waitUntil(login(phone, "111111")::isFinishing);
        assertEquals("新名字", SaveUserInfo.getUserName());
    }

    @Test
    public void phoneRowOpensDialogAndStoresTheNumber() {
        register("13511110005", null);
        UserInfoActvity a = userInfo();
        // The phone row opens its own dialog, which is checked to be showing before use.
        a.findViewById(R.id.activity_info_tel_ll).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.dialog_change_phone_edt)).setText("13511110006");
        d.findViewById(R.id.dialog_change_phone_sure_tv).performClick();
        TestSupport.waitUntil(() -> "13511110006".equals(SaveUserInfo.getPhone()));
        assertEquals("13511110006", ((TextView) a.findViewById(R.id.activity_userinfo_phone_tv)).getText().toString());
    }

    /** 不带 type 打开个人信息：按“个人信息”显示，可退出登录 */
    @Test
    public void profileOpenedWithoutTypeShowsPersonalInfo() {
        UserInfoActvity a = Robolectric.buildActivity(UserInfoActvity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_userinfo_logout_tv).getVisibility());
    }

    /** 从相册选图、裁剪后上传的头像就是裁剪程序写出的文件 */
    @Test
    public void uploadedAvatarIsTheCropOutput() throws Exception {
        register("13511110007", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserInfoActvity a = userInfo();
        a.findViewById(R.id.activity_info_avater_ll).performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择"));
        // The gallery pick is started for a result, and its intent is needed to deliver that
        // result back.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Returns an image URI as a gallery would; the activity then starts a crop request.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        byte[] cropped = "cropped-avatar".getBytes(StandardCharsets.UTF_8);
        // Writes the bytes where the crop intent's EXTRA_OUTPUT points, as a crop app would.
        Files.write(Paths.get(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), cropped);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload is done once the stored avatar address points under files/upload/.
        TestSupport.waitUntil(() -> SaveUserInfo.getAvater().contains("files/upload/"));
        // Downloads the uploaded file and compares it byte for byte with what the crop wrote.
        try (InputStream in = new URL(SaveUserInfo.getAvater()).openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }
    }

    @Test
    public void feedbackIsStoredAndEmptyTextRefused() {
        // Stores a logged-in user directly, with no server call.
        SaveUserInfo.saveUser("1", "测试球迷", "123456", "13800138000", "", "1", "1");
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Empty feedback is refused with a local toast, read without waiting.
        a.findViewById(R.id.activity_feedback_commit_tv).performClick();
        assertEquals(a.getString(R.string.str_content_empty), ShadowToast.getTextOfLatestToast());

        type(a, R.id.activity_feedback_feedback_edt, "直播有点卡");
        a.findViewById(R.id.activity_feedback_commit_tv).performClick();
        TestSupport.waitUntil(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static UserInfoActvity userInfo() {
        Bundle extras = new Bundle();
        extras.putString("type", "1");
        return Robolectric.buildActivity(UserInfoActvity.class, new Intent().putExtras(extras)).setup().get();
    }

    /**
     * Returns right after clicking; callers decide what to wait for.
     */
    private static LoginActivity login(String phone, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.activity_login_phone_et, phone);
        type(a, R.id.activity_login_pwd_et, pwd);
        a.findViewById(R.id.activity_login_login_tv).performClick();
        return a;
    }

    /** 注册页：取验证码后提交；wrongSuffix 不为 null 时把它接在验证码后，使之不对 */
    private static RegisterActivity register(String phone, String wrongSuffix) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.activity_register_phone_edt, phone);
        a.findViewById(R.id.activity_register_send_code_tv).performClick();
        TestSupport.waitUntil(() -> TestSupport.server().smsCode("reg", phone) != null);
        String code = TestSupport.server().smsCode("reg", phone);
        type(a, R.id.activity_register_code_edt, wrongSuffix == null ? code : code + wrongSuffix);
        type(a, R.id.activity_register_password_edt, "123456");
        type(a, R.id.et_confirm_pwd, "123456");
        a.findViewById(R.id.activity_register_register_tv).performClick();
        // The helper waits only when the code is valid. With a wrong code the caller waits for the
        // error toast instead.
        if (wrongSuffix == null) TestSupport.waitUntil(a::isFinishing);
        return a;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Searches depth first for the first TextView whose text equals text; contentEquals compares
     * against the CharSequence, styled or not. A match returns its performClick result at once. A
     * false from a child lets the search go on with later siblings.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
