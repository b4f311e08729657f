/*
 * Drives ArtSearchActivity the way a user would: type a word into ed_search, fire the field's
 * editor action, then wait for lv_event to get an adapter from the server's reply. open() clicks a
 * result row by title and returns the Intent that the click started, so each test can check which
 * screen and extras a hit leads to. The keyword history lives in the "history_art" preferences
 * under "history", and the history test resets it first. The fields are reassigned when a test
 * builds a fresh activity, so the helpers always act on the latest screen.
 */
package briviza.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import briviza.fragment.HomeMainFragment;
import briviza.fragment.Host;
import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: searching art content, with the keyword history. */
@RunWith(RobolectricTestRunner.class)
public class ArtSearchActivityTest {
    private ArtSearchActivity a;
    private ListView results;

    @Before
    public void start() {
        TestServer.url();
        // Rebuilt before every test, so no search text or result list carries over between tests.
        a = Robolectric.buildActivity(ArtSearchActivity.class).setup().get();
        results = a.findViewById(R.id.lv_event);
    }

    /**
     * Types the word, then sends action code 4 to the field as a keyboard's action key would,
     * which is what starts the search.
     */
    private void search(String word) {
        ActivitySteps.type(a, R.id.ed_search, word);
        ((android.widget.EditText) a.findViewById(R.id.ed_search)).onEditorAction(4);
    }

    /**
     * Clicks the first row whose title matches, passing the position as both position and id, and
     * returns the next started Intent. getNextStartedActivity removes that Intent from the queue,
     * so a later call sees only later starts. If no row has the title, the test fails with that
     * title in the message.
     */
    private Intent open(String title) {
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            if (itemTitle(i).equals(title)) {
                results.performItemClick(null, i, i);
                return shadowOf(a).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + title);
    }

    private String itemTitle(int i) {
        // Each adapter item is expected to be a SearchEntity.ListEntity; any other item type fails
        // here with a ClassCastException.
        return ((briviza.bean.SearchEntity.ListEntity) results.getAdapter().getItem(i)).getTitle();
    }

    @Test
    public void resultsOpenTheirScreens() {
        search("越剧");
        // The adapter is null until the first reply arrives, so the null check must come before
        // getCount.
        assertTrue(TestServer.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2));
        Intent show = open("元宵越剧专场演出");
        assertEquals(ArtShowActivity.class.getName(), show.getComponent().getClassName());
        // The id goes out as an int extra, and the title extra is fixed to the show-detail label
        // rather than copied from the row.
        assertEquals(2, show.getIntExtra("id", 0));
        assertEquals("演出详情", show.getStringExtra("title"));
        assertEquals(ArtLibActivity.class.getName(), open("越剧名家唱腔精选").getComponent().getClassName());
        // A second search replaces the earlier two rows with this word's single hit.
        search("少儿美术");
        assertTrue(TestServer.waitFor(() -> results.getAdapter().getCount() == 1));
        Intent web = open("少儿美术培训班开课");
        assertEquals(ArtAllWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(106, web.getIntExtra("id", 0));
    }

    /** The server trims the word; a title holding only the trimmed word is shown unhighlighted. */
    @Test
    public void wordWithATrailingSpaceStillListsItsHits() {
        search("越剧 ");
        assertTrue(TestServer.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2));
        // The ListView only creates child rows once it has been measured and laid out, here in a
        // 1080×1920 box; without this getChildCount stays 0.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        assertEquals(2, results.getChildCount());
        // The row's TextView still shows the full title even though the searched word had a
        // trailing space.
        assertEquals("元宵越剧专场演出", ((android.widget.TextView) results.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void noResultShowsTheEmptyPanelInPlaceOfTheLastHits() {
        search("越剧");
        assertTrue(TestServer.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2));
        search("没有这个词");
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
        // An empty reply sets the list's adapter to null instead of leaving the previous two rows
        // showing.
        assertEquals(null, results.getAdapter());
    }

    @Test
    public void historyKeepsWordsAndSearchesAgain() {
        // Empties the history first so that only this test's two words are counted below.
        a.getSharedPreferences("history_art", 0).edit().putString("history", "").commit();
        for (String word : new String[] {"书法", "音响"}) {
            search(word);
            // Also checking that the row holds the word stops the earlier word's reply from
            // satisfying the wait for the next word.
            assertTrue(TestServer.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1
                    && itemTitle(0).contains(word)));
        }
        // A fresh activity reads the saved history when it starts, which is what makes the history
        // list visible.
        a = Robolectric.buildActivity(ArtSearchActivity.class).setup().get();
        ListView history = a.findViewById(R.id.lv_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(2, history.getAdapter().getCount());
        // Position 0 is "音响", the word searched last, so the newest word comes first. The click
        // both fills the field and searches again.
        history.performItemClick(null, 0, 0);
        assertEquals("音响", ActivitySteps.text(a, R.id.ed_search));
        ListView found = a.findViewById(R.id.lv_event);
        assertTrue(TestServer.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1));
        ActivitySteps.click(a, R.id.tv_history_clear);
        // The default "x" tells a missing key apart from one cleared to the empty string.
        assertEquals("", a.getSharedPreferences("history_art", 0).getString("history", "x"));
        assertEquals(View.GONE, history.getVisibility());
    }

    /** Home's search matches titles only: each result highlights the word in its title. */
    @Test
    public void homeSearchFindsNothingForAWordOutsideTheTitles() {
        MainFragmentActivity main = Host.main();
        // Taps the search box on the home tab of the main screen; the search activity is then
        // built from the Intent that the tap started.
        Host.tap(Host.tab(main, HomeMainFragment.class).getView().findViewById(R.id.id_home_top_search));
        a = Robolectric.buildActivity(ArtSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        results = a.findViewById(R.id.lv_event);
        search("淘文化");
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
        // Either a null adapter or an empty one counts as no hits.
        assertTrue(results.getAdapter() == null || results.getAdapter().getCount() == 0);
    }
}
