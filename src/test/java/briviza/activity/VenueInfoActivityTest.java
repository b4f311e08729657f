/*
 * Tests the venue detail screen against the test server. Each test opens a venue by id through
 * openVenue, which also takes the expected name. Venue 1 has a notice and two kind tabs, and its
 * slot picker extras are checked. Venue 2 has neither a notice nor teachers, and its address
 * carries coordinates. Venue 3 is used for the phone dialog.
 */
package briviza.activity;

import android.Manifest;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.belnotro.wenhua.shenghuo.AppSteps;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: a venue's detail with its per-type week tabs, phone and route. */
@RunWith(RobolectricTestRunner.class)
public class VenueInfoActivityTest {
    @Before
    public void start() {
        TestServer.url();
    }

    @Test
    public void detailShowsTheVenueAndOpensTheSlotPicker() {
        VenueInfoActivity a = ActivitySteps.openVenue(1, "市全民健身中心");
        assertEquals("市全民健身中心", ActivitySteps.text(a, R.id.venue_info_tv_name));
        assertEquals("公告：请穿运动鞋入场", ActivitySteps.text(a, R.id.venue_info_tv_tips));
        // The kind strip of venue 1 holds two tabs, one per kind.
        assertEquals(2, ((android.view.ViewGroup) a.findViewById(R.id.venue_info_kind_ctl)).getChildCount());
        // pickIntent asks for date position 2; the extras must carry the venue id, the kind id,
        // that position and a list of seven dates.
        Intent pick = ActivitySteps.pickIntent(a, 2);
        assertEquals(PickVenueActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("stadiumid", 0));
        assertEquals(1, pick.getIntExtra("typeid", 0));
        assertEquals(2, pick.getIntExtra("position", -1));
        assertEquals(7, pick.getStringArrayListExtra("date_call").size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fingerOnAWeekTabsWordSwitchesTheWeek() {
        VenueInfoActivity a = ActivitySteps.openVenue(1, "市全民健身中心");
        // The second child of the second tab is its word; touching the middle of that word must
        // select the second tab's week.
        android.view.View word = ((android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.venue_info_kind_ctl)).getChildAt(1)).getChildAt(1);
        AppSteps.touch(a, AppSteps.middle(word));
        java.util.List<android.support.v4.app.Fragment> weeks = new java.util.ArrayList<>();
        // The week fragments are taken in the order the manager lists them, and index 1 is read as
        // the second tab's week.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof briviza.fragment.venueweek.OnlineVenueFragment) weeks.add(f);
        }
        assertTrue(weeks.get(1).isVisible());
        assertFalse(weeks.get(0).isVisible());
    }

    @Test
    public void addressOpensTheRoute() {
        VenueInfoActivity a = ActivitySteps.openVenue(2, "江北乒乓球馆");
        ActivitySteps.click(a, R.id.venue_info_tv_address);
        Intent route = shadowOf(a).getNextStartedActivity();
        // The coordinates travel as string extras, not as numbers.
        assertEquals("29.89", route.getStringExtra("lat"));
        assertEquals("121.545", route.getStringExtra("lon"));
    }

    @Test
    public void venueWithoutNoticeOrTeachersShowsNeither() {
        VenueInfoActivity a = ActivitySteps.openVenue(2, "江北乒乓球馆");
        // isShown is false when the view or any of its ancestors is not visible, so this covers
        // hidden parent sections as well.
        assertFalse(a.findViewById(R.id.venue_info_tv_tips).isShown());
        assertFalse(a.findViewById(R.id.culture_people_refresh).isShown());
    }

    @Test
    public void phoneAsksForThePermission() {
        VenueInfoActivity a = ActivitySteps.openVenue(3, "文化馆排练厅");
        // With both permissions granted, tapping the phone row must show a dialog, which is still
        // showing when checked.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        ActivitySteps.click(a, R.id.venue_info_ll_phone);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
