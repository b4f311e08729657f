/*
 * Robolectric tests for CenterWebViewActivity. The activity loads the url extra and shows the
 * title extra. When a finished page URL carries a memberid, it opens CenterGZWebViewActivity on
 * that member's comments, with the token in the URL.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CenterWebViewActivityTest {
    @Test
    public void opensTheGivenPageAndFollowsMemberLinks() {
        YWDApplication app = AppSteps.start(AppSteps.TOKEN);
        // The application's static token is also set, and the expected comments URL below carries
        // this token.
        YWDApplication.setAccess_token(AppSteps.TOKEN);
        CenterWebViewActivity a = AppSteps.open(CenterWebViewActivity.class,
                new Intent().putExtra("url", app.getAbout_url()).putExtra("title", "关于"));
        WebView web = a.findViewById(R.id.webview);
        assertEquals(app.getAbout_url(), shadowOf(web).getLastLoadedUrl());
        assertEquals("关于", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        shadowOf(web).getWebViewClient().onPageFinished(web, app.getAbout_url());
        // A page without a memberid starts nothing.
        assertEquals(null, AppSteps.next(a));
        // The fragment #memberid=7 is enough to start the next screen. Its URL is the server's
        // /mobile/user/comments with the token and memberid=7, and its title is 我的关注.
        shadowOf(web).getWebViewClient().onPageFinished(web, app.getAbout_url() + "#memberid=7");
        Intent next = AppSteps.next(a);
        assertEquals(CenterGZWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TestServer.url() + "/mobile/user/comments?access_token=" + AppSteps.TOKEN + "&memberid=7", next.getStringExtra("url"));
        assertEquals("我的关注", next.getStringExtra("title"));
    }

    /** Me → 我的关注 lists the followed members; a tapped one opens that member's comments. */
    @Test
    public void myFollowsListTheMembersAndOpenOnesComments() {
        CenterWebViewActivity a = AppSteps.open(CenterWebViewActivity.class, AppSteps.tapMe(AppSteps.me(AppSteps.TOKEN), R.id.btn_my_follow));
        WebView web = a.findViewById(R.id.webview);
        // The link for the followed member's name is taken from the loaded page and passed
        // straight to onPageFinished. The opened page must show that member's comment.
        shadowOf(web).getWebViewClient().onPageFinished(web, TestServer.link(shadowOf(web).getLastLoadedUrl(), "李文静"));
        String page = TestServer.page(AppSteps.next(a).getStringExtra("url"));
        assertTrue(page.contains("李文静") && page.contains("小时候听外婆讲过这个故事，很亲切。"));
    }
}
