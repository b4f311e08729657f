/*
 * Tests EventSearchActivity in its two modes: "search", which is text search with a remembered
 * history, and "type", which lists events for a category chosen from a strip. setUp clears the
 * "history_strs" preferences so each test starts with no history. The helpers read list rows by
 * building each row view through the list's adapter, and search fires the keyboard's search action
 * the same way the user would.
 */
package org.misaza.whhm.ui;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text search with its history, and events by category. */
@RunWith(RobolectricTestRunner.class)
public class EventSearchActivityTest {
    /**
     * The activity opened last. The helpers read their views from it.
     */
    private EventSearchActivity a;

    @Before
    public void setUp() {
        TestServer.url();
        RuntimeEnvironment.getApplication().getSharedPreferences("history_strs", 0).edit().clear().commit();
    }

    /**
     * categoryid is only put in when one is given, so search mode has no category extra.
     */
    private EventSearchActivity open(String type, String categoryid) {
        Intent i = new Intent().putExtra("type", type);
        if (categoryid != null) i.putExtra("categoryid", categoryid);
        return a = Robolectric.buildActivity(EventSearchActivity.class, i).setup().get();
    }

    /**
     * Builds each row with getView and reads one TextView from it. With no adapter yet the result
     * is empty.
     */
    private static List<String> rows(AdapterView<?> lv, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter ad = (ListAdapter) lv.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) out.add(((TextView) ad.getView(i, null, lv).findViewById(id)).getText().toString());
        return out;
    }

    private List<String> events() {
        return rows(a.findViewById(R.id.lv_event), R.id.tv_title);
    }

    /**
     * The text is set first, because the search action reads the box when it runs.
     */
    private void search(String text) {
        EditText ed = a.findViewById(R.id.ed_search);
        ed.setText(text);
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchListsMatchesRemembersTermAndOpensEvent() {
        open("search", null);
        search("越剧");
        assertTrue(TestServer.waitFor(() -> events().size() == 1));
        // Each title shows the category in brackets before the event name.
        assertEquals("[[演出]元宵越剧专场演出]", events().toString());
        assertEquals(View.GONE, a.findViewById(R.id.lin_faile).getVisibility());
        // History is one string in which each term ends with a comma.
        assertEquals("越剧,", RuntimeEnvironment.getApplication().getSharedPreferences("history_strs", 0).getString("history", ""));
        ((AdapterView<?>) a.findViewById(R.id.lv_event)).performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("eventid"));
    }

    @Test
    public void searchWithoutHitsShowsFailurePanel() {
        open("search", null);
        search("越剧");
        assertTrue(TestServer.waitFor(() -> events().size() == 1));
        search("没有这种活动");
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
    }

    /** A search without hits after one with hits leaves no old rows to tap. */
    @Test
    public void searchWithoutHitsClearsTheOldRows() {
        open("search", null);
        search("越剧");
        assertTrue(TestServer.waitFor(() -> events().size() == 1));
        search("没有这种活动");
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
        // The failure panel shows and the list adapter has no rows, so nothing from the previous
        // search is left to tap.
        assertEquals(0, ((AdapterView<?>) a.findViewById(R.id.lv_event)).getAdapter().getCount());
    }

    @Test
    public void historyShowsNewestFirstSearchesAgainAndClears() {
        // Stored oldest first as "讲座,越剧,". The list shows it reversed, as [越剧, 讲座].
        RuntimeEnvironment.getApplication().getSharedPreferences("history_strs", 0).edit().putString("history", "讲座,越剧,").commit();
        open("search", null);
        AdapterView<?> history = a.findViewById(R.id.lv_history);
        assertEquals("[越剧, 讲座]", rows(history, R.id.tv_type).toString());
        // Position 1 is "讲座". Tapping it fills the box and searches.
        history.performItemClick(null, 1, 1);
        assertEquals("讲座", ((EditText) a.findViewById(R.id.ed_search)).getText().toString());
        assertTrue(TestServer.waitFor(() -> events().contains("[讲座]阳明心学公益讲座")));
        search("越剧");
        // Searching a term that is already stored does not add it again, so the string stays
        // "讲座,越剧,".
        assertEquals("讲座,越剧,", RuntimeEnvironment.getApplication().getSharedPreferences("history_strs", 0).getString("history", ""));
        ((EditText) a.findViewById(R.id.ed_search)).setText("");
        briviza.fragment.Host.clickText(a.getWindow().getDecorView(), "历史清除");
        assertEquals(View.GONE, history.getVisibility());
        // The default "x" shows that the key holds an empty string and is not simply missing.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("history_strs", 0).getString("history", "x"));
    }

    @Test
    public void categoryListsItsEventsAndStripSwitchesCategory() {
        open("type", "3");
        AdapterView<?> strip = a.findViewById(R.id.lv_type);
        assertTrue(TestServer.waitFor(() -> strip.getAdapter() != null && events().size() == 2));
        // Category 3 is opened. The strip lists "全部" first and then the categories, and category 3
        // holds the two 演出 events.
        assertEquals("[全部, 展览, 讲座, 演出, 培训]", rows(strip, R.id.tv_type).toString());
        assertEquals("[[演出]元宵越剧专场演出, [演出]新年音乐会]", events().toString());
        // Position 2 is "讲座", which has one event, and position 0, "全部", shows all six.
        strip.performItemClick(null, 2, 2);
        assertTrue(TestServer.waitFor(() -> events().size() == 1));
        assertEquals("[[讲座]阳明心学公益讲座]", events().toString());
        strip.performItemClick(null, 0, 0);
        assertTrue(TestServer.waitFor(() -> events().size() == 6));
    }
}
