/*
 * Opens the category list screen for several category ids against the test server. It checks
 * titles, rows, keyword search, the refusal of an empty keyword and the failure panel. The list
 * helper returns once the title is filled, which marks the category reply as handled. The last
 * test reaches the list through the culture tab's web page bridge and touches where a row used to
 * be.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import briviza.fragment.BelnotroCultureFragment;
import briviza.fragment.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
    /**
     * Runs before each test, so every test starts from a freshly prepared app, with null given as
     * start's argument.
     */
    @Before
    public void start() {
        AppSteps.start(null);
    }

    /**
     * Opens the list for categoryid and returns once the title TextView has any text. Tests that
     * read rows right after this rely on the rows arriving with the same reply as the title.
     */
    static ListActivity list(String categoryid) {
        ListActivity a = AppSteps.open(ListActivity.class, new Intent().putExtra("categoryid", categoryid));
        assertTrue(TestServer.waitFor(() -> ((TextView) a.findViewById(R.id.tv_title)).length() > 0));
        return a;
    }

    @Test
    public void categoryListOpensAnArticle() {
        ListActivity a = list("1");
        ListView rows = a.findViewById(R.id.lv_list_other);
        assertEquals("民间故事", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // containsAll checks membership only, so the order of the rows does not matter here.
        assertTrue(AppSteps.rows(rows).containsAll(java.util.Arrays.asList("白鹤仙翁的传说", "月湖龙女")));
        rows.performItemClick(null, 1, 1);
        Intent next = AppSteps.next(a);
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("articleid"));
    }

    @Test
    public void historyTemplateShowsTheTimeline() {
        // Category 2 uses the history template; its rows include the timeline entry 唐代置州, and its
        // first row opens article 3.
        ListActivity a = list("2");
        ListView rows = a.findViewById(R.id.lv_list_other);
        assertTrue(AppSteps.rows(rows).contains("唐代置州"));
        rows.performItemClick(null, 0, 0);
        assertEquals("3", AppSteps.next(a).getStringExtra("articleid"));
    }

    @Test
    public void keywordNarrowsTheList() {
        ListActivity a = list("1");
        ((TextView) a.findViewById(R.id.et_search)).setText("龙女");
        a.findViewById(R.id.tv_search).performClick();
        ListView rows = a.findViewById(R.id.lv_list_other);
        // The search is a new server call. The wait ends once the non-matching story has left the
        // rows, and the matching one must still be there.
        assertTrue(TestServer.waitFor(() -> !AppSteps.rows(rows).contains("白鹤仙翁的传说")));
        assertTrue(AppSteps.rows(rows).contains("月湖龙女"));
    }

    @Test
    public void emptyKeywordIsRefused() {
        ListActivity a = list("1");
        // et_search is left empty, and the toast is read at once without waiting for anything.
        a.findViewById(R.id.tv_search).performClick();
        assertEquals("关键字不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keywordWithoutMatchShowsTheFailurePanel() {
        ListActivity a = list("1");
        ((TextView) a.findViewById(R.id.et_search)).setText("没有这种故事");
        a.findViewById(R.id.tv_search).performClick();
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.rel_faile).getVisibility() == View.VISIBLE));
        assertEquals("加载失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownCategoryShowsTheFailurePanel() {
        // list() is not used here because it waits for a title; for category 99 only the failure
        // panel is awaited.
        ListActivity a = AppSteps.open(ListActivity.class, new Intent().putExtra("categoryid", "99"));
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.rel_faile).getVisibility() == View.VISIBLE));
    }

    @Test
    public void categoryWithoutFilterHidesTheFilterBar() {
        // Category 10 has no filter: the filter bar is GONE, yet the rows still load.
        ListActivity a = list("10");
        assertEquals(View.GONE, a.findViewById(R.id.rll_filter).getVisibility());
        assertFalse(AppSteps.rows(a.findViewById(R.id.lv_list_other)).isEmpty());
    }

    /** After a keyword without match, a finger on an old row's place lands on the failure panel, whose tap reloads the category. */
    @Test
    public void failurePanelCoversTheOldRows() throws Exception {
        // The culture tab hosts a WebView whose android_js_interface bridge has a hashchanged
        // method. Calling it by reflection with category=1 makes the main activity start a
        // ListActivity, and that intent is used to build the list.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.ll_yzwh).performClick();
        WebView page = Host.tab(main, BelnotroCultureFragment.class).getView().findViewById(R.id.wv_desc);
        Object bridge = shadowOf(page).getJavascriptInterface("android_js_interface");
        java.lang.reflect.Method tap = bridge.getClass().getMethod("hashchanged", String.class);
        tap.setAccessible(true);
        tap.invoke(bridge, "category=1");
        ListActivity a = Robolectric.buildActivity(ListActivity.class, AppSteps.next(main)).setup().get();
        ListView rows = a.findViewById(R.id.lv_list_other);
        assertTrue(TestServer.waitFor(() -> rows.getChildCount() > 0));
        // Records the middle of the first row's view before the search, so a later touch lands
        // where that row was.
        int[] row = AppSteps.middle(rows.getChildAt(0));
        ((TextView) a.findViewById(R.id.et_search)).setText("没有这种故事");
        // Presses the view showing the text 搜索, found in the decor view, instead of going by the
        // tv_search id.
        Host.clickText(a.getWindow().getDecorView(), "搜索");
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.rel_faile).isShown()));
        // The touch must hit the failure panel, not the old row beneath it, so no activity may
        // start. The panel's tap then reloads category 1, which hides the panel and brings back
        // 月湖龙女.
        AppSteps.touch(a, row);
        assertNull(AppSteps.next(a));
        assertTrue(TestServer.waitFor(() -> !a.findViewById(R.id.rel_faile).isShown() && AppSteps.rows(rows).contains("月湖龙女")));
    }
}
