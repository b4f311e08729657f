/*
 * Tests NewRegisterActivity's sign-up form against the test server. fill types all five fields,
 * with a fixed nickname and card password. sendCode requests an SMS code and returns the one the
 * server's Store saved, so a fresh phone from ActivitySteps.newPhone gets a valid code on every
 * run. The tests submit the form and check success, a wrong code, a card that is already
 * registered, and a local check for empty fields.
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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewRegisterActivityTest {
    private NewRegisterActivity a;

    @Before
    public void start() {
        TestServer.url();
        a = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
    }

    private void fill(String phone, String code, String card) {
        ActivitySteps.type(a, R.id.id_register_et_phone, phone);
        ActivitySteps.type(a, R.id.id_register_et_code, code);
        ActivitySteps.type(a, R.id.id_register_et_nickname, "新读者");
        ActivitySteps.type(a, R.id.id_register_et_read_number, card);
        ActivitySteps.type(a, R.id.id_register_et_read_pwd, "pw1234");
    }

    private String sendCode(String phone) {
        ActivitySteps.type(a, R.id.id_register_et_phone, phone);
        briviza.fragment.Host.clickText(a.getWindow().getDecorView(), "发送验证码");
        ActivitySteps.idle();
        assertTrue(ActivitySteps.toast("验证码已发送"));
        return Store.smsCode(phone);
    }

    @Test
    public void registersAndCloses() {
        String phone = ActivitySteps.newPhone();
        // The card number is C followed by the phone number, so it is unique whenever the phone
        // is.
        fill(phone, sendCode(phone), "C" + phone);
        ActivitySteps.click(a, R.id.id_register_btn);
        assertTrue(ActivitySteps.toast("注册成功，请登录"));
        assertTrue(a.isFinishing());
        // Logging in by card with the new credentials and finding the nickname proves the account
        // was stored, beyond the success toast.
        assertTrue(ActivitySteps.get("/api/user/login/card?cardno=C" + phone + "&cardpassword=pw1234").contains("新读者"));
    }

    @Test
    public void wrongCodeIsRefused() {
        String phone = ActivitySteps.newPhone();
        String code = sendCode(phone);
        // Any code except the real one: 111111 when the real code is 000000, otherwise 000000.
        fill(phone, code.equals("000000") ? "111111" : "000000", "C" + phone);
        ActivitySteps.click(a, R.id.id_register_btn);
        assertTrue(ActivitySteps.toast("验证码错误"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void takenCardIsRefused() {
        String phone = ActivitySteps.newPhone();
        // Seeded data already holds this card number, so registration fails even with a valid
        // code.
        fill(phone, sendCode(phone), "CARD2026001");
        ActivitySteps.click(a, R.id.id_register_btn);
        assertTrue(ActivitySteps.toast("读者证已被注册"));
    }

    @Test
    public void missingFieldIsCheckedLocally() {
        // The empty card field is caught before any request, so no code is sent and 1 is enough as
        // the code.
        fill("13812345678", "1", "");
        ActivitySteps.click(a, R.id.id_register_btn);
        assertTrue(ActivitySteps.toast("请完善注册信息"));
    }
}
