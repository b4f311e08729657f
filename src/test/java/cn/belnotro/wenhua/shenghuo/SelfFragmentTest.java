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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import briviza.activity.NewLoginActivity;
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
        Cc.start(token);
        main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.lin_center).performClick();
        TestServer.waitFor(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SelfFragment) me = f.getView();
        while (Cc.next(main) != null) ;
    }

    String header() {
        return ((TextView) me.findViewById(R.id.btn_login)).getText().toString();
    }

    Intent click(int id) {
        Cc.tap(me.findViewById(id));
        return Cc.next(main);
    }

    @Test
    public void loggedInMemberSeesNameAndLogsOut() {
        open(Cc.TOKEN);
        assertEquals("张晓明", header());
        assertEquals(View.VISIBLE, me.findViewById(R.id.btn_logout).getVisibility());
        Cc.tap(me.findViewById(R.id.btn_logout));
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
        Intent login = click(R.id.btn_login);
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(main).receiveResult(login, 10001, new Intent().putExtra("name", "李文静"));
        assertEquals("李文静", header());
        assertEquals(View.VISIBLE, me.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void memberEntriesAskForLoginFirst() {
        open(null);
        for (int id : new int[]{R.id.btn_my_collect, R.id.btn_my_signup, R.id.btn_my_memory, R.id.btn_my_follow}) {
            assertEquals(null, click(id));
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("请先登录,登录后才可操作", shadowOf(d).getMessage().toString());
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestServer.waitFor(() -> true);
            assertEquals(NewLoginActivity.class.getName(), Cc.nextName(main));
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void memberEntriesOpenTheirScreens() {
        open(Cc.TOKEN);
        assertEquals(MyLikedEventActivity.class.getName(), click(R.id.btn_my_collect).getComponent().getClassName());
        assertEquals(MySignUpEventActivity.class.getName(), click(R.id.btn_my_signup).getComponent().getClassName());
        assertEquals(MyMemoryActivity.class.getName(), click(R.id.btn_my_memory).getComponent().getClassName());
        Intent follows = click(R.id.btn_my_follow);
        assertEquals(CenterWebViewActivity.class.getName(), follows.getComponent().getClassName());
        assertTrue(follows.getStringExtra("url").contains("access_token=" + Cc.TOKEN));
        assertEquals(briviza.activity.OrderListActivity.class.getName(), click(R.id.btn_my_order).getComponent().getClassName());
        assertEquals(1, click(R.id.btn_myself_art_comment).getIntExtra("type", 0));
        Intent venue = click(R.id.btn_myself_venue_comment);
        assertEquals(briviza.activity.CommentListActivity.class.getName(), venue.getComponent().getClassName());
        assertEquals(2, venue.getIntExtra("type", 0));
        assertEquals(org.misaza.bwg.ui.MyCommentActivity.class.getName(), click(R.id.btn_my_comment).getComponent().getClassName());
        assertEquals(briviza.activity.UserBookDoingActivity.class.getName(), click(R.id.btn_book_activity).getComponent().getClassName());
        assertEquals(briviza.activity.UserTaoBookActivity.class.getName(), click(R.id.btn_book_tao).getComponent().getClassName());
        assertEquals(org.misaza.whgl.ui.LoginActivity.class.getName(), click(R.id.btn_manager).getComponent().getClassName());
        Intent news = click(R.id.btn_my_news);
        assertEquals(CenterNewsWebViewActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(news.getStringExtra("url").endsWith("/app/news.html?access_token=" + Cc.TOKEN));
    }

    @Test
    public void aboutFeedbackAndWeChatOpenTheConfiguredPages() {
        open(null);
        Intent about = click(R.id.tv_about);
        assertEquals(CenterWebViewActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("url").endsWith("/app/about.html"));
        assertEquals("关于", about.getStringExtra("title"));
        assertTrue(click(R.id.tv_feed_back).getStringExtra("url").endsWith("/app/feedback.html"));
        Intent service = click(R.id.rel_public);
        assertEquals(WeChatActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("文化生活服务号", service.getStringExtra("title"));
        assertTrue(service.getStringExtra("url").endsWith("/image/weixin-service.png"));
        assertEquals("文化生活订阅号", click(R.id.rel_map).getStringExtra("title"));
    }

    @Test
    public void pushSwitchTurnsOffAndOn() {
        open(null);
        Cc.tap(me.findViewById(R.id.btn_setting));
        Cc.tap(me.findViewById(R.id.btn_setting));
        assertTrue(ShadowToast.showedToast("推送已关闭！") && ShadowToast.showedToast("推送已开启！"));
    }

    @Test
    public void clearCacheEmptiesTheOfflineFolder() throws Exception {
        open(null);
        java.lang.reflect.Field at = SelfFragment.class.getDeclaredField("DBDIR");  // fixed when the class loads (an earlier test's folder)
        at.setAccessible(true);
        File dir = new File((String) at.get(null));
        dir.mkdirs();
        File f = new File(dir, "1dest.json");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[4096]);
        }
        main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.lin_center).performClick();
        TestServer.waitFor(() -> true);
        for (Fragment fr : main.getSupportFragmentManager().getFragments()) if (fr instanceof SelfFragment) me = fr.getView();
        TextView clear = me.findViewById(R.id.tv_clear);
        assertTrue(clear.getText().toString().startsWith("清理缓存 ("));
        Cc.tap(clear);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> true);
        assertFalse(f.exists());
        assertEquals("清除缓存", clear.getText().toString());
    }
}
