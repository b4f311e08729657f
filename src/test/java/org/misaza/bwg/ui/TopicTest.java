/*
 * Tests the topic list and the topic page. list() reads museum 1's topics from the test server and
 * starts TopicMoreListActivity with them as a JSON string extra plus a type filter. detail() loads
 * one topic through JSONContents.gettopic and then starts TeSeDetailActivity with no intent, so
 * the page shows the topic that call loaded. One test points the ywd.server property at a closed
 * port to force a network failure, then restores it.
 */
package org.misaza.bwg.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.SetContent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Topics (特色): the list by type, the topic page with its goods, places and map. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    @Before
    public void setUp() {
        MuseumSteps.setUp();
    }

    private static TopicMoreListActivity list(String type) {
        // The topics are passed as raw JSON text taken from the server's reply, not rebuilt by the
        // test.
        String topics = MuseumSteps.get("/api/bwg/v2/dest?destid=1&field=topic").getAsJsonObject("dest").getAsJsonArray("topics").toString();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TopicMoreListActivity.class).putExtra("topics", topics)
                .putExtra("topics_type", type).putExtra("title", "市博物馆");
        return Robolectric.buildActivity(TopicMoreListActivity.class, i).setup().get();
    }

    private static TeSeDetailActivity detail(String topicid) {
        // gettopic's boolean result is asserted, so a reply it cannot handle fails here rather
        // than as an empty page.
        assertTrue(JSONContents.gettopic(MuseumSteps.get("/api/bwg/topic/get?topicid=" + topicid).toString()));
        return Robolectric.buildActivity(TeSeDetailActivity.class).setup().get();
    }

    @Test
    public void topicListOpensTopicPage() {
        TopicMoreListActivity a = list("all");
        ListView lv = a.findViewById(R.id.lv_more);
        // Museum 1 has two topics, and with type "all" the rbtn_list_bottom_chi tab is hidden.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.rbtn_list_bottom_chi).getVisibility());
        // Tapping row 0 starts the topic page, and its topic 镇馆之宝 is then readable through
        // SetContent.
        lv.performItemClick(null, 0, 0);
        Intent i = MuseumSteps.next(a);
        assertEquals(TeSeDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("镇馆之宝", SetContent.getTopicDetail().getTitle());
    }

    @Test
    public void typeTabFiltersTopics() {
        TopicMoreListActivity a = list("all");
        // The gou tab narrows the list from two topics to one, 文创好物.
        a.findViewById(R.id.rbtn_list_bottom_gou).performClick();
        ListView lv = a.findViewById(R.id.lv_more);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(MuseumSteps.shows(a, "文创好物"));
    }

    @Test
    public void topicPageGoodsOpenBuyLink() {
        TeSeDetailActivity a = detail("2");
        assertTrue(MuseumSteps.shows(a, "青瓷书签"));
        ((ListView) a.findViewById(R.id.lv_goods)).performItemClick(null, 0, 0);
        Intent i = MuseumSteps.next(a);
        assertEquals(BuyLinkActivity.class.getName(), i.getComponent().getClassName());
        // Only the path end is checked, because the host part depends on the test server's
        // address.
        assertTrue(i.getStringExtra("buy_link").endsWith("/app/buy/2.html"));
    }

    @Test
    public void topicPagePlaceOpensHubAndMap() {
        TeSeDetailActivity a = detail("1");
        ListView places = a.findViewById(R.id.lv_topicDests);
        assertEquals(2, places.getAdapter().getCount());
        // Row 1 starts no activity, which the test checks by next returning null; row 0 opens the
        // hub of hall 13.
        places.performItemClick(null, 1, 1);
        assertTrue(MuseumSteps.next(a) == null);
        places.performItemClick(null, 0, 0);
        Intent i = MuseumSteps.next(a);
        assertEquals(TestMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("13", i.getStringExtra("dest_id"));
        a.findViewById(R.id.btn_bottom_map).performClick();
        i = MuseumSteps.next(a);
        assertEquals(OverlayDemo.class.getName(), i.getComponent().getClassName());
        // The map receives the places as one string extra that includes each place's name.
        assertTrue(i.getStringExtra("dests").contains("临时展位"));
    }

    /** The loading dialog a place tap shows closes when its request answers, and when it fails. */
    @Test
    public void topicPlaceTapLoadingDialogCloses() {
        TeSeDetailActivity a = detail("1");
        ListView places = a.findViewById(R.id.lv_topicDests);
        places.performItemClick(null, 0, 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // First case: the loading dialog closes when the reply arrives.
        assertTrue(TestServer.waitFor(() -> !loading.isShowing()));
        String server = System.getProperty("ywd.server");
        // Port 1 on the loopback address refuses the connection, so the second tap takes the error
        // path: the toast "网络不给力!" shows and the dialog closes.
        System.setProperty("ywd.server", "http://127.0.0.1:1");
        try {
            places.performItemClick(null, 0, 0);
            Dialog failing = ShadowDialog.getLatestDialog();
            assertTrue(failing.isShowing());
            assertTrue(TestServer.waitFor(() -> "网络不给力!".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(failing.isShowing());
        } finally {
            // Restored in finally, so later tests reach the real server even after a failed
            // assertion.
            System.setProperty("ywd.server", server);
        }
    }

    @Test
    public void topicWithoutPlacesHasNoMap() {
        TeSeDetailActivity a = detail("2");
        a.findViewById(R.id.btn_bottom_map).performClick();
        // Topic 2 has no places, so the map button only shows a toast.
        assertEquals("没有景点！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destBannerTopicOpensTopicPage() {
        TestMainActivity hub = TestMainActivityTest.hub("1", "市博物馆");
        // img_all on the hub opens the topic list, with the topics carried as JSON text that
        // includes 镇馆之宝.
        hub.findViewById(R.id.img_all).performClick();
        Intent i = MuseumSteps.next(hub);
        assertEquals(TopicMoreListActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("topics").contains("镇馆之宝"));
    }

    @Test
    public void unknownTopicSaysNetworkFailed() {
        // Topic id 99 is unknown to the server, so tapping it ends in the same network-failure
        // toast.
        String bad = "[{\"topicid\":\"99\",\"title\":\"无\",\"memo\":\"\",\"logo\":\"\",\"type\":\"kan\"}]";
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TopicMoreListActivity.class).putExtra("topics", bad)
                .putExtra("topics_type", "all").putExtra("title", "x");
        TopicMoreListActivity b = Robolectric.buildActivity(TopicMoreListActivity.class, in).setup().get();
        ((ListView) b.findViewById(R.id.lv_more)).performItemClick(null, 0, 0);
        assertTrue(TestServer.waitFor(() -> "网络不给力!".equals(ShadowToast.getTextOfLatestToast())));
    }
}
