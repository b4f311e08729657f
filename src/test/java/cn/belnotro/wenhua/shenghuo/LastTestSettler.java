package cn.belnotro.wenhua.shenghuo;

import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;

/**
 * Before each test (a Robolectric plugin): lets the server calls of the test before finish, and drops what their
 * replies posted to that test's screens, so that nothing of one test runs in the next.
 */
public class LastTestSettler implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 10000;
        while (inFlight() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowPausedLooper.resetLoopers();
    }

    private static int inFlight() {
        int n = 0;
        for (Class<?> api : new Class<?>[] {briviza.http.YWDAPI.class, org.misaza.whgl.com.belnotro.util.YWDAPI.class}) {
            try {
                Field f = api.getDeclaredField("client");
                f.setAccessible(true);
                Dispatcher d = ((OkHttpClient) f.get(null)).getDispatcher();
                n += d.getRunningCallCount() + d.getQueuedCallCount();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return n;
    }
}
