/*
 * Checks HomePageActivity against TestServer: it fills the home page template with data, its
 * search button opens text search, an event link in the page's web view opens that event, and back
 * closes the screen. The template comes from MainFragmentActivityTest.TPL and is set on the
 * application before the activity is built. Links are followed through
 * MainFragmentActivityTest.hash.
 */
package org.misaza.whhm.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.belnotro.util.YWDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    @Test
    public void homePageShowsDataSearchesAndFollowsLinks() throws Exception {
        TestServer.url();
        ((YWDApplication) RuntimeEnvironment.getApplication()).setWhhm_home_tpl(MainFragmentActivityTest.TPL);
        HomePageActivity a = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        WebView web = a.findViewById(R.id.wv_desc);
        // The "<!--{JSON}-->" marker must be gone from the HTML that was loaded, which shows the
        // data was put into the template.
        assertTrue(!shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<!--{JSON}-->"));
        a.findViewById(R.id.btn_whhm_search).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EventSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("search", next.getStringExtra("type"));
        // A page hash of "event=5" opens MainActivity with eventid "5".
        MainFragmentActivityTest.hash(web, "event=5");
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("eventid"));
        a.findViewById(R.id.btn_whhm_back).performClick();
        assertTrue(a.isFinishing());
    }
}
