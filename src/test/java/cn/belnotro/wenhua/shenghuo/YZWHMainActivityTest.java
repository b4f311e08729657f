/*
 * Walks the culture home screen's WebView bridge through the hashes it handles. category=8 opens
 * MinRenActivity, category=3 opens ListActivity with categoryid "3", and article=5 opens a screen
 * with articleid "5". search opens EventSearchActivity, and category=10 leads to ArticleActivity
 * for article 13. Each hash is fired and its Intent read before the next, so every check sees only
 * the screen just started.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YZWHMainActivityTest {
    @Test
    public void cultureHomeLinksOpenCategoriesArticlesAndSearch() throws Exception {
        AppSteps.start(null);
        YZWHMainActivity a = AppSteps.open(YZWHMainActivity.class, new Intent());
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.wv_desc));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("文化首页"));
        Object bridge = web.getJavascriptInterface("android_js_interface");
        java.lang.reflect.Method js = bridge.getClass().getMethod("hashchanged", String.class);
        js.setAccessible(true);
        js.invoke(bridge, "category=8");
        assertEquals(MinRenActivity.class.getName(), AppSteps.nextName(a));
        js.invoke(bridge, "category=3");
        Intent list = AppSteps.next(a);
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("3", list.getStringExtra("categoryid"));
        js.invoke(bridge, "article=5");
        assertEquals("5", AppSteps.next(a).getStringExtra("articleid"));
        js.invoke(bridge, "search");
        assertEquals(EventSearchActivity.class.getName(), AppSteps.nextName(a));
        // Unlike the other hashes, this Intent is polled inside waitFor rather than read at once,
        // and the expected articleid 13 does not appear in the hash itself.
        js.invoke(bridge, "category=10");
        // A one-slot array lets the lambda keep the Intent it found, since a lambda cannot assign
        // a local variable.
        final Intent[] got = new Intent[1];
        assertTrue(TestServer.waitFor(() -> (got[0] = AppSteps.next(a)) != null));
        assertEquals(ArticleActivity.class.getName(), got[0].getComponent().getClassName());
        assertEquals("13", got[0].getStringExtra("articleid"));
    }
}
