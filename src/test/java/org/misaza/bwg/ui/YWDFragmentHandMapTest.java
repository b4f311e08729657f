/*
 * Tests the hand-drawn map page of a destination hub under Robolectric. setUp opens the hub for
 * destination "1" and takes the YWDFragmentHandMap view from the hub's fragments, and each test
 * then drives that view's lists and buttons. The page fills its lists from the test server, so
 * every test waits for an adapter through TestServer.waitFor before it counts rows or clicks.
 */
package org.misaza.bwg.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.bwg.com.belnotro.util.SetContent;
import org.robolectric.RobolectricTestRunner;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The hub's hand-drawn map page (offline map widget) for a destination with a map. */
@RunWith(RobolectricTestRunner.class)
public class YWDFragmentHandMapTest {
    private TestMainActivity hub;
    private View page;

    @Before
    public void setUp() {
        MuseumSteps.setUp();
        hub = TestMainActivityTest.hub("1", "市博物馆");
        // Checks every attached fragment and keeps the view of the hand-map one; page stays null
        // if there is none, and the assert below stops setup there.
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (f instanceof YWDFragmentHandMap) page = f.getView();
        assertNotNull(page);
    }

    @Test
    public void childrenListedAndRowShowsPin() {
        ListView key = page.findViewById(R.id.lv_importance_dest);
        ListView common = page.findViewById(R.id.lv_common_dest);
        // Both adapters must be set before counting. The expected data is one key destination and
        // two common ones.
        assertTrue(TestServer.waitFor(() -> key.getAdapter() != null && common.getAdapter() != null));
        assertEquals(1, key.getAdapter().getCount());
        assertEquals(2, common.getAdapter().getCount());
        View map = page.findViewById(R.id.rootLayout);
        // The hall name must be missing before the tap, so the later check shows the row click put
        // it on the map.
        assertFalse(MuseumSteps.texts(map).contains("城市历史展厅"));
        key.performItemClick(null, 0, 0);
        // Lays the hub out again so the text added by the click is in the tree that texts() reads;
        // the failure message prints what was found.
        MuseumSteps.layout(hub);
        assertTrue(MuseumSteps.texts(map).toString(), MuseumSteps.texts(map).contains("城市历史展厅"));
    }

    @Test
    public void topicOpensTopicPage() {
        page.findViewById(R.id.btn_tese).performClick();
        ListView topics = page.findViewById(R.id.lv_tese);
        assertTrue(TestServer.waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2));
        // Position 1 is the second of the two topics, the one whose loaded detail must carry the
        // asserted title.
        topics.performItemClick(null, 1, 1);
        // The detail lands in SetContent's static holder, which the check button reads, so the
        // wait must finish before that button is clicked.
        assertTrue(TestServer.waitFor(() -> SetContent.getTopicDetail() != null && SetContent.getTopicDetail().getTitle().equals("文创好物")));
        page.findViewById(R.id.layout_topic_check).performClick();
        Intent i = MuseumSteps.next(hub);
        assertEquals(TeSeDetailActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void expandAndCollapse() {
        ListView key = page.findViewById(R.id.lv_importance_dest);
        assertTrue(TestServer.waitFor(() -> key.getAdapter() != null));
        page.findViewById(R.id.lin_hide).performClick();
        // Expanding shows lin_back and collapsing sets it to GONE, so one view's visibility tells
        // the two states apart.
        assertTrue(TestServer.waitFor(() -> page.findViewById(R.id.lin_back).getVisibility() == View.VISIBLE));
        page.findViewById(R.id.lin_back).performClick();
        assertTrue(TestServer.waitFor(() -> page.findViewById(R.id.lin_back).getVisibility() == View.GONE));
    }
}
