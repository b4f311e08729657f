/*
 * Tests the three-wheel time picker: day, start hour and number of hours. Each test opens the
 * dialog on a fresh activity and fakes spins by calling each wheel's selection listener through
 * reflection. It then presses save or 不限 and checks the text, time, start hour and hours passed to
 * the callback. The days and hours offered depend on the clock, so the expected values are
 * computed from Calendar with the same rules.
 */
package briviza.view;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import briviza.view.wheelview.LoopView;
import briviza.view.wheelview.OnItemSelectedListener;
import cn.belnotro.wenhua.shenghuo.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WheelTimeDialogTest {
    /**
     * Each setData call is recorded as text|time|start|hours, so one string comparison checks all
     * four values.
     */
    private final List<String> got = new ArrayList<>();

    private WheelTimeDialog open() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WheelTimeDialog d = new WheelTimeDialog(a);
        d.setiCallBack(new WheelTimeDialog.iCallBack() {
            @Override
            public void doDismiss() {
            }

            @Override
            public void setData(String text, String time, int start, int hours) {
                got.add(text + "|" + time + "|" + start + "|" + hours);
            }
        });
        d.show();
        return d;
    }

    /** What a wheel reports when the user spins it to index i. */
    private static void spin(WheelTimeDialog d, int id, int i) throws Exception {
        // The listener is a private field of LoopView. Calling it through reflection delivers the
        // same index a real spin would, without animating the wheel.
        Field f = LoopView.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((OnItemSelectedListener) f.get(d.findViewById(id))).onItemSelected(i);
    }

    /**
     * The date plus the given number of days, in the same yyyy-MM-dd form the dialog reports.
     */
    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void laterDayOffersEveryHourFromEight() throws Exception {
        WheelTimeDialog d = open();
        // Day index 2, first hour of that day (index 0), and hours index 3, which means 4 hours. A
        // later day always starts at 8:00, so the expected result is start 8 and hours 4.
        spin(d, R.id.dialog_wheel1, 2);
        spin(d, R.id.dialog_wheel2, 0);
        spin(d, R.id.dialog_wheel3, 3);
        d.findViewById(R.id.wheel_dialog_tv_save).performClick();
        // At 23:00 today has no bookable hour left, so the day wheel starts with tomorrow and
        // index 2 means today plus 3. At 14:00, index 2 means today plus 2.
        String date = day(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 ? 3 : 2);
        assertEquals("[" + date + "-8:00-4|" + date + " 8:00|8|4]", got.toString());
    }

    @Test
    public void backToTodayNeverKeepsAnHourAlreadyPast() throws Exception {
        WheelTimeDialog d = open();
        // Spins to tomorrow, picks its first hour (8:00), then returns to today. Today's list
        // starts later, so 8:00 must be replaced rather than kept.
        spin(d, R.id.dialog_wheel1, 1);
        spin(d, R.id.dialog_wheel2, 0);
        spin(d, R.id.dialog_wheel1, 0);
        d.findViewById(R.id.wheel_dialog_tv_save).performClick();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The first hour offered today is the one after the current hour, but never before 8. At
        // 14:00 it is max(8, 15) = 15; at 5:00 it is 8. At 23:00 the list is tomorrow's, starting
        // at 8.
        int first = hour == 23 ? 8 : Math.max(8, hour + 1);
        String date = day(hour == 23 ? 1 : 0);
        // The hours wheel was never spun, so it stays at index 0, which means 1 hour.
        assertEquals("[" + date + "-" + first + ":00-1|" + date + " " + first + ":00|" + first + "|1]", got.toString());
    }

    @Test
    public void noLimitGivesAnOpenTime() {
        WheelTimeDialog d = open();
        d.findViewById(R.id.wheel_dialog_tv_no_limit).performClick();
        // 不限 gives the label 指定时间 with an empty time and zero for both start and hours.
        assertEquals("[指定时间||0|0]", got.toString());
    }
}
