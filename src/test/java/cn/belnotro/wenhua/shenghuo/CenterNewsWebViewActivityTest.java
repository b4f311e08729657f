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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CenterNewsWebViewActivityTest {
    @Test
    public void filtersReloadTheListAndNewsOpensItsDetail() {
        YWDApplication app = Cc.start(Cc.TOKEN);
        String url = app.getNews() + "?access_token=" + Cc.TOKEN;
        CenterNewsWebViewActivity a = Cc.open(CenterNewsWebViewActivity.class, new Intent().putExtra("url", url).putExtra("title", "新闻报道"));
        WebView web = a.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.btn_news_check).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_notice_unread).performClick();
        assertEquals(url + "&filter_read=2", shadowOf(web).getLastLoadedUrl());
        assertEquals("未读", ((TextView) a.findViewById(R.id.tv_news_check)).getText().toString());
        a.findViewById(R.id.btn_news_check).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_notice_available).performClick();
        assertEquals(url + "&filter_read=1", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, app.getNews() + "?newsid=3");
        Intent next = Cc.next(a);
        assertEquals(CenterNewsDetailWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith(app.getNews_view() + "?unionid="));
        assertTrue(next.getStringExtra("url").endsWith("&newsid=3"));
    }
}
