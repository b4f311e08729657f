/*
 * Opens the hub of the seeded museum and checks its guide and notice lists against the test
 * server. It covers the screens their rows open, the guide's comment entry, the read state a
 * notice gets once opened, the notice filter popup, and the retry panel after a failed load. Each
 * test starts signed out from MuseumSteps' fresh state. TestMainActivityTest.hub builds the hub
 * for a place id and name, and MuseumSteps.next reads the intent it started. The last test also
 * reaches into YWDAPI's HTTP client to hold a reply until the list lays its rows out again.
 */
package org.misaza.bwg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belnotro.util.PhoneInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.bwg.com.belnotro.bean.GuideDetail;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;

import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import briviza.fragment.Host;
import briviza.http.YWDAPI;
import cn.belnotro.wenhua.shenghuo.AppSteps;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hub's guide (讲解) and notice pages and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    @Before
    public void setUp() {
        MuseumSteps.setUp();
        // Signed out by default, and the guide comment test signs in only just before it taps the
        // comment button.
        MuseumSteps.logout();
    }

    private static Intent guide(TestMainActivity hub) {
        ListView guides = hub.findViewById(R.id.lv_guides);
        // Requires exactly one guide row, so clicking position 0 opens that guide.
        assertTrue(TestServer.waitFor(() -> guides.getAdapter() != null && guides.getAdapter().getCount() == 1));
        guides.performItemClick(null, 0, 0);
        return MuseumSteps.next(hub);
    }

    @Test
    public void guideOpensExplanation() {
        Intent i = guide(TestMainActivityTest.hub("1", "市博物馆"));
        assertEquals(YWDExplainActivity.class.getName(), i.getComponent().getClassName());
        // The guide is passed as a serialized GuideDetail extra, and its title is read from that
        // object.
        assertEquals("博物馆语音导览", ((GuideDetail) i.getSerializableExtra("detail")).getTitle());
    }

    @Test
    public void explanationShowsGuideCommentsAndComments() {
        Intent i = guide(TestMainActivityTest.hub("1", "市博物馆"));
        YWDExplainActivity a = Robolectric.buildActivity(YWDExplainActivity.class, i).setup().get();
        assertTrue(MuseumSteps.shows(a, "按这个路线参观正好两小时。"));
        // Signing in after the page is built, the add button must open the comment screen with
        // type guide and the guide's id.
        MuseumSteps.login();
        a.findViewById(R.id.add_comment).performClick();
        Intent c = MuseumSteps.next(a);
        assertEquals(AddCommentActivity.class.getName(), c.getComponent().getClassName());
        assertEquals("guide", c.getStringExtra("type"));
        assertEquals("1", c.getStringExtra("guideid"));
    }

    private static int unread(String device) {
        // Unread notices are counted per device id, and the test reads them for the id PhoneInfo
        // gives this application.
        JsonArray l = MuseumSteps.get("/api/bwg/notice/list?destid=1&filter=unread&deviceid=" + device).getAsJsonArray("notices");
        return l.size();
    }

    @Test
    public void noticeOpensAndIsRead() {
        TestMainActivity hub = TestMainActivityTest.hub("1", "市博物馆");
        ListView notices = hub.findViewById(R.id.lv_notice);
        assertTrue(TestServer.waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 2));
        String device = new PhoneInfo(RuntimeEnvironment.getApplication()).getPhoneInfoDeviceId();
        int before = unread(device);
        notices.performItemClick(null, 0, 0);
        Intent i = MuseumSteps.next(hub);
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        JsonObject first = MuseumSteps.get("/api/bwg/notice/list?destid=1&deviceid=" + device).getAsJsonArray("notices").get(0).getAsJsonObject();
        assertEquals(first.get("title").getAsString(), i.getStringExtra("title"));
        assertEquals(first.get("noticeid").getAsString(), i.getStringExtra("notic_id"));
        Robolectric.buildActivity(WebViewActivity.class, i).setup();
        // Building WebViewActivity from the notice's intent must lower this device's unread count
        // by exactly one.
        assertTrue(TestServer.waitFor(() -> unread(device) == before - 1));
    }

    @Test
    public void noticeFilterShowsOnlyCurrent() {
        TestMainActivity hub = TestMainActivityTest.hub("1", "市博物馆");
        ListView notices = hub.findViewById(R.id.lv_notice);
        assertTrue(TestServer.waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 2));
        hub.findViewById(R.id.btn_notice_check).performClick();
        MuseumSteps.layout(hub);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_notice_available).performClick();
        // The wait's result is not asserted here, and the next line fails with the popup's texts
        // as its message if the count is not 1.
        TestServer.waitFor(() -> notices.getAdapter().getCount() == 1);
        assertEquals(MuseumSteps.texts(pop.getContentView()).toString(), 1, notices.getAdapter().getCount());
        assertTrue(MuseumSteps.shows(hub, "元旦假期开放时间调整"));
    }

    /**
     * Museum tab → 市博物馆 → 通知 → 全部 while the server is unreachable: the retry panel. Once it answers, a finger on the
     * panel shows the rows. The answer is held until the list lays its rows out again (the spinner takes room) and lands
     * there, between the list counting its rows and building them, as a reply thread may on a phone.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void retryPanelReloadsTheNotices() throws ReflectiveOperationException {
        TestMainActivity hub = MuseumSteps.museum(MuseumSteps.museumTab());
        AppSteps.touch(hub, AppSteps.middle(hub.findViewById(R.id.btn_dring)));
        ListView notices = hub.findViewById(R.id.lv_notice);
        View retry = ((View) notices.getParent()).findViewById(R.id.rel_faile);
        // Both notice rows must be drawn first, so the final check of two children compares
        // against a list that had loaded.
        assertTrue(TestServer.waitFor(() -> MuseumSteps.drawAnd(hub) && notices.getChildCount() == 2));
        String server = TestServer.url();
        // A loopback port with no server makes the reload that follows the tap fail and shows the
        // retry panel, and the finally block restores the address so the retry below reaches the
        // server.
        System.setProperty("ywd.server", "http://127.0.0.1:1");
        try {
            AppSteps.touch(hub, AppSteps.middle(hub.findViewById(R.id.btn_notice_check)));
            Host.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "全部");
            assertTrue(TestServer.waitFor(() -> MuseumSteps.layoutAnd(hub) && retry.isShown()));
        } finally {
            System.setProperty("ywd.server", server);
        }
        // YWDAPI keeps its OkHttpClient in a static field named client, and reflection reaches it
        // so an interceptor can be added and removed.
        Field f = YWDAPI.class.getDeclaredField("client");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(null);
        CountDownLatch held = new CountDownLatch(1);
        // Each call waits up to 10 seconds on the latch before proceeding, and an interrupt is
        // rethrown as InterruptedIOException, an IOException an interceptor may throw.
        Interceptor hold = chain -> {
            try {
                held.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            return chain.proceed(chain.request());
        };
        // When the list recycles rows during a new layout while a request is running, the listener
        // releases the latch and waits up to 10 seconds for the reply, so the data changes between
        // the list counting its rows and building them.
        notices.setRecyclerListener(row -> {
            // With no running call there is no reply to release or wait for.
            if (client.getDispatcher().getRunningCallCount() == 0) return;
            held.countDown();
            long end = System.currentTimeMillis() + 10000;
            while (client.getDispatcher().getRunningCallCount() > 0 && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // Added only after the failure phase, so the call it holds is the retry's.
        client.interceptors().add(hold);
        try {
            AppSteps.touch(hub, AppSteps.middle(retry));
        } finally {
            client.interceptors().remove(hold);
            held.countDown();
        }
        // Passes once the retry panel is hidden and both rows from the retried load are drawn.
        assertTrue(TestServer.waitFor(() -> MuseumSteps.drawAnd(hub) && !retry.isShown() && notices.getChildCount() == 2));
    }
}
