/*
 * Tests PickVenueActivity, where the user picks field-by-hour cells on a chosen day and then goes
 * on to confirmation. open builds the picker for venue 1 at a given day index and waits until the
 * VenueView grid has rows, because taps on an empty grid hit nothing. Picks are kept in
 * GestureListener's static list, so the list is cleared both before and after each test. Tests tap
 * cells with ActivitySteps.tapSlot or with real touches, then read the order button's label and
 * the Intent it starts for OrderConfirmActivity.
 */
package briviza.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import briviza.view.venue.face.GestureListener;
import cn.belnotro.wenhua.shenghuo.AppSteps;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: picking field x hour slots of a date, and handing them to the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PickVenueActivityTest {
    private PickVenueActivity a;
    /**
     * The slot grid, a VenueView, set by open.
     */
    private View grid;

    @Before
    public void start() {
        TestServer.url();
        GestureListener.clearList();
    }

    private void open(int datePos) {
        Intent i = ActivitySteps.pickIntent(ActivitySteps.openVenue(1, "市全民健身中心"), datePos);
        a = Robolectric.buildActivity(PickVenueActivity.class, i).setup().get();
        assertTrue(TestServer.waitFor(() -> !briviza.view.venue.view.VenueView.getCellRows(
                (briviza.view.venue.view.VenueView) a.findViewById(R.id.pick_venue_view)).isEmpty()));
        grid = a.findViewById(R.id.pick_venue_view);
    }

    /** The picks stay in GestureListener's static list until the picker is left by back or a booking completes. */
    @After
    public void leave() {
        GestureListener.clearList();
    }

    @Test
    public void picksGoToTheConfirmation() {
        ActivitySteps.login();
        open(6);
        // Column 0 row 1 and column 1 row 2 are 09:00 on field 1 and 10:00 on field 2, at 30 each.
        ActivitySteps.tapSlot(grid, 0, 1);
        ActivitySteps.tapSlot(grid, 1, 2);
        assertEquals("60元  提交订单", ActivitySteps.text(a, R.id.pick_venue_order_btn));
        // Tapping a picked cell again removes the pick, leaving only 09:00 on field 1 at 30.
        ActivitySteps.tapSlot(grid, 1, 2);
        assertEquals("30元  提交预约", ActivitySteps.text(a, R.id.pick_venue_order_btn));
        ActivitySteps.click(a, R.id.pick_venue_order_btn);
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // choose lists the field id and hour of each pick, in JSON.
        assertEquals("[{\"fieldid\":1,\"time\":\"09:00\"}]", confirm.getStringExtra("choose"));
        assertEquals(30, confirm.getIntExtra("totalPrice", 0));
        assertEquals(1, confirm.getStringArrayListExtra("list").size());
    }

    /** On a phone a finger reaches the day strip, the grid and the button (the grid once took all the room); the day cells show their words whole. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFingerPicksADayAndASlotAndSubmits() {
        ActivitySteps.login();
        open(6);
        assertEquals("选择场地", ActivitySteps.text(a, R.id.pick_venue_order_btn));
        android.support.v7.widget.RecyclerView dates = a.findViewById(R.id.pick_venue_recycler);
        // each day cell is as wide as its words: week and date read whole on one line (text has its true widths in NATIVE graphics)
        assertTrue(dates.getChildCount() > 0);
        for (int i = 0; i < dates.getChildCount(); i++) {
            for (int id : new int[] {R.id.item_date_weeks, R.id.item_date_day}) {
                android.widget.TextView word = dates.getChildAt(i).findViewById(id);
                // A wrapped word would give a line count above 1.
                assertEquals(word.getText().toString(), 1, word.getLineCount());
            }
        }
        // Touches the middle of the day cell at position 5, which loads that day's slots.
        AppSteps.touch(a, AppSteps.middle(dates.findViewHolderForAdapterPosition(5).itemView));
        assertTrue(TestServer.waitFor(() -> !briviza.view.venue.view.VenueView.getCellRows((briviza.view.venue.view.VenueView) grid).isEmpty()));
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        float d = grid.getResources().getDisplayMetrics().density;
        // A real touch 92 dp right and 176 dp down inside the grid, scaled by density. It lands on
        // the field 1, 11:00 cell checked below.
        AppSteps.touch(a, new int[] {at[0] + (int) (92 * d), at[1] + (int) (176 * d)});
        AppSteps.touch(a, AppSteps.middle(a.findViewById(R.id.pick_venue_order_btn)));
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals("[{\"fieldid\":1,\"time\":\"11:00\"}]", confirm.getStringExtra("choose"));
        // rTime is the touched day's date string, taken from the date_call list at the same
        // position.
        assertEquals(a.getIntent().getStringArrayListExtra("date_call").get(5), confirm.getStringExtra("rTime"));
    }

    @Test
    public void switchingTheDateDropsThePicks() {
        ActivitySteps.login();
        open(6);
        // This pick on the first day must not survive the date switch. Only the later pick at
        // field 2, 12:00 reaches the confirmation.
        ActivitySteps.tapSlot(grid, 0, 3);
        android.support.v7.widget.RecyclerView dates = a.findViewById(R.id.pick_venue_recycler);
        ActivitySteps.clickRow(dates, 5);
        assertTrue(TestServer.waitFor(() -> !briviza.view.venue.view.VenueView.getCellRows((briviza.view.venue.view.VenueView) grid).isEmpty()));
        ActivitySteps.tapSlot(grid, 1, 4);
        ActivitySteps.click(a, R.id.pick_venue_order_btn);
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals("[{\"fieldid\":2,\"time\":\"12:00\"}]", confirm.getStringExtra("choose"));
    }

    /** A day whose slots fail to load leaves no loading dialog up and tells the user. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFailedDayLoadClosesTheDialogAndSaysSo() {
        ActivitySteps.login();
        open(6);
        // Keeps the real address so it can be restored. Port 1 on localhost makes the day request
        // fail.
        String server = System.getProperty("ywd.server");
        System.setProperty("ywd.server", "http://127.0.0.1:1");
        try {
            ActivitySteps.clickRow((android.support.v7.widget.RecyclerView) a.findViewById(R.id.pick_venue_recycler), 5);
            // The toast shows the failure was handled. The address is restored before the dialog
            // is checked.
            assertTrue(TestServer.waitFor(() -> ShadowToast.getLatestToast() != null));
        } finally {
            System.setProperty("ywd.server", server);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void atMostFourSlotsAtOnce() {
        ActivitySteps.login();
        open(6);
        // Rows 5 to 8 of field 1 give four picks at 30 each, 120 in all.
        for (int row = 5; row < 9; row++) ActivitySteps.tapSlot(grid, 0, row);
        assertEquals("120元  提交订单", ActivitySteps.text(a, R.id.pick_venue_order_btn));
        // A fifth pick is refused with a toast, and the total stays at 120.
        ActivitySteps.tapSlot(grid, 1, 5);
        assertTrue(ActivitySteps.toast("你选择的场次太多啦，情分两次下单结算哦"));
        assertEquals("120元  提交订单", ActivitySteps.text(a, R.id.pick_venue_order_btn));
    }

    @Test
    public void aBookedHourCannotBePicked() {
        // Another user books venue 1 at hour 20 on day 6. That is row 12 of the grid, since row r
        // is hour 8+r.
        ActivitySteps.createOrder(ActivitySteps.login2(), 1, 1, 6, 20);
        ActivitySteps.login();
        open(6);
        ActivitySteps.tapSlot(grid, 0, 12);
        // The booked cell adds no pick, so the button shows no price.
        assertTrue(ActivitySteps.text(a, R.id.pick_venue_order_btn), !ActivitySteps.text(a, R.id.pick_venue_order_btn).contains("元"));
        // The same hour on the next field is free and adds 30.
        ActivitySteps.tapSlot(grid, 1, 12);
        assertEquals("30元  提交订单", ActivitySteps.text(a, R.id.pick_venue_order_btn));
    }

    @Test
    public void nothingPickedIsRefused() {
        ActivitySteps.login();
        open(6);
        ActivitySteps.click(a, R.id.pick_venue_order_btn);
        assertTrue(ActivitySteps.toast("请选择场次"));
    }

    @Test
    public void guestIsAskedToLogIn() {
        // With no user logged in, submitting a pick shows a login prompt dialog and does not start
        // the confirmation.
        ActivitySteps.logout();
        open(6);
        ActivitySteps.tapSlot(grid, 0, 1);
        ActivitySteps.click(a, R.id.pick_venue_order_btn);
        assertEquals("请先登录,登录后才可操作", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }
}
