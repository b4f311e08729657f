/*
 * Tests for the venue list of BookVenueListActivity against TestServer. They work on its "all"
 * tab, the VenueFragment whose categoryid argument is 0. The tests drive the sort and type popup
 * menus, the time wheel dialog, pull to refresh and load more, and read the rows by laying out the
 * RecyclerView and collecting its texts. To act without a network, they point the ywd.server
 * system property at a closed loopback port and restore it in finally, so later tests reach the
 * server again. The time test takes its expected count from the server's own reply to the same
 * query.
 */
package briviza.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import briviza.activity.BookVenueListActivity;
import briviza.activity.VenueInfoActivity;
import briviza.view.WheelTimeDialog;
import briviza.view.wheelview.LoopView;
import briviza.view.wheelview.OnItemSelectedListener;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VenueFragmentTest {
    /**
     * open sets both fields before each test, and openAsTheNetworkGoes replaces them with a fresh
     * activity.
     */
    private BookVenueListActivity a;
    private VenueFragment all;

    @Before
    public void open() {
        TestServer.url();
        a = Robolectric.buildActivity(BookVenueListActivity.class).setup().get();
        // The tab is assigned inside the condition. The wait ends only once the tab exists and its
        // first load has set an adapter.
        assertTrue(TestServer.waitFor(() -> (all = allTab()) != null && all.adapter != null));
    }

    private VenueFragment allTab() {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Each VenueFragment found here is expected to carry arguments; categoryid 0 marks the
            // all tab.
            if (f instanceof VenueFragment && f.getArguments().getInt("categoryid") == 0) return (VenueFragment) f;
        }
        return null;
    }

    /** Opens the list anew, the network going just after the categories were asked for: each tab's first requests fail. */
    private void openAsTheNetworkGoes() {
        String server = System.getProperty("ywd.server");
        // create() runs while the server property still holds the real server. The later lifecycle
        // steps run after the switch, so the categories request works but each tab's first
        // requests fail.
        ActivityController<BookVenueListActivity> c = Robolectric.buildActivity(BookVenueListActivity.class).create();
        // Port 1 on loopback has no listener, so connections to it fail.
        System.setProperty("ywd.server", "http://127.0.0.1:1");
        try {
            a = c.start().postCreate(null).resume().visible().get();
            assertTrue(TestServer.waitFor(() -> (all = allTab()) != null));
            TestServer.waitFor(() -> true);
        } finally {
            System.setProperty("ywd.server", server);
        }
        // A null adapter shows that the all tab's first load failed.
        assertEquals(null, all.adapter);
    }

    private List<String> rows() {
        RecyclerView rv = all.swipeTarget;
        // Width 1080 is exact and height is capped at 4000, so every row is laid out. Without this
        // pass the list has no children and Host.texts finds nothing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return Host.texts(rv);
    }

    private void pick(String option) {
        // This reads the application's latest popup window, so pick must follow the tap that
        // opened the menu.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = (RecyclerView) pop.getContentView().findViewById(R.id.pop_filter_recycler);
        // The grid is laid out so that its option TextViews exist for clickText to find.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        Host.clickText(grid, option);
    }

    @Test
    public void listsVenuesAndOpensTheTappedOne() {
        assertEquals(3, all.adapter.getItemCount());
        assertTrue(rows().contains("江北乒乓球馆"));
        // Row 1 is the second venue; its intent must carry id 2 and the name shown in the list.
        Host.clickRow(all.swipeTarget, 1);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(VenueInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(2, info.getIntExtra("id", 0));
        assertEquals("江北乒乓球馆", info.getStringExtra("name"));
    }

    @Test
    public void sortAndTypeMenusReloadTheList() {
        Host.tap(all.venueListLlFilter);
        pick("价格最高");
        assertTrue(TestServer.waitFor(() -> rows().get(0).equals("文化馆排练厅")));
        assertEquals("价格最高", all.venueListTvFilter.getText().toString());
        // the menu opens on the current choice
        Host.tap(all.venueListLlFilter);
        // The menu's view is kept before picking, so the option colours can be read after the
        // choice.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pick("价格最高");
        // The current choice is drawn in 0xFFE5422F, and other options are not.
        assertEquals(0xFFE5422F, ((TextView) Host.find(menu, "价格最高")).getCurrentTextColor());
        assertTrue(0xFFE5422F != ((TextView) Host.find(menu, "推荐排序")).getCurrentTextColor());
        // the same choice reloads the same order; that reply lands before the next menu's
        assertTrue(TestServer.waitFor(() -> rows().get(0).equals("文化馆排练厅")));
        Host.tap(all.venueListLlFilterType);
        pick("乒乓球");
        // Filtering by type leaves one venue, and 全部 brings back all three.
        assertTrue(TestServer.waitFor(() -> all.adapter.getItemCount() == 1));
        assertEquals("江北乒乓球馆", rows().get(0));
        assertEquals("乒乓球", all.venueListTvFilterType.getText().toString());
        Host.tap(all.venueListLlFilterType);
        pick("全部");
        assertTrue(TestServer.waitFor(() -> all.adapter.getItemCount() == 3));
    }

    @Test
    public void aMenuChoiceAfterLoadingMoreStartsFromTheTop() {
        all.venueListRefresh.setLoadingMore(true);
        // This waits one second of wall time, because the load-more request has no state to poll.
        final long until = System.currentTimeMillis() + 1000;
        TestServer.waitFor(() -> System.currentTimeMillis() > until);
        // Loading more adds no rows to the three the server gave.
        assertEquals(3, all.adapter.getItemCount());
        Host.tap(all.venueListLlFilter);
        pick("价格最低");
        assertTrue(TestServer.waitFor(() -> rows().get(0).equals("江北乒乓球馆")));
        // After the sort the list is replaced rather than appended to, so it still holds three
        // rows.
        assertEquals(3, all.adapter.getItemCount());
    }

    /** Without the network a pull to refresh stops spinning, a sort choice takes its loading dialog away, and the rows stay. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFailedReloadStopsTheSpinnerAndTheDialog() {
        String server = System.getProperty("ywd.server");
        System.setProperty("ywd.server", "http://127.0.0.1:1");
        try {
            all.venueListRefresh.setRefreshing(true);
            assertTrue(Host.texts(all.venueListRefresh).contains("正在刷新..."));
            // The refresh header's "正在刷新..." text must disappear once the request fails.
            assertTrue(TestServer.waitFor(() -> !Host.texts(all.venueListRefresh).contains("正在刷新...")));
            Host.tap(all.venueListLlFilter);
            pick("价格最高");
            // The sort's loading dialog must close after its failed request.
            assertTrue(TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            System.setProperty("ywd.server", server);
        }
        // After both failures the rows from the first load are still there.
        assertEquals(3, all.adapter.getItemCount());
    }

    /** A list whose first load failed fills on the user's next sort choice. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aListWhoseFirstLoadFailedFillsOnASortChoice() {
        openAsTheNetworkGoes();
        Host.tap(all.venueListLlFilter);
        pick("价格最高");
        // The adapter was null after the failed load, so this wait also requires the sort to
        // create it.
        assertTrue(TestServer.waitFor(() -> all.adapter != null && rows().get(0).equals("文化馆排练厅")));
        assertEquals(3, all.adapter.getItemCount());
    }

    /** The type menu opens, with its 全部 row, when the types failed to load. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theTypeMenuOpensWhenTheTypesFailedToLoad() {
        openAsTheNetworkGoes();
        Host.tap(all.venueListLlFilterType);
        pick("全部");
        assertTrue(TestServer.waitFor(() -> all.adapter != null && all.adapter.getItemCount() == 3));
    }

    @Test
    public void timeWheelAsksForVenuesFreeThen() throws Exception {
        Host.tap(all.venueListLlFilterTime);
        WheelTimeDialog wheel = (WheelTimeDialog) ShadowDialog.getLatestDialog();
        // Together these three spins give the label "10-12" and a query for two hours from 10:00.
        spin(wheel, R.id.dialog_wheel1, 1);
        spin(wheel, R.id.dialog_wheel2, 2);
        spin(wheel, R.id.dialog_wheel3, 1);
        wheel.findViewById(R.id.wheel_dialog_tv_save).performClick();
        assertEquals("10-12", all.venueListTvFilterTime.getText().toString());
        // The dialog's private date field gives the day the request used, so the expected query
        // can be rebuilt exactly.
        Field date = WheelTimeDialog.class.getDeclaredField("date");
        date.setAccessible(true);
        String day = (String) date.get(wheel);
        // The expected count comes from asking the server the same query, not from a fixed number.
        final int free = count("/api/gym/stadiums?hours=2&starttime=" + URLEncoder.encode(day + " 10:00", "UTF-8"));
        assertTrue(TestServer.waitFor(() -> all.adapter.getItemCount() == free));

        Host.tap(all.venueListLlFilterTime);
        // No limit must reset the label to 指定时间 and bring back all three venues.
        ShadowDialog.getLatestDialog().findViewById(R.id.wheel_dialog_tv_no_limit).performClick();
        assertEquals("指定时间", all.venueListTvFilterTime.getText().toString());
        assertTrue(TestServer.waitFor(() -> all.adapter.getItemCount() == 3));
    }

    /** What a wheel reports when the user spins it to index i. */
    private static void spin(WheelTimeDialog d, int id, int i) throws Exception {
        // The wheel's listener is called directly with the index, skipping the scroll gesture.
        Field f = LoopView.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((OnItemSelectedListener) f.get(d.findViewById(id))).onItemSelected(i);
    }

    private static int count(String path) throws Exception {
        // Try-with-resources closes the stream; the result is the size of the reply's "list"
        // array.
        try (InputStreamReader r = new InputStreamReader(new URL(TestServer.url() + path).openStream(), "UTF-8")) {
            return new JsonParser().parse(r).getAsJsonObject().getAsJsonArray("list").size();
        }
    }
}
