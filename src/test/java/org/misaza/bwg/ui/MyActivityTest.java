/*
 * Drives the museum event list, the event page and the member's comment screens under Robolectric
 * against the shared test server, and checks each screen against what the server's API returns for
 * the same data. Each test starts signed in from setUp's fresh state, and tests that need another
 * member or no member sign out or sign in a new member themselves. Screens are built with
 * Robolectric, TestServer.waitFor polls until the loads have filled the views, and
 * MuseumSteps.next reads the intent a screen started so the test can build it as the next
 * activity.
 */
package org.misaza.bwg.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.belnotro.util.YWDApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import briviza.http.YWDAPI;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The museum events list and event page, and the member's own comments with batch delete. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    @Before
    public void setUp() {
        // Setup comes before login so each test begins signed in, and the comment tests post as
        // seed-token-1 and expect those comments on screen, so the signed-in member must be that
        // same one.
        MuseumSteps.setUp();
        MuseumSteps.login();
    }

    @Test
    public void eventsListOpensEventPage() {
        MyActivityActivity a = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_event);
        // Waits for the list's adapter, which the test takes as the sign that the events have
        // loaded and row 0 exists.
        assertTrue(TestServer.waitFor(() -> lv.getAdapter() != null));
        // The server's own first event supplies the title the row must show and the eventid the
        // opened page must receive.
        JsonObject first = MuseumSteps.get("/api/bwg/events").getAsJsonArray("events").get(0).getAsJsonObject();
        assertTrue(MuseumSteps.shows(a, first.get("title").getAsString()));
        lv.performItemClick(null, 0, 0);
        Intent i = MuseumSteps.next(a);
        assertEquals(EventDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(first.get("eventid").getAsString(), i.getStringExtra("eventid"));
        EventDetailActivity d = Robolectric.buildActivity(EventDetailActivity.class, i).setup().get();
        WebView web = d.findViewById(R.id.wv_desc);
        // The shadow records the last loadDataWithBaseURL call, which stays null until the page
        // has loaded its description.
        assertTrue(TestServer.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(first.get("title").getAsString()));
    }

    /** What the event page's script does on a link: android_js_interface.hashchanged(hash); the screen it opens. */
    private static Intent hash(EventDetailActivity d, String value) throws Exception {
        // Finds the bridge the page registered under android_js_interface and calls hashchanged by
        // reflection, with setAccessible so the call works whatever the method's access, then
        // returns the intent that call started.
        Object bridge = shadowOf((WebView) d.findViewById(R.id.wv_desc)).getJavascriptInterface("android_js_interface");
        Method m = bridge.getClass().getDeclaredMethod("hashchanged", String.class);
        m.setAccessible(true);
        m.invoke(bridge, value);
        return MuseumSteps.next(d);
    }

    @Test
    public void eventPageLinksOpenScreens() throws Exception {
        MyActivityActivity a = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_event);
        assertTrue(TestServer.waitFor(() -> lv.getAdapter() != null));
        lv.performItemClick(null, 0, 0);
        EventDetailActivity d = Robolectric.buildActivity(EventDetailActivity.class, MuseumSteps.next(a)).setup().get();
        // Waits until the page has registered its bridge, because hash() would otherwise find
        // nothing to call.
        assertTrue(TestServer.waitFor(() -> shadowOf((WebView) d.findViewById(R.id.wv_desc)).getJavascriptInterface("android_js_interface") != null));
        // Each hash value maps to its own screen: category=2 opens search with categoryid 2,
        // event=3 opens another event page with eventid 3, and a bare search opens search with
        // type search.
        Intent i = hash(d, "category=2");
        assertEquals(org.misaza.whhm.ui.EventSearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("categoryid"));
        i = hash(d, "event=3");
        assertEquals(EventDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("eventid"));
        i = hash(d, "search");
        assertEquals(org.misaza.whhm.ui.EventSearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("search", i.getStringExtra("type"));
    }

    private static boolean mine(String content) {
        // Asks the server rather than the screen whether the seeded member still has a comment
        // with exactly this content, and only the first 100 returned are checked.
        for (JsonElement c : MuseumSteps.get("/api/user/comments?access_token=seed-token-1&count=100").getAsJsonArray("comments")) {
            if (c.getAsJsonObject().get("content").getAsString().equals(content)) return true;
        }
        return false;
    }

    @Test
    public void myCommentsBatchDelete() throws Exception {
        // The nanoTime suffix keeps the text unique, so comments left on the shared server by
        // other tests or runs cannot match it in shows, mine or the final check.
        String text = "要删除的评论 " + System.nanoTime();
        MuseumSteps.post("/api/user/comment/add", "access_token=seed-token-1&destid=12&content=" + URLEncoder.encode(text, "UTF-8"));
        MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_event);
        assertTrue(TestServer.waitFor(() -> lv.getAdapter() != null));
        assertTrue(MuseumSteps.shows(a, text));
        // tv_delete is clicked before the row's btn_delete and tv_delete_all, and the test relies
        // on this order to select a row and then delete it.
        a.findViewById(R.id.tv_delete).performClick();
        // A condition that never holds makes waitFor run for its whole wait, giving the screen's
        // pending work time to finish before the rows are laid out and searched.
        TestServer.waitFor(() -> false);
        MuseumSteps.layout(a);
        View row = null;
        // Only laid-out children are searched, so the new comment must be on screen, and if
        // several rows hold the text the last one is used.
        for (int i = 0; i < lv.getChildCount(); i++) if (MuseumSteps.find(lv.getChildAt(i), text) != null) row = lv.getChildAt(i);
        // Marks this single comment, then tv_delete_all deletes what is marked, and the toast is
        // read right after.
        row.findViewById(R.id.btn_delete).performClick();
        a.findViewById(R.id.tv_delete_all).performClick();
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        // Both the server and the screen must lose the comment, which catches a list that is only
        // redrawn without the delete reaching the server.
        assertTrue(TestServer.waitFor(() -> !mine(text)));
        assertFalse(String.join("|", MuseumSteps.texts(a)).contains(text));
    }

    /** 我的评论 with a comment, a pull while the network is down: the pull ends as failed instead of spinning on. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void myCommentsFailedPullEnds() throws Exception {
        String text = "拉取前的评论 " + System.nanoTime();
        MuseumSteps.post("/api/user/comment/add", "access_token=seed-token-1&destid=12&content=" + URLEncoder.encode(text, "UTF-8"));
        MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        assertTrue(MuseumSteps.shows(a, text));
        cn.belnotro.wenhua.shenghuo.AppSteps.frames(a);
        String server = TestServer.url();
        // Points the app at a loopback port where the test server is not listening, so the pull's
        // request fails, and the finally block restores the real address for later tests.
        System.setProperty("ywd.server", "http://127.0.0.1:1");
        try {
            org.misaza.whhm.ui.MainFragmentActivityTest.pull(a, a.findViewById(R.id.lv_event));
            // Passes only if the refresh header shows the failure text within waitFor's time, so a
            // pull left spinning fails the test.
            assertTrue(TestServer.waitFor(() -> briviza.fragment.Host.texts(a.findViewById(R.id.refresh_view)).contains("刷新失败")));
        } finally {
            System.setProperty("ywd.server", server);
        }
    }

    /** A member new to the app (signed in through WeChat), signed in here; the access token. */
    private static String newMember() {
        // A fresh openid per call makes a new member with no comments, whose token comes back in
        // the login reply.
        String token = MuseumSteps.post("/api/user/login/openid", "openid=t" + System.nanoTime()).get("access_token").getAsString();
        // Both setters are called so the application and YWDAPI hold the new member's token
        // instead of the seeded one.
        YWDApplication.setAccess_token(token);
        YWDAPI.SetAccessToken(token);
        return token;
    }

    @Test
    public void myCommentsWithoutMuseumOnesShowTheCultureTab() throws Exception {
        String token = newMember();
        // articleid instead of destid makes this a culture comment, so the museum tab, shown
        // first, has none and shows lin_faile.
        MuseumSteps.post("/api/user/comment/add", "access_token=" + token + "&articleid=6&content=" + URLEncoder.encode("只评过文章", "UTF-8"));
        MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        View empty = a.findViewById(R.id.lin_faile);
        assertTrue(TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        // Switching to the culture tab must list the article comment and hide the empty panel
        // again.
        a.findViewById(R.id.tv_btn_culture).performClick();
        assertTrue(MuseumSteps.shows(a, "只评过文章"));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void myCommentsCultureTabWithoutCultureOnesShowsNone() throws Exception {
        String token = newMember();
        MuseumSteps.post("/api/user/comment/add", "access_token=" + token + "&destid=12&content=" + URLEncoder.encode("只评过展馆", "UTF-8"));
        MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        assertTrue(MuseumSteps.shows(a, "只评过展馆"));
        a.findViewById(R.id.tv_btn_culture).performClick();
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
        // Besides the empty panel, the adapter must hold no rows, so no museum comment is left
        // over from the first tab.
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_event)).getAdapter().getCount());
    }

    @Test
    public void myCommentsWithoutLoginShowFailure() {
        MuseumSteps.logout();
        MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
    }

    @Test
    public void cultureTabListsTheArticleComments() throws Exception {
        MuseumSteps.post("/api/user/comment/add", "access_token=seed-token-1&destid=13&content=" + URLEncoder.encode("馆里的评论", "UTF-8"));
        MuseumSteps.post("/api/user/comment/add", "access_token=seed-token-1&articleid=6&content=" + URLEncoder.encode("文章的评论", "UTF-8"));
        MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        assertTrue(MuseumSteps.shows(a, "馆里的评论"));
        a.findViewById(R.id.tv_btn_culture).performClick();
        // Waits until the museum comment is gone from the laid-out texts, showing the culture list
        // has replaced the museum one before the article comment is looked for.
        assertTrue(TestServer.waitFor(() -> MuseumSteps.layoutAnd(a) && !String.join("|", MuseumSteps.texts(a)).contains("馆里的评论")));
        assertTrue(MuseumSteps.shows(a, "文章的评论"));
    }
}
