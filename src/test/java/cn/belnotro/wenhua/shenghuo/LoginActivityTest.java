/*
 * Drives the login screen against the test server. A correct account logs in and stores the member
 * in the application, and a wrong password shows an error while the screen stays open. The
 * register screen creates an account once and refuses the same name a second time. The Before
 * method gives each test a fresh app and login screen.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The application returned by AppSteps.start; the tests read the stored user name from it
     * afterwards.
     */
    YWDApplication app;
    LoginActivity a;

    @Before
    public void open() {
        app = AppSteps.start(null);
        a = AppSteps.open(LoginActivity.class, new Intent());
    }

    /**
     * Fills the account and password fields and presses login. The result arrives asynchronously,
     * so callers wait on the toast or on finishing.
     */
    void login(String user, String pass) {
        ((TextView) a.findViewById(R.id.et_username)).setText(user);
        ((TextView) a.findViewById(R.id.ed_pass)).setText(pass);
        a.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void accountLoginStoresTheMember() {
        // Before any text is entered, the login button is disabled.
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());
        login("zhangxm", "123456");
        // Success finishes the login activity; only after that wait are the toast, the user name
        // and the static access token read.
        assertTrue(TestServer.waitFor(a::isFinishing));
        assertEquals("登录成功！！！！!", ShadowToast.getTextOfLatestToast());
        assertEquals("晓明", app.getUserName());
        // Only checks that the token is longer than four characters, not its value.
        assertTrue(YWDApplication.getAccess_token().length() > 4);
    }

    @Test
    public void wrongPasswordIsReported() {
        login("zhangxm", "bad");
        // Failure is detected by the toast text itself, since the activity stays open.
        assertTrue(TestServer.waitFor(() -> "登录失败!用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerCreatesAnAccountOnce() {
        a.findViewById(R.id.btn_register).performClick();
        Intent next = AppSteps.next(a);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // nanoTime makes each run register a new account name, so the first registration is
        // expected to succeed.
        String name = "r" + System.nanoTime();
        RegisterActivity r = AppSteps.open(RegisterActivity.class, next);
        ((TextView) r.findViewById(R.id.et_account)).setText(name);
        ((TextView) r.findViewById(R.id.et_pass)).setText("123456");
        ((TextView) r.findViewById(R.id.et_nickname)).setText("新会员");
        r.findViewById(R.id.btn_reguster).performClick();
        assertTrue(TestServer.waitFor(r::isFinishing));
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        // After registering, the application's user name is the new account name.
        assertEquals(name, app.getUserName());
        // A second register screen from the same intent, with the same name and no nickname, must
        // be refused with the already-registered toast.
        RegisterActivity again = AppSteps.open(RegisterActivity.class, next);
        ((TextView) again.findViewById(R.id.et_account)).setText(name);
        ((TextView) again.findViewById(R.id.et_pass)).setText("123456");
        again.findViewById(R.id.btn_reguster).performClick();
        assertTrue(TestServer.waitFor(() -> "注册失败！用户名已被注册！".equals(ShadowToast.getTextOfLatestToast())));
    }
}
