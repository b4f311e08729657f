/*
 * Drives the phone registration screen against the test server. Each test fills the form through
 * fill and then checks the toast. The registration test also checks that the screen is finishing
 * and that the server now accepts a login with the new phone and password. fill must send the code
 * before typing it, because it reads the code that the server stored for that phone.
 */
package briviza.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;
import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** Job 7: the old registration (phone + SMS code + password). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private RegisterActivity a;

    @Before
    public void start() {
        // Runs before the activity is built; the server address it returns is not needed in this
        // class.
        TestServer.url();
        a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void fill(String phone, String pwd, String again) {
        ActivitySteps.type(a, R.id.register_et_phone, phone);
        briviza.fragment.Host.clickText(a.getWindow().getDecorView(), "发送验证码");
        ActivitySteps.idle();
        assertTrue(ActivitySteps.toast("验证码已发送"));
        // The code comes from the server's Store for this phone, so it only exists once the send
        // above has succeeded.
        ActivitySteps.type(a, R.id.register_et_code, Store.smsCode(phone));
        ActivitySteps.type(a, R.id.register_et_pwd, pwd);
        ActivitySteps.type(a, R.id.register_et_pwd_again, again);
        ActivitySteps.click(a, R.id.register_btn);
    }

    @Test
    public void registersWithPassword() {
        String phone = ActivitySteps.newPhone();
        fill(phone, "pass99", "pass99");
        assertTrue(ActivitySteps.toast("注册成功"));
        assertTrue(a.isFinishing());
        // Checks the server side of the registration: a phone login with the new password must
        // answer with a body containing "error":false.
        assertTrue(ActivitySteps.get("/api/user/login/phone?phonenumber=" + phone + "&password=pass99").contains("\"error\":false"));
    }

    @Test
    public void passwordsMustMatch() {
        fill(ActivitySteps.newPhone(), "pass99", "pass98");
        assertTrue(ActivitySteps.toast("两次密码不相同"));
    }

    /** Every server refusal (here a phone already registered) reads "网络不给力". */
    @Test
    public void takenPhoneIsRefused() {
        // A fixed number rather than newPhone, so the server already has it registered and turns
        // the request down.
        fill("13800000002", "pass99", "pass99");
        assertTrue(ActivitySteps.toast("网络不给力"));
    }
}
