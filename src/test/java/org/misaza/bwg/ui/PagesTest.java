package org.misaza.bwg.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belnotro.util.PhoneInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.bwg.com.belnotro.bean.GuideDetail;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hub's guide (讲解) and notice pages and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    @Before
    public void setUp() {
        Bw.setUp();
        Bw.logout();
    }

    private static Intent guide(TestMainActivity hub) {
        ListView guides = hub.findViewById(R.id.lv_guides);
        assertTrue(TestServer.waitFor(() -> guides.getAdapter() != null && guides.getAdapter().getCount() == 1));
        guides.performItemClick(null, 0, 0);
        return Bw.next(hub);
    }

    @Test
    public void guideOpensExplanation() {
        Intent i = guide(TestMainActivityTest.hub("1", "市博物馆"));
        assertEquals(YWDExplainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("博物馆语音导览", ((GuideDetail) i.getSerializableExtra("detail")).getTitle());
    }

    @Test
    public void explanationShowsGuideCommentsAndComments() {
        Intent i = guide(TestMainActivityTest.hub("1", "市博物馆"));
        YWDExplainActivity a = Robolectric.buildActivity(YWDExplainActivity.class, i).setup().get();
        assertTrue(Bw.shows(a, "按这个路线参观正好两小时。"));
        Bw.login();
        a.findViewById(R.id.add_comment).performClick();
        Intent c = Bw.next(a);
        assertEquals(AddCommentActivity.class.getName(), c.getComponent().getClassName());
        assertEquals("guide", c.getStringExtra("type"));
        assertEquals("1", c.getStringExtra("guideid"));
    }

    private static int unread(String device) {
        JsonArray l = Bw.get("/api/bwg/notice/list?destid=1&filter=unread&deviceid=" + device).getAsJsonArray("notices");
        return l.size();
    }

    @Test
    public void noticeOpensAndIsRead() {
        TestMainActivity hub = TestMainActivityTest.hub("1", "市博物馆");
        ListView notices = hub.findViewById(R.id.lv_notice);
        assertTrue(TestServer.waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 2));
        String device = new PhoneInfo(RuntimeEnvironment.getApplication()).getPhoneInfoDeviceId();
        int before = unread(device);
        notices.performItemClick(null, 0, 0);
        Intent i = Bw.next(hub);
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        JsonObject first = Bw.get("/api/bwg/notice/list?destid=1&deviceid=" + device).getAsJsonArray("notices").get(0).getAsJsonObject();
        assertEquals(first.get("title").getAsString(), i.getStringExtra("title"));
        assertEquals(first.get("noticeid").getAsString(), i.getStringExtra("notic_id"));
        Robolectric.buildActivity(WebViewActivity.class, i).setup();
        assertTrue(TestServer.waitFor(() -> unread(device) == before - 1));
    }

    @Test
    public void noticeFilterShowsOnlyCurrent() {
        TestMainActivity hub = TestMainActivityTest.hub("1", "市博物馆");
        ListView notices = hub.findViewById(R.id.lv_notice);
        assertTrue(TestServer.waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 2));
        hub.findViewById(R.id.btn_notice_check).performClick();
        Bw.layout(hub);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_notice_available).performClick();
        TestServer.waitFor(() -> notices.getAdapter().getCount() == 1);
        assertEquals(Bw.texts(pop.getContentView()).toString(), 1, notices.getAdapter().getCount());
        assertTrue(Bw.shows(hub, "元旦假期开放时间调整"));
    }
}
