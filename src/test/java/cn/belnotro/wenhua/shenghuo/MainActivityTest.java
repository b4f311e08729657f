/*
 * Hosts the category index fragment and waits for its list to hold ten categories. It then clicks
 * the second one and checks that the category list screen opens with that category's id and name.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void categoryIndexOpensTheCategoryList() {
        AppSteps.start(null);
        MainActivity page = new MainActivity();
        FragmentActivity a = AppSteps.host(page);
        ListView list = page.getView().findViewById(R.id.lv_list);
        // The adapter stays null until the reply arrives, so both the adapter and its count of ten
        // are polled.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10));
        assertTrue(AppSteps.rows(list).contains("民间故事"));
        list.performItemClick(null, 1, 1);
        Intent next = AppSteps.next(a);
        assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("categoryid"));
        // The index passes the category name along with its id, as the 名人 title test in
        // MinRenActivityTest also expects.
        assertEquals("历史沿革", next.getStringExtra("name"));
    }
}
