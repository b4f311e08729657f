/*
 * Exercises the art tab inside the main activity. Its pager holds seven category pages, each a
 * RecyclerView fed from the test server. The popup filter narrows a page by type and area and
 * keeps each row's choice. 淘文化 booking works only for a logged-in user. A broadcast can select a
 * page. Most tests first wait on rows(), which returns -1 until a page has both a view and an
 * adapter. pick() drives the popup the same way a reader would: open, tap a cell, confirm.
 */
package briviza.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import briviza.activity.ArtAllWebActivity;
import briviza.activity.ArtSearchActivity;
import briviza.activity.ArtShowActivity;
import briviza.activity.NewLoginActivity;
import briviza.activity.TaoBookActivity;
import briviza.activity.TaoCultureActivity;
import com.belnotro.util.YWDApplication;
import org.robolectric.shadows.ShadowToast;
import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArtTogetherFragmentTest {

    /**
     * getItem(i) returns the page's fragment, and its root view is cast to RecyclerView. The
     * result can be null until that fragment has built its view.
     */
    private static RecyclerView page(ArtTogetherFragment art, int i) {
        return (RecyclerView) ((FragmentPagerAdapter) art.idArtViewpager.getAdapter()).getItem(i).getView();
    }

    private static int rows(ArtTogetherFragment art, int i) {
        RecyclerView rv = page(art, i);
        // Returning -1 for a page that has not been built yet lets waitFor conditions compare
        // counts before the data arrives, without a NullPointerException.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void pagesListTheirCategoryAndOpenTheDetail() {
        MainFragmentActivity a = Host.main();
        final ArtTogetherFragment art = Host.tab(a, ArtTogetherFragment.class);
        // The adapter check comes first because rows() reads through it. Page 0 has two seeded
        // articles and page 1 at least one event.
        assertTrue(TestServer.waitFor(() -> art.idArtViewpager.getAdapter() != null && rows(art, 0) == 2 && rows(art, 1) > 0));
        assertEquals(7, art.idArtViewpager.getAdapter().getCount());
        // Seven pages in all: the index tests below show 0 艺库, 1 艺演, 2 艺展, 3 艺培, 4 艺讯 and 6 淘文化.
        assertEquals("艺库", art.idArtViewpager.getAdapter().getPageTitle(0));
        // 艺库 (articles of category 13) opens the web detail of the tapped article
        Host.clickRow(page(art, 0), 0);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(ArtAllWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(101, web.getIntExtra("id", 0));
        // 艺演 (events of category 3) opens the event page
        Host.clickRow(page(art, 1), 0);
        Intent show = shadowOf(a).getNextStartedActivity();
        assertEquals(ArtShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(2, show.getIntExtra("id", 0));
        // 艺展, 艺培 and 艺讯 have their own rows
        assertTrue(TestServer.waitFor(() -> rows(art, 2) > 0 && rows(art, 3) > 0 && rows(art, 4) > 0));
        Host.clickRow(page(art, 2), 0);
        // 艺展 and 艺培 both open a detail screen told apart by its "title" extra, not by its class.
        assertEquals("艺览详情", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
        Host.clickRow(page(art, 3), 0);
        Intent train = shadowOf(a).getNextStartedActivity();
        assertEquals("艺培详情", train.getStringExtra("title"));
        assertEquals(4, train.getIntExtra("id", 0));
        Host.clickRow(page(art, 4), 0);
        assertEquals(106, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));

        Host.tap(art.getView().findViewById(R.id.id_art_top_search));
        // Host.started returns the class name of the next started activity.
        assertEquals(ArtSearchActivity.class.getName(), Host.started(a));
    }

    @Test
    public void filterNarrowsThePageAndIsKept() {
        MainFragmentActivity a = Host.main();
        final ArtTogetherFragment art = Host.tab(a, ArtTogetherFragment.class);
        // The filter popup needs its area list (areaEntity) and its type list (c_entity1) loaded
        // before it is opened, so the test waits for both.
        assertTrue(TestServer.waitFor(() -> rows(art, 0) == 2 && rows(art, 1) > 0 && art.areaEntity != null && art.c_entity1 != null));
        // The event count is saved before filtering so the end of the test can show that page 1
        // was left unfiltered.
        int shows = rows(art, 1);
        Host.tap(art.getView().findViewById(R.id.id_art_btn_filter));
        // The popup view is read from art.popup after the tap, since tapping the filter button is
        // what fills it.
        View pop = art.popup.getPopupWindowView();
        ListView rowsList = (ListView) pop.findViewById(R.id.id_art_filter_lv);
        // Two filter rows: 0 is 类型 and 1 is 地区.
        assertEquals(2, rowsList.getAdapter().getCount());
        // row 0 is 类型: 全部, 音频, 视频; pick 视频
        GridView types = (GridView) rowsList.getAdapter().getView(0, null, rowsList).findViewById(R.id.id_art_filter_lv_gv);
        assertEquals(3, types.getAdapter().getCount());
        // Position 2 in the type grid (全部 0, 音频 1, 视频 2) selects 视频. The null view argument is
        // enough for the item click listener.
        types.performItemClick(null, 2, 2);
        pop.findViewById(R.id.id_art_filter_btn_confirm).performClick();
        // 艺库 drops from two articles to one, and the article left (id 102) is not the first
        // article shown unfiltered (id 101).
        assertTrue(TestServer.waitFor(() -> rows(art, 0) == 1));
        Host.clickRow(page(art, 0), 0);
        assertEquals(102, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
        // 艺演 (page 1) got no broadcast for its type and id: it still lists everything
        assertEquals(shows, rows(art, 1));
        // reset and confirm lists the whole category again
        Host.tap(art.getView().findViewById(R.id.id_art_btn_filter));
        View again = art.popup.getPopupWindowView();
        ListView rows2 = (ListView) again.findViewById(R.id.id_art_filter_lv);
        // The returned view is not used; the call only makes the adapter build the 类型 row before
        // 重置 is tapped.
        rows2.getAdapter().getView(0, null, rows2);
        again.findViewById(R.id.id_art_filter_btn_reset).performClick();
        again.findViewById(R.id.id_art_filter_btn_confirm).performClick();
        // After reset and confirm, page 0 is back to both articles.
        assertTrue(TestServer.waitFor(() -> rows(art, 0) == 2));
    }

    /** The art tab opened while the network is down: 筛选 asks for its pages again, and once they are in it filters. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void filterAfterAFailedLoadBringsThePages() {
        // The real server URL is kept so it can be restored, because the property is changed for
        // the start-up only.
        String server = TestServer.url();
        MainFragmentActivity a;
        try {
            // The lambda runs while the main activity is being set up, so its first requests go to
            // an address that does not answer.
            a = Host.main(() -> System.setProperty("ywd.server", "http://127.0.0.1:1"));
            // The condition holds at once and its result is not asserted; the call only lets
            // waitFor run once before the property is restored.
            TestServer.waitFor(() -> true);
        } finally {
            // Restoring the property in finally means every later request, including the one the
            // filter button triggers, reaches the test server.
            System.setProperty("ywd.server", server);
        }
        final ArtTogetherFragment art = Host.tab(a, ArtTogetherFragment.class);
        // A null adapter shows that the failed start built no pages.
        assertEquals(null, art.idArtViewpager.getAdapter());
        // This first tap does not open the filter. It asks for the pages and the filter data
        // again, and the wait below proves they arrived.
        Host.tap(art.getView().findViewById(R.id.id_art_btn_filter));
        assertTrue(TestServer.waitFor(() -> rows(art, 0) == 2 && art.areaEntity != null && art.c_entity1 != null));
        // Only this second tap, with the data in, opens the popup with its two rows.
        Host.tap(art.getView().findViewById(R.id.id_art_btn_filter));
        assertEquals(2, ((ListView) art.popup.getPopupWindowView().findViewById(R.id.id_art_filter_lv)).getAdapter().getCount());
    }

    /** Opens 艺术筛选, taps cell of row (0 类型, 1 地区) and confirms. */
    private static void pick(ArtTogetherFragment art, int row, int cell) {
        Host.tap(art.getView().findViewById(R.id.id_art_btn_filter));
        View pop = art.popup.getPopupWindowView();
        ListView rows = (ListView) pop.findViewById(R.id.id_art_filter_lv);
        ((GridView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.id_art_filter_lv_gv)).performItemClick(null, cell, cell);
        pop.findViewById(R.id.id_art_filter_btn_confirm).performClick();
    }

    @Test
    public void filterKeepsTheOtherRowsChoice() {
        MainFragmentActivity a = Host.main();
        final ArtTogetherFragment art = Host.tab(a, ArtTogetherFragment.class);
        assertTrue(TestServer.waitFor(() -> rows(art, 0) == 2 && art.areaEntity != null && art.c_entity1 != null));
        pick(art, 0, 2);
        // 视频 alone leaves one 艺库 article.
        assertTrue(TestServer.waitFor(() -> rows(art, 0) == 1));
        // 视频 stays chosen with 海滨区, and nothing in 艺库 is both
        pick(art, 1, 1);
        // The area choice is added to the kept 视频 choice instead of replacing it, so the count
        // falls to 0. Area 1 alone would not give this result.
        assertTrue(TestServer.waitFor(() -> rows(art, 0) == 0));
    }

    @Test
    public void taoPageBooksOnlyForAMember() {
        MainFragmentActivity a = Host.main();
        final ArtTogetherFragment art = Host.tab(a, ArtTogetherFragment.class);
        // Page 6 holds three seeded 淘文化 rows.
        assertTrue(TestServer.waitFor(() -> art.idArtViewpager.getAdapter() != null && rows(art, 6) == 3));
        assertEquals("淘文化", art.idArtViewpager.getAdapter().getPageTitle(6));
        RecyclerView tao = page(art, 6);
        Host.clickRow(tao, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TaoCultureActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, detail.getIntExtra("id", 0));
        // Each 淘文化 row prints its contact with the 联系人： label.
        assertTrue(Host.texts(tao).contains("联系人：陈先生"));
        ((YWDApplication) a.getApplication()).setUserName("");
        // Row 1's view holder is looked up after the page has been laid out. Its booking button
        // carries row 1's id, which is 104 in the seed.
        tao.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_art_tao_btn_order).performClick();
        assertEquals("请先登录,登录后才可操作", ShadowToast.getTextOfLatestToast());
        assertEquals(NewLoginActivity.class.getName(), Host.started(a));
        ((YWDApplication) a.getApplication()).setUserName("张晓明");
        tao.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_art_tao_btn_order).performClick();
        Intent book = shadowOf(a).getNextStartedActivity();
        assertEquals(TaoBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(104, book.getIntExtra("id", 0));
    }

    @Test
    public void homeBroadcastSelectsThePage() {
        MainFragmentActivity a = Host.main();
        final ArtTogetherFragment art = Host.tab(a, ArtTogetherFragment.class);
        assertTrue(TestServer.waitFor(() -> art.idArtViewpager.getAdapter() != null));
        // A "com.viewpager.setItem" broadcast with category id 25 and type article selects page 6,
        // 淘文化. The home banner test relies on the same mapping.
        a.sendBroadcast(new Intent("com.viewpager.setItem").putExtra("id", 25).putExtra("type", "article"));
        // The result of the wait is not asserted; the assertEquals that follows reports the actual
        // page if it never switches.
        TestServer.waitFor(() -> art.idArtViewpager.getCurrentItem() == 6);
        assertEquals(6, art.idArtViewpager.getCurrentItem());
    }

    /** 淘文化 and 艺讯 rows print each field of the seed with its unit, no stray word or "null". */
    @Test
    public void taoAndNewsRowsReadWhole() {
        MainFragmentActivity a = Host.main();
        final ArtTogetherFragment art = Host.tab(a, ArtTogetherFragment.class);
        assertTrue(TestServer.waitFor(() -> art.idArtViewpager.getAdapter() != null && rows(art, 6) == 3 && rows(art, 4) > 0));
        String tao = shown(page(art, 6)), news = shown(page(art, 4));
        assertTrue(tao, tao.contains("时长：90分钟") && tao.contains("参考价格：3000元") && tao.contains("所属机构：市民乐团"));
        // The regex catches a field whose value has a non-digit right before 元. "参考价格：3000元"
        // passes because 0 comes before 元. A value missing its number, as in "参考价格：元", would fail.
        assertTrue(tao, !tao.contains("null") && !tao.matches(".*：[^，,]*\\D元.*"));
        assertTrue(news, news.contains("少儿美术培训班开课(市少年宫)"));
    }

    /** The texts of a page's rows, laid out as on a phone. */
    private static String shown(RecyclerView rv) {
        // The page is measured 1080 px wide and at most 4000 px high, then laid out, so its rows
        // are placed as on a phone before their texts are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return Host.texts(rv).toString();
    }

    /** 艺术筛选 → 重置 right after opening with a choice: the grid shows 全部 chosen again, not the old choice. */
    @Test
    public void resetShowsNoOldChoice() {
        MainFragmentActivity a = Host.main();
        final ArtTogetherFragment art = Host.tab(a, ArtTogetherFragment.class);
        assertTrue(TestServer.waitFor(() -> rows(art, 0) == 2 && art.areaEntity != null && art.c_entity1 != null));
        // Before the popup is reopened, 视频 (cell 2) is the chosen type.
        pick(art, 0, 2);
        assertTrue(TestServer.waitFor(() -> rows(art, 0) == 1));
        Host.tap(art.getView().findViewById(R.id.id_art_btn_filter));
        View pop = art.popup.getPopupWindowView();
        ListView types = (ListView) pop.findViewById(R.id.id_art_filter_lv);
        // On reopening, 全部 (cell 0) shows 0xff666666. Together with the checks below, this value
        // is the colour of a cell that is not chosen.
        assertEquals(0xff666666, cellColour(types, 0));
        pop.findViewById(R.id.id_art_filter_btn_reset).performClick();
        // After 重置, cell 2 takes that unchosen colour and cell 0 shows a different one. So the
        // grid marks 全部 as chosen, not the old 视频.
        assertEquals(0xff666666, cellColour(types, 2));
        assertTrue(cellColour(types, 0) != 0xff666666);
    }

    /** 艺演 then 艺展 in quick succession: 艺演's 筛选 still offers its own types. */
    @Test
    public void quickSwipesKeepEachPagesTypes() {
        MainFragmentActivity a = Host.main();
        final ArtTogetherFragment art = Host.tab(a, ArtTogetherFragment.class);
        assertTrue(TestServer.waitFor(() -> art.idArtViewpager.getAdapter() != null && art.areaEntity != null && art.c_entity1 != null));
        art.idArtViewpager.setCurrentItem(1);
        // Switching from 艺演 to 艺展 right away starts both pages' type loads close together.
        art.idArtViewpager.setCurrentItem(2);
        // The wait is not asserted; it only lets the pending loads finish before the test returns
        // to page 1.
        TestServer.waitFor(() -> true);
        art.idArtViewpager.setCurrentItem(1);
        Host.tap(art.getView().findViewById(R.id.id_art_btn_filter));
        ListView rows = (ListView) art.popup.getPopupWindowView().findViewById(R.id.id_art_filter_lv);
        GridView cells = (GridView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.id_art_filter_lv_gv);
        // Cell 1 of 艺演's type row must be 戏曲, one of its own types, and not a type left over from
        // 艺展.
        assertEquals("戏曲", ((android.widget.TextView) cells.getAdapter().getView(1, null, cells).findViewById(R.id.item_art_filter_gv_name)).getText().toString());
    }

    /** The text colour of cell i in the 类型 row, as the popup shows it. */
    private static int cellColour(ListView rows, int i) {
        // Row 0 (类型) is rebuilt on each call, so the colour read is the one the adapter sets from
        // its current choice.
        GridView cells = (GridView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.id_art_filter_lv_gv);
        return ((android.widget.TextView) cells.getAdapter().getView(i, null, cells).findViewById(R.id.item_art_filter_gv_name)).getCurrentTextColor();
    }

    /** 艺演 → an event: its 活动简介 shows the event's description. */
    @Test
    public void eventPageShowsItsDescription() {
        MainFragmentActivity a = Host.main();
        final ArtTogetherFragment art = Host.tab(a, ArtTogetherFragment.class);
        assertTrue(TestServer.waitFor(() -> rows(art, 1) > 0));
        Host.clickRow(page(art, 1), 0);
        // The event screen is started from the intent that the tap on the row produced, so it gets
        // the same id extra.
        ArtShowActivity show = org.robolectric.Robolectric.buildActivity(ArtShowActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        android.webkit.WebView intro = show.findViewById(R.id.id_art_event_wv);
        // The introduction reaches the WebView asynchronously, so the test waits until
        // loadDataWithBaseURL has been called at least once.
        assertTrue(TestServer.waitFor(() -> shadowOf(intro).getLastLoadDataWithBaseURL() != null));
        // The HTML description is loaded exactly as stored, with no wrapper around it.
        assertEquals("<p>元宵越剧专场演出：欢迎市民参加。</p>", shadowOf(intro).getLastLoadDataWithBaseURL().data);
    }
}
