/*
 * Opens the photo review screen with three image URLs and position 2. It checks that the pager
 * starts on the third photo with indicator 3/3, then that paging to index 0 shows 1/3. The
 * activity is built directly with Robolectric, and TestServer.url() gives the image addresses a
 * running server.
 */
package cn.solbero.mypickphotolib.bigimageviewtest;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BigViewTestActivityTest {
    @Test
    public void reviewPhotosPageFromTheTappedOne() {
        String base = TestServer.url() + "/image/";
        Intent start = new Intent().putExtra("list", new ArrayList<>(Arrays.asList(base + "r1.png", base + "r2.png", base + "r3.png")))
                .putExtra("position", 2);
        BigViewTestActivity a = Robolectric.buildActivity(BigViewTestActivity.class, start).setup().get();
        ViewPager pager = a.findViewById(R.id.id_goodsdetail_pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", ((TextView) a.findViewById(R.id.indicator)).getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/3", ((TextView) a.findViewById(R.id.indicator)).getText().toString());
    }
}
