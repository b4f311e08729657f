/*
 * Each test starts from MuseumSteps.setUp() and login(), drives the comment and like screens
 * through Robolectric, and checks the outcome both on screen and in the server's JSON read through
 * MuseumSteps.get. Outcomes are awaited with TestServer.waitFor, since replies arrive off the main
 * thread. New comment texts carry System.nanoTime(), so a match in serverHas or on screen can only
 * come from this run. Likes are checked as changes from the server count read just before the
 * click, so the tests hold whatever count earlier runs left behind.
 */
package org.misaza.bwg.ui;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Comments on a destination: writing one, the summary page with its comments and likes, liking a comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    @Before
    public void setUp() {
        MuseumSteps.setUp();
        MuseumSteps.login();
    }

    /**
     * Intent for the add-comment screen on one destination, with type fixed to "dest".
     */
    private static Intent comment(String destid) {
        return new Intent(RuntimeEnvironment.getApplication(), AddCommentActivity.class).putExtra("destid", destid).putExtra("type", "dest");
    }

    /**
     * True if any comment of the destination has exactly this content. It proves a post arrived
     * and, in the logged-out test, that none did.
     */
    private static boolean serverHas(String destid, String content) {
        for (JsonElement c : MuseumSteps.get("/api/user/comments?destid=" + destid).getAsJsonArray("comments")) {
            if (c.getAsJsonObject().get("content").getAsString().equals(content)) return true;
        }
        return false;
    }

    @Test
    public void addCommentPostsAndCloses() {
        AddCommentActivity a = Robolectric.buildActivity(AddCommentActivity.class, comment("13")).setup().get();
        String text = "青瓷很美 " + System.nanoTime();
        ((EditText) a.findViewById(R.id.ed_content)).setText(text);
        a.findViewById(R.id.btn_submit).performClick();
        // Finishing is the success signal; the toast and the application's isAddComment flag are
        // checked only after it.
        assertTrue(TestServer.waitFor(a::isFinishing));
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(serverHas("13", text));
        assertTrue(((YWDApplication) RuntimeEnvironment.getApplication()).isAddComment());
    }

    @Test
    public void addCommentRejectedStaysOpen() {
        // Logging out after setUp makes the post fail; the check against the server then shows the
        // text was not stored.
        MuseumSteps.logout();
        AddCommentActivity a = Robolectric.buildActivity(AddCommentActivity.class, comment("13")).setup().get();
        ((EditText) a.findViewById(R.id.ed_content)).setText("未登录的评论");
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestServer.waitFor(() -> "网络不给力!".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
        assertFalse(serverHas("13", "未登录的评论"));
    }

    @Test
    public void emptyCommentCannotBeSent() {
        AddCommentActivity a = Robolectric.buildActivity(AddCommentActivity.class, comment("13")).setup().get();
        EditText ed = a.findViewById(R.id.ed_content);
        // Typing x first makes the empty field a change rather than the starting state, so the
        // test sees the buttons switch back: the send button hides and btn_submit1 shows.
        ed.setText("x");
        ed.setText("");
        assertEquals(android.view.View.GONE, a.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.btn_submit1).getVisibility());
    }

    @Test
    public void scenicPageReloadsCommentsAfterAdding() {
        // no player: Robolectric's MediaPlayer cannot report the length of nothing loaded, which a resume asks for
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), com.belnotro.media.NatureService.class));
        // The hub for destination 13 is kept through its controller so it can be paused and
        // resumed after the comment is posted, which is when the new comment must appear in its
        // list.
        ActivityController<TestMainActivity> c = Robolectric.buildActivity(TestMainActivity.class, MuseumSteps.dest(TestMainActivity.class, "13", "青瓷专题展厅")).setup();
        TestMainActivity hub = c.get();
        assertTrue(TestServer.waitFor(() -> hub.findViewById(R.id.lv_comment) != null));
        String text = "刚写的评论 " + System.nanoTime();
        AddCommentActivity a = Robolectric.buildActivity(AddCommentActivity.class, comment("13")).setup().get();
        ((EditText) a.findViewById(R.id.ed_content)).setText(text);
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestServer.waitFor(a::isFinishing));
        ListView comments = hub.findViewById(R.id.lv_comment);
        // The adapter object seen before the resume is kept so the wait can tell when a different
        // one has been set.
        Object before = comments.getAdapter();
        c.pause().resume();
        // the reply refills the list on the network thread and hands a new adapter over afterwards: no layout in between
        assertTrue(TestServer.waitFor(() -> comments.getAdapter() != before));
        assertTrue(MuseumSteps.shows(hub, text));
    }

    @Test
    public void summaryShowsCommentsAndLikes() {
        TestMainActivityTest.hub("1", "市博物馆");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class).putExtra("dest_id", "1").putExtra("dest_name", "市博物馆")
                .putExtra("summary", "收藏文物十万余件，展示城市七千年历史。").putExtra("cover", "").putExtra("desc", "<p>收藏文物十万余件</p>");
        SummaryActivity s = Robolectric.buildActivity(SummaryActivity.class, i).setup().get();
        assertTrue(MuseumSteps.shows(s, "展品丰富，讲解很专业。"));
        assertFalse(MuseumSteps.texts(s).contains("底部"));
        TextView count = s.findViewById(R.id.read_like_count);
        int before = Integer.parseInt(count.getText().toString());
        int server = MuseumSteps.get("/api/bwg/v2/dest?destid=1").getAsJsonObject("dest").get("like_count").getAsInt();
        // The on-screen count rises by one at once, before any reply. The server count is then
        // polled until it too has risen by one, and a second click must bring it back to the value
        // first read, so a click toggles the like.
        s.findViewById(R.id.btn_liked).performClick();
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertTrue(TestServer.waitFor(() -> MuseumSteps.get("/api/bwg/v2/dest?destid=1").getAsJsonObject("dest").get("like_count").getAsInt() == server + 1));
        s.findViewById(R.id.btn_liked).performClick();
        assertTrue(TestServer.waitFor(() -> MuseumSteps.get("/api/bwg/v2/dest?destid=1").getAsJsonObject("dest").get("like_count").getAsInt() == server));
    }

    @Test
    public void summaryLikeTheServerRefusesIsTakenBack() {
        TestMainActivityTest.hub("1", "市博物馆");
        // dest_id 99 is sent while the name and texts are those of 市博物馆, so the page opens
        // normally. The count still rises by one on the click, and the wait then requires it to
        // fall back to its old text once the reply arrives.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class).putExtra("dest_id", "99").putExtra("dest_name", "市博物馆")
                .putExtra("summary", "收藏文物十万余件，展示城市七千年历史。").putExtra("cover", "").putExtra("desc", "<p>收藏文物十万余件</p>");
        SummaryActivity s = Robolectric.buildActivity(SummaryActivity.class, i).setup().get();
        TextView count = s.findViewById(R.id.read_like_count);
        String before = count.getText().toString();
        s.findViewById(R.id.btn_liked).performClick();
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), count.getText().toString());
        assertTrue(TestServer.waitFor(() -> before.equals(count.getText().toString())));
    }

    @Test
    public void likeACommentReachesServer() {
        ListView list = museumComments();
        int server = likes("1", "展品丰富，讲解很专业。");
        // Stays null unless a laid-out row shows the comment; if several rows do, the last one
        // found is used.
        CheckBox like = null;
        for (int k = 0; k < list.getChildCount(); k++) {
            if (MuseumSteps.find(list.getChildAt(k), "展品丰富，讲解很专业。") != null) like = list.getChildAt(k).findViewById(R.id.img_like);
        }
        CheckBox box = like;
        box.performClick();
        assertTrue(TestServer.waitFor(() -> likes("1", "展品丰富，讲解很专业。") == server + 1));
        box.performClick();
        assertTrue(TestServer.waitFor(() -> likes("1", "展品丰富，讲解很专业。") == server));
    }

    @Test
    public void likedCommentStaysLikedWhenItsRowIsRebuilt() {
        ListView list = museumComments();
        int server = likes("1", "展品丰富，讲解很专业。");
        int row = -1;
        for (int k = 0; k < list.getChildCount(); k++) {
            if (MuseumSteps.find(list.getChildAt(k), "展品丰富，讲解很专业。") != null) row = k;
        }
        CheckBox box = list.getChildAt(row).findViewById(R.id.img_like);
        box.performClick();
        assertTrue(TestServer.waitFor(() -> likes("1", "展品丰富，讲解很专业。") == server + 1));
        // getView with a null convertView builds the row from scratch at the same adapter
        // position, first visible position plus child index. The checked box and server+1 count it
        // shows must therefore come from the adapter's data, not from the old view.
        android.view.View again = list.getAdapter().getView(list.getFirstVisiblePosition() + row, null, list);
        assertTrue(((CheckBox) again.findViewById(R.id.img_like)).isChecked());
        assertEquals(String.valueOf(server + 1), ((TextView) again.findViewById(R.id.tv_like_count)).getText().toString());
        ((CheckBox) again.findViewById(R.id.img_like)).performClick();
        assertTrue(TestServer.waitFor(() -> likes("1", "展品丰富，讲解很专业。") == server));
    }

    /** The summary page of 市博物馆, once its comments are listed. */
    private static ListView museumComments() {
        TestMainActivityTest.hub("1", "市博物馆");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class).putExtra("dest_id", "1").putExtra("dest_name", "市博物馆")
                .putExtra("summary", "").putExtra("cover", "").putExtra("desc", "");
        SummaryActivity s = Robolectric.buildActivity(SummaryActivity.class, i).setup().get();
        ListView list = s.findViewById(R.id.lv_comment);
        // A ListView only has children after layout. If none are there yet,
        // MuseumSteps.layoutAnd(s) is called and the count read again, all inside the 10 s wait.
        // Summary, cover and desc are empty because only the comment list is used.
        assertTrue(TestServer.waitFor(() -> list.getChildCount() > 0 || (MuseumSteps.layoutAnd(s) && list.getChildCount() > 0)));
        return list;
    }

    /**
     * Returns the like_count of the first comment with exactly this content, or -1 when no comment
     * matches.
     */
    private static int likes(String destid, String content) {
        JsonArray all = MuseumSteps.get("/api/user/comments?destid=" + destid).getAsJsonArray("comments");
        for (JsonElement c : all) {
            if (c.getAsJsonObject().get("content").getAsString().equals(content)) return c.getAsJsonObject().get("like_count").getAsInt();
        }
        return -1;
    }
}
