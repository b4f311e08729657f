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
    private static int hour = 9;

    @Before
    public void start() {
        TestServer.url();
        token = Ba.login2();
        sn = Ba.createOrder(token, 3, 6, 4, hour++);
        Intent i = new Intent(Ba.app(), PayOrderActivity.class).putExtra("ordersn", sn).putExtra("orderID", Ba.orderId(token, sn));
        a = Robolectric.buildActivity(PayOrderActivity.class, i).setup().get();
        assertTrue(TestServer.waitFor(() -> Ba.text(a, R.id.order_confirm_tv_pay_price).startsWith("微信支付")));
    }

    @Test
    public void orderIsShownWithItsCountdownAndCancelled() {
        assertEquals("微信支付（￥80.00）", Ba.text(a, R.id.order_confirm_tv_pay_price));
        assertEquals("文化馆排练厅", Ba.text(a, R.id.order_confirm_tv_venue));
        TestServer.waitFor(() -> Ba.text(a, R.id.order_confirm_tv_time_down).contains("分"));
        assertTrue(Ba.text(a, R.id.order_confirm_tv_time_down), Ba.text(a, R.id.order_confirm_tv_time_down).matches("1?\\d分\\d+秒"));
        Ba.click(a, R.id.navigation_right_btn);
        assertTrue(Ba.toast("订单已取消"));
        assertTrue(a.isFinishing());
        assertTrue(Ba.get("/api/gym/order/get?ordersn=" + sn + "&access_token=" + token).contains("\"status\":3"));
    }

    @Test
    public void payButtonOnlyNamesWeChatPay() {
        Ba.click(a, R.id.order_confirm_rl_btn_commit);
        assertTrue(Ba.toast("微信支付"));
    }
}
