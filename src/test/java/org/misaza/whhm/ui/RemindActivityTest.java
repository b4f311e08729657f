/*
 * Opens RemindActivity with one event's extras, checks the text that describes the event, and then
 * presses the button. The button must start a calendar insert for that event and finish the
 * screen. Both views are found by position under the content root: child 1 is the text and child 2
 * the button.
 */
package org.misaza.whhm.ui;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {
    @Test
    public void reminderShowsEventAndAddsItToTheCalendar() {
        Intent in = new Intent().putExtra("eventid", "3").putExtra("title", "阳明心学公益讲座")
                .putExtra("starttime", "1767225600").putExtra("endtime", "1767232800")
                .putExtra("name", "市图书馆").putExtra("address", "永丰路135号");
        RemindActivity a = Robolectric.buildActivity(RemindActivity.class, in).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        String info = ((TextView) root.getChildAt(1)).getText().toString();
        assertTrue(info.startsWith("阳明心学公益讲座"));
        assertTrue(info.endsWith("地点：市图书馆 永丰路135号"));
        ((Button) root.getChildAt(2)).performClick();
        Intent cal = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, cal.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, cal.getData());
        // The extras hold seconds; the calendar wants milliseconds, so 1767225600 becomes
        // 1767225600000.
        assertEquals(1767225600000L, cal.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1767232800000L, cal.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("阳明心学公益讲座", cal.getStringExtra(CalendarContract.Events.TITLE));
        assertTrue(a.isFinishing());
    }
}
