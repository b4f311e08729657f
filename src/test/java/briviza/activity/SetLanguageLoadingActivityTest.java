/*
 * Checks the language-switch interstitial. Built with a destid and a language extra, it shows the
 * set_language string as a toast right away. The test then polls until the activity starts its
 * next screen, which must be TestMainActivity with both extras carried over unchanged, while the
 * interstitial itself is finishing.
 */
package briviza.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the language-switch interstitial hands its extras on to the museum guide after a second. */
@RunWith(RobolectricTestRunner.class)
public class SetLanguageLoadingActivityTest {
    @Test
    public void opensTheGuideWithTheSameExtras() {
        Intent i = new Intent(ActivitySteps.app(), SetLanguageLoadingActivity.class).putExtra("destid", 1).putExtra("language", "en");
        SetLanguageLoadingActivity a = Robolectric.buildActivity(SetLanguageLoadingActivity.class, i).setup().get();
        assertEquals(a.getString(R.string.set_language), ShadowToast.getTextOfLatestToast());
        // A one-element array lets the lambda below store the started intent, since locals
        // captured by a lambda must be effectively final.
        final Intent[] next = new Intent[1];
        // The handover is delayed, so polling with waitFor is needed; a single check right after
        // setup would see no started activity.
        assertTrue(TestServer.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(org.misaza.bwg.ui.TestMainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("en", next[0].getStringExtra("language"));
        assertEquals(1, next[0].getIntExtra("destid", 0));
        assertTrue(a.isFinishing());
    }
}
