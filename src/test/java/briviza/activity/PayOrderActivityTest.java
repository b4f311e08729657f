/*
 * Tests PayOrderActivity, started directly with an order's ordersn and orderID. Each setup logs in
 * the second user, creates a fresh order through the API, and waits until the price line shows,
 * which means the order has loaded. One test checks the shown order, the countdown format, and
 * cancelling with the title bar's right button; the other checks the pay button's toast.
 */
package briviza.activity;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 20: paying or cancelling an order within its countdown (nothing starts it: started directly). */
@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {
    private String token;
    private String sn;
    private PayOrderActivity a;
    /**
     * Static, so its value carries over between tests: each setup books the next hour and no two
     * setups take the same slot.
     */
    private static int hour = 9;

    @Before
    public void start() {
        TestServer.url();
        token = ActivitySteps.login2();
        sn = ActivitySteps.createOrder(token, 3, 6, 4, hour++);
        // The screen needs both the ordersn and the numeric order id, which orderId looks up with
        // the token.
        Intent i = new Intent(ActivitySteps.app(), PayOrderActivity.class).putExtra("ordersn", sn).putExtra("orderID", ActivitySteps.orderId(token, sn));
        a = Robolectric.buildActivity(PayOrderActivity.class, i).setup().get();
        assertTrue(TestServer.waitFor(() -> ActivitySteps.text(a, R.id.order_confirm_tv_pay_price).startsWith("微信支付")));
    }

    @Test
    public void orderIsShownWithItsCountdownAndCancelled() {
        assertEquals("微信支付（￥80.00）", ActivitySteps.text(a, R.id.order_confirm_tv_pay_price));
        assertEquals("文化馆排练厅", ActivitySteps.text(a, R.id.order_confirm_tv_venue));
        TestServer.waitFor(() -> ActivitySteps.text(a, R.id.order_confirm_tv_time_down).contains("分"));
        // Waiting for 分 first lets the timer tick. The pattern then accepts minutes under twenty
        // followed by seconds.
        assertTrue(ActivitySteps.text(a, R.id.order_confirm_tv_time_down), ActivitySteps.text(a, R.id.order_confirm_tv_time_down).matches("1?\\d分\\d+秒"));
        ActivitySteps.click(a, R.id.navigation_right_btn);
        assertTrue(ActivitySteps.toast("订单已取消"));
        assertTrue(a.isFinishing());
        assertTrue(ActivitySteps.get("/api/gym/order/get?ordersn=" + sn + "&access_token=" + token).contains("\"status\":3"));
    }

    @Test
    public void payButtonOnlyNamesWeChatPay() {
        ActivitySteps.click(a, R.id.order_confirm_rl_btn_commit);
        assertTrue(ActivitySteps.toast("微信支付"));
    }
}
