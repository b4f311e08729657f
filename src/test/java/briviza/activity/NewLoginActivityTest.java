/*
 * Exercises NewLoginActivity's phone-plus-SMS-code login against the test server. Setup points the
 * app at the server, logs out and builds the activity. sendCode types a phone number, taps the
 * send-code text, lets the main looper run, and returns the code the server's Store recorded for
 * that phone, so tests log in with a real code and not a fixed one. The other tests cover server
 * refusals (wrong code, a resend within a minute, a disabled account) and checks made before any
 * request (phone format, enabling the button).
 */
package briviza.activity;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {
    private NewLoginActivity a;

    @Before
    public void start() {
        TestServer.url();
        ActivitySteps.logout();
        a = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
    }

    /**
     * Must be the first step for a phone number: Store only holds a code after the request that
     * the toast confirms.
     */
    private String sendCode(String phone) {
        ActivitySteps.type(a, R.id.phone_login_et_phone, phone);
        briviza.fragment.Host.clickText(a.getWindow().getDecorView(), "发送验证码");
        ActivitySteps.idle();
        assertTrue(ActivitySteps.toast("验证码已发送"));
        return Store.smsCode(phone);
    }

    @Test
    public void phoneAndSmsCodeLogIn() {
        String code = sendCode("13800000001");
        ActivitySteps.type(a, R.id.phone_login_et_code, code);
        ActivitySteps.click(a, R.id.phone_login_btn);
        // Login finishes the activity asynchronously, so the test polls isFinishing and does not
        // check it once.
        assertTrue(TestServer.waitFor(a::isFinishing));
        // The result code and the name extra are what the caller of this screen receives back.
        assertEquals(10001, shadowOf(a).getResultCode());
        assertEquals("张晓明", shadowOf(a).getResultIntent().getStringExtra("name"));
        // The login is saved in the saveUser preferences. Its access token is then sent to a
        // member-only endpoint to prove the server accepts it.
        SharePreferenceUtil saved = new SharePreferenceUtil(a, "saveUser");
        assertEquals("1", saved.getUserId());
        assertEquals("张晓明", ActivitySteps.app().getUserName());
        assertTrue(ActivitySteps.get("/api/gym/order/list?access_token=" + saved.getAccess_token()).contains("\"error\":false"));
    }

    @Test
    public void wrongSmsCodeShowsItsMessage() {
        String code = sendCode(ActivitySteps.newPhone());
        // Picks a code that always differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        ActivitySteps.type(a, R.id.phone_login_et_code, code.equals("000000") ? "111111" : "000000");
        ActivitySteps.click(a, R.id.phone_login_btn);
        assertTrue(ActivitySteps.toast("验证码错误或过期"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void secondCodeWithinAMinuteIsRefused() {
        String phone = ActivitySteps.newPhone();
        sendCode(phone);
        // The second request goes through the code area's click listener. The server refuses it
        // because a code was just sent to this phone.
        ActivitySteps.click(a, R.id.phone_login_ll_code);
        assertTrue(ActivitySteps.toast("已经发送过验证码"));
    }

    @Test
    public void disabledUserGetsNoCode() {
        // The server refuses codes for this seeded phone number because its account is disabled.
        ActivitySteps.type(a, R.id.phone_login_et_phone, "13800000003");
        ActivitySteps.click(a, R.id.phone_login_ll_code);
        assertTrue(ActivitySteps.toast("该账号已被禁用"));
    }

    @Test
    public void badPhoneIsCheckedBeforeAnyRequest() {
        ActivitySteps.type(a, R.id.phone_login_et_phone, "12345");
        ActivitySteps.click(a, R.id.phone_login_ll_code);
        assertTrue(ActivitySteps.toast("请输入正确的手机号"));
        // After the local refusal the code area stays clickable, so the user can correct the
        // number and retry.
        assertTrue(a.findViewById(R.id.phone_login_ll_code).isClickable());
    }

    @Test
    public void loginButtonWaitsForBothFields() {
        ActivitySteps.type(a, R.id.phone_login_et_phone, "13800000001");
        assertFalse(a.findViewById(R.id.phone_login_btn).isEnabled());
        // Enabling needs only both fields to be non-empty. A one-character code is enough, so code
        // length is not checked at this point.
        ActivitySteps.type(a, R.id.phone_login_et_code, "1");
        assertTrue(a.findViewById(R.id.phone_login_btn).isEnabled());
    }

    @Test
    public void registerLinkOpensRegistration() {
        ActivitySteps.click(a, R.id.phone_login_tv_register);
        assertEquals(NewRegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
