/*
 * Opens the image pager at index 0 on a two-photo group, with the photos and groups passed as
 * lists of maps in the intent. It checks the page indicator, the title and a broadcast the pager
 * sends, then moves the pager to the second page. The photo helper fills every key the pager is
 * given, so a key the pager newly needs has to be added there.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {
    /**
     * Builds one photo entry; n becomes its position (now_count), image file name, title and
     * description. count is fixed at "2" to match the two photos the test adds. For n = 2 the
     * title is "第2张" and the url ends in /image/p2.png.
     */
    static HashMap<String, Object> photo(int n, String group) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("pic", TestServer.url() + "/image/p" + n + ".png");
        m.put("now_count", String.valueOf(n));
        m.put("count", "2");
        m.put("top_name", group);
        m.put("title", "第" + n + "张");
        m.put("description", "说明" + n);
        m.put("belong", "0");
        return m;
    }

    @Test
    public void photoGroupsPageWithTheirTextsAndTellTheDestPage() {
        AppSteps.start(null);
        ArrayList<HashMap<String, Object>> photos = new ArrayList<>();
        photos.add(photo(1, "外景"));
        photos.add(photo(2, "外景"));
        ArrayList<HashMap<String, Object>> groups = new ArrayList<>();
        HashMap<String, Object> g = new HashMap<>();
        g.put("name", "外景");
        groups.add(g);
        ImagePagerActivity a = AppSteps.open(ImagePagerActivity.class, new Intent().putExtra("image_urls", photos)
                .putExtra("list_head_group", groups).putExtra("image_index", 0));
        // The indicator pairs now_count with count: photo(1), with count "2", is expected to read
        // "1/2".
        assertEquals("1/2", ((TextView) a.findViewById(R.id.indicator)).getText().toString());
        assertEquals("第1张", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // Robolectric keeps every broadcast sent during this test. So the check matches any one
        // with the pager's action and an int extra data of 1 after opening at index 0; -1 is the
        // fallback when the extra is missing.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> ImagePagerActivity.action.equals(i.getAction()) && i.getIntExtra("data", -1) == 1));
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        // After moving to item 1 the indicator must show the second photo's now_count, "2/2".
        assertEquals("2/2", ((TextView) a.findViewById(R.id.indicator)).getText().toString());
    }
}
