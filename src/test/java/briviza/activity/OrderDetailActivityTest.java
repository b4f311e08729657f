package briviza.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: an order's detail: cancel with a reason, rate a finished one, route. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private String token;

    @Before
    public void start() {
        TestServer.url();
        token = Ba.login2();
    }

    private OrderDetailActivity open(String sn) {
        Intent i = new Intent(Ba.app(), OrderDetailActivity.class).putExtra("ordersn", sn);
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
        assertTrue(TestServer.waitFor(() -> Ba.text(a, R.id.order_detail_tv_order_number).equals(sn)));
        return a;
    }

    private void cancel(OrderDetailActivity a, String reason) {
        Ba.click(a, R.id.order_detail_btn_cancel);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_cancel_et_reason)).setText(reason);
        d.findViewById(R.id.dialog_cancel_btn_yes).performClick();
        Ba.idle();
    }

    @Test
    public void pendingOrderIsCancelledWithAReason() {
        String sn = Ba.createOrder(token, 2, 5, 3, 12);
        OrderDetailActivity a = open(sn);
        assertEquals("订单审核中", Ba.text(a, R.id.order_detail_tv_status));
        assertEquals("乒乓球", Ba.text(a, R.id.order_detail_tv_type));
        cancel(a, "临时有事");
        assertTrue(Ba.toast("订单已取消"));
        assertTrue(a.isFinishing());
        String o = Ba.get("/api/gym/order/get?ordersn=" + sn + "&access_token=" + token);
        assertTrue(o, o.contains("\"status\":3") && o.contains("临时有事"));
    }

    @Test
    public void anOrderCancelledMeanwhileGivesStatusError() {
        String sn = Ba.createOrder(token, 2, 5, 3, 13);
        OrderDetailActivity a = open(sn);
        String id = new com.google.gson.JsonParser().parse(Ba.get("/api/gym/order/get?ordersn=" + sn + "&access_token=" + token))
                .getAsJsonObject().getAsJsonObject("order").get("orderid").getAsString();
        Ba.get("/api/gym/order/cancel?orderid=" + id + "&reason=x&access_token=" + token);
        cancel(a, "再取消");
        assertTrue(Ba.toast("状态错误"));
    }

    @Test
    public void emptyReasonIsRefused() {
        OrderDetailActivity a = open(Ba.createOrder(token, 2, 5, 3, 14));
        cancel(a, "");
        assertTrue(Ba.toast("请输入取消原因"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void finishedOrderIsRatedAndRouted() {
        Ba.login();
        OrderDetailActivity a = open("20261120000001");
        assertEquals("已完成", Ba.text(a, R.id.order_detail_tv_status));
        assertEquals("已评价", Ba.text(a, R.id.order_detail_btn_comment));
        assertTrue(!a.findViewById(R.id.order_detail_btn_comment).isEnabled());
        Ba.click(a, R.id.order_detail_tv_address);
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals("29.88", route.getStringExtra("lat"));
    }
}
