/*
 * Robolectric tests that open the art article screen with an id and a title extra, then check what
 * its WebView was given. The first test expects article 106 to load as html built from the
 * config's template, and expects a five-item share board whose fourth choice ends in a failure
 * toast. The second test expects an unknown id to load nothing once the loading dialog hides.
 */
package briviza.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: reading an art article in the html template, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ArtAllWebActivityTest {
    /**
     * config stores the html template the screen fills in, so it must run before any activity is
     * built.
     */
    @Before
    public void start() {
        TestServer.url();
        ActivitySteps.config();
    }

    private ArtAllWebActivity open(int id) {
        Intent i = new Intent(ActivitySteps.app(), ArtAllWebActivity.class).putExtra("id", id).putExtra("title", "艺讯详情");
        return Robolectric.buildActivity(ArtAllWebActivity.class, i).setup().get();
    }

    @Test
    public void articleIsShownAndShared() {
        ArtAllWebActivity a = open(106);
        assertEquals("艺讯详情", ActivitySteps.text(a, R.id.navigation_title));
        WebView web = a.findViewById(R.id.id_art_webView);
        assertTrue(TestServer.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Together these checks show the template's <!--{HTML}--> marker was replaced by the
        // article body.
        assertTrue(html, html.contains("<h1>少儿美术培训班开课</h1>") && !html.contains("<!--{HTML}-->"));
        a.findViewById(R.id.navigation_right_image).performClick();
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(5, board.getListView().getAdapter().getCount());
        // clickOnItem counts from zero, so 3 picks the fourth choice.
        shadowOf(board).clickOnItem(3);
        assertTrue(ActivitySteps.toast("分享失败"));
    }

    @Test
    public void unknownArticleShowsNothing() {
        ArtAllWebActivity a = open(9999);
        WebView web = a.findViewById(R.id.id_art_webView);
        // Waits for the loading dialog to hide before checking that no html was ever loaded.
        assertTrue(ActivitySteps.loadingEnds());
        assertEquals(null, shadowOf(web).getLastLoadDataWithBaseURL());
    }
}
