/*
 * Checks the horizontal row of booking days. A day marked "book": false only shows a toast and
 * never reaches the click listener. A bookable day passes its position to the listener. Each row
 * also prints its weekday and date in its own format. The days are parsed from inline JSON, and
 * the listener writes into a one-slot array that starts at -1, so the test can tell whether it was
 * called.
 */
package briviza.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import briviza.bean.VenueInfoEntity;
import briviza.fragment.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnlineVenueAdapterTest {

    @Test
    public void soldOutDayOnlySaysSo() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VenueInfoEntity.StadiumEntity.WeeksEntity.DatesEntity[] days = new Gson().fromJson(
                "[{\"date\":\"2030-01-07\",\"week\":\"1\",\"book\":false},{\"date\":\"2030-01-08\",\"week\":\"2\",\"book\":true}]",
                VenueInfoEntity.StadiumEntity.WeeksEntity.DatesEntity[].class);
        List<VenueInfoEntity.StadiumEntity.WeeksEntity.DatesEntity> list = Arrays.asList(days);
        OnlineVenueAdapter adapter = new OnlineVenueAdapter(a, list);
        // The listener is a lambda and can only write to an effectively final holder, so the
        // position goes into a one-element array. The -1 start value means the listener was never
        // called.
        final int[] opened = {-1};
        adapter.setOnClick(position -> opened[0] = position);
        RecyclerView rv = new RecyclerView(a);
        // The adapter needs a laid-out RecyclerView with a layout manager before Host.clickRow can
        // reach its rows.
        rv.setLayoutManager(new LinearLayoutManager(a, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter);
        Host.clickRow(rv, 0);
        assertEquals("该日期场次已售完", ShadowToast.getTextOfLatestToast());
        // The sold-out day (index 0, book false) left the holder at -1, which shows the toast is
        // the only reaction to the tap.
        assertEquals(-1, opened[0]);
        // The week value "1" is printed as 周一, and the date is printed as month and day with 月 and
        // 日, not as the raw string.
        assertTrue(Host.texts(rv).toString(), Host.texts(rv).containsAll(Arrays.asList("周一", "01月07日")));
        Host.clickRow(rv, 1);
        assertEquals(1, opened[0]);
    }
}
