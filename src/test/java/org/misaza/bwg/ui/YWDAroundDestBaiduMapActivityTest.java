/*
 * Tests the surroundings map, reached as a user would reach it. around() opens museum 1's hub,
 * clicks its around button and builds the activity from the intent that click produced. Markers
 * are tapped by coordinate through the map's tapMarkerAt, polled with waitFor until a marker is
 * hit. A hit fills the detail card, and clicking the card opens the hub of that place as a scenic
 * page.
 */
package org.misaza.bwg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The surroundings map of a destination, reached from the hub's around button. */
@RunWith(RobolectricTestRunner.class)
public class YWDAroundDestBaiduMapActivityTest {
    @Before
    public void setUp() {
        MuseumSteps.setUp();
    }

    /**
     * Package-private and static so other tests can start the map the same way; each call builds a
     * fresh hub and map.
     */
    static YWDAroundDestBaiduMapActivity around() {
        TestMainActivity hub = TestMainActivityTest.hub("1", "市博物馆");
        hub.findViewById(R.id.btn_around).performClick();
        Intent i = MuseumSteps.next(hub);
        return Robolectric.buildActivity(YWDAroundDestBaiduMapActivity.class, i).setup().get();
    }

    @Test
    public void opensWithRoadAndTopicMenu() {
        YWDAroundDestBaiduMapActivity a = around();
        assertTrue(MuseumSteps.shows(a, "博物馆文化步道"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_menu_tese).getVisibility());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void topicPlacesBecomeMarkersThatOpenTheHub() {
        YWDAroundDestBaiduMapActivity a = around();
        a.findViewById(R.id.btn_tese).performClick();
        ListView topics = a.findViewById(R.id.lv_tese);
        assertTrue(TestServer.waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2));
        topics.performItemClick(null, 0, 0);
        MapView map = a.findViewById(R.id.bmapView);
        // The marker exists only after the chosen topic's places load, so the tap is retried until
        // it hits hall 13's point.
        assertTrue(TestServer.waitFor(() -> map.getMap().tapMarkerAt(new LatLng(29.8177, 121.5485))));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_dest_detail).getVisibility());
        assertEquals("青瓷专题展厅", ((TextView) a.findViewById(R.id.tv_check_name)).getText().toString());
        a.findViewById(R.id.lay_dest_detail).performClick();
        Intent i = MuseumSteps.next(a);
        assertEquals(TestMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("13", i.getStringExtra("dest_id"));
        // The hub is opened with type "scenic", the page kind hub tests check with
        // YWDFragmentScenic.
        assertEquals("scenic", i.getStringExtra("type"));
    }

    @Test
    public void roadsListedAndShown() {
        YWDAroundDestBaiduMapActivity a = around();
        a.findViewById(R.id.btn_road).performClick();
        ListView roads = a.findViewById(R.id.listview);
        assertTrue(TestServer.waitFor(() -> roads.getAdapter() != null && roads.getAdapter().getCount() > 0));
        roads.performItemClick(null, 0, 0);
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lay_road_detail).getVisibility() == View.VISIBLE));
        assertEquals("博物馆文化步道", ((TextView) a.findViewById(R.id.tv_road_title)).getText().toString());
        // Only the start is checked: 全长 followed by the road's length of 1.5.
        assertTrue(((TextView) a.findViewById(R.id.tv_road_lenth)).getText().toString().startsWith("全长1.5"));
    }

    @Test
    public void placeWithoutRoadsDoesNotShowTheLastPlacesRoad() {
        // Museum 1's map is opened first so its road was shown once; place 3 must then neither
        // show that road nor offer the road button.
        assertTrue(MuseumSteps.shows(around(), "博物馆文化步道"));
        TestMainActivity hub = TestMainActivityTest.hub("3", "南门老街");
        hub.findViewById(R.id.btn_around).performClick();
        Intent i = MuseumSteps.next(hub);
        assertEquals("3", i.getStringExtra("dest_id"));
        YWDAroundDestBaiduMapActivity a = Robolectric.buildActivity(YWDAroundDestBaiduMapActivity.class, i).setup().get();
        assertFalse(MuseumSteps.shows(a, "博物馆文化步道"));
        assertEquals(View.GONE, a.findViewById(R.id.btn_road).getVisibility());
    }

    /**
     * Returns whether a marker was hit at that point.
     */
    private static boolean tap(YWDAroundDestBaiduMapActivity a, double lat, double lng) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap().tapMarkerAt(new LatLng(lat, lng));
    }

    @Test
    public void keyPlaceMarkerOpensCard() {
        YWDAroundDestBaiduMapActivity a = around();
        // The key-place marker for 城市历史展厅 sits at 29.8182, 121.5482 and can be tapped without
        // choosing a topic first.
        assertTrue(TestServer.waitFor(() -> tap(a, 29.8182, 121.5482)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_dest_detail).getVisibility());
        assertEquals("城市历史展厅", ((TextView) a.findViewById(R.id.tv_check_name)).getText().toString());
    }
}
