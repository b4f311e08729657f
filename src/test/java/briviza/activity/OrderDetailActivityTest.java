/*
 * Tests OrderDetailActivity, which shows one order by its ordersn, against the test server. Setup
 * logs in the second user and keeps its token. open starts the screen and polls until the order
 * number appears, which means the detail request has returned. cancel taps cancel, types the
 * reason into the latest dialog and confirms, so the cancel tests differ only in the reason and in
 * the order's state on the server. The last test switches to the first user to view one of its
 * finished orders.
 */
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
    /**
     * The second user's access token, used both to create orders and to read them back through the
     * API.
     */
    private String token;

    @Before
    public void start() {
        TestServer.url();
        token = ActivitySteps.login2();
    }

    private OrderDetailActivity open(String sn) {
        Intent i = new Intent(ActivitySteps.app(), OrderDetailActivity.class).putExtra("ordersn", sn);
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
        // The detail loads asynchronously. Once the shown number equals sn, the right order is on
        // screen.
        assertTrue(TestServer.waitFor(() -> ActivitySteps.text(a, R.id.order_detail_tv_order_number).equals(sn)));
        return a;
    }

    private void cancel(OrderDetailActivity a, String reason) {
        ActivitySteps.click(a, R.id.order_detail_btn_cancel);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_cancel_et_reason)).setText(reason);
        d.findViewById(R.id.dialog_cancel_btn_yes).performClick();
        // Runs pending main-thread work so the dialog's outcome is handled before the caller
        // checks toasts.
        ActivitySteps.idle();
    }

    @Test
    public void pendingOrderIsCancelledWithAReason() {
        // Each test uses a different last argument (12, 13, 14), so each one creates its own slot.
        String sn = ActivitySteps.createOrder(token, 2, 5, 3, 12);
        OrderDetailActivity a = open(sn);
        assertEquals("订单审核中", ActivitySteps.text(a, R.id.order_detail_tv_status));
        assertEquals("乒乓球", ActivitySteps.text(a, R.id.order_detail_tv_type));
        cancel(a, "临时有事");
        assertTrue(ActivitySteps.toast("订单已取消"));
        assertTrue(a.isFinishing());
        String o = ActivitySteps.get("/api/gym/order/get?ordersn=" + sn + "&access_token=" + token);
        // Status 3 plus the typed reason in the stored order show that the cancel reached the
        // server.
        assertTrue(o, o.contains("\"status\":3") && o.contains("临时有事"));
    }

    @Test
    public void anOrderCancelledMeanwhileGivesStatusError() {
        String sn = ActivitySteps.createOrder(token, 2, 5, 3, 13);
        OrderDetailActivity a = open(sn);
        // The cancel API takes orderid, not ordersn, so the id is read from the order first.
        // Cancelling through the API leaves the open screen showing an outdated state.
        String id = new com.google.gson.JsonParser().parse(ActivitySteps.get("/api/gym/order/get?ordersn=" + sn + "&access_token=" + token))
                .getAsJsonObject().getAsJsonObject("order").get("orderid").getAsString();
        ActivitySteps.get("/api/gym/order/cancel?orderid=" + id + "&reason=x&access_token=" + token);
        cancel(a, "再取消");
        assertTrue(ActivitySteps.toast("状态错误"));
    }

    @Test
    public void emptyReasonIsRefused() {
        OrderDetailActivity a = open(ActivitySteps.createOrder(token, 2, 5, 3, 14));
        cancel(a, "");
        assertTrue(ActivitySteps.toast("请输入取消原因"));
        // After the refusal the dialog stays open so the user can enter a reason.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void finishedOrderIsRatedAndRouted() {
        ActivitySteps.login();
        // A finished, already-rated order of the first user, so the comment button shows the rated
        // label and is disabled.
        OrderDetailActivity a = open("20261120000001");
        assertEquals("已完成", ActivitySteps.text(a, R.id.order_detail_tv_status));
        assertEquals("已评价", ActivitySteps.text(a, R.id.order_detail_btn_comment));
        assertTrue(!a.findViewById(R.id.order_detail_btn_comment).isEnabled());
        // Tapping the address starts a route screen that carries the venue's coordinates as string
        // extras.
        ActivitySteps.click(a, R.id.order_detail_tv_address);
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals("29.88", route.getStringExtra("lat"));
    }
}
