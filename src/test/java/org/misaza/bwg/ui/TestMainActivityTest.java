/*
 * Exercises the destination hub activity, which each test builds through hub() with a destination
 * id and name. hub() waits until the pager adapter and call button exist, since both appear only
 * after the server reply. Most tests click one control, fetch the intent the hub started with
 * MuseumSteps.next, and check its target class and extras; dialogs are reached through
 * ShadowAlertDialog. setUp logs out first, so only tests that call MuseumSteps.login run signed
 * in. Two layout tests pin a 360x640dp xxhdpi screen and use real touches and drags to check that
 * each part of a page can be brought into view.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import briviza.activity.NewLoginActivity;
import briviza.fragment.Host;
import briviza.http.YWDAPI;
import cn.belnotro.wenhua.shenghuo.AppSteps;
import cn.belnotro.wenhua.shenghuo.ImagePagerActivity;
import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The destination hub and its first page: details, likes, comments, summary, photos, media, route, maps, call. */
@RunWith(RobolectricTestRunner.class)
public class TestMainActivityTest {
    @Before
    public void setUp() {
        MuseumSteps.setUp();
        // Signed out by default, which is why the comment button asks to log in unless a test logs
        // in after this.
        MuseumSteps.logout();
    }

    /**
     * Package-private and static so TopicTest and the map tests reuse it. It returns only after
     * the load has produced the pager adapter and call button; otherwise the wait assertion fails.
     */
    static TestMainActivity hub(String id, String name) {
        TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class, MuseumSteps.dest(TestMainActivity.class, id, name)).setup().get();
        ViewPager p = a.findViewById(R.id.viewPager1);
        assertTrue(TestServer.waitFor(() -> p.getAdapter() != null && a.findViewById(R.id.btn_call) != null));
        return a;
    }

    @Test
    public void hubShowsDestinationWithChildren() {
        TestMainActivity a = hub("1", "市博物馆");
        assertTrue(MuseumSteps.shows(a, "首南中路1000号"));
        assertTrue(MuseumSteps.shows(a, "免费（凭身份证领票）"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_dest).getVisibility());
    }

    @Test
    public void unknownDestinationShowsRetry() {
        // Built directly instead of through hub(), because what must appear for id 999 is the
        // failure panel rel_faile, not the pager and call button hub() waits for.
        TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class, MuseumSteps.dest(TestMainActivity.class, "999", "")).setup().get();
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.rel_faile).getVisibility() == View.VISIBLE));
    }

    @Test
    public void leafLikeCountsAndReachesServer() throws Exception {
        TestMainActivity a = hub("12", "民俗风情展厅");
        TextView count = a.findViewById(R.id.read_like_count);
        // The shown count and the server's count are read separately, and each is later compared
        // with its own starting value.
        int before = Integer.parseInt(count.getText().toString());
        int server = MuseumSteps.get("/api/bwg/v2/dest?destid=12").getAsJsonObject("dest").get("like_count").getAsInt();
        a.findViewById(R.id.btn_liked).performClick();
        // The shown count moves at once on the click, while the server value is polled, since its
        // update arrives later.
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertTrue(TestServer.waitFor(() -> MuseumSteps.get("/api/bwg/v2/dest?destid=12").getAsJsonObject("dest").get("like_count").getAsInt() == server + 1));
        // A second click takes the like back, so both return to where they began, e.g. 5 → 6 → 5
        // on screen and on the server.
        a.findViewById(R.id.btn_liked).performClick();
        assertEquals(String.valueOf(before), count.getText().toString());
        assertTrue(TestServer.waitFor(() -> MuseumSteps.get("/api/bwg/v2/dest?destid=12").getAsJsonObject("dest").get("like_count").getAsInt() == server));
    }

    @Test
    public void commentWithoutLoginAsksToLogIn() {
        TestMainActivity a = hub("11", "城市历史展厅");
        a.findViewById(R.id.add_comment).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the prompt sends the user to the login screen instead of the comment editor.
        assertEquals(NewLoginActivity.class.getName(), MuseumSteps.next(a).getComponent().getClassName());
    }

    @Test
    public void commentWhenLoggedInOpensEditor() {
        MuseumSteps.login();
        TestMainActivity a = hub("11", "城市历史展厅");
        a.findViewById(R.id.add_comment).performClick();
        Intent i = MuseumSteps.next(a);
        assertEquals(AddCommentActivity.class.getName(), i.getComponent().getClassName());
        // The editor receives the id under "destid" with kind "dest", while the summary and around
        // screens receive it as "dest_id".
        assertEquals("11", i.getStringExtra("destid"));
        assertEquals("dest", i.getStringExtra("type"));
    }

    @Test
    public void summaryOpensWithDescription() {
        TestMainActivity a = hub("11", "城市历史展厅");
        a.findViewById(R.id.lin_summary).performClick();
        Intent i = MuseumSteps.next(a);
        assertEquals(SummaryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("11", i.getStringExtra("dest_id"));
        // The description is passed as HTML, recognised here by its paragraph tag.
        assertTrue(i.getStringExtra("desc").contains("<p>"));
    }

    @Test
    public void coverOpensPhotos() {
        TestMainActivity a = hub("1", "市博物馆");
        ViewPager banner = a.findViewById(R.id.viewPager);
        // Banner pages are added only after the photos load, so the test waits for the first child
        // before clicking it.
        assertTrue(TestServer.waitFor(() -> banner.getChildCount() > 0));
        banner.getChildAt(0).performClick();
        Intent i = MuseumSteps.next(a);
        assertEquals(ImagePagerActivity.class.getName(), i.getComponent().getClassName());
        // The photo viewer receives the whole list of image URLs, two for this destination, not
        // only the tapped one.
        assertEquals(2, ((java.util.List<?>) i.getSerializableExtra("image_urls")).size());
    }

    @Test
    public void callDialsFirstNumber() {
        TestMainActivity a = hub("1", "市博物馆");
        a.findViewById(R.id.btn_call).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button dials; with no item picked, the first number 0571-88000001 is used.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent i = MuseumSteps.next(a);
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:0571-88000001", i.getDataString());
    }

    @Test
    public void callDialsTheChosenNumber() {
        dialsTheSecondNumber(hub("1", "市博物馆"), YWDFragmentDest.class);
    }

    @Test
    public void scenicCallDialsTheChosenNumber() {
        dialsTheSecondNumber(hub("13", "青瓷专题展厅"), YWDFragmentScenic.class);
    }

    /** On the given page of the hub, the call button offers the numbers; the second one chosen is dialled. */
    private static void dialsTheSecondNumber(TestMainActivity a, Class<? extends Fragment> kind) {
        // Switches to nothing; it only finds the page of that fragment class, and fails the test
        // if the hub holds none.
        page(a, kind);
        a.findViewById(R.id.btn_call).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Selecting list item 1 makes the dial button use the second number instead of the first.
        shadowOf(d).clickOnItem(1);
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("tel:0571-88000002", MuseumSteps.next(a).getDataString());
    }

    @Test
    public void addressOpensRoute() {
        TestMainActivity a = hub("1", "市博物馆");
        a.findViewById(R.id.rel_address_out).performClick();
        Intent i = MuseumSteps.next(a);
        assertEquals(RoutePlanDemo.class.getName(), i.getComponent().getClassName());
        // The route screen gets the coordinates and address as strings, the same form
        // RoutePlanDemoTest feeds it directly.
        assertEquals("29.818", i.getStringExtra("lat"));
        assertEquals("121.548", i.getStringExtra("lon"));
        assertEquals("首南中路1000号", i.getStringExtra("address"));
    }

    @Test
    public void aroundOpensSurroundingsMap() {
        TestMainActivity a = hub("1", "市博物馆");
        a.findViewById(R.id.btn_around).performClick();
        Intent i = MuseumSteps.next(a);
        assertEquals(YWDAroundDestBaiduMapActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("dest_id"));
    }

    @Test
    public void levelsOpenLevelList() {
        TestMainActivity a = hub("1", "市博物馆");
        a.findViewById(R.id.lin_levels).performClick();
        Intent i = MuseumSteps.next(a);
        assertEquals(LevelsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("国家一级博物馆", i.getStringExtra("levels"));
        // The intent is then used to start LevelsActivity itself, proving the level text arrives
        // and is displayed.
        LevelsActivity l = Robolectric.buildActivity(LevelsActivity.class, i).setup().get();
        assertTrue(MuseumSteps.shows(l, "国家一级博物馆"));
    }

    @Test
    public void languageFlagSavesAndRestartsHub() {
        TestMainActivity a = hub("1", "市博物馆");
        a.findViewById(R.id.id_flag_english).performClick();
        // The choice is stored in the "saveUser" preferences first. The hub then restarts through
        // the loading screen with the same dest_id and finishes itself.
        assertEquals("en", new briviza.utils.SharePreferenceUtil(a, "saveUser").getLanguage());
        Intent i = MuseumSteps.next(a);
        assertEquals(briviza.activity.SetLanguageLoadingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("dest_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void englishHubDropsFindAndMemoryPages() {
        // Set before building the hub, so the hub loads in English from the start.
        new briviza.utils.SharePreferenceUtil(org.robolectric.RuntimeEnvironment.getApplication(), "saveUser").setLanguage("en");
        TestMainActivity a = hub("1", "市博物馆");
        assertEquals(View.GONE, a.findViewById(R.id.lin_find).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lin_memory).getVisibility());
        // Three pages remain of the five counted in tabsOpenTheirPages, one fewer for each hidden
        // tab.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewPager1)).getAdapter().getCount());
    }

    private static View page(TestMainActivity hub, Class<? extends Fragment> kind) {
        // Returns the root view of the first fragment of the requested class among the hub's
        // fragments.
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return f.getView();
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** Museum tab → 市博物馆: its first page scrolls to each part; the walking line's hall has its own page, down to 添加评论. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void firstPagesScrollToEachPart() {
        TestMainActivity hub = MuseumSteps.museum(MuseumSteps.museumTab());
        View page = page(hub, YWDFragmentDest.class), scroll = page.findViewById(R.id.ScrollView);
        // layoutAnd is part of the polled condition, so every poll also lays the hub out before
        // the content is measured.
        assertTrue(TestServer.waitFor(() -> page.findViewById(R.id.rel_main).getVisibility() == View.VISIBLE && MuseumSteps.layoutAnd(hub)));
        // the page's content takes the pager's room below the bar
        assertTrue(scroll.getHeight() > hub.findViewById(R.id.viewPager1).getHeight() * 9 / 10);
        ListView lines = page.findViewById(R.id.lv_recommend);
        for (int id : new int[] {R.id.rel_address_out, R.id.rel_phone, R.id.lin_tese, R.id.id_flag_china, R.id.id_flag_english, R.id.lay_top_recommend}) {
            // The resource entry name is the failure message, naming the part that could not be
            // dragged into view.
            assertTrue(hub.getResources().getResourceEntryName(id), AppSteps.dragsIntoView(hub, scroll, page.findViewById(id)));
        }
        // Touching the first recommended line starts LineDetailActivity, built next from the
        // intent the hub sent.
        AppSteps.touch(hub, AppSteps.middle(lines.getChildAt(0)));
        LineDetailActivity line = Robolectric.buildActivity(LineDetailActivity.class, MuseumSteps.next(hub)).setup().get();
        ListView stops = line.findViewById(R.id.lv_line_dest);
        assertTrue(TestServer.waitFor(() -> stops.getAdapter() != null && MuseumSteps.layoutAnd(line) && stops.getChildCount() > 0));
        // The first stop is expanded by an item click and laid out, so its "更多" text exists to be
        // clicked, which opens that hall as a new hub.
        stops.performItemClick(stops.getChildAt(0), 0, 0);
        MuseumSteps.layout(line);
        Host.clickText(stops.getChildAt(0), "更多");
        TestMainActivity hall = Robolectric.buildActivity(TestMainActivity.class, MuseumSteps.next(line)).setup().get();
        assertTrue(TestServer.waitFor(() -> hall.findViewById(R.id.add_comment) != null && MuseumSteps.layoutAnd(hall)));
        // The hall's hub shows the scenic page rather than the dest page, and that page must also
        // fill the pager.
        View hallPage = page(hall, YWDFragmentScenic.class), hallScroll = hallPage.findViewById(R.id.ScrollView);
        assertTrue(hallScroll.getHeight() > hall.findViewById(R.id.viewPager1).getHeight() * 9 / 10);
        assertTrue(AppSteps.dragsIntoView(hall, hallScroll, hallPage.findViewById(R.id.rel_address_out)));
        assertTrue(AppSteps.dragsIntoView(hall, hallScroll, hallPage.findViewById(R.id.add_comment)));
    }

    /** Museum tab → English → 市博物馆 → 通知: the notices' page and its bar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void englishHubNoticeTabShowsTheNotices() {
        MainFragmentActivity main = MuseumSteps.museumTab();
        Host.tap(main.findViewById(R.id.id_museum_top_language));
        // English is chosen in the main screen's language dialog before the museum hub is opened.
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "English");
        TestMainActivity hub = MuseumSteps.museum(main);
        // btn_dring is the notice tab, pager item 4 in tabsOpenTheirPages.
        AppSteps.touch(hub, AppSteps.middle(hub.findViewById(R.id.btn_dring)));
        Rect r = new Rect();
        assertTrue(TestServer.waitFor(() -> {
            ListView notices = hub.findViewById(R.id.lv_notice);
            // Both notice rows must be drawn, with the second row's bottom within 1920 pixels:
            // 640dp at the xxhdpi factor of 3.
            return MuseumSteps.drawAnd(hub) && notices != null && notices.getChildCount() == 2 && notices.getChildAt(1).getGlobalVisibleRect(r) && r.bottom <= 1920
                    && hub.findViewById(R.id.tv_notice_bar_title).isShown();
        }));
        List<String> shown = new ArrayList<>();
        // Only bars that are visible and not fully transparent count; the notice bar must be the
        // only one and fully opaque.
        for (int id : new int[] {R.id.lin_main_bar, R.id.rel_map_bar, R.id.lin_find_bar, R.id.lin_memory_bar, R.id.lin_notice_bar, R.id.lin_scenic_bar}) {
            View bar = hub.findViewById(id);
            if (bar.getVisibility() == View.VISIBLE && bar.getAlpha() > 0) shown.add(hub.getResources().getResourceEntryName(id));
        }
        assertEquals(Arrays.asList("lin_notice_bar"), shown);
        assertEquals(1f, hub.findViewById(R.id.lin_notice_bar).getAlpha(), 0f);
    }

    @Test
    public void tabsOpenTheirPages() {
        TestMainActivity a = hub("1", "市博物馆");
        ViewPager p = a.findViewById(R.id.viewPager1);
        // Five pages. The tab buttons select dring 4, memory 3, find 2 and dest 1.
        assertEquals(5, p.getAdapter().getCount());
        a.findViewById(R.id.btn_dring).performClick();
        assertEquals(4, p.getCurrentItem());
        a.findViewById(R.id.btn_memory).performClick();
        assertEquals(3, p.getCurrentItem());
        // Frames are run so the memory bar's text is in place before it is read.
        AppSteps.frames(a);
        assertEquals(Arrays.asList("记忆"), MuseumSteps.texts(a.findViewById(R.id.lin_memory_bar)));
        a.findViewById(R.id.btn_find).performClick();
        assertEquals(2, p.getCurrentItem());
        a.findViewById(R.id.btn_dest).performClick();
        assertEquals(1, p.getCurrentItem());
    }

    @Test
    public void leafHubHasNoMapPage() {
        TestMainActivity a = hub("13", "青瓷专题展厅");
        // Hall 13 has no map tab, so the memory button lands on item 1 instead of 3.
        assertEquals(View.GONE, a.findViewById(R.id.lin_dest).getVisibility());
        a.findViewById(R.id.btn_memory).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager1)).getCurrentItem());
    }
}
