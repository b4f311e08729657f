/*
 * Drives the event detail screen against the test server. Each test opens MainActivity with an
 * "eventid" extra and waits until either the main panel or the failure panel shows. It then checks
 * the rendered page, the sign-up bar, the favourite label, share and the intents started by the
 * page's links. Login state is static and global, so setUp and tearDown both clear the unionid and
 * access token, and a test that needs a member sets its token before opening the screen.
 */
package org.misaza.whhm.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import briviza.fragment.Host;
import briviza.http.YWDAPI;
import cn.belnotro.wenhua.shenghuo.EventSignupActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.SignUpResultActivity;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public event detail: page, sign-up bar, favourite, share and the page's links. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The screen under test, replaced on every open() or direct build; views and started intents
     * are read from it.
     */
    private MainActivity a;
    /**
     * Kept so a test can step the same activity through pause, stop, restart, start and resume
     * after open() built it.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> c;

    @Before
    public void setUp() {
        // The template set next makes the screen write the event JSON into var data and its
        // display mode into var display, so tests can look for both in the loaded HTML text.
        TestServer.url();
        ((YWDApplication) RuntimeEnvironment.getApplication()).setEvent_tpl(
                "<html><script>var data=<!--{JSON}-->;var display=\"<!--{DISPLAY}-->\";</script></html>");
        // Cleared here and again in tearDown because both setters are static and a member set by
        // one test would otherwise carry into the next.
        YWDApplication.setUnionid("");
        YWDAPI.SetAccessToken("");
    }

    @After
    public void tearDown() {
        YWDApplication.setUnionid("");
        YWDAPI.SetAccessToken("");
    }

    /**
     * setup() runs create, start and resume; the wait passes as soon as loading has ended either
     * way, so a test then asserts which panel won. A test may call this several times, each call
     * replacing a and c.
     */
    private MainActivity open(String eventid) {
        c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("eventid", eventid)).setup();
        a = c.get();
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.rel_main).getVisibility() == View.VISIBLE
                || a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
        return a;
    }

    /** Taps the shown word t as a finger does. */
    private void tap(String t) {
        // Host.clickText searches the whole window for the text, so the callers pass the bar's or
        // label's current caption.
        briviza.fragment.Host.clickText(a.getWindow().getDecorView(), t);
    }

    /**
     * Used both to assert the bar's state and as the text to tap on it.
     */
    private String bar() {
        return ((TextView) a.findViewById(R.id.btn_baoming)).getText().toString();
    }

    /**
     * Reads the server's own record for the event as that token sees it, bypassing the screen; the
     * \A delimiter makes next() return the whole body, which is then searched for
     * "favorited":"true".
     */
    private static boolean favorited(String token, String eventid) throws Exception {
        try (InputStream in = new URL(TestServer.url() + "/api/whhm/event?eventid=" + eventid + "&access_token=" + token).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"favorited\":\"true\"");
        }
    }

    @Test
    public void detailRendersEventPageAndOpensSignup() {
        // A unionid alone is enough here for the bar to read 我要报名 and lead straight to the form.
        YWDApplication.setUnionid("wx-union-1");
        open("6");
        WebView web = a.findViewById(R.id.wv_desc);
        // The last HTML given to loadDataWithBaseURL, i.e. the template with both markers filled
        // in.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("\"title\":\"新年音乐会\""));
        assertTrue(page.contains("var display=\"event\""));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_baoming).getVisibility());
        assertEquals("我要报名", bar());
        tap(bar());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EventSignupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("eventid"));
    }

    /** The seed's 赵评 signs in; Me → 我的收藏 → the open event → 报名, after the WeChat sign-in it asks for, opens the form. */
    @Test
    public void seedFavouriteLeadsToTheSignUpForm() {
        // Host.main gives the tabbed main screen; lin_center leads to the Me tab, whose fragment
        // view holds the login and favourites buttons.
        cn.belnotro.wenhua.shenghuo.MainFragmentActivity main = Host.main();
        main.findViewById(R.id.lin_center).performClick();
        View me = Host.tab(main, cn.belnotro.wenhua.shenghuo.SelfFragment.class).getView();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above drained every intent started so far, so the next read returns the one
        // this tap started, the login screen's.
        Host.tap(me.findViewById(R.id.btn_login));
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        android.app.Activity login = Robolectric.buildActivity(briviza.activity.NewLoginActivity.class, toLogin).setup().get();
        ((TextView) login.findViewById(R.id.phone_login_et_phone)).setText("13800000004");
        // Asks the server for a code; the code it stored for the number is then read back from
        // Store and typed in.
        Host.tap(login.findViewById(R.id.phone_login_ll_code));
        assertTrue(TestServer.waitFor(() -> stubserver.Store.smsCode("13800000004") != null));
        ((TextView) login.findViewById(R.id.phone_login_et_code)).setText(stubserver.Store.smsCode("13800000004"));
        Host.tap(login.findViewById(R.id.phone_login_btn));
        assertTrue(TestServer.waitFor(login::isFinishing));
        // The finished login screen's result is handed to the main screen as the reply to toLogin,
        // under request code 10001, so Me sees the member as signed in.
        shadowOf(main).receiveResult(toLogin, 10001, shadowOf(login).getResultIntent());
        Host.tap(me.findViewById(R.id.btn_my_collect));
        android.app.Activity liked = Robolectric.buildActivity(cn.belnotro.wenhua.shenghuo.MyLikedEventActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.widget.ListView rows = liked.findViewById(R.id.lv_event);
        // This member's favourites must hold exactly one event, the one the form is later opened
        // for.
        assertTrue(TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        rows.performItemClick(null, 0, 0);
        a = Robolectric.buildActivity(MainActivity.class, shadowOf(liked).getNextStartedActivity()).setup().get();
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.rel_main).getVisibility() == View.VISIBLE));
        // The first tap only asks for sign-in through a dialog; after confirming and the 授权成功！
        // toast, the second tap starts the form.
        a.findViewById(R.id.lin_baoming).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServer.waitFor(() -> "授权成功！".equals(ShadowToast.getTextOfLatestToast())));
        a.findViewById(R.id.lin_baoming).performClick();
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(EventSignupActivity.class.getName(), form.getComponent().getClassName());
        // The favourite row opened event 2, so the form gets eventid "2".
        assertEquals("2", form.getStringExtra("eventid"));
    }

    @Test
    public void signupBarFollowsTheEventAndTheUsersSignup() {
        // Event 1 shows no bar at all, event 4 shows 报名结束, and event 2 for seed-token-2 shows
        // 报名失败.
        open("1");
        assertEquals(View.GONE, a.findViewById(R.id.lin_baoming).getVisibility());
        open("4");
        assertEquals("报名结束", bar());
        // Set before opening so the screen fetches event 2 with this member's signup, which
        // decides the bar's caption.
        YWDAPI.SetAccessToken("seed-token-2");
        open("2");
        assertEquals("报名失败", bar());
        tap(bar());
        // A failed signup leads to its result screen instead of the form.
        assertEquals(SignUpResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteTogglesOnServer() throws Exception {
        YWDApplication.setUnionid("wx-union-2");
        YWDAPI.SetAccessToken("seed-token-2");
        // The starting state comes from the server because the seed data or an earlier run may
        // leave it either way. With was=false: the label reads 收藏, a tap turns it to 取消收藏 and the
        // server to true; the second tap undoes both.
        boolean was = favorited("seed-token-2", "3");
        open("3");
        TextView label = a.findViewById(R.id.tv_favorited);
        assertEquals(was ? "取消收藏" : "收藏", label.getText().toString());
        tap(((TextView) a.findViewById(R.id.tv_favorited)).getText().toString());
        // The label changes at once; the server is only polled afterwards, with any read error
        // counted as not yet changed.
        assertEquals(was ? "收藏" : "取消收藏", label.getText().toString());
        assertTrue(TestServer.waitFor(() -> { try { return favorited("seed-token-2", "3") != was; } catch (Exception e) { return false; } }));
        tap(((TextView) a.findViewById(R.id.tv_favorited)).getText().toString());
        assertEquals(was ? "取消收藏" : "收藏", label.getText().toString());
        assertTrue(TestServer.waitFor(() -> { try { return favorited("seed-token-2", "3") == was; } catch (Exception e) { return false; } }));
    }

    @Test
    public void withoutLoginActionsAskToSignInWithWeChat() {
        // Signed out by setUp, so tapping 收藏 brings the login prompt instead of changing anything.
        open("6");
        tap(((TextView) a.findViewById(R.id.tv_favorited)).getText().toString());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先登录,登录后才可操作", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServer.waitFor(() -> "授权成功！".equals(ShadowToast.getTextOfLatestToast())));
        // Confirming the prompt signs in but does not favourite the event; the label stays 收藏.
        assertEquals("收藏", ((TextView) a.findViewById(R.id.tv_favorited)).getText().toString());
    }

    @Test
    public void unknownEventShowsFailurePanel() {
        // No event 999 exists, so only the failure panel shows.
        open("999");
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_faile).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rel_main).getVisibility());
    }

    /** 分享 on an event that could not be loaded is ignored. */
    @Test
    public void shareOfAnEventThatDidNotLoadDoesNothing() {
        open("999");
        // With nothing loaded the share button is ignored and the failure panel stays.
        Host.tap(a.findViewById(R.id.btn_share));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_faile).getVisibility());
    }

    /** Coming back to a loaded event refetches it and keeps its page, without 暂无简介 over it. */
    @Test
    public void comingBackToTheEventKeepsItsDescription() {
        open("3");
        // The return through restart refetches the event and shows a loading dialog; the test
        // waits for it to close.
        c.pause().stop().restart().start().resume();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(TestServer.waitFor(() -> !loading.isShowing()));
        // Runs what the reload posted to the main thread, so no_desc is checked in its final
        // state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.no_desc).getVisibility());
    }

    @Test
    public void pageLinksOpenRouteAndReminder() throws Exception {
        open("3");
        WebView web = a.findViewById(R.id.wv_desc);
        // hash() calls the page's bridge as the page script would; "navigate" starts the route
        // screen with event 3's place.
        MainFragmentActivityTest.hash(web, "navigate");
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(RoutePlanDemo.class.getName(), route.getComponent().getClassName());
        assertEquals("29.878", route.getStringExtra("lat"));
        assertEquals("121.533", route.getStringExtra("lon"));
        assertEquals("市图书馆", route.getStringExtra("name"));
        MainFragmentActivityTest.hash(web, "remind");
        Intent remind = shadowOf(a).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());
        assertEquals("阳明心学公益讲座", remind.getStringExtra("title"));
        assertEquals("永丰路135号", remind.getStringExtra("address"));
        // starttime carries epoch seconds as digits only, the form RemindActivity reads.
        assertTrue(remind.getStringExtra("starttime").matches("\\d+"));
    }

    @Test
    public void shareGoesThroughTheShareBoard() {
        open("3");
        a.findViewById(R.id.btn_share).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // Items count from zero, so this clicks the board's fourth entry; the share then fails and
        // a toast ending in " 分享失败啦" appears.
        shadowOf(board).clickOnItem(3);
        assertTrue(TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" 分享失败啦")));
    }
}
