/*
 * Tests the staff card screen: it is opened with an "id" extra, the text rows loaded from the test
 * server are found by prefix, and tapping the mobile row starts a dial intent. An unknown id ends
 * in the network error toast.
 */
package org.misaza.whgl.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkmanDetailActivityTest {
    @Before
    public void setUp() {
        TestServer.url();
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
    }

    /**
     * Scans only the direct children and returns the first TextView whose text starts with prefix.
     * It returns null until the card is filled, so it can be polled.
     */
    private static TextView row(ViewGroup content, String prefix) {
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) return (TextView) v;
        }
        return null;
    }

    @Test
    public void showsStaffCardAndDialsTheMobile() {
        LinkmanDetailActivity a = Robolectric.buildActivity(LinkmanDetailActivity.class, new Intent().putExtra("id", "3")).setup().get();
        // The rows sit two levels under the content frame with no ids, so the container is reached
        // by position.
        ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(TestServer.waitFor(() -> row(content, "孙浩") != null));
        // Name and gender share one row, split by two spaces.
        assertEquals("孙浩  男", row(content, "孙浩").getText().toString());
        assertEquals("部门：宣传部", row(content, "部门").getText().toString());
        row(content, "手机").performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI only fills in the dialer, so no call permission is needed.
        assertEquals("tel:13700000003", dial.getDataString());
    }

    @Test
    public void unknownStaffToastsNetworkError() {
        // Id 999 matches no staff on the test server, and the screen reports that failure with the
        // network toast.
        Robolectric.buildActivity(LinkmanDetailActivity.class, new Intent().putExtra("id", "999")).setup();
        assertTrue(TestServer.waitFor(() -> "网络不给力!".equals(ShadowToast.getTextOfLatestToast())));
    }
}
