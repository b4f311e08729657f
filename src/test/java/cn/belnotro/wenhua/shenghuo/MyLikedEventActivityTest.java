/*
 * Checks the favourite-events screen against the test server. Each case seeds favourites for a
 * fresh user with POST /whhm/event/favorite, installs that token and opens the screen, either
 * directly or through the Me page's 我的收藏 button. The token field keeps that user, so later server
 * reads use the same account. Posting the same event id twice toggles it off, which the pull cases
 * use to change the list behind the screen's back. shows is the common probe, polled through
 * TestServer.waitFor.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyLikedEventActivityTest {
    String token;

    /**
     * Each id is favourited before the screen opens, so the first load already holds them; with no
     * ids the user has none.
     */
    MyLikedEventActivity open(String... eventids) {
        token = AppSteps.newUser();
        for (String id : eventids) AppSteps.post("/whhm/event/favorite", "eventid=" + id + "&access_token=" + token);
        AppSteps.start(token);
        return AppSteps.open(MyLikedEventActivity.class, new Intent());
    }

    /**
     * False while the list has no adapter, so shows(a, 0) means an empty list was really set, not
     * that loading has not finished.
     */
    static boolean shows(MyLikedEventActivity a, int n) {
        ListView lv = a.findViewById(R.id.lv_event);
        return lv.getAdapter() != null && lv.getAdapter().getCount() == n;
    }

    @Test
    public void favouritesAreListedAndOpenTheEvent() {
        MyLikedEventActivity a = open("2", "6");
        assertTrue(TestServer.waitFor(() -> shows(a, 2)));
        ListView lv = a.findViewById(R.id.lv_event);
        assertTrue(AppSteps.rows(lv).contains("[演出]新年音乐会") && AppSteps.rows(lv).contains("[演出]元宵越剧专场演出"));
        // Row 0 must be event 6 even though 2 was favourited first, so the screen's order is not
        // the order of seeding.
        lv.performItemClick(null, 0, 0);
        Intent next = AppSteps.next(a);
        assertEquals(org.misaza.whhm.ui.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("eventid"));
    }

    @Test
    public void endedTabShowsOnlyEndedEvents() {
        MyLikedEventActivity a = open("5", "6");
        assertTrue(TestServer.waitFor(() -> shows(a, 2)));
        // Of events 5 and 6 only one is ended on the server, so the ended tab must drop to one
        // row.
        briviza.fragment.Host.clickText(a.getWindow().getDecorView(), "时间已结束");
        assertTrue(TestServer.waitFor(() -> shows(a, 1)));
        assertTrue(AppSteps.rows(a.findViewById(R.id.lv_event)).toString().contains("老照片里的城市记忆"));
    }

    @Test
    public void chosenFavouritesAreRemovedOnTheServer() {
        MyLikedEventActivity a = open("2", "6");
        assertTrue(TestServer.waitFor(() -> shows(a, 2)));
        briviza.fragment.Host.clickText(a.getWindow().getDecorView(), "编辑");
        ListView lv = a.findViewById(R.id.lv_event);
        // getView builds a fresh row for position 1, which is event 2 (元宵越剧专场演出) since row 0 is
        // event 6; clicking its delete button chooses that position for the 删除 that follows.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_delete).performClick();
        briviza.fragment.Host.clickText(a.getWindow().getDecorView(), "删除");
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        // Checked without waiting, because the row leaves the list at once, while the server
        // removal is polled below.
        assertTrue(shows(a, 1));
        assertTrue(TestServer.waitFor(() -> !AppSteps.get("/whhm/member/favorites?filter=all", token).contains("元宵越剧专场演出")));
        // The unchosen favourite must survive on the server.
        assertTrue(AppSteps.get("/whhm/member/favorites?filter=all", token).contains("新年音乐会"));
    }

    @Test
    public void noFavouritesShowsTheEmptyPanel() {
        MyLikedEventActivity a = open();
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
        // The empty panel must come without an empty adapter being set on the list.
        assertFalse(shows(a, 0));
    }

    /** Me → 我的收藏 → 未开始 with only an ended favourite: a finger where the row stood lands on the panel. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void emptyTabLeavesNoRowToTap() {
        token = AppSteps.newUser();
        AppSteps.post("/whhm/event/favorite", "eventid=5&access_token=" + token);
        MyLikedEventActivity a = AppSteps.open(MyLikedEventActivity.class, AppSteps.tapMe(AppSteps.me(token), R.id.btn_my_collect));
        ListView rows = a.findViewById(R.id.lv_event);
        assertTrue(TestServer.waitFor(() -> rows.getChildCount() > 0));
        // The middle of the first row, in window coordinates, is kept so the same spot can be
        // touched after the tab switch empties the list.
        int[] row = AppSteps.middle(rows.getChildAt(0));
        // Real touches need laid-out views, hence the fixed phone qualifiers on this test.
        AppSteps.touch(a, AppSteps.middle(a.findViewById(R.id.tv_unstart)));
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).isShown()));
        AppSteps.touch(a, row);
        // No intent may start: the touch must land on the empty panel, not on a stale row.
        assertNull(AppSteps.next(a));
        assertTrue(a.findViewById(R.id.lin_faile).isShown());
    }

    @Test
    public void pullToRefreshShowsNewFavourites() {
        MyLikedEventActivity a = open("2");
        assertTrue(TestServer.waitFor(() -> shows(a, 1)));
        AppSteps.post("/whhm/event/favorite", "eventid=6&access_token=" + token);
        // Calls the refresh callback directly, skipping the gesture that pull performs.
        a.onRefresh((com.tripbe.pulltorefresh.PullToRefreshListLayout) a.findViewById(R.id.refresh_view));
        assertTrue(TestServer.waitFor(() -> shows(a, 2)));
    }

    /** A finger drags the list down past the refresh bar and lets go, as a pull-to-refresh is done. */
    static void pull(MyLikedEventActivity a) {
        int[] at = AppSteps.middle(a.findViewById(R.id.lv_event));
        long t = android.os.SystemClock.uptimeMillis();
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // Twenty moves, 20 ms apart and each 40 px lower: the last is 800 px below the start at t
        // + 400 ms, and the up follows at t + 500 ms on that spot.
        for (int k = 1; k <= 20; k++) a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * k, android.view.MotionEvent.ACTION_MOVE, at[0], at[1] + 40 * k, 0));
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, at[0], at[1] + 800, 0));
        // Two seconds of main-looper time let the refresh bar's callbacks and delayed work run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Me → 我的收藏, a pull while the network is down: once 全部 shows the list again, a pull still refreshes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void failedPullStillLetsTheListRefresh() {
        token = AppSteps.newUser();
        AppSteps.post("/whhm/event/favorite", "eventid=2&access_token=" + token);
        MyLikedEventActivity a = AppSteps.open(MyLikedEventActivity.class, AppSteps.tapMe(AppSteps.me(token), R.id.btn_my_collect));
        assertTrue(TestServer.waitFor(() -> shows(a, 1)));
        // The real address is saved so the finally block can restore it even when the assertion
        // fails; otherwise the later steps and tests would miss the server.
        String server = TestServer.url();
        // Points requests at local port 1 so the pull's request fails, as the assertion below
        // expects.
        System.setProperty("ywd.server", "http://127.0.0.1:1");
        try {
            pull(a);
            assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).isShown()));
        } finally {
            System.setProperty("ywd.server", server);
        }
        // Tapping 全部 reloads with the server back; the list must return before the second pull is
        // tried.
        AppSteps.touch(a, AppSteps.middle(a.findViewById(R.id.tv_all)));
        assertTrue(TestServer.waitFor(() -> !a.findViewById(R.id.lin_faile).isShown() && shows(a, 1)));
        AppSteps.post("/whhm/event/favorite", "eventid=6&access_token=" + token);
        pull(a);
        assertTrue(TestServer.waitFor(() -> shows(a, 2)));
    }

    /** Me → 我的收藏, the only favourite dropped elsewhere: a pull empties the list, and once 全部 shows a new one a pull still refreshes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void pullToAnEmptyListClearsItAndStillRefreshes() {
        token = AppSteps.newUser();
        AppSteps.post("/whhm/event/favorite", "eventid=2&access_token=" + token);
        MyLikedEventActivity a = AppSteps.open(MyLikedEventActivity.class, AppSteps.tapMe(AppSteps.me(token), R.id.btn_my_collect));
        assertTrue(TestServer.waitFor(() -> shows(a, 1)));
        // A second post of event 2 drops it on the server, leaving the user with no favourites.
        AppSteps.post("/whhm/event/favorite", "eventid=2&access_token=" + token);
        pull(a);
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).isShown()));
        // Unlike the first-load case, the pull must leave an adapter with zero rows rather than
        // stale data.
        assertTrue(shows(a, 0));
        AppSteps.post("/whhm/event/favorite", "eventid=6&access_token=" + token);
        AppSteps.touch(a, AppSteps.middle(a.findViewById(R.id.tv_all)));
        assertTrue(TestServer.waitFor(() -> !a.findViewById(R.id.lin_faile).isShown() && shows(a, 1)));
        // Re-adding event 2 makes two favourites together with event 6, which the last pull must
        // show.
        AppSteps.post("/whhm/event/favorite", "eventid=2&access_token=" + token);
        pull(a);
        assertTrue(TestServer.waitFor(() -> shows(a, 2)));
    }

    /** The event's 收藏 asks for WeChat; the stand-in signs in the account of the weixin.* settings, and the 收藏 lands on it. */
    @Test
    public void favouriteSignsInWithWeChatFirst() {
        // A fresh openid each run keeps the WeChat sign-in from landing on an account an earlier
        // run already used.
        System.setProperty("weixin.openid", "wx-fav-" + System.nanoTime());
        System.setProperty("weixin.name", "微信访客");
        try {
            SelfFragment me = AppSteps.me(AppSteps.TOKEN);
            MyLikedEventActivity list = AppSteps.open(MyLikedEventActivity.class, AppSteps.tapMe(me, R.id.btn_my_collect));
            ListView rows = list.findViewById(R.id.lv_event);
            assertTrue(TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
            // The first text of row 0, minus any leading bracketed tag such as [演出], is kept to
            // find the event in the new account's favourites later.
            String title = AppSteps.texts(rows.getAdapter().getView(0, null, rows)).get(0).replaceAll("^\\[.*?\\]", "");
            rows.performItemClick(null, 0, 0);
            org.misaza.whhm.ui.MainActivity event = AppSteps.open(org.misaza.whhm.ui.MainActivity.class, AppSteps.next(list));
            assertTrue(TestServer.waitFor(() -> event.findViewById(R.id.rel_main).getVisibility() == View.VISIBLE));
            // The button is found by its current label, whatever the favourite state makes it
            // read.
            briviza.fragment.Host.clickText(event.getWindow().getDecorView(), ((android.widget.TextView) event.findViewById(R.id.tv_favorited)).getText().toString());
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // Confirming the dialog signs in with WeChat; the name set above must reach the
            // application.
            assertTrue(TestServer.waitFor(() -> "微信访客".equals(((com.belnotro.util.YWDApplication) event.getApplication()).getUserName())));
            assertEquals("wx-local-unionid", com.belnotro.util.YWDApplication.getUnionid());
            // The WeChat account's token, not AppSteps.TOKEN, is the one whose favourites are read
            // below.
            String token = com.belnotro.util.YWDApplication.getAccess_token();
            // A second tap, now signed in, does the favouriting.
            briviza.fragment.Host.clickText(event.getWindow().getDecorView(), ((android.widget.TextView) event.findViewById(R.id.tv_favorited)).getText().toString());
            assertTrue(TestServer.waitFor(() -> AppSteps.get("/whhm/member/favorites?filter=all", token).contains(title)));
        } finally {
            // Cleared so the weixin.* settings and the unionid do not leak into later tests.
            System.clearProperty("weixin.openid");
            System.clearProperty("weixin.name");
            com.belnotro.util.YWDApplication.setUnionid("");
        }
    }
}
