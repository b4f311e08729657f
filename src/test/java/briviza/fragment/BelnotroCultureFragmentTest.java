/*
 * Tests the culture tab, which renders a local HTML template in a WebView filled with the server's
 * home data. Taps in that page reach Java through the JavaScript interface "android_js_interface".
 * hash() calls that interface's hashchanged method by reflection, as the page's script would, with
 * strings such as "category=3" or "article=5". The tests then check which screen each string
 * opens, including category 10, which first fetches its article list and then opens the first
 * article. The last test points the server property at an address that does not answer, to check
 * the loading dialog and toast.
 */
package briviza.fragment;

import android.content.Intent;
import android.webkit.WebView;

import com.belnotro.util.Configs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;

import cn.belnotro.wenhua.shenghuo.ArticleActivity;
import cn.belnotro.wenhua.shenghuo.EventSearchActivity;
import cn.belnotro.wenhua.shenghuo.ListActivity;
import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.MinRenActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BelnotroCultureFragmentTest {

    private static String page(ShadowWebView w) {
        // Returns an empty string until some HTML has been loaded, so the contains checks simply
        // fail until then instead of throwing.
        return w.getLastLoadDataWithBaseURL() == null ? "" : w.getLastLoadDataWithBaseURL().data;
    }

    /** What the page's script does when the reader taps something. */
    private static void hash(WebView wv, String url) throws Exception {
        // The bridge object is the one the fragment registered on its WebView. The method is found
        // by name, so the test does not depend on the bridge class's type.
        Object bridge = shadowOf(wv).getJavascriptInterface("android_js_interface");
        Method m = bridge.getClass().getMethod("hashchanged", String.class);
        // setAccessible lets the call go through even when the bridge class is not public.
        m.setAccessible(true);
        m.invoke(bridge, url);
    }

    @Test
    public void rendersTheTemplateWithTheServersHome() {
        MainFragmentActivity a = Host.main();
        BelnotroCultureFragment culture = Host.tab(a, BelnotroCultureFragment.class);
        WebView wv = (WebView) culture.getView().findViewById(R.id.wv_desc);
        final ShadowWebView w = shadowOf(wv);
        assertTrue(TestServer.waitFor(() -> page(w).contains("中医药文化")));
        assertTrue(page(w).contains("文化首页"));
        // The template's <!--{JSON}--> placeholder must be replaced before the page is loaded.
        assertFalse(page(w).contains("<!--{JSON}-->"));
        // The data also reaches the page as a javascript:setData({...}) call, which is the last
        // URL loaded.
        assertTrue(w.getLastLoadedUrl().startsWith("javascript:setData({"));
        // The home data is also written to config/home.txt under the files directory.
        assertTrue(new File(Configs.getFiles() + "config/home.txt").exists());
    }

    @Test
    public void pageTapsOpenTheirScreens() throws Exception {
        MainFragmentActivity a = Host.main();
        BelnotroCultureFragment culture = Host.tab(a, BelnotroCultureFragment.class);
        WebView wv = (WebView) culture.getView().findViewById(R.id.wv_desc);
        hash(wv, "category=8");
        // Only the "categoryid" extra is checked here. The category id travels as a String, not an
        // int.
        assertEquals("8", shadowOf(a).getNextStartedActivity().getStringExtra("categoryid"));
        hash(wv, "category=3");
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("3", list.getStringExtra("categoryid"));
        hash(wv, "article=5");
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("5", article.getStringExtra("articleid"));
        // "search" has no "=" value; it starts a screen with type "search".
        hash(wv, "search");
        assertEquals("search", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
        // category 10 has one article page: its first article opens directly
        hash(wv, "category=10");
        final Intent[] first = new Intent[1];
        // Category 10 needs a request before anything starts, so the test waits until an intent is
        // recorded. The assignment inside the lambda keeps that intent for the checks below.
        assertTrue(TestServer.waitFor(() -> (first[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(ArticleActivity.class.getName(), first[0].getComponent().getClassName());
        assertEquals("13", first[0].getStringExtra("articleid"));
        culture.getView().findViewById(R.id.id_YZ_top_search).performClick();
        assertEquals(EventSearchActivity.class.getName(), Host.started(a));
    }

    /** Category 10 tapped while the server is out of reach: the loading dialog goes and the reader is told. */
    @Test
    public void failedCategoryTenRequestHidesTheDialogAndTellsTheReader() throws Exception {
        MainFragmentActivity a = Host.main();
        BelnotroCultureFragment culture = Host.tab(a, BelnotroCultureFragment.class);
        WebView wv = (WebView) culture.getView().findViewById(R.id.wv_desc);
        // The current value is kept so that the finally block can restore it for later tests.
        String server = System.getProperty("ywd.server");
        System.setProperty("ywd.server", "http://127.0.0.1:1");
        try {
            hash(wv, "category=10");
            // The dialog is taken right after the tap, while the request is still pending.
            android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertTrue(TestServer.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null));
            // Once the toast has appeared for the failure, the dialog must already be closed.
            assertFalse(loading.isShowing());
        } finally {
            System.setProperty("ywd.server", server);
        }
    }
}
