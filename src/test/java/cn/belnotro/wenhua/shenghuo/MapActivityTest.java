/*
 * Hosts the map fragment and waits until a museum marker can be tapped, then opens the museum's
 * hub from the text 市博物馆. It switches the map to old shops and opens one shop's article the same
 * way. tapMarkerAt returns a boolean and serves as the wait condition, retried until a marker is
 * at the point.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.bwg.ui.TestMainActivity;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    @Test
    public void museumAndOldShopMarkersOpenTheirPages() {
        AppSteps.start(null);
        MapActivity page = new MapActivity();
        FragmentActivity a = AppSteps.host(page);
        View v = page.getView();
        BaiduMap map = ((MapView) v.findViewById(R.id.bmapView)).getMap();
        // The coordinates must match the museum marker placed from the test server's data.
        assertTrue(TestServer.waitFor(() -> map.tapMarkerAt(new LatLng(29.818, 121.548))));
        briviza.fragment.Host.clickText(v, "市博物馆");
        Intent dest = AppSteps.next(a);
        assertEquals(TestMainActivity.class.getName(), dest.getComponent().getClassName());
        assertEquals("1", dest.getStringExtra("dest_id"));
        // tv_laozihao switches the markers to old shops. The wait below repeats the tap until a
        // marker is at the shop's point.
        v.findViewById(R.id.tv_laozihao).performClick();
        assertTrue(TestServer.waitFor(() -> map.tapMarkerAt(new LatLng(29.869, 121.551))));
        briviza.fragment.Host.clickText(v, "老字号汤团店");
        assertEquals("7", AppSteps.next(a).getStringExtra("articleid"));
    }
}
