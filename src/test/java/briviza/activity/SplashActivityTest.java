/*
 * Covers the splash screen in two cases. When the server answers, throughSplash returns the intent
 * the splash starts, and that intent must name MainFragmentActivity. When the ywd.server property
 * points at an address nothing answers on, the splash must never start the main screen and must
 * stay open. The property is process-wide state, so the second test puts the original address back
 * in finally.
 */
package briviza.activity;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void startOpensMainScreen() {
        Intent next = TestServer.throughSplash();
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedHomeRequestKeepsTheSplash() throws InterruptedException {
        String server = TestServer.url();
        // All the permissions are granted up front, so the outcome depends on the failed home
        // request rather than on a pending permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
                Manifest.permission.CAMERA);
        // Loopback port 1, where no server answers, so the home request fails.
        System.setProperty("ywd.server", "http://127.0.0.1:1");
        try {
            ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
            // For about four seconds the loop calls waitFor with a condition that already holds,
            // then sleeps 50 ms, giving any delayed handover time to be posted before the checks.
            long end = System.currentTimeMillis() + 4000;
            while (System.currentTimeMillis() < end) {
                TestServer.waitFor(() -> true);
                Thread.sleep(50);
            }
            Intent next;
            // Drains every started intent: intents without a component are allowed, but none may
            // name MainFragmentActivity.
            while ((next = shadowOf(c.get()).getNextStartedActivity()) != null) {
                assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(MainFragmentActivity.class.getName()));
            }
            assertFalse(c.get().isFinishing());
        } finally {
            System.setProperty("ywd.server", server);
        }
    }
}
