/*
 * Robolectric tests that drive the staff home activity against the local test server. setUp seeds
 * a staff token and a profile, then builds the activity through resume. Most tests then find their
 * tab fragment through the fragment manager and poll with TestServer.waitFor, because notices,
 * events and config arrive asynchronously. Some tests rebuild the activity with a different token;
 * they replace `a`, while `c` keeps pointing at the activity from setUp.
 */
package org.misaza.whgl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;
import com.tripbe.pulltorefresh.PullToRefreshListLayout;

import org.junit.Before;
import org.misaza.whgl.com.belnotro.bean.InfoBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.belnotro.wenhua.shenghuo.AppSteps;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staff home with its tabs: notices, events, address book, WeChat card. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {
    /**
     * The activity built in setUp; some tests overwrite it with a freshly built one so that `tab`
     * and `notices` look in the new activity's fragments.
     */
    private MainFragmentActivity a;
    /**
     * Controller of the setUp activity, used to replay pause and resume; it is not updated when a
     * test rebuilds `a`.
     */
    private org.robolectric.android.controller.ActivityController<MainFragmentActivity> c;

    @Before
    public void setUp() {
        // The returned address is discarded, so the call is made only for its side effects, before
        // any activity exists.
        TestServer.url();
        // setup() runs create, start and resume, so the token and profile must be in place before
        // the activity is built.
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
        ((YWDApplication) RuntimeEnvironment.getApplication()).setInfo(new InfoBean("陈主任", "主任", "", "", "13700000001", "chen@culture.example", "10001"));
        c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        a = c.get();
    }

    /**
     * Returns the first attached fragment of the requested class, or null while none is attached
     * yet. The waits therefore test for null before using the result, and the unchecked cast is
     * guarded by isInstance.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    /**
     * Assumes the notice tab is attached and has a view; callers only use it inside or after a
     * wait that checks this.
     */
    private ListView notices() {
        return tab(NoticeActivity.class).getView().findViewById(R.id.lv_notice);
    }

    /**
     * Reads the text of a row's child by id; a missing id or a non-TextView child throws instead
     * of returning an empty string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void opensOnEventsTabAndNoticeTabListsNewestNoticesFirst() {
        ViewPager pager = a.findViewById(R.id.viewPager1);
        // The pager opens on page 1, the events tab, not on the notice tab at page 0.
        assertEquals(1, pager.getCurrentItem());
        View bar = a.getWindow().getDecorView();
        // Counts each label in the whole window minus its count inside the pager. A difference of
        // exactly 1 means the label appears once outside the pager, in the tab bar.
        for (String tab : new String[]{"首页", "日历", "个人中心", "附近"})  // each tab's word shows once, in its tab
            assertEquals(tab, 1, java.util.Collections.frequency(briviza.fragment.Host.texts(bar), tab) - java.util.Collections.frequency(briviza.fragment.Host.texts(pager), tab));
        // Touching the middle of tv_main is expected to switch the pager to page 0, the notice
        // tab.
        AppSteps.touch(a, AppSteps.middle(a.findViewById(R.id.tv_main)));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(TestServer.waitFor(() -> tab(NoticeActivity.class) != null && notices().getAdapter() != null));
        ListView lv = notices();
        // Lets pending layout frames run so the list has child views. Under the fixed 360x640dp
        // xxhdpi qualifier, the first child must then be fully on screen.
        AppSteps.frames(a);
        assertTrue("the first notice on screen", AppSteps.whole(lv.getChildAt(0)));
        // The first page holds 8 notices, and position 0 is the newest one.
        assertEquals(8, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("年终考核安排", text(row, R.id.tv_title));
        assertEquals("年终考核安排，请各部门知悉。", text(row, R.id.tv_content));
        // The date is shown as four digits, two digits and two digits separated by dots.
        assertTrue(text(row, R.id.tv_time).matches("\\d{4}\\.\\d{2}\\.\\d{2}"));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsOver() {
        assertTrue(TestServer.waitFor(() -> tab(NoticeActivity.class) != null && notices().getAdapter() != null));
        NoticeActivity f = tab(NoticeActivity.class);
        // Calls the pull-to-refresh callback directly with the fragment's own refresh layout, the
        // same way the layout's listener would call it.
        f.onLoadMore((PullToRefreshListLayout) f.getView().findViewById(R.id.refresh_view));
        // Loading more appends the second page to the first: 8 rows become 10, so the new page
        // brings 2 and its last notice is at position 9.
        assertTrue(TestServer.waitFor(() -> notices().getAdapter().getCount() == 10));
        ListView lv = notices();
        assertEquals("十二月工作例会通知", text(lv.getAdapter().getView(9, null, lv), R.id.tv_title));
        // A refresh replaces the list with the first page again, so the count drops back from 10
        // to 8.
        f.onRefresh((PullToRefreshListLayout) f.getView().findViewById(R.id.refresh_view));
        assertTrue(TestServer.waitFor(() -> notices().getAdapter().getCount() == 8));
    }

    @Test
    public void tappingNoticeOpensDetailAndMarksItRead() {
        assertTrue(TestServer.waitFor(() -> tab(NoticeActivity.class) != null && notices().getAdapter() != null));
        ListView lv = notices();
        // Position 0 starts unread with img_read shown. The row is rebuilt through getView so that
        // it reflects the adapter's current data.
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_read).getVisibility());
        // A null view, position 0 and id 0 are enough to reach the list's item click listener.
        lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("noticeid"));
        // Opening the detail marks the notice read in the adapter data, so a rebuilt row now hides
        // img_read.
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_read).getVisibility());
    }

    @Test
    public void noticeDetailShowsTheNoticeHtml() {
        Bundle b = new Bundle();
        b.putString("noticeid", "1");
        // The detail activity is built on its own and only needs the "noticeid" extra.
        NoticeDetailActivity d = Robolectric.buildActivity(NoticeDetailActivity.class, new Intent().putExtras(b)).setup().get();
        WebView web = d.findViewById(R.id.webview);
        // The detail page arrives over the network and is shown through loadDataWithBaseURL, which
        // the shadow records.
        assertTrue(TestServer.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertEquals("<p>十二月工作例会通知，具体安排见附件。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void eventsTabOpensTheEventArchive() {
        // The events fragment's root view is itself the ListView, so it is cast directly instead
        // of searched by id.
        assertTrue(TestServer.waitFor(() -> tab(ListEventFragment.class) != null
                && ((ListView) tab(ListEventFragment.class).getView()).getAdapter().getCount() > 0));
        ListView lv = (ListView) tab(ListEventFragment.class).getView();
        lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewUplaodsActivity.class.getName(), next.getComponent().getClassName());
        // The event id is passed as a string of digits in the "id" extra.
        assertTrue(next.getStringExtra("id").matches("\\d+"));
    }

    @Test
    public void weixinTabShowsAndHidesTheLargeCode() {
        // Selects the tab by its visible label rather than by pager index.
        briviza.fragment.Host.clickText(a.getWindow().getDecorView(), "个人中心");
        assertTrue(TestServer.waitFor(() -> tab(WeiXinActivity.class) != null && tab(WeiXinActivity.class).getView() != null));
        View root = tab(WeiXinActivity.class).getView();
        // The large code starts hidden. Tapping the small code shows it, and tapping the large one
        // hides it again.
        assertEquals(View.GONE, root.findViewById(R.id.img_cover_big).getVisibility());
        root.findViewById(R.id.img_cover).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_cover_big).getVisibility());
        root.findViewById(R.id.img_cover_big).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.img_cover_big).getVisibility());
    }

    @Test
    public void launchWithoutCachedTemplatesFetchesConfig() {
        // Deletes the cached HTML template and stores Integer.MAX_VALUE under "code". The launch
        // is then expected to write the template again and save the about page address.
        java.io.File html = new java.io.File(org.misaza.whgl.com.belnotro.util.Configs.getFiles() + "config/html_tpl.txt");
        html.delete();
        RuntimeEnvironment.getApplication().getSharedPreferences("whgl_saveUser", 0).edit().putInt("code", Integer.MAX_VALUE).commit();
        // A second activity is built on top of the one from setUp; only its side effects on files
        // and preferences are checked.
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        assertTrue(TestServer.waitFor(() -> html.exists()));
        assertEquals(TestServer.url() + "/app/about.html",
                RuntimeEnvironment.getApplication().getSharedPreferences("whgl_saveUser", 0).getString("about", ""));
        // The fetched template must contain the `<!--{HTML}-->` placeholder.
        assertTrue(com.belnotro.util.Utils.file2String("utf-8", html.getPath()).contains("<!--{HTML}-->"));
    }

    @Test
    public void expiredStaffTokenShowsEmptyNoticesAndEventsError() {
        // With the token "expired", the notice tab is expected to show the lin_not_in_ningbo
        // panel, and a network-failure toast is expected to appear.
        YWDApplication.setWhgl_access_token("expired");
        a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The activity opens on the events tab, so the notice tab is selected by its label first.
        briviza.fragment.Host.clickText(a.getWindow().getDecorView(), "首页");
        assertTrue(TestServer.waitFor(() -> tab(NoticeActivity.class) != null
                && tab(NoticeActivity.class).getView().findViewById(R.id.lin_not_in_ningbo).getVisibility() == View.VISIBLE));
        assertTrue(TestServer.waitFor(() -> "网络不给力!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    /** After a failed first load, a pull to refresh that brings notices lists them. */
    @Test
    public void refreshAfterAFailedFirstLoadListsTheNotices() {
        YWDApplication.setWhgl_access_token("expired");
        a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        briviza.fragment.Host.clickText(a.getWindow().getDecorView(), "首页");
        assertTrue(TestServer.waitFor(() -> tab(NoticeActivity.class) != null
                && tab(NoticeActivity.class).getView().findViewById(R.id.lin_not_in_ningbo).getVisibility() == View.VISIBLE));
        // A valid token is restored before the refresh, so the reload can succeed; the panel must
        // then be hidden again.
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
        NoticeActivity f = tab(NoticeActivity.class);
        f.onRefresh((PullToRefreshListLayout) f.getView().findViewById(R.id.refresh_view));
        assertTrue(TestServer.waitFor(() -> notices().getAdapter() != null && notices().getAdapter().getCount() == 8));
        assertEquals(View.GONE, f.getView().findViewById(R.id.lin_not_in_ningbo).getVisibility());
    }

    @Test
    public void logoutFlagReturnsToLoginOnResume() {
        ((YWDApplication) RuntimeEnvironment.getApplication()).setWhgl_logout(true);
        c.pause().resume();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(false, ((YWDApplication) RuntimeEnvironment.getApplication()).isWhgl_logout());
    }
}
