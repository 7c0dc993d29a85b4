package com.velvalin.qjtv.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvalin.qjtv.bean.LoginBean;
import com.velvalin.qjtv.bean.UserBean;
import com.velvalin.qjtv.ui.contract.LoginContract;
import com.velvalin.qjtv.ui.model.LoginModel;
import com.velvalin.qjtv.ui.util.SaveUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** LoginPresenter → LoginModel → Api against the stand-in server, the view doing what LoginActivity does. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    private static LoginBean login(String phone, String pwd) throws InterruptedException {
        StubServer.shared();
        final LoginBean[] result = new LoginBean[1];
        final String[] error = new String[1];
        LoginPresenter presenter = new LoginPresenter();
        presenter.mContext = RuntimeEnvironment.getApplication();
        presenter.setVM(new LoginContract.View() {
            @Override public void returnLoginResult(LoginBean bean) {
                result[0] = bean;
                if (bean.getCode() == 1) {
                    UserBean u = bean.getData();
                    SaveUserInfo.saveUser(u.getId(), u.getUsername(), u.getPassword(), u.getPhone(),
                            u.getHead_portrait(), u.getSex(), u.getMemberlevel());
                }
            }
            @Override public void showLoading(String title) { }
            @Override public void stopLoading() { }
            @Override public void showErrorTip(String msg) { error[0] = msg; }
        }, new LoginModel());
        presenter.startLoginRequest(phone, pwd);
        for (int i = 0; i < 500 && result[0] == null && error[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer, error: " + error[0], result[0]);
        return result[0];
    }

    @Test
    public void goodPasswordLogsInAndSavesUserWrongPasswordIsRefused() throws Exception {
        LoginBean ok = login("13800138000", "123456");
        assertEquals(1, ok.getCode());
        assertTrue(SaveUserInfo.getLogin());
        assertEquals(ok.getData().getId(), SaveUserInfo.getUid());
        assertEquals("13800138000", SaveUserInfo.getPhone());

        SaveUserInfo.logout();
        LoginBean bad = login("13800138000", "654321");
        assertTrue(bad.getCode() != 1);
        assertNotNull(bad.getMsg());
        assertFalse(SaveUserInfo.getLogin());
        assertEquals("0", SaveUserInfo.getUid());
    }
}
