/*
 * Tests the older LoginActivity, starting each time with no session. A phone and password login
 * and a WeChat login both finish the screen with result code 10001 and save the user into the
 * "saveUser" preferences and the app. The register link opens RegisterActivity.
 */
package briviza.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import briviza.utils.SharePreferenceUtil;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the old login screen (phone + password, or WeChat). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity a;

    @Before
    public void start() {
        TestServer.url();
        // Logging out before the build means the screen starts without a saved session.
        ActivitySteps.logout();
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void phoneAndPasswordLogIn() {
        // These are the second user's credentials, and that account has id "2" on the server.
        ActivitySteps.type(a, R.id.login_et_phone, "13800000002");
        ActivitySteps.type(a, R.id.login_et_password, "654321");
        ActivitySteps.click(a, R.id.login_btn);
        // Waits for the screen to finish, which happens once the login reply has been applied.
        assertTrue(TestServer.waitFor(a::isFinishing));
        assertEquals(10001, shadowOf(a).getResultCode());
        assertEquals("2", new SharePreferenceUtil(a, "saveUser").getUserId());
        // The user name is also set on the application object, not only in preferences.
        assertEquals("李文静", ActivitySteps.app().getUserName());
    }

    @Test
    public void weChatSignsInTheLocalAccount() {
        // Tapping WeChat signs in a local account; the saved unionid checked below shows which
        // account it was.
        ActivitySteps.click(a, R.id.login_iv_WeChat);
        assertTrue(TestServer.waitFor(a::isFinishing));
        assertEquals(10001, shadowOf(a).getResultCode());
        assertEquals("微信用户", ActivitySteps.app().getUserName());
        assertEquals("wx-local-unionid", new SharePreferenceUtil(a, "saveUser").getUnionid());
    }

    @Test
    public void registerLinkOpensOldRegistration() {
        ActivitySteps.click(a, R.id.login_ll_go_register);
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
