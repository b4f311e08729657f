/*
 * Drives the tabbed home screen: the web home tab, whose page is built from TPL and calls back
 * through a JavaScript bridge, the calendar tab and the nearby tab. The nearby list comes from the
 * test server, filtered by a location taken from system properties. setUp fixes that location at
 * 29.870,121.550 and tearDown clears it; tests move the phone by writing new values before a fix
 * or a resume. Tabs are reached by touches at the centre of their labels, and most tests first let
 * layout frames run so the touches land on laid-out views. MainActivityTest reuses hash().
 */
package org.misaza.whhm.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import cn.belnotro.wenhua.shenghuo.AppSteps;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public events tabs: the web home page with its bridge, and nearby events. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {
    /**
     * The screen replaces the JSON marker with the home data; the home test checks that no marker
     * is left.
     */
    static final String TPL = "<html><body><script>var data=<!--{JSON}-->;</script></body></html>";
    private MainFragmentActivity a;

    @Before
    public void setUp() {
        // The location is held in properties; tests later overwrite them to move the phone.
        TestServer.url();
        ((YWDApplication) RuntimeEnvironment.getApplication()).setWhhm_home_tpl(TPL);
        System.setProperty("baidu.location.lat", "29.870");
        System.setProperty("baidu.location.lng", "121.550");
    }

    @After
    public void tearDown() {
        // Cleared so a location moved by one test does not reach the next.
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
    }

    private MainFragmentActivity open() {
        return a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    /** What the page's script does on a link: android_js_interface.hashchanged(hash). */
    static void hash(WebView web, String value) throws Exception {
        // getDeclaredMethod finds only methods declared on the bridge's own class, and
        // setAccessible lets the call through whatever their access.
        Object bridge = shadowOf(web).getJavascriptInterface("android_js_interface");
        Method m = bridge.getClass().getDeclaredMethod("hashchanged", String.class);
        m.setAccessible(true);
        m.invoke(bridge, value);
    }

    @Test
    public void homeTabRendersHomeDataAndPageLinksOpenScreens() throws Exception {
        open();
        // The pager opens on page 0, the web home.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.viewPager1)).getCurrentItem());
        assertTrue(TestServer.waitFor(() -> tab(Main1Activity.class) != null && tab(Main1Activity.class).getView() != null));
        WebView web = tab(Main1Activity.class).getView().findViewById(R.id.wv_desc);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertTrue(page.data.startsWith("<html><body><script>var data="));
        assertTrue(!page.data.contains("<!--{JSON}-->"));

        // Each hash is read as a route: category=3 starts EventSearchActivity with type "type" and
        // categoryid "3"; event=2 starts MainActivity with eventid "2"; search starts a search
        // with type "search".
        hash(web, "category=3");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EventSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("type", next.getStringExtra("type"));
        assertEquals("3", next.getStringExtra("categoryid"));
        hash(web, "event=2");
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("eventid"));
        hash(web, "search");
        assertEquals("search", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void homePageGetsFreshDataAfterLoading() throws Exception {
        open();
        assertTrue(TestServer.waitFor(() -> tab(Main1Activity.class) != null && tab(Main1Activity.class).getView() != null));
        WebView web = tab(Main1Activity.class).getView().findViewById(R.id.wv_desc);
        // Called by hand because no page really loads here; after it the screen pushes data by
        // loading a javascript:setData({ URL, which is awaited since it arrives asynchronously.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        assertTrue(TestServer.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:setData({")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void nearbyTabListsEventsWithinFiveKilometresNearestFirst() {
        open();
        // The fixed screen size set above lets touches at a view's centre hit it.
        AppSteps.touch(a, AppSteps.middle(a.findViewById(R.id.tv_nearby)));
        assertTrue(TestServer.waitFor(() -> tab(NearByEventActivity.class) != null && tab(NearByEventActivity.class).getView() != null
                && ((ListView) tab(NearByEventActivity.class).getView().findViewById(R.id.lv_around_event)).getAdapter().getCount() > 0));
        ListView lv = tab(NearByEventActivity.class).getView().findViewById(R.id.lv_around_event);
        // From 29.870,121.550 the server returns five events, and the nearest, 元宵越剧专场演出, comes
        // first.
        assertEquals(5, lv.getAdapter().getCount());
        View first = lv.getAdapter().getView(0, null, lv);
        assertTrue(((TextView) first.findViewById(R.id.tv_title)).getText().toString().endsWith("元宵越剧专场演出"));
        // The distance is shown in whole metres, as in "850 m".
        assertTrue(((TextView) first.findViewById(R.id.tv_dis)).getText().toString().matches("\\d+ m"));
        // Lets layout run so row 0 has its on-screen position before the touch.
        AppSteps.frames(a);
        AppSteps.touch(a, AppSteps.middle(lv.getChildAt(0)));  // the nearest event lies on screen and takes a finger
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The nearest row is event 2.
        assertEquals("2", next.getStringExtra("eventid"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void calendarTabShowsTheCalendar() {
        open();
        View bar = a.getWindow().getDecorView(), pager = a.findViewById(R.id.viewPager1);
        // Each tab's word must occur exactly once in the window outside the pager, so tapping its
        // text cannot hit page content.
        for (String tab : new String[]{"首页", "日历", "个人中心", "附近"})  // each tab's word shows once, in its tab
            assertEquals(tab, 1, java.util.Collections.frequency(briviza.fragment.Host.texts(bar), tab) - java.util.Collections.frequency(briviza.fragment.Host.texts(pager), tab));
        AppSteps.touch(a, AppSteps.middle(a.findViewById(R.id.tv_rili)));
        // 日历 is page 2 of the pager.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager1)).getCurrentItem());
        assertTrue(TestServer.waitFor(() -> tab(RiliActivity.class) != null && tab(RiliActivity.class).getView() != null));
        AppSteps.frames(a);
        // AppSteps.whole requires the calendar's title bar to lie fully on screen.
        assertTrue("the calendar's title on screen", AppSteps.whole(tab(RiliActivity.class).getView().findViewById(R.id.lin_title)));
    }

    /** A finger drags the list down past the refresh bar and lets go, as a pull-to-refresh is done. */
    public static void pull(android.app.Activity a, View list) {
        // Down at the list's centre, then 20 moves 40 px further down every 20 ms (k=20 is 800 px
        // at t+400), then up at t+500 and 800 px below. Two seconds of main-looper time let the
        // refresh and its animations run.
        int[] at = AppSteps.middle(list);
        long t = android.os.SystemClock.uptimeMillis();
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        for (int k = 1; k <= 20; k++) a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * k, android.view.MotionEvent.ACTION_MOVE, at[0], at[1] + 40 * k, 0));
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, at[0], at[1] + 800, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** 附近 lists the events; the phone then moves far from all of them: a pull leaves no old row to tap, and the list settles back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void nearbyPullFarFromAnyEventClearsTheRows() {
        open();
        AppSteps.touch(a, AppSteps.middle(a.findViewById(R.id.tv_nearby)));
        assertTrue(TestServer.waitFor(() -> tab(NearByEventActivity.class) != null && tab(NearByEventActivity.class).getView() != null
                && ((ListView) tab(NearByEventActivity.class).getView().findViewById(R.id.lv_around_event)).getAdapter().getCount() > 0));
        NearByEventActivity nearby = tab(NearByEventActivity.class);
        ListView lv = nearby.getView().findViewById(R.id.lv_around_event);
        AppSteps.frames(a);
        // the next fix of the running location client (one each scan span) comes from far away
        System.setProperty("baidu.location.lat", "26.0745");
        // nearby.mLocClient.start() then asks for a fix, and idling delivers it before the pull.
        System.setProperty("baidu.location.lng", "119.2965");
        nearby.mLocClient.start();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pull(a, lv);
        // The panel shows once the pull finds no event near the new place.
        assertTrue(TestServer.waitFor(() -> nearby.getView().findViewById(R.id.lin_not_in_ningbo).isShown()));
        AppSteps.frames(a);
        android.graphics.Rect list = new android.graphics.Rect();
        assertTrue(lv.getGlobalVisibleRect(list));
        // 60 px below the list's visible top lay inside the old first row; no screen may start
        // from there.
        AppSteps.touch(a, new int[]{list.centerX(), list.top + 60});  // where the first row stood
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // A top of 0 means the list has settled back after the pull.
        assertEquals(0, lv.getTop());
    }

    /** 附近 lists the events; another screen covers it while the phone moves far from them: back here, a pull finds nothing near. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void nearbyAfterAPauseUsesTheNewPlace() {
        // The controller is kept so the screen can be paused, given a far location and resumed; a
        // pull after the resume must use the new place.
        org.robolectric.android.controller.ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        a = c.get();
        AppSteps.touch(a, AppSteps.middle(a.findViewById(R.id.tv_nearby)));
        assertTrue(TestServer.waitFor(() -> tab(NearByEventActivity.class) != null && tab(NearByEventActivity.class).getView() != null
                && ((ListView) tab(NearByEventActivity.class).getView().findViewById(R.id.lv_around_event)).getAdapter().getCount() > 0));
        NearByEventActivity nearby = tab(NearByEventActivity.class);
        c.pause();
        System.setProperty("baidu.location.lat", "26.0745");
        System.setProperty("baidu.location.lng", "119.2965");
        c.resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppSteps.frames(a);
        pull(a, nearby.getView().findViewById(R.id.lv_around_event));
        assertTrue(TestServer.waitFor(() -> nearby.getView().findViewById(R.id.lin_not_in_ningbo).isShown()));
    }

    /** 附近 lists the events; a pull while the network is down ends, and the list settles back for the next pull. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void nearbyFailedPullSettlesBack() {
        open();
        AppSteps.touch(a, AppSteps.middle(a.findViewById(R.id.tv_nearby)));
        assertTrue(TestServer.waitFor(() -> tab(NearByEventActivity.class) != null && tab(NearByEventActivity.class).getView() != null
                && ((ListView) tab(NearByEventActivity.class).getView().findViewById(R.id.lv_around_event)).getAdapter().getCount() > 0));
        ListView lv = tab(NearByEventActivity.class).getView().findViewById(R.id.lv_around_event);
        AppSteps.frames(a);
        // Saved so the finally block restores it even if the wait fails, keeping later tests on
        // the server.
        String server = TestServer.url();
        // Port 1 on localhost makes the refresh call fail.
        System.setProperty("ywd.server", "http://127.0.0.1:1");
        try {
            pull(a, lv);
            assertTrue(TestServer.waitFor(() -> briviza.fragment.Host.texts(a.findViewById(R.id.refresh_view)).contains("刷新失败")));
        } finally {
            System.setProperty("ywd.server", server);
        }
        AppSteps.frames(a);
        // After 刷新失败 the list must still return to a top of 0, ready for the next pull.
        assertEquals(0, lv.getTop());
    }

    @Test
    public void nearbyFarFromAnyEventShowsTheEmptyPanel() {
        // Set before open(), so the very first fix is already far from every event.
        System.setProperty("baidu.location.lat", "26.0745");
        System.setProperty("baidu.location.lng", "119.2965");
        open();
        briviza.fragment.Host.clickText(a.getWindow().getDecorView(), "附近");
        assertTrue(TestServer.waitFor(() -> tab(NearByEventActivity.class) != null && tab(NearByEventActivity.class).getView() != null
                && tab(NearByEventActivity.class).getView().findViewById(R.id.lin_not_in_ningbo).getVisibility() == View.VISIBLE));
    }
}
