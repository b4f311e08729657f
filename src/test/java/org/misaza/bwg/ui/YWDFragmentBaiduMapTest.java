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
import org.robolectric.RobolectricTestRunner;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The hub's Baidu map page, used for a destination with children and no hand-drawn map (PlaceMapsTest
 * reaches it for the seed's street area). Here it shows the museum's children: the page is put into the
 * museum's hub as its pager would after the hub learned there is no such map.
 */
@RunWith(RobolectricTestRunner.class)
public class YWDFragmentBaiduMapTest {
    private TestMainActivity hub;
    private View page;

    @Before
    public void setUp() {
        MuseumSteps.setUp();
        hub = TestMainActivityTest.hub("1", "市博物馆");
        // the hub's own hand-map page reads has_hand_map while it parses its reply: let it finish first
        assertTrue(TestServer.waitFor(() -> {
            for (android.support.v4.app.Fragment h : hub.getSupportFragmentManager().getFragments()) {
                if (h instanceof YWDFragmentHandMap && h.getView() != null
                        && ((ListView) h.getView().findViewById(R.id.lv_importance_dest)).getAdapter() != null) return true;
            }
            return false;
        }));
        hub.setHas_hand_map(false);
        YWDFragmentBaiduMap f = new YWDFragmentBaiduMap();
        hub.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        page = f.getView();
        ListView key = page.findViewById(R.id.lv_importance_dest);
        assertTrue(TestServer.waitFor(() -> key.getAdapter() != null));
    }

    private boolean tap(double lat, double lng) {
        return ((MapView) page.findViewById(R.id.bmapView)).getMap().tapMarkerAt(new LatLng(lat, lng));
    }

    @Test
    public void expandedMapMarkerOpensCardAndHub() {
        page.findViewById(R.id.lin_hide).performClick();
        assertTrue(TestServer.waitFor(() -> page.findViewById(R.id.lin_back).getVisibility() == View.VISIBLE));
        assertTrue(TestServer.waitFor(() -> tap(29.8182, 121.5482)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_dest_detail).getVisibility());
        assertEquals("城市历史展厅", ((TextView) page.findViewById(R.id.tv_check_name)).getText().toString());
        page.findViewById(R.id.lay_dest_detail).performClick();
        Intent i = MuseumSteps.next(hub);
        assertEquals(TestMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("11", i.getStringExtra("dest_id"));
        assertEquals("scenic", i.getStringExtra("type"));
    }

    @Test
    public void expandedMapOffersTheCategoriesOfItsPlaces() {
        page.findViewById(R.id.lin_hide).performClick();
        assertTrue(TestServer.waitFor(() -> page.findViewById(R.id.lin_back).getVisibility() == View.VISIBLE));
        // the list rows have buttons of the same id: look in the bar of type buttons
        View bar = page.findViewById(R.id.lin_map_bottom);
        assertTrue(bar.findViewById(R.id.btn_scenic).isShown());
        assertFalse(bar.findViewById(R.id.btn_hotel).isShown());
    }

    @Test
    public void smallMapIgnoresOrdinaryMarkers() {
        tap(29.8179, 121.5478);
        assertEquals(View.GONE, page.findViewById(R.id.lay_dest_detail).getVisibility());
        // the bottom bar (特色 and the types) belongs to the expanded map
        assertFalse(page.findViewById(R.id.btn_tese).isShown());
    }
}
