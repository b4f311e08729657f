/*
 * Tests BookVenueListActivity, whose category reply builds one tab per category in id_tab_view
 * plus one VenueFragment list each. list() finds the fragment list that belongs to a tab. The
 * second test puts a small HTTP proxy in front of the test server and holds every reply on a
 * latch. It leaves the screen and destroys it, then releases the reply, so it can check that a
 * late category reply adds no tabs. The ywd.server property is pointed at the proxy only inside
 * try, and finally puts it back and stops the proxy.
 */
package briviza.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: venue categories as tabs, each a list of venues that opens the venue's detail. */
@RunWith(RobolectricTestRunner.class)
public class BookVenueListActivityTest {
    @Before
    public void start() {
        TestServer.url();
    }

    @Test
    public void tabsListVenuesByCategory() {
        BookVenueListActivity a = Robolectric.buildActivity(BookVenueListActivity.class).setup().get();
        ViewGroup tabs = a.findViewById(R.id.id_tab_view);
        // Each tab view holds its label as child 1, and the third tab's label is read from there.
        assertTrue(TestServer.waitFor(() -> tabs.getChildCount() == 3));
        assertEquals("文化场馆", ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(1)).getText().toString());
        RecyclerView all = list(a, 0);
        // Rows of the first tab, which lists venues from all three categories.
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(all) == 3));
        ActivitySteps.clickRow(all, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VenueInfoActivity.class.getName(), next.getComponent().getClassName());
        // The clicked row passes its venue id as an int and its name as a string to
        // VenueInfoActivity.
        assertEquals(1, next.getIntExtra("id", 0));
        assertEquals("市全民健身中心", next.getStringExtra("name"));
        tabs.getChildAt(2).performClick();
        RecyclerView culture = list(a, 2);
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(culture) == 1));
    }

    /** Back is pressed while the categories are on their way; their late reply builds no tabs on the closed screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void backBeforeTheCategoriesArrive() throws Exception {
        // Saved so the proxy can forward to it and finally can restore the property.
        String server = TestServer.url();
        // The proxy's handler blocks on this latch until the screen has been closed.
        CountDownLatch left = new CountDownLatch(1);
        // a slow network: the reply comes once the user has left
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> {
            try {
                left.await();
                // Forwards the same path and query to the real server and reads the whole body;
                // the delimiter \A makes next() return everything. The reply is then sent as a 200
                // with that body's length.
                byte[] body = new Scanner(new URL(server + ex.getRequestURI()).openStream(), "UTF-8").useDelimiter("\\A").next().getBytes("UTF-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the server's thread still sees it; the exchange
                // is then closed without a reply.
                Thread.currentThread().interrupt();
            }
            ex.close();
        });
        slow.start();
        System.setProperty("ywd.server", "http://127.0.0.1:" + slow.getAddress().getPort());
        try {
            ActivityController<BookVenueListActivity> c = Robolectric.buildActivity(BookVenueListActivity.class).setup();
            ViewGroup tabs = c.get().findViewById(R.id.id_tab_view);
            // Back is tapped while the category request is still held at the proxy.
            briviza.fragment.Host.tap(c.get().findViewById(R.id.venue_list_back));
            assertTrue(c.get().isFinishing());
            // Runs the lifecycle through to destroy, so the reply can only arrive after the
            // activity is gone.
            c.pause().stop().destroy();
            // Releases the held reply, which now reaches a destroyed screen.
            left.countDown();
            TestServer.waitFor(() -> true);
            assertEquals(0, tabs.getChildCount());
        } finally {
            // Releases the latch again in case an assertion failed before the first release, so
            // the handler thread is not left waiting; counting down a latch already at zero does
            // nothing.
            left.countDown();
            System.setProperty("ywd.server", server);
            slow.stop(0);
        }
    }

    /**
     * Idles first so the fragments are attached, then keeps only the VenueFragments in the
     * fragment manager's order. The tab index is used as a position in that order, so it relies on
     * that order matching the tabs.
     */
    private RecyclerView list(BookVenueListActivity a, int tab) {
        ActivitySteps.idle();
        java.util.List<Fragment> lists = new java.util.ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof briviza.fragment.VenueFragment) lists.add(f);
        return lists.get(tab).getView().findViewById(R.id.swipe_target);
    }
}
