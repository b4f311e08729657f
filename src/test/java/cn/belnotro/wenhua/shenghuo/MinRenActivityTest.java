/*
 * Opens the famous-people screen for category 8 and checks its list, gallery, keyword search, tag
 * filter and title. Each test starts from the screen made in open(), and several reopen it, either
 * through AppSteps.culture or with a name extra. The gallery shows first and the switch shows the
 * list. A tag that matches nobody reports a failure while the people already shown stay.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MinRenActivityTest {
    /**
     * The screen under test; tests that need a different start intent replace it.
     */
    MinRenActivity a;

    @Before
    public void open() {
        AppSteps.start(null);
        a = AppSteps.open(MinRenActivity.class, new Intent().putExtra("categoryid", "8"));
    }

    /**
     * Reads the list from whichever screen is in a at call time, so it follows a reopened screen.
     */
    ListView rows() {
        return a.findViewById(R.id.mylistview);
    }

    @Test
    public void famousPeopleOpenTheirArticle() {
        // Rows arrive with the server reply, so the first check waits and the second reads at
        // once.
        assertTrue(TestServer.waitFor(() -> AppSteps.rows(rows()).contains("王阳明")));
        assertTrue(AppSteps.rows(rows()).contains("黄宗羲"));
        // the gallery shows first; the switch turns the panel over to the list
        assertTrue(rows().isShown() == false && a.findViewById(R.id.mygallery).isShown());
        // The switch hides the gallery and shows the list; the wait covers the swap.
        a.findViewById(R.id.iv_change_view).performClick();
        assertTrue(TestServer.waitFor(() -> rows().isShown() && !a.findViewById(R.id.mygallery).isShown()));
        // List position 1 must open article 11, while the gallery's selected person opens article
        // 10 in the later tests.
        rows().performItemClick(null, 1, 1);
        assertEquals("11", AppSteps.next(a).getStringExtra("articleid"));
    }

    @Test
    public void keywordSearchNarrowsThePeople() {
        // Without a loaded list the wait below could pass at once, because 王阳明 would be absent
        // anyway.
        assertTrue(TestServer.waitFor(() -> rows().getAdapter() != null));
        ((TextView) a.findViewById(R.id.et_search)).setText("宗羲");
        a.findViewById(R.id.tv_search).performClick();
        assertTrue(TestServer.waitFor(() -> !AppSteps.rows(rows()).contains("王阳明")));
        assertTrue(AppSteps.rows(rows()).contains("黄宗羲"));
    }

    @Test
    public void tagWithoutPeopleReportsFailure() {
        assertTrue(TestServer.waitFor(() -> rows().getAdapter() != null));
        // The filter opens a popup window of tags, and Robolectric's latest popup gives its
        // content view.
        a.findViewById(R.id.rll_filter_categrary).performClick();
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView tags = pop.getContentView().findViewById(R.id.lv_categrary);
        // Tag index 2 must be 实业, the tag the test expects to match nobody.
        assertEquals("实业", tags.getAdapter().getItem(2));
        tags.performItemClick(null, 2, 2);
        assertTrue(TestServer.waitFor(() -> "加载失败!".equals(ShadowToast.getTextOfLatestToast())));
        // The filter label shows the chosen tag even though loading failed.
        assertEquals("实业", ((TextView) a.findViewById(R.id.tv_filter_categrary_name)).getText().toString());
    }

    /** Culture tab → 名人 → a tag with no people: the people shown stay, and a tap opens the one shown. */
    @Test
    public void tagWithoutPeopleKeepsTheShownPeople() throws Exception {
        // The start intent comes from AppSteps.culture with category=8, the route through the
        // culture tab that the doc above names.
        a = AppSteps.open(MinRenActivity.class, AppSteps.culture("category=8"));
        assertTrue(TestServer.waitFor(() -> AppSteps.rows(rows()).contains("王阳明")));
        a.findViewById(R.id.rll_filter_categrary).performClick();
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) pop.getContentView().findViewById(R.id.lv_categrary)).performItemClick(null, 2, 2);
        assertTrue(TestServer.waitFor(() -> "加载失败!".equals(ShadowToast.getTextOfLatestToast())));
        android.widget.Gallery people = a.findViewById(R.id.mygallery);
        // Clicking the gallery's selected person still opens article 10, so the people loaded
        // before the failed tag are still there.
        people.performItemClick(null, people.getSelectedItemPosition(), 0);
        assertEquals("10", AppSteps.next(a).getStringExtra("articleid"));
    }

    /** Opened with the category's name (as the category index passes it): the title reads the name, the count the number of people. */
    @Test
    public void titleShowsTheCategoryName() {
        // Opened with both a category id and a name extra, as the category index passes them.
        a = AppSteps.open(MinRenActivity.class, new Intent().putExtra("categoryid", "8").putExtra("name", "名人"));
        assertTrue(TestServer.waitFor(() -> AppSteps.rows(rows()).contains("王阳明")));
        assertEquals("名人", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // tv_all_count reads a slash and then the row count; for example, a two-person list gives
        // "/2".
        assertEquals("/" + rows().getAdapter().getCount(), ((TextView) a.findViewById(R.id.tv_all_count)).getText().toString());
    }

    /** Culture tab → 名人 in gallery mode: the person's name and picture lie whole on the screen, and a finger on the picture opens the person. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void galleryShowsThePersonAndOpensIt() throws Exception {
        // Starts again through the culture route, this time in the fixed screen size that the
        // Config line sets.
        a = AppSteps.open(MinRenActivity.class, AppSteps.culture("category=8"));
        android.widget.Gallery people = a.findViewById(R.id.mygallery);
        // The selected view exists only once the gallery has items, so it doubles as the load
        // wait.
        assertTrue(TestServer.waitFor(() -> people.getSelectedView() != null));
        TextView name = people.getSelectedView().findViewById(R.id.tv_name);
        View picture = people.getSelectedView().findViewById(R.id.img_people);
        assertEquals("王阳明", name.getText().toString());
        // getGlobalVisibleRect returning false, or a visible height smaller than the view's
        // height, means the view is off screen or clipped. Both the name and the picture must
        // pass.
        for (View v : new View[] {name, picture}) {
            android.graphics.Rect r = new android.graphics.Rect();
            assertTrue(v.getGlobalVisibleRect(r) && r.height() == v.getHeight());
        }
        // A touch at the picture's middle, not performItemClick, so the person opens only if
        // nothing covers the picture.
        AppSteps.touch(a, AppSteps.middle(picture));
        assertEquals("10", AppSteps.next(a).getStringExtra("articleid"));
    }
}
