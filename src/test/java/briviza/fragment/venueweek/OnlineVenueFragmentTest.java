/*
 * Checks the venue screen's weekly day strip. The test opens the venue info screen for venue 1 and
 * waits until its badminton page (typeid 1) has an adapter, filled from the test server. It then
 * taps the second day and checks every extra the field picker is started with: the full strip of
 * week labels, display dates and request dates, plus the chosen position, the type and the venue.
 */
package briviza.fragment.venueweek;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import briviza.activity.PickVenueActivity;
import briviza.activity.VenueInfoActivity;
import briviza.fragment.Host;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineVenueFragmentTest {

    @Test
    public void tappingABookableDayOpensTheFieldsOfThatDay() {
        Host.splash();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VenueInfoActivity.class).putExtra("id", 1).putExtra("name", "市全民健身中心");
        VenueInfoActivity a = Robolectric.buildActivity(VenueInfoActivity.class, open).setup().get();
        // A one-element array lets the polling lambda store the fragment it finds, because a
        // lambda can only capture effectively final locals.
        final OnlineVenueFragment[] badminton = new OnlineVenueFragment[1];
        // waitFor polls this condition, and assertTrue fails the test if the condition never
        // becomes true. The fragment list is scanned again on every poll because the pages and
        // their adapters appear only as the screen fills in.
        assertTrue(TestServer.waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof OnlineVenueFragment && ((OnlineVenueFragment) f).typeid == 1) badminton[0] = (OnlineVenueFragment) f;
            }
            return badminton[0] != null && badminton[0].adapter != null;
        }));
        OnlineVenueFragment days = badminton[0];
        // Seven rows, one per day, with today first.
        assertEquals(7, days.adapter.getItemCount());
        assertTrue(Host.texts(days.onlineVenueRecycler).contains("今天"));
        // Row 0 is labelled 今天, so row 1 is tomorrow. The started intent should therefore carry
        // index 1 in position, and tomorrow's date at index 1 of each date list.
        Host.clickRow(days.onlineVenueRecycler, 1);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(PickVenueActivity.class.getName(), pick.getComponent().getClassName());
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add on DAY_OF_MONTH rolls into the next month, so Jan 31 plus one gives Feb 1
        // and the expected date stays correct at a month's end.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), pick.getStringArrayListExtra("date_call").get(1));
        assertEquals(new SimpleDateFormat("MM月dd日").format(tomorrow.getTime()), pick.getStringArrayListExtra("date").get(1));
        // The picker receives the whole strip, not only the picked day. Its list of seven labels
        // starts with 今天, and position 1 says which entry was tapped.
        assertEquals("今天", pick.getStringArrayListExtra("weeks").get(0));
        assertEquals(7, pick.getStringArrayListExtra("weeks").size());
        assertEquals(1, pick.getIntExtra("position", -1));
        assertEquals(1, pick.getIntExtra("typeid", 0));
        assertEquals(1, pick.getIntExtra("stadiumid", 0));
        assertEquals("羽毛球", pick.getStringExtra("type"));
        assertEquals("市全民健身中心", pick.getStringExtra("venue"));
    }
}
