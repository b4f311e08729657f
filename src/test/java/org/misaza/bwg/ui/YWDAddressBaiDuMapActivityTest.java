/*
 * Starts the parent-area POI map through map(), giving it the extras the hub sends. These are the
 * destination id and name, a topic count, the Baidu range as JSON text of four longitude-latitude
 * corners, and an empty child list. The topic count decides whether the topic menu is shown; when
 * it is, the topic list loads from the server before a tap opens the topic page.
 */
package org.misaza.bwg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.bwg.com.belnotro.util.SetContent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The parent-area POI map. The hub opens it for a place inside a scenic area ("area" parent); here it
 * is started with the extras the hub sends (for museum 1 with no child rows).
 */
@RunWith(RobolectricTestRunner.class)
public class YWDAddressBaiDuMapActivityTest {
    @Before
    public void setUp() {
        MuseumSteps.setUp();
    }

    private static YWDAddressBaiDuMapActivity map(int topics) {
        // The range is a square 0.002 degrees wide around the museum point 121.548, 29.818, listed
        // as longitude then latitude.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YWDAddressBaiDuMapActivity.class).putExtra("destid", "1")
                .putExtra("name", "市博物馆").putExtra("topic_count", topics)
                .putExtra("Baidu_range", "[[121.547,29.817],[121.549,29.817],[121.549,29.819],[121.547,29.819]]")
                .putExtra("dest_childs", new ArrayList<HashMap<String, Object>>());
        return Robolectric.buildActivity(YWDAddressBaiDuMapActivity.class, i).setup().get();
    }

    @Test
    public void topicOpensTopicPage() {
        YWDAddressBaiDuMapActivity a = map(2);
        a.findViewById(R.id.btn_tese).performClick();
        ListView topics = a.findViewById(R.id.lv_tese);
        // The list is filled asynchronously, so the test waits until both of museum 1's topics are
        // in it.
        assertTrue(TestServer.waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2));
        topics.performItemClick(null, 0, 0);
        Intent i = MuseumSteps.next(a);
        assertEquals(TeSeDetailActivity.class.getName(), i.getComponent().getClassName());
        // The topic page's content is checked through SetContent, which holds the topic loaded by
        // the tap.
        assertEquals("镇馆之宝", SetContent.getTopicDetail().getTitle());
    }

    @Test
    public void noTopicsHidesTopicMenu() {
        YWDAddressBaiDuMapActivity a = map(0);
        // A count of 0 hides the topic menu.
        assertEquals(View.GONE, a.findViewById(R.id.lin_tese).getVisibility());
    }
}
