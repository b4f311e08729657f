/*
 * Checks the calendar page, a fragment hosted in a bare activity whose WebView calls back into
 * Java through the android_js_interface bridge. The js helper plays the page's side, passing
 * hashchanged values that either pick a day or follow a history or article link. The test then
 * reads what the fragment loads into the WebView or which screen it starts. The month picker case
 * drives the popup's wheels and checks the javascript URL it loads.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnotro.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RiliActivityTest {
    RiliActivity page;
    FragmentActivity a;
    ShadowWebView web;

    void open() {
        // No token, so the calendar is used as a guest.
        AppSteps.start(null);
        page = new RiliActivity();
        a = AppSteps.host(page);
        web = shadowOf((WebView) page.getView().findViewById(R.id.webview));
    }

    void js(String value) throws Exception {
        Object bridge = web.getJavascriptInterface("android_js_interface");
        // setAccessible lets the invoke go through even when the bridge's class is not public.
        java.lang.reflect.Method m = bridge.getClass().getMethod("hashchanged", String.class);
        m.setAccessible(true);
        m.invoke(bridge, value);
    }

    @Test
    public void pickedDayShowsItsHistoryAndFeasts() throws Exception {
        open();
        // The first pick starts loading the month's stats; the day's details are filled in only by
        // a pick made once they are there, hence the second call.
        js("date=2026-12-21,2026-11-02");
        java.lang.reflect.Field month = RiliActivity.class.getDeclaredField("month");  // the month's stats have arrived
        assertTrue(TestServer.waitFor(() -> {
            try {
                return ((String) month.get(page)).contains("12-21");
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }));
        js("date=2026-12-21,2026-11-02");
        assertTrue(TestServer.waitFor(() -> web.getLastLoadedUrl().contains("大剧院首演")));
        assertTrue(web.getLastLoadedUrl().contains("冬至吃番薯汤果"));
        assertEquals("2026年12月", ((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pageLinksOpenHistoryAndArticles() throws Exception {
        open();
        js("history=3");
        TestServer.waitFor(() -> true);
        Intent h = AppSteps.next(a);
        assertEquals(HistoryActivity.class.getName(), h.getComponent().getClassName());
        // The id after history= is passed on as a string extra.
        assertEquals("3", h.getStringExtra("historyid"));
        js("articleid=9");
        assertEquals("9", AppSteps.next(a).getStringExtra("articleid"));
        HistoryActivity history = AppSteps.open(HistoryActivity.class, h);
        // The history screen loads the record for id 3 and must show its title and body.
        assertTrue(TestServer.waitFor(() -> ((TextView) history.findViewById(R.id.tv_laozihao_title)).getText().toString().equals("1958年的今天：大剧院首演")));
        assertTrue(shadowOf((WebView) history.findViewById(R.id.wv_desc)).getLastLoadDataWithBaseURL().data.contains("大剧院首场演出越剧"));
    }

    @Test
    public void unknownHistoryShowsTheFailurePanel() {
        AppSteps.start(null);
        // No record 999 exists on the server, so the failure panel must appear.
        HistoryActivity history = AppSteps.open(HistoryActivity.class, new Intent().putExtra("historyid", "999"));
        assertTrue(TestServer.waitFor(() -> history.findViewById(R.id.lin_faile).getVisibility() == android.view.View.VISIBLE));
    }

    /** The month picker: 29 February 2000 can be picked and set; cancel leaves the page as it was. */
    @Test
    public void pickerSetsALeapDayAndCancelKeepsThePage() {
        open();
        TextView title = page.getView().findViewById(R.id.tv_title);
        page.getView().findViewById(R.id.lin_title).performClick();
        android.view.View picker = page.birth.getContentView();
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2000 - (Calendar.getInstance().get(Calendar.YEAR) - 100));
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(28);
        // The year wheel starts 100 years before the current year, so 2000 sits at index 2000
        // minus that start year; month index 1 and day index 28 are February and the 29th, counted
        // from zero.
        picker.findViewById(R.id.submit).performClick();
        // 2000 is a leap year, so the 29th must reach setDate unchanged.
        assertEquals("javascript:setDate(2000,2, 29)", web.getLastLoadedUrl());
        assertEquals("2000年2月", title.getText().toString());
        page.getView().findViewById(R.id.lin_title).performClick();
        picker = page.birth.getContentView();
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(5);
        // Cancel after moving the month wheel must load no new date and leave the title.
        picker.findViewById(R.id.cancel).performClick();
        assertEquals("javascript:setDate(2000,2, 29)", web.getLastLoadedUrl());
        assertEquals("2000年2月", title.getText().toString());
    }
}
