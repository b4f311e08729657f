/*
 * Tests the staff login screen against the test server. setUp grants the account and contacts
 * permissions and opens the screen, and login() fills both fields and taps the button. The tests
 * check a successful login, a wrong password, empty fields and the account field's character
 * filter.
 */
package org.misaza.whgl.ui;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.belnotro.util.YWDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity a;

    @Before
    public void setUp() {
        TestServer.url();
        // Granted before the activity is built, so setup already runs with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String user, String pass) {
        ((EditText) a.findViewById(R.id.et_account)).setText(user);
        ((EditText) a.findViewById(R.id.et_pass)).setText(pass);
        a.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginOpensWorkbenchAndKeepsToken() {
        login("admin", "admin123");
        // A one-slot array lets the polled lambda keep the intent it found, because
        // getNextStartedActivity removes the intent it returns.
        Intent[] next = new Intent[1];
        assertTrue(TestServer.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(MainHomeWebActivity.class.getName(), next[0].getComponent().getClassName());
        // A successful login must store a non-empty access token and the signed-in staff profile
        // on the application.
        assertTrue(YWDApplication.getWhgl_access_token().length() > 0);
        YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
        assertEquals("陈主任", app.getInfo().getName());
        // The account name is saved in the "whgl_saveUser" preferences under "username".
        assertEquals("admin", RuntimeEnvironment.getApplication().getSharedPreferences("whgl_saveUser", 0).getString("username", ""));
    }

    @Test
    public void wrongPasswordToastsAndStays() {
        login("admin", "nope");
        assertTrue(TestServer.waitFor(() -> "登录失败!用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A failed login starts nothing, so the user stays on the login screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAskForInput() {
        login("", "x");
        // Empty fields are checked before any request, so each toast is read without waiting.
        assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
        login("admin", "");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountFieldDropsForbiddenCharacters() {
        EditText account = a.findViewById(R.id.et_account);
        account.setText("ad min/:*");
        // Space, slash, colon and asterisk are dropped as they are typed, so "ad min/:*" becomes
        // "admin".
        assertEquals("admin", account.getText().toString());
    }
}
