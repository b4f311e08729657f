/*
 * Tests the home tab. Its data is the home JSON held by the application, which some tests rewrite
 * before the main activity starts. loaded() waits until the parsed entity and the film grid exist.
 * next() takes the next started intent and asserts its screen. tapBanner() pages the banner to one
 * ad and clicks the page that is on screen. The tests tap each section, banner, quick button and
 * 智慧文化 category, and check the intent or page that results. They also cover a failed start that is
 * then refreshed, and sections left empty.
 */
package briviza.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnotro.util.YWDApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import briviza.activity.ArtLibActivity;
import briviza.activity.ArtShowActivity;
import briviza.activity.BookVenueListActivity;
import briviza.activity.DetailWebActivity;
import briviza.activity.FilmDetailActivity;
import briviza.activity.NetBookActivity;
import briviza.activity.VenueInfoActivity;
import briviza.activity.WcDetailActivity;
import cn.belnotro.wenhua.shenghuo.ArticleActivity;
import cn.belnotro.wenhua.shenghuo.ListActivity;
import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.MinRenActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import org.misaza.bwg.ui.AllMapActivity;
import org.misaza.bwg.ui.TestMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeMainFragmentTest {

    private static HomeMainFragment loaded(MainFragmentActivity a) {
        final HomeMainFragment home = Host.tab(a, HomeMainFragment.class);
        // The film grid adapter is set only once the sections are built, so the tests wait for it
        // and not only for the entity.
        assertTrue(TestServer.waitFor(() -> home.entity != null && home.homeFilmGv.getAdapter() != null));
        return home;
    }

    private static Intent next(MainFragmentActivity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // The component class name is compared, so a wrong screen fails here before any of its
        // extras are read.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void showsTheSectionsAndOpensWhatIsTapped() {
        MainFragmentActivity a = Host.main();
        HomeMainFragment home = loaded(a);
        List<String> texts = Host.texts(home.getView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("江南往事", "元宵越剧专场演出", "市博物馆", "市全民健身中心", "青瓷茶具套装", "城市文化读本")));
        assertEquals(3, home.homeFilmGv.getAdapter().getCount());

        // Film position 1 is the seed's second film, id 2.
        home.homeFilmGv.performItemClick(null, 1, 1);
        assertEquals(2, next(a, FilmDetailActivity.class).getIntExtra("id", 0));
        // the art list: an event row opens the event, a 艺库 article opens the library
        int event = -1, lib = -1;
        // The first event row and the first 艺库 row are searched for, since their positions depend
        // on the order the server sends. The < 0 guards keep the first match of each.
        for (int i = 0; i < home.entity.getYql().getList().size(); i++) {
            if (event < 0 && home.entity.getYql().getList().get(i).getType().equals("event")) event = i;
            if (lib < 0 && "艺库".equals(home.entity.getYql().getList().get(i).getCategory())) lib = i;
        }
        home.listHomeArtVertical.performItemClick(null, event, event);
        // An event row opens the event screen with that row's own id.
        assertEquals(home.entity.getYql().getList().get(event).getId(), next(a, ArtShowActivity.class).getIntExtra("id", 0));
        home.listHomeArtVertical.performItemClick(null, lib, lib);
        assertEquals(101, next(a, ArtLibActivity.class).getIntExtra("id", 0));
        Host.clickRow(home.homeVenueRv, 0);
        Intent venue = next(a, VenueInfoActivity.class);
        assertEquals(1, venue.getIntExtra("id", 0));
        assertEquals("市全民健身中心", venue.getStringExtra("name"));
        Host.clickRow(home.recyclerMuseum, 1);
        Intent dest = next(a, TestMainActivity.class);
        // Museum row 1 opens its destination with the id as the String "2" and type "dest".
        assertEquals("2", dest.getStringExtra("dest_id"));
        assertEquals("dest", dest.getStringExtra("type"));
        Host.clickRow(home.recyclerWc, 0);
        assertEquals(1, next(a, WcDetailActivity.class).getIntExtra("id", 0));
        home.homeBookGv.performItemClick(null, 0, 0);
        // The book's URL from the home data is passed unchanged to the book screen.
        assertEquals(home.entity.getBooks().get(0).getUrl(), next(a, NetBookActivity.class).getStringExtra("url"));
        // 智慧文化: 8 opens the famous people, others their list
        Host.clickRow(home.homeCultureRecycler, 7);
        assertEquals("8", next(a, MinRenActivity.class).getStringExtra("categoryid"));
        Host.clickRow(home.homeCultureRecycler, 0);
        assertEquals("1", next(a, ListActivity.class).getStringExtra("categoryid"));
        // 10 has a single article page: its first article opens
        Host.clickRow(home.homeCultureRecycler, 9);
        final Intent[] article = new Intent[1];
        assertTrue(TestServer.waitFor(() -> (article[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(ArticleActivity.class.getName(), article[0].getComponent().getClassName());
        assertEquals("13", article[0].getStringExtra("articleid"));
    }

    @Test
    public void bannerLinksOpenTheirScreens() {
        MainFragmentActivity a = Host.main();
        HomeMainFragment home = loaded(a);
        // The seed has five ads: a destination, a venue, a film, an event and a 艺库 article, opened
        // in that order.
        tapBanner(home.bannerHome, 0);
        assertEquals("1", next(a, TestMainActivity.class).getStringExtra("dest_id"));
        tapBanner(home.bannerHome, 1);
        assertEquals(1, next(a, VenueInfoActivity.class).getIntExtra("id", 0));
        tapBanner(home.bannerHome, 2);
        assertEquals(1, next(a, FilmDetailActivity.class).getIntExtra("id", 0));
        tapBanner(home.bannerHome, 3);
        Intent show = next(a, ArtShowActivity.class);
        assertEquals(2, show.getIntExtra("id", 0));
        assertEquals("艺演详情", show.getStringExtra("title"));
        tapBanner(home.bannerHome, 4);
        assertEquals(101, next(a, ArtLibActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void quickButtonsOpenScreensAndSwitchToTheArtPage() {
        MainFragmentActivity a = Host.main();
        HomeMainFragment home = loaded(a);
        // The art tab is created and loaded first so that the 活动 quick button has a pager to
        // switch.
        final ArtTogetherFragment art = Host.tab(a, ArtTogetherFragment.class);
        assertTrue(TestServer.waitFor(() -> art.idArtViewpager.getAdapter() != null));
        Host.tap(home.homeQuickVenue);
        next(a, BookVenueListActivity.class);
        Host.tap(home.getView().findViewById(R.id.home_bookgood_ll_scan));
        // The expected URL is the test server's URL followed by the fixed path that the code
        // builds.
        assertEquals(TestServer.url() + "/wys/home/smyd#name=''", next(a, DetailWebActivity.class).getStringExtra("url"));
        Host.tap(home.homeQuickActivity);
        ViewPager tabs = (ViewPager) a.findViewById(R.id.viewPager1);
        // 活动 switches the main pager to tab 1 and the art pager to page 1 (艺演).
        assertTrue(TestServer.waitFor(() -> tabs.getCurrentItem() == 1 && art.idArtViewpager.getCurrentItem() == 1));
        Host.tap(home.getView().findViewById(R.id.home_museum_tv_more));
        // 更多 in the museum section switches the main pager to tab 3.
        assertTrue(TestServer.waitFor(() -> tabs.getCurrentItem() == 3));
    }

    @Test
    public void failedStartShowsTheNetworkHintWithoutSections() {
        // The lambda runs before the activity starts, so the home JSON is empty from the first
        // read.
        MainFragmentActivity a = Host.main(() -> ((YWDApplication) RuntimeEnvironment.getApplication()).setHomeJson(""));
        HomeMainFragment home = Host.tab(a, HomeMainFragment.class);
        final long until = System.currentTimeMillis() + 1000;
        // The wait lasts about a second of wall time and its result is not asserted; it gives the
        // failed load time to show its toast.
        TestServer.waitFor(() -> System.currentTimeMillis() > until);
        assertTrue(ShadowToast.showedToast("请检查您的网络连接"));
        assertNull(home.entity);
        assertNull(home.homeFilmGv.getAdapter());
        // pulling down asks the server again and builds the sections
        home.idHomeRefresh.setRefreshing(true);
        assertTrue(TestServer.waitFor(() -> home.homeFilmGv.getAdapter() != null));
        assertEquals(3, home.homeFilmGv.getAdapter().getCount());
    }

    @Test
    public void panoramaAndCategoryLinks() {
        final YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
        MainFragmentActivity a = Host.main(() -> {
            // The seeded home JSON is read from the application, changed and written back before
            // the activity is built.
            JsonObject home = new JsonParser().parse(app.getHomeJson()).getAsJsonObject();
            JsonObject ad = new JsonObject();
            ad.addProperty("title", "博物馆大厅全景");
            ad.addProperty("cover", "");
            ad.addProperty("type", "link");
            // The panorama id comes from the number in the redirect's file name, 1 here, as the
            // "panoramaid" extra checked below shows.
            ad.addProperty("redirect", "http://culture.example/bwg/panorama/1.html");
            JsonArray ads = new JsonArray();
            ads.add(ad);
            ads.add(new JsonParser().parse("{\"title\":\"淘文化\",\"cover\":\"\",\"type\":\"article\",\"redirect\":\"\","
                    + "\"link\":{\"id\":0,\"categoryid\":25,\"type\":\"article\",\"name\":\"淘文化\"}}"));
            home.add("ads", ads);
            app.setHomeJson(home.toString());
        });
        HomeMainFragment home = loaded(a);
        tapBanner(home.bannerHome, 0);
        final Intent[] map = new Intent[1];
        // The map screen starts only after some asynchronous work, so the intent is awaited.
        assertTrue(TestServer.waitFor(() -> (map[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(AllMapActivity.class.getName(), map[0].getComponent().getClassName());
        assertEquals("1", map[0].getStringExtra("panoramaid"));
        assertEquals("博物馆大厅全景", map[0].getStringExtra("title"));
        // a link to a whole category switches to that page of the art tab
        final ArtTogetherFragment art = Host.tab(a, ArtTogetherFragment.class);
        assertTrue(TestServer.waitFor(() -> art.idArtViewpager.getAdapter() != null));
        tapBanner(home.bannerHome, 1);
        ViewPager tabs = (ViewPager) a.findViewById(R.id.viewPager1);
        // The category link switches the main pager to tab 1 and the art pager to page 6.
        assertTrue(TestServer.waitFor(() -> tabs.getCurrentItem() == 1 && art.idArtViewpager.getCurrentItem() == 6));
    }

    /** With no books and no venues the home hides both sections, their buttons with them. */
    @Test
    public void emptySectionsHideTheirButtons() {
        final YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
        MainFragmentActivity a = Host.main(() -> {
            JsonObject home = new JsonParser().parse(app.getHomeJson()).getAsJsonObject();
            // Empty books and stadiums arrays replace the seeded ones.
            home.add("books", new JsonArray());
            home.add("stadiums", new JsonArray());
            app.setHomeJson(home.toString());
        });
        HomeMainFragment home = loaded(a);
        List<String> texts = Host.texts(home.getView());
        assertFalse(texts.toString(), texts.contains("预订更多") || texts.contains("场馆更多"));
        // isShown also checks the parents, so it is false when the hidden book section contains
        // the scan button.
        assertFalse(home.homeBookgoodLlScan.isShown());
    }

    /** 扫描, 计划 and 购买 open the server's page each. */
    @Test
    public void bookButtonsOpenTheServersPages() {
        MainFragmentActivity a = Host.main();
        HomeMainFragment home = loaded(a);
        int[] buttons = {R.id.home_bookgood_ll_scan, R.id.home_bookgood_ll_plan, R.id.home_bookgood_ll_buy};
        String[] titles = {"扫码阅读", "畅阅计划", "你选我买"};
        for (int i = 0; i < 3; i++) {
            Host.tap(home.getView().findViewById(buttons[i]));
            // Each button's intent is used to build the web screen, and the URL it loads is
            // fetched from the test server.
            DetailWebActivity web = org.robolectric.Robolectric.buildActivity(DetailWebActivity.class, next(a, DetailWebActivity.class)).setup().get();
            String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.id_show_web)).getLastLoadedUrl();
            assertTrue(url, TestServer.page(url).contains("<h1>" + titles[i] + "</h1>"));
        }
    }

    /** 网约书 loads the server's page of the books; a tapped book opens its page. */
    @Test
    public void netBookShowsTheServersBookPages() {
        MainFragmentActivity a = Host.main();
        Host.tap(loaded(a).getView().findViewById(R.id.home_book_rl));
        NetBookActivity book = org.robolectric.Robolectric.buildActivity(NetBookActivity.class, next(a, NetBookActivity.class)).setup().get();
        android.webkit.WebView web = book.findViewById(R.id.book_web);
        // The WebViewClient is called directly with the link that TestServer.link gives for 老街记忆
        // on the loaded page, as a tap inside the page would call it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestServer.link(shadowOf(web).getLastLoadedUrl(), "老街记忆"));
        // The loaded URL changed, which shows that the client loaded the book page in the same
        // WebView.
        assertTrue(TestServer.page(shadowOf(web).getLastLoadedUrl()).contains("<h1>老街记忆</h1>"));
    }

    /** 智慧文化 → a category → a row: each article of the seed opens whole, with its related items as the screen prints them. */
    @Test
    public void cultureCategoriesOpenTheirArticlesWhole() {
        MainFragmentActivity a = Host.main();
        HomeMainFragment home = loaded(a);
        // Category 5 is at row 4 and 8 at row 7 (the famous people screen). A visible failure view
        // would mean the article did not load.
        ArticleActivity shop = article(category(a, home, 4, ListActivity.class), R.id.lv_list_other, "百年汤团店");
        assertEquals(View.GONE, shop.findViewById(R.id.rel_faile).getVisibility());
        ArticleActivity person = article(category(a, home, 7, MinRenActivity.class), R.id.mylistview, "王阳明");
        assertEquals(View.GONE, person.findViewById(R.id.rel_faile).getVisibility());
        ArticleActivity story = article(category(a, home, 0, ListActivity.class), R.id.lv_list_other, "白鹤仙翁的传说");
        // The whole window is measured at 1080 × 1920 so its texts are laid out before they are
        // read.
        story.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The publication time must be printed with the 时间: label in the pattern shown, with
        // four-digit year and 24-hour hour and minute.
        assertTrue(Host.texts(story.getWindow().getDecorView()).toString().matches(".*时间: \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*"));
        // 方言俚语 lists its articles; one opens with its phrases
        ArticleActivity dialect = article(category(a, home, 5, ListActivity.class), R.id.lv_list_other, "“呒没”与“晓得”");
        // Dialect articles show an extra phrases section.
        assertEquals(View.VISIBLE, dialect.findViewById(R.id.lin_language).getVisibility());
    }

    private static android.app.Activity category(MainFragmentActivity a, HomeMainFragment home, int pos, Class<? extends android.app.Activity> screen) {
        Host.clickRow(home.homeCultureRecycler, pos);
        // The intent that the tap on the row produced is used to build the screen, as the app
        // would start it.
        return org.robolectric.Robolectric.buildActivity(screen, next(a, screen)).setup().get();
    }

    /** Taps the list's row showing title and waits for the article it opens. */
    private static ArticleActivity article(android.app.Activity list, int listId, String title) {
        android.widget.ListView rows = list.findViewById(listId);
        // The wait needs both an adapter and at least one row, so the scan below has rows to read.
        assertTrue(TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        int i = 0;
        while (!Host.texts(rows.getAdapter().getView(i, null, rows)).contains(title)) i++;
        rows.performItemClick(null, i, i);
        ArticleActivity art = org.robolectric.Robolectric.buildActivity(ArticleActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The wait ends either on a filled like count or on the failure view. Callers tell the two
        // apart by checking rel_faile.
        assertTrue(TestServer.waitFor(() -> ((android.widget.TextView) art.findViewById(R.id.read_like_count)).length() > 0
                || art.findViewById(R.id.rel_faile).getVisibility() == View.VISIBLE));
        return art;
    }

    /** Shows ad k in the banner and taps it. */
    private static void tapBanner(Banner banner, int k) {
        ViewPager vp = (ViewPager) banner.getChildAt(0);
        // With more than one ad, the ad at index k sits at pager position k + 1, so ad 0 of five
        // is at position 1. With a single ad there is no offset.
        vp.setCurrentItem(vp.getAdapter().getCount() > 1 ? k + 1 : k, false);
        // The banner needs a measure and a layout so that its pages get left edges to compare with
        // the scroll position.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        for (int i = 0; i < vp.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen. It
            // is clicked, and the method returns.
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
                vp.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no child lines up with the scroll offset, meaning ad k was not shown.
        throw new AssertionError("ad " + k + " not shown");
    }
}
