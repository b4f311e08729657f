/*
 * Robolectric tests for CenterNewsWebViewActivity, which shows a news list in a WebView. The read
 * filter reloads the list with a filter parameter. A finished page load whose URL carries a newsid
 * starts CenterNewsDetailWebViewActivity. The tests call the WebView client's onPageFinished and
 * shouldOverrideUrlLoading by hand with chosen URLs, then read pages back from the test server to
 * check what the member sees.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import briviza.fragment.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CenterNewsWebViewActivityTest {
    @Test
    public void filtersReloadTheListAndNewsOpensItsDetail() {
        YWDApplication app = AppSteps.start(AppSteps.TOKEN);
        // The list URL is the app's news address plus the token. The filters append to it, so the
        // expected URLs below are built from it.
        String url = app.getNews() + "?access_token=" + AppSteps.TOKEN;
        CenterNewsWebViewActivity a = AppSteps.open(CenterNewsWebViewActivity.class, new Intent().putExtra("url", url).putExtra("title", "新闻报道"));
        WebView web = a.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the filter shows its choice; its popup offers 全部, 未读 (filter_read=2) and 已读 (filter_read=1)
        Host.clickText(a.getWindow().getDecorView(), "全部");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.clickText(pop.getContentView(), "未读");
        // Each filter choice reloads the base URL with a single filter_read parameter. After 已读
        // the URL ends in &filter_read=1 alone, so the earlier filter is not stacked.
        assertEquals(url + "&filter_read=2", shadowOf(web).getLastLoadedUrl());
        assertEquals("未读", ((TextView) a.findViewById(R.id.tv_news_check)).getText().toString());
        // The filter label now reads 未读, so that is the text to tap to reopen the popup.
        Host.clickText(a.getWindow().getDecorView(), "未读");
        Host.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "已读");
        assertEquals(url + "&filter_read=1", shadowOf(web).getLastLoadedUrl());
        // A finished load of a URL with newsid=3 opens the detail. Its URL is built on
        // getNews_view with a unionid first and the newsid last.
        shadowOf(web).getWebViewClient().onPageFinished(web, app.getNews() + "?newsid=3");
        Intent next = AppSteps.next(a);
        assertEquals(CenterNewsDetailWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith(app.getNews_view() + "?unionid="));
        assertTrue(next.getStringExtra("url").endsWith("&newsid=3"));
    }

    /** Me → 我的资讯 lists the member's news; a tapped item opens, also at the address the app makes of the link, and turns read. */
    @Test
    public void myNewsListsTheMembersItemsAndATappedOneTurnsRead() {
        // The screen is reached from the Me tab with the token. The first load lists every item,
        // including the approved-signup notice but not the rejected one.
        CenterNewsWebViewActivity a = AppSteps.open(CenterNewsWebViewActivity.class, AppSteps.tapMe(AppSteps.me(AppSteps.TOKEN), R.id.btn_my_news));
        WebView web = a.findViewById(R.id.webview);
        String all = TestServer.page(shadowOf(web).getLastLoadedUrl());
        assertTrue(all.contains("您报名的活动已通过审核") && !all.contains("您的报名未通过"));
        Host.clickText(a.getWindow().getDecorView(), "全部");
        Host.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "未读");
        String unread = shadowOf(web).getLastLoadedUrl();
        assertFalse(TestServer.page(unread).contains("您报名的活动已通过审核"));
        // The link with the given text is taken from the unread page and fed to
        // shouldOverrideUrlLoading, after which the activity loads the item itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestServer.link(unread, "您关注的李文静发表了新评论"));
        String item = shadowOf(web).getLastLoadedUrl();
        assertTrue(TestServer.page(item).contains("李文静评论了《白鹤仙翁的传说》"));
        // Finishing that load opens the detail activity at a derived address, which must show the
        // same item. Afterwards the unread list no longer contains it.
        shadowOf(web).getWebViewClient().onPageFinished(web, item);
        assertTrue(TestServer.page(AppSteps.next(a).getStringExtra("url")).contains("李文静评论了《白鹤仙翁的传说》"));
        assertFalse(TestServer.page(unread).contains("您关注的李文静发表了新评论"));
    }
}
