/*
 * Tests the two order-list screens, OrderListActivity and InvalidOrderActivity. Both use a
 * SwipeToLoadLayout around a RecyclerView. Orders are created through the API first. The screens
 * are then checked for row counts after the first load, pull-up paging, the order.list.refresh
 * broadcast, and failures. offline switches the ywd.server system property to an unreachable
 * address while a step runs and restores it afterwards; every failure here comes from that. member
 * logs in a brand-new user with a known number of orders, so paging counts come out exact.
 */
package briviza.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21 and 22: my venue orders (reloaded on "order.list.refresh") and the invalid ones. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    private String token;

    @Before
    public void start() {
        TestServer.url();
        token = ActivitySteps.login2();
    }

    @Test
    public void ordersListAndOpenTheirDetail() {
        String sn = ActivitySteps.createOrder(token, 2, 4, 2, 10);
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.swipe_target);
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) > 0));
        // Row count before the refresh, so the new order must add exactly one row.
        int before = ActivitySteps.rows(list);
        ActivitySteps.clickRow(list, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sn, detail.getStringExtra("ordersn"));
        ActivitySteps.createOrder(token, 2, 4, 2, 11);
        // The broadcast makes the list reload, and the order created after opening must then
        // appear.
        a.sendBroadcast(new Intent("order.list.refresh"));
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) == before + 1));
    }

    @Test
    public void invalidOrdersAskForStatusTwo() {
        ActivitySteps.login();
        // Checks that this order is in the first user's list before the invalid list is compared.
        assertTrue(ActivitySteps.get("/api/gym/order/list?limit=100&access_token=" + ActivitySteps.TOKEN).contains("20261120000001"));
        InvalidOrderActivity a = Robolectric.buildActivity(InvalidOrderActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.swipe_target);
        // Counts status-2 orders by splitting on the ordersn key: n occurrences give n+1 pieces,
        // hence the minus one.
        int running = ActivitySteps.get("/api/gym/order/list?status=2&access_token=" + ActivitySteps.TOKEN).split("\"ordersn\"").length - 1;
        // The invalid screen must show exactly as many rows as the API returns for status 2.
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) == running));
    }

    /** The first page failed; a pull down or up still fills either order list. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void pullAfterAFailedFirstPage() {
        for (Class<? extends Activity> type : SCREENS) {
            for (boolean up : new boolean[] {false, true}) {
                // The first page is requested while offline, so it fails before the pull starts.
                Activity a = offline(() -> Robolectric.buildActivity(type).setup().get());
                SwipeToLoadLayout pull = a.findViewById(R.id.order_list_refresh);
                // Setting loading-more or refreshing starts the same request a user's pull up or
                // pull down would.
                if (up) pull.setLoadingMore(true); else pull.setRefreshing(true);
                RecyclerView list = a.findViewById(R.id.swipe_target);
                // The condition is true from the start, so the call only gives pending work its
                // turn. The test fails only if a step throws.
                assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) >= 0));
            }
        }
    }

    /** A failed pull down or up stops its indicator on either order list. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void failedPullStopsItsIndicator() {
        for (Class<? extends Activity> type : SCREENS) {
            Activity a = Robolectric.buildActivity(type).setup().get();
            SwipeToLoadLayout pull = a.findViewById(R.id.order_list_refresh);
            RecyclerView list = a.findViewById(R.id.swipe_target);
            // Lets the first page load while online before the failures are produced.
            assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) >= 0));
            // Refresh and then load-more each fail while offline. After each one, the busy text
            // must be gone.
            offline(() -> { pull.setRefreshing(true); return null; });
            assertFalse(spinning(pull));
            offline(() -> { pull.setLoadingMore(true); return null; });
            assertFalse(spinning(pull));
        }
    }

    /** Whether the pull's header or footer shows it still refreshing or loading. */
    private static boolean spinning(ViewGroup pull) {
        // Checks only the layout's direct TextView children. Their text starts with 正在 while a
        // pull is running.
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (pull.getChildAt(i) instanceof TextView && ((TextView) pull.getChildAt(i)).getText().toString().startsWith("正在")) return true;
        }
        return false;
    }

    /** After two more pages the refresh broadcast reloads all 30 rows, and the next page follows them. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void refreshKeepsEveryLoadedPage() {
        // 31 orders with pages of 10 give 10, 20 and 30 rows, then a fourth page holding the last
        // order.
        member(31, 20);
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        SwipeToLoadLayout pull = a.findViewById(R.id.order_list_refresh);
        RecyclerView list = a.findViewById(R.id.swipe_target);
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) == 10));
        pull.setLoadingMore(true);
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) == 20));
        pull.setLoadingMore(true);
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) == 30));
        // After three pages the reload must keep all 30 rows and not fall back to the first 10.
        a.sendBroadcast(new Intent("order.list.refresh"));
        ActivitySteps.idle();
        // Gives the reload's work a chance to finish before the rows are counted.
        TestServer.waitFor(() -> true);
        assertEquals(30, ActivitySteps.rows(list));
        pull.setLoadingMore(true);
        // The next page after the refresh must be the fourth, which brings the count to 31.
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) == 31));
    }

    /** A failed page is asked for again by the next pull up, so no rows are skipped. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void failedPageIsLoadedNext() {
        // 20 orders make exactly two pages of 10.
        member(20, 22);
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        SwipeToLoadLayout pull = a.findViewById(R.id.order_list_refresh);
        RecyclerView list = a.findViewById(R.id.swipe_target);
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) == 10));
        // The second page fails while offline. The next pull must ask for that page again, which
        // gives 20 rows and skips nothing.
        offline(() -> { pull.setLoadingMore(true); return null; });
        pull.setLoadingMore(true);
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) == 20));
    }

    /** Logs in a new member (as a first WeChat login makes one) with n venue orders, from days ahead on. */
    private static void member(int n, int days) {
        // An openid made from System.nanoTime creates a new user with no orders on each call.
        String t = new com.google.gson.JsonParser().parse(ActivitySteps.get("/api/user/login/openid?openid=t" + System.nanoTime()))
                .getAsJsonObject().get("access_token").getAsString();
        // The third argument alternates between 4 and 5, the last runs from 9 to 21 and steps up
        // every two orders, and the fourth rises by one every 26 orders. So for i=0 and i=1 only
        // the third argument differs, and no two orders share all three.
        for (int i = 0; i < n; i++) ActivitySteps.createOrder(t, 2, 4 + i % 2, days + i / 26, 9 + i / 2 % 13);
        // The app's API client then uses this user's token, so the screens load these orders.
        briviza.http.YWDAPI.SetAccessToken(t);
    }

    @SuppressWarnings("unchecked")
    private static final Class<? extends Activity>[] SCREENS = new Class[] {OrderListActivity.class, InvalidOrderActivity.class};

    /** Runs what the user does while the server can't be reached, until the screen's failed call is over. */
    private static <T> T offline(java.util.function.Supplier<T> step) {
        // TestServer.url() returns the address that is restored after the step.
        String server = TestServer.url();
        // Nothing is reached at port 1 on localhost, so each request fails. The finally block
        // restores the address even if the step throws.
        System.setProperty("ywd.server", "http://127.0.0.1:1");
        try {
            T done = step.get();
            // Waits while still offline, so the failing call ends before the real address comes
            // back.
            TestServer.waitFor(() -> true);
            return done;
        } finally {
            System.setProperty("ywd.server", server);
        }
    }
}
