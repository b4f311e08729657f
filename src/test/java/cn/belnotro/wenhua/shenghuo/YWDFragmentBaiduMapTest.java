/*
 * Seeds SetContent with two places built by place() and opens the map screen. It checks that
 * exactly those two rows are listed and that the scenic button of the second row opens a
 * WebViewActivity at that place's page.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.widget.ListView;

import com.belnotro.util.SetContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YWDFragmentBaiduMapTest {
    /**
     * Builds one place row; the coordinates go in twice, as a JSON object string under
     * baidu_lnglat and as plain strings under lng and lat. For 天一广场 at 121.560, 29.870 the url
     * becomes <server>/app/place/天一广场.html, which the last assertion matches by its ending.
     */
    static HashMap<String, Object> place(String name, double lng, double lat) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("name", name);
        m.put("address", name + "地址");
        m.put("price", "0");
        m.put("score", "8");
        m.put("cover", "");
        m.put("url", TestServer.url() + "/app/place/" + name + ".html");
        m.put("desc", name + "介绍");
        m.put("baidu_lnglat", "{\"lng\":" + lng + ",\"lat\":" + lat + "}");
        m.put("lng", String.valueOf(lng));
        m.put("lat", String.valueOf(lat));
        return m;
    }

    @Test
    public void severalRelatedPlacesAreListedAndOpen() {
        AppSteps.start(null);
        ArrayList<HashMap<String, Object>> places = new ArrayList<>();
        places.add(place("逸夫剧院", 121.556, 29.874));
        places.add(place("天一广场", 121.560, 29.870));
        // Set before the screen is opened, and the count assertion expects it to show exactly
        // these two rows.
        SetContent.setList_relate_address(places);
        YWDFragmentBaiduMap a = AppSteps.open(YWDFragmentBaiduMap.class, new Intent());
        ListView list = a.findViewById(R.id.lv_importance_dest);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppSteps.rows(list).contains("天一广场"));
        list.performItemClick(null, 1, 1);
        // A fresh row view is built for position 1 and its button clicked, so the click does not
        // depend on the list having laid out children.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_scenic).performClick();
        Intent next = AppSteps.next(a);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("/app/place/天一广场.html"));
    }
}
