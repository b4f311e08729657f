/*
 * Tests the date pages where a user picks field-by-hour slots. Each test builds
 * VenueChooseActivity from the extras the venue screen would send, waits until the page's
 * VenueView has cell rows, taps a slot and reads the price on the order button. GestureListener
 * keeps a static list, so it is cleared before each build and again after each test, and nothing
 * carries over between tests.
 */
package briviza.activity;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import briviza.view.venue.face.GestureListener;
import briviza.view.venue.view.VenueView;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The date pages of field x hour slots (VenueChooseActivity with PickVenueFragment), started with the pick screen's extras. */
@RunWith(RobolectricTestRunner.class)
public class VenueChooseActivityTest {
    @After
    public void leave() {
        GestureListener.clearList();
    }

    @Test
    public void datePageDrawsTheFieldsAndTakesAPick() {
        TestServer.url();
        GestureListener.clearList();
        // pickIntent builds the pick intent for date position 6; setClass then points it at
        // VenueChooseActivity while keeping all its extras.
        Intent i = ActivitySteps.pickIntent(ActivitySteps.openVenue(1, "市全民健身中心"), 6).setClass(ActivitySteps.app(), VenueChooseActivity.class);
        VenueChooseActivity a = Robolectric.buildActivity(VenueChooseActivity.class, i).setup().get();
        // The view is looked up inside the wait because it may not exist until the page fragment
        // is created, hence the null check before reading rows.
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.pick_venue_view) != null
                && !VenueView.getCellRows((VenueView) a.findViewById(R.id.pick_venue_view)).isEmpty()));
        // A single slot of the default kind totals 30元 on the button.
        ActivitySteps.tapSlot(a.findViewById(R.id.pick_venue_view), 0, 1);
        assertEquals("30元  提交订单", ActivitySteps.text(a, R.id.pick_venue_order_btn));
    }

    /** The 篮球 kind's date page: the court's slot totals at the court's own price. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void courtSlotTotalsAtItsOwnPrice() {
        TestServer.url();
        GestureListener.clearList();
        VenueInfoActivity venue = ActivitySteps.openVenue(1, "市全民健身中心");
        // Choosing the 篮球 tab before building the pick intent gives the extras that kind, whose
        // single slot totals 120元.
        briviza.fragment.Host.clickText(venue.getWindow().getDecorView(), "篮球");
        ActivitySteps.idle();
        Intent i = ActivitySteps.pickIntent(venue, 6).setClass(ActivitySteps.app(), VenueChooseActivity.class);
        VenueChooseActivity a = Robolectric.buildActivity(VenueChooseActivity.class, i).setup().get();
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.pick_venue_view) != null
                && !VenueView.getCellRows((VenueView) a.findViewById(R.id.pick_venue_view)).isEmpty()));
        ActivitySteps.tapSlot(a.findViewById(R.id.pick_venue_view), 0, 1);
        assertEquals("120元  提交订单", ActivitySteps.text(a, R.id.pick_venue_order_btn));
    }

    /** A date page shown again loads its grid anew: the pick made on the old grid leaves the strip and price. */
    @Test
    public void datePageShownAgainDropsTheOldPick() {
        TestServer.url();
        GestureListener.clearList();
        Intent i = ActivitySteps.pickIntent(ActivitySteps.openVenue(1, "市全民健身中心"), 6).setClass(ActivitySteps.app(), VenueChooseActivity.class);
        VenueChooseActivity a = Robolectric.buildActivity(VenueChooseActivity.class, i).setup().get();
        android.support.v4.view.ViewPager pages = a.findViewById(R.id.vp_venue);
        // The current page is remembered so the test can move away from it and come back.
        int at = pages.getCurrentItem();
        assertTrue(TestServer.waitFor(() -> !VenueView.getCellRows(shown(a).findViewById(R.id.pick_venue_view)).isEmpty()));
        ActivitySteps.tapSlot(shown(a).findViewById(R.id.pick_venue_view), 0, 1);
        assertEquals("30元  提交订单", ((android.widget.TextView) shown(a).findViewById(R.id.pick_venue_order_btn)).getText().toString());
        // Moves to a neighbouring page (page 1 when at 0, otherwise the previous one) and back,
        // which makes the original page load its grid again.
        pages.setCurrentItem(at == 0 ? 1 : at - 1);
        pages.setCurrentItem(at);
        // After the reload the old pick is gone, and the button goes back to its idle text 选择场地.
        assertTrue(TestServer.waitFor(() -> "选择场地".equals(((android.widget.TextView) shown(a).findViewById(R.id.pick_venue_order_btn)).getText().toString())));
    }

    /** The view of the date page on screen. */
    private static android.view.View shown(VenueChooseActivity a) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The first fragment with a view whose user-visible hint is set counts as the page on
            // screen; if none matches, the test fails.
            if (f.getUserVisibleHint() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no page shown");
    }
}
