/*
 * Loads a page in DetailWebActivity and drives its WebView from the test, calling the chrome
 * client's title and custom-view callbacks directly. It also uses ActivitySteps.navigate to follow
 * links through the activity's handling. It checks the title bar, the fullscreen container that
 * shows a custom view, and back closing that container. It also checks that a link ending in
 * "#name=book" starts NetBookActivity while other links stay in the page.
 */
package briviza.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 32: an in-app web page: its title, fullscreen video, and "#name=book" links that open 网约书. */
@RunWith(RobolectricTestRunner.class)
public class DetailWebActivityTest {
    @Before
    public void start() {
        TestServer.url();
    }

    @Test
    public void pageLoadsAndBookLinksOpenNetBook() {
        String url = TestServer.url() + "/app/news.html";
        DetailWebActivity a = Robolectric.buildActivity(DetailWebActivity.class, new Intent(ActivitySteps.app(), DetailWebActivity.class).putExtra("url", url)).setup().get();
        WebView web = a.findViewById(R.id.id_show_web);
        assertEquals(url, ActivitySteps.loaded(web));
        // The title reported to the chrome client becomes the bar's title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "文化生活");
        assertEquals("文化生活", ActivitySteps.text(a, R.id.navigation_title));
        ActivitySteps.navigate(web, TestServer.url() + "/app/other.html");
        assertEquals(TestServer.url() + "/app/other.html", ActivitySteps.loaded(web));
        // Following a plain page link starts no other screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        View video = new View(a);
        // The custom view is handed over with a callback that does nothing; the activity shows it
        // in the id_web_fr container.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_web_fr).getVisibility());
        // Back while the custom view is showing hides the container instead of leaving.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, a.findViewById(R.id.id_web_fr).getVisibility());
        ActivitySteps.navigate(web, TestServer.url() + "/wys/home/smyd#name=book");
        Intent book = shadowOf(a).getNextStartedActivity();
        assertEquals(NetBookActivity.class.getName(), book.getComponent().getClassName());
        // NetBookActivity receives an empty url extra, not the link that was followed.
        assertEquals("", book.getStringExtra("url"));
    }
}
