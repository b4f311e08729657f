/*
 * Checks the two calls an article page makes through the "YWDJSBridge" object. PreviewImage takes
 * a JSON list of image URLs plus the current one and must start the image pager at that picture's
 * index. PlayVideo takes a path and must hand the file to any player through an ACTION_VIEW Intent
 * typed video/mp4. The pager test then opens the viewer with the Intent it got and follows the
 * viewer's "n/total" indicator as the page changes.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebImagePagerActivityTest {
    static Object bridge(ArticleActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.wv_desc)).getJavascriptInterface("YWDJSBridge");
    }

    @Test
    public void articleImageOpensTheViewerAtThatPicture() throws Exception {
        AppSteps.start(null);
        ArticleActivity article = ArticleActivityTest.article("1");
        String[] urls = {TestServer.url() + "/image/a.png", TestServer.url() + "/image/b.png", TestServer.url() + "/image/c.png"};
        Object b = bridge(article);
        // The JSON built here is {"urls":[a,b,c],"current":b}; the screen has to find b at index 1
        // of urls, so the Intent carries image_index 1 and the same three URLs in order.
        b.getClass().getMethod("PreviewImage", String.class).invoke(b,
                "{\"urls\":[\"" + String.join("\",\"", urls) + "\"],\"current\":\"" + urls[1] + "\"}");
        Intent next = AppSteps.next(article);
        assertArrayEquals(urls, next.getStringArrayExtra("image_urls"));
        assertEquals(1, next.getIntExtra("image_index", 0));
        WebImagePagerActivity viewer = AppSteps.open(WebImagePagerActivity.class, next);
        ViewPager pager = viewer.findViewById(R.id.pager);
        TextView indicator = viewer.findViewById(R.id.indicator);
        assertEquals(1, pager.getCurrentItem());
        // The indicator counts from one: index 1 of three shows 2/3. After setCurrentItem(2) it
        // shows 3/3 at once, with no looper run in between.
        assertEquals("2/3", indicator.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
    }

    @Test
    public void articleVideoIsHandedToAPlayer() throws Exception {
        AppSteps.start(null);
        ArticleActivity article = ArticleActivityTest.article("1");
        Object b = bridge(article);
        String path = TestServer.url() + "/app/video/1.mp4";
        b.getClass().getMethod("PlayVideo", String.class).invoke(b, "{\"path\":\"" + path + "\"}");
        Intent play = AppSteps.next(article);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(path, play.getData().toString());
    }
}
