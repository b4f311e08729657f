/*
 * Opens the main tabbed activity through the splash intent and walks every bottom tab. For each
 * tab its word appears once in the tab bar, and a touch at its middle switches the pager to its
 * page. The page's fragment must then be added, resumed and showing its first control whole on
 * screen. A second test checks that destination extras make the main activity start the
 * destination hub at once.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import briviza.fragment.ArtTogetherFragment;
import briviza.fragment.BelnotroCultureFragment;
import briviza.fragment.HomeMainFragment;
import briviza.fragment.Host;
import briviza.fragment.MuseumFragment;

import org.misaza.bwg.ui.TestMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {
    /**
     * A fixed screen size and density keep the touch points and on-screen checks measuring the
     * same layout.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void eachTabOpensItsPage() {
        // throughSplash supplies the start intent; setup runs the activity through create, start
        // and resume.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, TestServer.throughSplash()).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager1);
        // rel_faile must stay GONE, meaning nothing failed while the activity started.
        assertEquals("nothing failed", android.view.View.GONE, main.findViewById(R.id.rel_faile).getVisibility());
        android.view.View root = main.getWindow().getDecorView();
        // The five arrays run in parallel, giving for each tab its word, view id, pager index and
        // fragment class. The order ends with 首页 at index 0, so the home tab is also pressed after
        // another page has been shown.
        String[] tabs = {"文化惠民", "文化", "博物馆", "个人中心", "首页"};
        int[] words = {R.id.btn_whhm, R.id.btn_yzwh, R.id.btn_bwg, R.id.btn_center, R.id.btn_main};
        int[] pages = {1, 2, 3, 4, 0};
        Class<?>[] kinds = {ArtTogetherFragment.class, BelnotroCultureFragment.class, MuseumFragment.class,
                SelfFragment.class, HomeMainFragment.class};
        // each page's first control: art and culture search, the museum's language sheet, 意见反馈, the home banner
        int[] firsts = {R.id.id_art_top_search, R.id.id_YZ_top_search, R.id.id_museum_top_language, R.id.tv_feed_back, R.id.banner_home};
        for (int i = 0; i < tabs.length; i++) {
            // the tab bar (all but the pages) shows each tab's word once, and a finger on it switches the page
            assertEquals(tabs[i], 1, java.util.Collections.frequency(Host.texts(root), tabs[i]) - java.util.Collections.frequency(Host.texts(pager), tabs[i]));
            // The tab view with that id must carry the same word the loop counted.
            assertEquals(tabs[i], ((android.widget.TextView) main.findViewById(words[i])).getText().toString());
            // The touch goes through the window at the tab's middle, so any view covering the tab
            // would catch it instead.
            AppSteps.touch(main, AppSteps.middle(main.findViewById(words[i])));
            // The condition is already true, so this call is made for what waitFor does while
            // waiting, and its result is ignored.
            TestServer.waitFor(() -> true);
            // Frames are run before the pager position and the views' places are read.
            AppSteps.frames(main);
            assertEquals(pages[i], pager.getCurrentItem());
            // If more than one fragment of the class is added, the last in the manager's list is
            // the one checked.
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (kinds[i].isInstance(f)) shown = f;
            }
            assertNotNull(kinds[i].getSimpleName() + " not added", shown);
            // Being resumed with a view shows the page is live, not merely added.
            assertTrue(kinds[i].getSimpleName() + " has no view", shown.getView() != null && shown.isResumed());
            assertTrue(tabs[i] + " page's first control on screen", AppSteps.whole(shown.getView().findViewById(firsts[i])));
            // the art and museum pages are titled with their tab's word
            if (i == 0 || i == 2) assertTrue(tabs[i] + " title", AppSteps.whole(Host.find(shown.getView(), tabs[i])));
        }
    }

    @Test
    public void destinationExtraOpensTheDestinationHub() {
        // dest_id and dest_name on the start intent send the main activity straight to
        // TestMainActivity, with type set to dest.
        Intent start = TestServer.throughSplash().putExtra("dest_id", "1").putExtra("dest_name", "市博物馆");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, start).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TestMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("dest_id"));
        assertEquals("dest", next.getStringExtra("type"));
    }
}
