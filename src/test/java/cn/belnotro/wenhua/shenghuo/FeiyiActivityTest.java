/*
 * Hosts the heritage-list fragment in a bare activity and waits for the server reply to fill the
 * per-level counts. It then checks all three counts, taps a detail row and reads the article id
 * from the next started intent. The expected "(2个)" and "(0个)" texts follow the test server's
 * data.
 */
package cn.belnotro.wenhua.shenghuo;

import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeiyiActivityTest {
    @Test
    public void heritageLevelsAreCountedAndOpenTheirArticles() {
        AppSteps.start(null);
        FeiyiActivity page = new FeiyiActivity();
        FragmentActivity a = AppSteps.host(page);
        TextView national = page.getView().findViewById(R.id.tv_count_1);
        // The count is filled only after the server call returns, so the test polls for it. The
        // other two counts are then read without waiting, which relies on them being filled
        // together with the first.
        assertTrue(TestServer.waitFor(() -> national.getText().toString().equals("(2个)")));
        assertEquals("(0个)", ((TextView) page.getView().findViewById(R.id.tv_count_2)).getText().toString());
        assertEquals("(2个)", ((TextView) page.getView().findViewById(R.id.tv_count_3)).getText().toString());
        AdapterView<?> detail = page.getView().findViewById(R.id.lv_detail);
        // Position 1 clicks the second detail row, and the id argument just mirrors the position;
        // that row is expected to carry article 12.
        detail.performItemClick(null, 1, 1);
        assertEquals("12", AppSteps.next(a).getStringExtra("articleid"));
    }
}
