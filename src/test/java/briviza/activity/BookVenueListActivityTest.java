package briviza.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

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
        assertTrue(TestServer.waitFor(() -> tabs.getChildCount() == 3));
        assertEquals("文化场馆", ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(1)).getText().toString());
        RecyclerView all = list(a, 0);
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(all) == 3));
        ActivitySteps.clickRow(all, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VenueInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
        assertEquals("市全民健身中心", next.getStringExtra("name"));
        tabs.getChildAt(2).performClick();
        RecyclerView culture = list(a, 2);
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(culture) == 1));
    }

    private RecyclerView list(BookVenueListActivity a, int tab) {
        ActivitySteps.idle();
        java.util.List<Fragment> lists = new java.util.ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof briviza.fragment.VenueFragment) lists.add(f);
        return lists.get(tab).getView().findViewById(R.id.swipe_target);
    }
}
