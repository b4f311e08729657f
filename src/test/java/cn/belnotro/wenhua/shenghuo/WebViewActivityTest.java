/*
 * Follows the first related link of article 1 into the web screen. The Intent must carry the title
 * 相关介绍 and the WebView must load the server's /app/link/1.html. A title reported through the
 * WebChromeClient must then replace the header text, and back must finish the screen.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void relatedLinkOfAnArticleOpensWithThePageTitle() {
        AppSteps.start(null);
        ArticleActivity article = ArticleActivityTest.article("1");
        ListView links = article.findViewById(R.id.lv_introduce);
        links.performItemClick(null, 0, 0);
        Intent next = AppSteps.next(article);
        assertEquals("相关介绍", next.getStringExtra("title"));
        WebViewActivity a = AppSteps.open(WebViewActivity.class, next);
        WebView web = a.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().endsWith("/app/link/1.html"));
        // The client is called directly because Robolectric's WebView renders no page and so
        // reports no title of its own.
        shadow.getWebChromeClient().onReceivedTitle(web, "传说故事音频");
        assertEquals("传说故事音频", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }
}
