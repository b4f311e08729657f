/*
 * Checks the Me page (SelfFragment) inside the main activity. open builds the activity for a guest
 * or a token, switches to the Me tab and keeps its view in me. click and drag then tap entries the
 * way a finger would and return the intent each starts. Each case checks where an entry leads,
 * whether it first asks a guest to log in, and what logging in and out change. Some cases go on
 * into the opened screens: the comment list, the manager workbench, and a phone login followed by
 * the seeded account's orders and event bookings.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import briviza.activity.NewLoginActivity;
import briviza.fragment.Host;
import briviza.utils.SharePreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfFragmentTest {
    MainFragmentActivity main;
    View me;

    void open(String token) {
        AppSteps.start(token);
        main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The centre button leads to the Me page.
        AppSteps.touch(main, AppSteps.middle(main.findViewById(R.id.btn_center)));
        AppSteps.frames(main);
        // The fragment is found among the activity's fragments by type; intents started while
        // building are then drained, so AppSteps.next later returns only what a test's own tap
        // starts.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SelfFragment) me = f.getView();
        while (AppSteps.next(main) != null) ;
    }

    String header() {
        // Shows the member's name when logged in and 点此登录 for a guest.
        return ((TextView) me.findViewById(R.id.btn_login)).getText().toString();
    }

    /** Taps the entry showing word, as a finger does (the tap goes to its clickable container). */
    Intent click(String word) {
        // Host.find gives the view showing the word, often a label inside the clickable row; the
        // loop below climbs parents to the first clickable one.
        View v = Host.find(me, word);
        // A missing word fails with every text the page shows, so the failure is readable.
        assertTrue("no " + word + " in " + Host.texts(me), v != null);
        while (!v.isClickable()) v = (View) v.getParent();
        AppSteps.tap(v);
        return AppSteps.next(main);
    }

    /** A finger drags the page until the row with id shows whole, then taps it; gives the intent it starts. */
    Intent drag(int id) {
        View row = me.findViewById(id);
        // Fails when the row cannot be scrolled wholly on screen at the phone size the test sets.
        assertTrue(AppSteps.dragsIntoView(main, me, row));
        AppSteps.touch(main, AppSteps.middle(row));
        return AppSteps.next(main);
    }

    /** On a phone the Me page scrolls down to 场馆评论: a guest's finger on it asks for a login, a member's opens the venue comments. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void venueCommentsScrollOnScreenAndTakeAFinger() {
        open(null);
        // A guest gets no intent, only the login dialog.
        assertEquals(null, drag(R.id.btn_myself_venue_comment));
        assertEquals("请先登录,登录后才可操作", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Reopening with the seeded token builds a new activity, this time as a member.
        open(AppSteps.TOKEN);
        Intent venue = drag(R.id.btn_myself_venue_comment);
        assertEquals(briviza.activity.CommentListActivity.class.getName(), venue.getComponent().getClassName());
        // Type 2 marks venue comments; 艺术评论 uses 1.
        assertEquals(2, venue.getIntExtra("type", 0));
    }

    @Test
    public void loggedInMemberSeesNameAndLogsOut() {
        open(AppSteps.TOKEN);
        assertEquals("张晓明", header());
        assertEquals(View.VISIBLE, me.findViewById(R.id.btn_logout).getVisibility());
        // Logging out must clear the token in the saveUser preferences and in the application, and
        // the user name too.
        AppSteps.tap(me.findViewById(R.id.btn_logout));
        assertEquals("点此登录", header());
        assertEquals(View.GONE, me.findViewById(R.id.btn_logout).getVisibility());
        assertEquals("", new SharePreferenceUtil(main, "saveUser").getAccess_token());
        assertEquals("", YWDApplication.getAccess_token());
        assertEquals("", ((YWDApplication) main.getApplication()).getUserName());
    }

    @Test
    public void loginFromTheHeaderShowsTheReturnedName() {
        open(null);
        assertEquals("点此登录", header());
        Intent login = click("点此登录");
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // Feeds the activity a login result carrying only a name, as the login screen would return
        // it; the header must take the name from it.
        shadowOf(main).receiveResult(login, 10001, new Intent().putExtra("name", "李文静"));
        assertEquals("李文静", header());
        assertEquals(View.VISIBLE, me.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void memberEntriesAskForLoginFirst() {
        open(null);
        for (String entry : new String[]{"我的收藏", "我的报名", "我的记忆", "我的关注"}) {
            assertEquals(null, click(entry));
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("请先登录,登录后才可操作", shadowOf(d).getMessage().toString());
            // Accepting the dialog must lead to the login screen.
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestServer.waitFor(() -> true);
            assertEquals(NewLoginActivity.class.getName(), AppSteps.nextName(main));
            // Reset so the next entry's check cannot read this dialog.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void memberEntriesOpenTheirScreens() {
        open(AppSteps.TOKEN);
        assertEquals(MyLikedEventActivity.class.getName(), click("我的收藏").getComponent().getClassName());
        assertEquals(MySignUpEventActivity.class.getName(), click("我的报名").getComponent().getClassName());
        assertEquals(MyMemoryActivity.class.getName(), click("我的记忆").getComponent().getClassName());
        Intent follows = click("我的关注");
        assertEquals(CenterWebViewActivity.class.getName(), follows.getComponent().getClassName());
        // The follows page gets the member's token in its URL.
        assertTrue(follows.getStringExtra("url").contains("access_token=" + AppSteps.TOKEN));
        assertEquals(briviza.activity.OrderListActivity.class.getName(), click("我的预订").getComponent().getClassName());
        assertEquals(1, click("艺术评论").getIntExtra("type", 0));
        Intent venue = click("场馆评论");
        assertEquals(briviza.activity.CommentListActivity.class.getName(), venue.getComponent().getClassName());
        assertEquals(2, venue.getIntExtra("type", 0));
        assertEquals(org.misaza.bwg.ui.MyCommentActivity.class.getName(), click("我的评论").getComponent().getClassName());
        assertEquals(briviza.activity.UserBookDoingActivity.class.getName(), click("预订活动").getComponent().getClassName());
        assertEquals(briviza.activity.UserTaoBookActivity.class.getName(), click("预订淘").getComponent().getClassName());
        assertEquals(org.misaza.whgl.ui.LoginActivity.class.getName(), click("管理").getComponent().getClassName());
        Intent news = click("我的资讯");
        assertEquals(CenterNewsWebViewActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(news.getStringExtra("url").endsWith("/app/news.html?access_token=" + AppSteps.TOKEN));
    }

    /** Me → 我的评论 on a phone: the list takes most of the screen, its first comment wholly in view; its 博物馆 tab holds the member's museum comment, not their article comment. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void myCommentsListHasRoomOnAPhone() {
        // A museum comment is posted (destid=12) in addition to those the seed holds.
        AppSteps.post("/user/comment/add", "access_token=" + AppSteps.TOKEN + "&destid=12&content=phone");
        open(AppSteps.TOKEN);
        org.misaza.bwg.ui.MyCommentActivity a = AppSteps.open(org.misaza.bwg.ui.MyCommentActivity.class, click("我的评论"));
        android.widget.ListView rows = a.findViewById(R.id.lv_event);
        assertTrue(TestServer.waitFor(() -> rows.getChildCount() > 0));
        android.graphics.Rect list = new android.graphics.Rect(), row = new android.graphics.Rect();
        // Both rects are in window coordinates; false from either call would mean the view is
        // wholly off screen.
        assertTrue(rows.getGlobalVisibleRect(list) && rows.getChildAt(0).getGlobalVisibleRect(row));
        assertTrue("list " + list, list.height() > a.getWindow().getDecorView().getHeight() / 2);
        // Equal heights mean the first row is cut off at neither edge.
        assertEquals(rows.getChildAt(0).getHeight(), row.height());
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Texts come from fresh views of every adapter item, so rows scrolled out of view count
        // too.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) shown.addAll(Host.texts(rows.getAdapter().getView(i, null, rows)));
        assertTrue(shown.toString(), shown.contains("展品丰富，讲解很专业。"));
        // The member's article comment belongs to another list and must not appear here.
        assertFalse(shown.toString(), shown.contains("梁祝唱段百听不厌！"));
    }

    @Test
    public void aboutFeedbackAndWeChatOpenTheConfiguredPages() {
        open(null);
        Intent about = click("关于");
        assertEquals(CenterWebViewActivity.class.getName(), about.getComponent().getClassName());
        // TestServer.page fetches the URL's content, so the check is on what the configured page
        // serves.
        assertTrue(TestServer.page(about.getStringExtra("url")).contains("文化生活汇集本市的文化场馆"));
        assertEquals("关于", about.getStringExtra("title"));
        assertTrue(TestServer.page(click("意见反馈").getStringExtra("url")).contains("<h1>意见反馈</h1>"));
        Intent service = click("文化生活服务号");
        assertEquals(WeChatActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("文化生活服务号", service.getStringExtra("title"));
        // The service-account entry opens WeChatActivity with a picture URL.
        assertTrue(service.getStringExtra("url").endsWith("/image/weixin-service.png"));
        assertEquals("文化生活订阅号", click("文化生活订阅号").getStringExtra("title"));
    }

    @Test
    public void pushSwitchTurnsOffAndOn() {
        open(null);
        // Two taps switch pushes off and then back on; each switch shows its own toast.
        AppSteps.tap(me.findViewById(R.id.btn_setting));
        AppSteps.tap(me.findViewById(R.id.btn_setting));
        assertTrue(ShadowToast.showedToast("推送已关闭！") && ShadowToast.showedToast("推送已开启！"));
    }

    @Test
    public void clearCacheEmptiesTheOfflineFolder() throws Exception {
        open(null);
        java.lang.reflect.Field at = SelfFragment.class.getDeclaredField("DBDIR");  // fixed when the class loads (an earlier test's folder)
        at.setAccessible(true);
        // The file goes into that folder so the Me page has something to measure and clear.
        File dir = new File((String) at.get(null));
        dir.mkdirs();
        File f = new File(dir, "1dest.json");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[4096]);
        }
        // A fresh activity is built after the file exists, so the Me page measures the cache with
        // it present.
        main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // Here the Me page is reached by its 个人中心 label instead of the centre button.
        Host.clickText(main.getWindow().getDecorView(), "个人中心");
        TestServer.waitFor(() -> true);
        for (Fragment fr : main.getSupportFragmentManager().getFragments()) if (fr instanceof SelfFragment) me = fr.getView();
        TextView clear = me.findViewById(R.id.tv_clear);
        // Before clearing, the label shows the measured size in brackets.
        assertTrue(clear.getText().toString().startsWith("清理缓存 ("));
        AppSteps.tap(clear);
        // Clearing needs the dialog's confirm.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> true);
        assertFalse(f.exists());
        // After clearing, the label no longer shows a size.
        assertEquals("清除缓存", clear.getText().toString());
    }

    /** Me → 管理: a staff member signs in; the workbench lists that member's events, each opening its archive, and takes a file. */
    @Test
    public void managerSignsInToTheWorkbenchOfTheirEvents() {
        org.misaza.whgl.ui.LoginActivity login = AppSteps.open(org.misaza.whgl.ui.LoginActivity.class, AppSteps.tapMe(AppSteps.me(null), R.id.btn_manager));
        // The login screen is given account and contact permissions before signing in.
        shadowOf(login.getApplication()).grantPermissions(android.Manifest.permission.GET_ACCOUNTS,
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        ((TextView) login.findViewById(R.id.et_account)).setText("zhoul");
        ((TextView) login.findViewById(R.id.et_pass)).setText("zhou123");
        // Signs in with a seeded staff account; the intent it starts opens the workbench.
        login.findViewById(R.id.btn_login).performClick();
        org.misaza.whgl.ui.MainHomeWebActivity home = AppSteps.open(org.misaza.whgl.ui.MainHomeWebActivity.class, AppSteps.waitIntent(login));
        android.webkit.WebView web = home.findViewById(R.id.whgl_home_web);
        String page = shadowOf(web).getLastLoadedUrl();
        // The workbench page must offer a file input and must not list 阳明心学公益讲座, which is not this
        // member's event.
        assertTrue(TestServer.page(page).contains("<input type=\"file\"") && !TestServer.page(page).contains("阳明心学公益讲座"));
        // The 朱金漆木雕体验课 link must be taken over by the app (true) instead of loading in the
        // WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestServer.link(page, "朱金漆木雕体验课")));
        Intent archive = AppSteps.next(home);
        assertEquals(org.misaza.whgl.ui.NewUplaodsActivity.class.getName(), archive.getComponent().getClassName());
        // That event's archive screen receives id 4.
        assertEquals("4", archive.getStringExtra("id"));
    }

    /** The seed's reviewer (赵评, 13800000004) signs in and finds 评价 (and nothing else to tap) on a finished venue order, and 评价 on an ended event. */
    @Test
    public void seedReviewerFindsReviewOnAnOrderAndAnEvent() {
        open(null);
        Intent login = click("点此登录");
        NewLoginActivity form = AppSteps.open(NewLoginActivity.class, login);
        ((TextView) form.findViewById(R.id.phone_login_et_phone)).setText("13800000004");
        AppSteps.tap(form.findViewById(R.id.phone_login_ll_code));
        // The SMS code is read from the stub server's store once the code request has reached it.
        assertTrue(TestServer.waitFor(() -> stubserver.Store.smsCode("13800000004") != null));
        ((TextView) form.findViewById(R.id.phone_login_et_code)).setText(stubserver.Store.smsCode("13800000004"));
        AppSteps.tap(form.findViewById(R.id.phone_login_btn));
        // The form finishes on success; its result intent is handed back to the Me page as the
        // login result.
        assertTrue(TestServer.waitFor(form::isFinishing));
        shadowOf(main).receiveResult(login, 10001, shadowOf(form).getResultIntent());
        assertEquals("赵评", header());

        briviza.activity.OrderListActivity orders = AppSteps.open(briviza.activity.OrderListActivity.class, click("我的预订"));
        android.support.v7.widget.RecyclerView list = orders.findViewById(R.id.swipe_target);
        // This account has exactly one order.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        briviza.fragment.Host.clickRow(list, 0);
        briviza.activity.OrderDetailActivity order = AppSteps.open(briviza.activity.OrderDetailActivity.class, AppSteps.next(orders));
        // The order detail loads asynchronously; 已完成 marks it finished.
        assertTrue(TestServer.waitFor(() -> AppSteps.texts(order).contains("已完成")));
        // a finished order offers its review only: no cancel, no answer to a venue's cancel
        String shown = AppSteps.texts(order).toString();
        assertTrue(shown, shown.contains("评价") && !shown.contains("取消"));
        // None of the cancel, agree or disagree buttons may be on screen.
        for (int id : new int[]{R.id.order_detail_btn_cancel, R.id.order_detail_btn_agree, R.id.order_detail_btn_disagree})
            assertFalse(shown, order.findViewById(id).isShown());
        briviza.fragment.Host.tap(briviza.fragment.Host.find(order.getWindow().getDecorView(), "评价"));
        Intent venue = AppSteps.next(order);
        assertEquals(briviza.activity.CommentNewActivity.class.getName(), venue.getComponent().getClassName());
        // form 2 marks 评价 made from a venue order.
        assertEquals(2, venue.getIntExtra("form", 0));

        briviza.activity.UserBookDoingActivity bookings = AppSteps.open(briviza.activity.UserBookDoingActivity.class, click("预订活动"));
        android.webkit.WebView web = bookings.findViewById(R.id.id_user_doing_web);
        // The 评价 link in the bookings page is followed through the WebView client, which must
        // start the comment form for event 5.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestServer.link(shadowOf(web).getLastLoadedUrl(), "评价"));
        Intent event = AppSteps.next(bookings);
        assertEquals(briviza.activity.CommentNewActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("5", event.getStringExtra("id"));
    }
}
