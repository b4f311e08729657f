/*
 * Robolectric tests of the 文创 product grid and its detail screen, run against the test server. The
 * grid test waits for the three seeded rows, taps one and checks the intent that opens the detail.
 * The detail test starts the detail screen directly with an id and checks what it shows once its
 * content has loaded.
 */
package briviza.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30 and 31: the 文创秀 grid and a product's detail. */
@RunWith(RobolectricTestRunner.class)
public class WcListActivityTest {
    @Before
    public void start() {
        TestServer.url();
        ActivitySteps.config();
    }

    @Test
    public void productsListAndOpenTheirDetail() {
        WcListActivity a = Robolectric.buildActivity(WcListActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.swipe_target);
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(grid) == 3));
        // Row index 2 is the third product, which has id 3 in the seed, as the "id" extra checked
        // below confirms.
        ActivitySteps.clickRow(grid, 2);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(WcDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("id", 0));
    }

    @Test
    public void detailShowsTheProduct() {
        // The detail screen gets its product only through the "id" extra, so the intent is built
        // by hand here instead of coming from the grid.
        WcDetailActivity a = Robolectric.buildActivity(WcDetailActivity.class,
                new Intent(ActivitySteps.app(), WcDetailActivity.class).putExtra("id", 2)).setup().get();
        // The detail container turns visible only after the product has loaded, so every check
        // below waits for this first.
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.wc_detail).getVisibility() == View.VISIBLE));
        assertEquals("朱金漆木雕书签", ActivitySteps.text(a, R.id.wc_detail_name));
        assertEquals("58", ActivitySteps.text(a, R.id.wc_detail_price));
        assertEquals("0571-80000002", ActivitySteps.text(a, R.id.wc_detail_phone));
        WebView content = a.findViewById(R.id.wc_detail_content);
        // The description is not set as plain text: it reaches the WebView through
        // loadDataWithBaseURL, wrapped in a div of class content.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<div class=\"content\">"));
    }
}
