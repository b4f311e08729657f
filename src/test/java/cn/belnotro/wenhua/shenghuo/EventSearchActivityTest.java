/*
 * Robolectric tests for EventSearchActivity. Each test starts the app logged out and opens a new
 * search screen. It types a word, submits it with the send editor action, and checks the result
 * list, the empty panel or the kept history. Searched words outlive the activity, so the history
 * test clears them at its end.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import briviza.fragment.BelnotroCultureFragment;
import briviza.fragment.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventSearchActivityTest {
    EventSearchActivity a;

    /**
     * Runs before each test, so the field a holds a new activity when each test begins.
     */
    @Before
    public void open() {
        AppSteps.start(null);
        a = AppSteps.open(EventSearchActivity.class, new Intent());
    }

    void search(String word) {
        EditText ed = a.findViewById(R.id.ed_search);
        ed.setText(word);
        // The word is submitted through the SEND editor action, the path of the keyboard key, and
        // not through a button.
        ed.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void wordFindsArticlesThatOpen() {
        search("传说");
        ListView rows = a.findViewById(R.id.lv_event);
        // 传说 is expected to match one article, and tapping it passes articleid 1.
        assertTrue(TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        rows.performItemClick(null, 0, 0);
        Intent next = AppSteps.next(a);
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("articleid"));
    }

    @Test
    public void wordWithoutResultShowsTheEmptyPanel() {
        search("无此词");
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
    }

    @Test
    public void searchedWordsAreKeptAndCanBeRepeated() {
        search("龙女");
        // A new activity is opened to show that the word was kept beyond the first screen.
        a = AppSteps.open(EventSearchActivity.class, new Intent());
        ListView history = a.findViewById(R.id.lv_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertTrue(AppSteps.rows(history).contains("龙女"));
        history.performItemClick(null, 0, 0);
        ListView rows = a.findViewById(R.id.lv_event);
        assertTrue(TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        // btn_clear followed by tv_history_clear empties the history, so the next screen hides the
        // list.
        a.findViewById(R.id.btn_clear).performClick();
        a.findViewById(R.id.tv_history_clear).performClick();
        a = AppSteps.open(EventSearchActivity.class, new Intent());
        assertEquals(View.GONE, a.findViewById(R.id.lv_history).getVisibility());
    }

    /** From the culture tab's search: after a word without result, a finger on an old row's place lands on the panel. */
    @Test
    public void emptyPanelCoversTheOldRows() {
        // The search is reached here from the culture tab of the main screen and not from a plain
        // intent.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.ll_yzwh).performClick();
        Host.tab(main, BelnotroCultureFragment.class).getView().findViewById(R.id.id_YZ_top_search).performClick();
        a = Robolectric.buildActivity(EventSearchActivity.class, AppSteps.next(main)).setup().get();
        search("传说");
        ListView rows = a.findViewById(R.id.lv_event);
        assertTrue(TestServer.waitFor(() -> rows.getChildCount() > 0));
        // The screen point at the middle of the first result row is kept before the results are
        // replaced.
        int[] row = AppSteps.middle(rows.getChildAt(0));
        search("无此词");
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).isShown()));
        // A touch at the old row's point must start nothing and leave the empty panel showing, so
        // the panel has to cover the list beneath it.
        AppSteps.touch(a, row);
        assertNull(AppSteps.next(a));
        assertTrue(a.findViewById(R.id.lin_faile).isShown());
    }
}
