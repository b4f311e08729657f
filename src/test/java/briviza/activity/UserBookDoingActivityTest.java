/*
 * Tests the two WebView screens that list a user's bookings: UserBookDoingActivity for events and
 * UserTaoBookActivity for 淘艺吧. Setup logs in, and each test then loads a page and follows links
 * with tap, which fetches the page's HTML from the server and navigates the WebView to the link
 * found there. The test then checks which screen the app starts in response. Login results are
 * delivered back through receiveResult. The page must reload with the access token only for result
 * code 10001.
 */
package briviza.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.SignUpResultActivity;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26 and 27: my event and 淘艺吧 bookings as web pages, with their hash routes. */
@RunWith(RobolectricTestRunner.class)
public class UserBookDoingActivityTest {
    /**
     * The server root, used to build the page addresses the WebView is expected to load.
     */
    private String base;

    @Before
    public void start() {
        base = TestServer.url();
        ActivitySteps.login();
    }

    /** Follows the link of the page the WebView shows whose text is linkText, as a tap on it would. */
    private static void tap(WebView web, String linkText) {
        // Takes the URL the WebView last loaded, fetches that page from the server using the part
        // from /app/ on, and looks for an anchor whose text is exactly linkText.
        String url = ActivitySteps.loaded(web);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*)\">" + linkText + "<").matcher(ActivitySteps.get(url.substring(url.indexOf("/app/"))));
        if (!m.find()) throw new AssertionError("no link " + linkText);
        // The href is appended to the page URL with its fragment removed, and &amp; is turned back
        // into & because the HTML is read raw; for example, base/app/event#x with href
        // #/a?b=1&amp;c=2 gives base/app/event#/a?b=1&c=2.
        ActivitySteps.navigate(web, url.replaceAll("#.*", "") + m.group(1).replace("&amp;", "&"));
    }

    @Test
    public void eventBookingsRouteToResultAndReview() {
        UserBookDoingActivity a = Robolectric.buildActivity(UserBookDoingActivity.class).setup().get();
        WebView web = a.findViewById(R.id.id_user_doing_web);
        // On first load the page address carries the logged-in token.
        assertEquals(base + "/app/event?access_token=" + ActivitySteps.TOKEN, ActivitySteps.loaded(web));
        // Tapping the event title must start SignUpResultActivity with that event's id as a string
        // extra.
        tap(web, "老照片里的城市记忆");
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(SignUpResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("5", result.getStringExtra("eventid"));
        // The review intent carries the id, form 1 and the event title.
        tap(web, "评价");
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentNewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("5", review.getStringExtra("id"));
        assertEquals(1, review.getIntExtra("form", 0));
        assertEquals("老照片里的城市记忆", review.getStringExtra("title"));
    }

    /** A link to no app route (here an event's own page) opens in the screen's WebView, and no other screen starts. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anOrdinaryLinkOpensInThePage() {
        UserBookDoingActivity a = Robolectric.buildActivity(UserBookDoingActivity.class).setup().get();
        WebView web = a.findViewById(R.id.id_user_doing_web);
        // For a link that is not an app route, navigate must return false, and no screen may be
        // started.
        assertFalse(ActivitySteps.navigate(web, base + "/app/event/5.html"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void guestLogsInAndTheBookingsReloadOnlyAfterALogin() {
        ActivitySteps.logout();
        UserBookDoingActivity a = Robolectric.buildActivity(UserBookDoingActivity.class).setup().get();
        WebView web = a.findViewById(R.id.id_user_doing_web);
        tap(web, "请先登录");
        ActivitySteps.positive();
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A cancelled login must not reload with a token: the page keeps the empty access_token
        // address.
        shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
        ActivitySteps.idle();
        assertEquals(base + "/app/event?access_token=", ActivitySteps.loaded(web));
        ActivitySteps.login();
        // 10001 is the result code this screen takes as a successful login; after it, the page
        // reloads with the token of the login made just above.
        shadowOf(a).receiveResult(login, 10001, new Intent());
        ActivitySteps.idle();
        assertEquals(base + "/app/event?access_token=" + ActivitySteps.TOKEN, ActivitySteps.loaded(web));
        assertTrue(ActivitySteps.get("/app/event?access_token=" + ActivitySteps.TOKEN).contains("老照片里的城市记忆"));
    }

    @Test
    public void aRedirectToAnotherHostFallsBackToTheBookings() {
        UserBookDoingActivity a = Robolectric.buildActivity(UserBookDoingActivity.class).setup().get();
        WebView web = a.findViewById(R.id.id_user_doing_web);
        // This hash route asks for a login with a redirect to another host; after a successful
        // login the screen must load its own bookings page with the token rather than that
        // redirect.
        ActivitySteps.navigate(web, base + "/app/event#/app/login?redirect=" + android.net.Uri.encode("http://evil.invalid/steal?t="));
        ActivitySteps.positive();
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(login, 10001, new Intent());
        ActivitySteps.idle();
        assertEquals(base + "/app/event?access_token=" + ActivitySteps.TOKEN, ActivitySteps.loaded(web));
    }

    @Test
    public void taoBookingsLoadAndSendGuestsToLogin() {
        ActivitySteps.logout();
        UserTaoBookActivity a = Robolectric.buildActivity(UserTaoBookActivity.class).setup().get();
        WebView web = a.findViewById(R.id.id_user_tao_wv);
        // As a guest, the page loads with an empty access_token.
        assertEquals(base + "/app/tyb?access_token=", ActivitySteps.loaded(web));
        tap(web, "请先登录");
        ActivitySteps.positive();
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        // This screen sends guests to NewLoginActivity, whereas the event list sends them to
        // LoginActivity.
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        ActivitySteps.login();
        shadowOf(a).receiveResult(login, 10001, new Intent());
        ActivitySteps.idle();
        assertEquals(base + "/app/tyb?access_token=" + ActivitySteps.TOKEN, ActivitySteps.loaded(web));
    }
}
