package briviza.activity;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import briviza.utils.MD5;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 33: the 网约书 web app and its jtbridge login (the page calls jtbridge://action=...&...). */
@RunWith(RobolectricTestRunner.class)
public class NetBookActivityTest {
    private NetBookActivity a;
    private WebView web;
    /**
     * Web-app address taken from the app. The first assertion of the login test checks that the
     * activity loads it when the "url" extra is empty.
     */
    private String wys;

    @Before
    public void start() {
        TestServer.url();
        ActivitySteps.config();
        ActivitySteps.login();
        wys = ActivitySteps.app().getWys();
        a = Robolectric.buildActivity(NetBookActivity.class, new Intent(ActivitySteps.app(), NetBookActivity.class).putExtra("url", "")).setup().get();
        web = a.findViewById(R.id.book_web);
    }

    @Test
    public void bridgeLoginSendsTheSignedUser() {
        assertEquals(wys, ActivitySteps.loaded(web));
        String request = wys;
        // The request string is URL-encoded so that its own ? and & stay inside the bridge URL's
        // requestString value.
        ActivitySteps.navigate(web, "jtbridge://action=login&requestString=" + android.net.Uri.encode(request));
        String sent = ActivitySteps.loaded(web);
        android.net.Uri u = android.net.Uri.parse(sent);
        // The answer is the request URL with the signed user fields appended as a query. userid is
        // the MD5 of a1, and sign is checked only for length 32, the size of a hex MD5 digest.
        assertTrue(sent, sent.startsWith(request + "?userid="));
        assertEquals(MD5.md5("a1"), u.getQueryParameter("userid"));
        assertEquals("张晓明", u.getQueryParameter("name"));
        assertEquals("13800000001", u.getQueryParameter("phone"));
        assertEquals("Android", u.getQueryParameter("platform"));
        assertEquals(32, u.getQueryParameter("sign").length());
    }

    @Test
    public void bridgeLoginForAnotherHostIsIgnored() {
        // A requestString on another host must leave the view on the start page, with nothing
        // sent.
        ActivitySteps.navigate(web, "jtbridge://action=login&requestString=" + android.net.Uri.encode("http://elsewhere.invalid/x"));
        assertEquals(wys, ActivitySteps.loaded(web));
    }

    @Test
    public void isLoginAnswersThePageFunction() {
        ActivitySteps.navigate(web, "jtbridge://action=isLogin&fn=onLogin");
        // ActivitySteps.positive() runs before the check, so the callback is read only after that
        // step completes.
        ActivitySteps.positive();
        assertEquals("javascript: onLogin(true,1)", ActivitySteps.loaded(web));
    }

    @Test
    public void ordinaryLinksStayInTheView() {
        // A non-bridge link, here a hash route inside the web app, must load as given and not be
        // intercepted.
        ActivitySteps.navigate(web, wys + "#/list");
        assertEquals(wys + "#/list", ActivitySteps.loaded(web));
    }
}
