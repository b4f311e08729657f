/*
 * Drives the sign-up result screen for one event id through Robolectric. page() opens it with the
 * "eventid" extra and waits until its WebView has been handed HTML, and js() calls the page's
 * "hashchanged" bridge method as a tap inside that HTML would. The tests then read the Intent the
 * screen starts next and check its target and extras. For an id the server does not know (999),
 * they check instead that the failure panel becomes visible.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.whhm.ui.RemindActivity;
import org.misaza.whhm.ui.RoutePlanDemo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import briviza.activity.ArtShowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpResultActivityTest {
    /**
     * Holds the screen last opened, so AppSteps.next can be asked about it after js() has fired.
     */
    SignUpResultActivity a;

    @Before
    public void open() {
        AppSteps.start(null);
    }

    /**
     * The HTML arrives after a server reply, so waitFor runs the main looper for up to 10 s; a
     * timeout fails the test here rather than with a null later.
     */
    ShadowWebView page(String eventid) {
        a = AppSteps.open(SignUpResultActivity.class, new Intent().putExtra("eventid", eventid));
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.wv_desc));
        assertTrue(TestServer.waitFor(() -> web.getLastLoadDataWithBaseURL() != null));
        return web;
    }

    /**
     * The bridge is reached by reflection because its class is only known at run time;
     * setAccessible lets the call through even when that class is not public.
     */
    void js(ShadowWebView web, String url) throws Exception {
        Object bridge = web.getJavascriptInterface("android_js_interface");
        java.lang.reflect.Method m = bridge.getClass().getMethod("hashchanged", String.class);
        m.setAccessible(true);
        m.invoke(bridge, url);
    }

    @Test
    public void eventPageIsFilledFromTheStatus() throws Exception {
        ShadowWebView web = page("6");
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("新年音乐会"));
        assertTrue(html.contains("\"signup\""));
        // The hash carries event id 6 and a percent-encoded type; the expected Intent carries the
        // id as an int extra, not as the string from the hash.
        js(web, "event=6&type=%E6%B4%BB%E5%8A%A8");
        Intent next = AppSteps.next(a);
        assertEquals(ArtShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("id", 0));
        assertEquals("活动详情", next.getStringExtra("title"));
    }

    @Test
    public void navigateAndRemindCarryThePlace() throws Exception {
        ShadowWebView web = page("6");
        js(web, "navigate");
        Intent nav = AppSteps.next(a);
        assertEquals(RoutePlanDemo.class.getName(), nav.getComponent().getClassName());
        assertEquals("29.878", nav.getStringExtra("lat"));
        assertEquals("大剧院", nav.getStringExtra("name"));
        js(web, "remind");
        Intent remind = AppSteps.next(a);
        assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());
        assertEquals("新年音乐会", remind.getStringExtra("title"));
        assertEquals("江东北路123号", remind.getStringExtra("address"));
    }

    @Test
    public void unknownEventShowsTheFailurePanel() {
        a = AppSteps.open(SignUpResultActivity.class, new Intent().putExtra("eventid", "999"));
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
    }
}
