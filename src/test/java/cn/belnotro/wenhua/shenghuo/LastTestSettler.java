package cn.belnotro.wenhua.shenghuo;

import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;

/**
 * Before each test (a Robolectric plugin): starts the stand-in server, lets the server calls of the test before finish, and drops what their
 * replies posted to that test's screens, so that nothing of one test runs in the next.
 */
public class LastTestSettler implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // the server setting comes first, as on a real start: the API clients' fixed addresses are read once
        TestServer.url();
        settle(10000);
        ShadowPausedLooper.resetLoopers();
    }

    /** Waits up to ms until no server call is running: the replies' threads have done their work. */
    static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (inFlight() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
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
