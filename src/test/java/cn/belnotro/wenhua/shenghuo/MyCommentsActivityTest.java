/*
 * Drives the member's comment list against the test server: a comment is posted for a new user,
 * and the list must show it. A tap on it must start an intent carrying its article id, and the
 * swipe menu's first item must delete it on the server. A second case checks that a user with no
 * comments gets the empty panel.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCommentsActivityTest {
    @Test
    public void ownCommentsOpenTheirArticleAndSwipeDeletes() throws Exception {
        String token = AppSteps.newUser();
        String text = "评论" + System.nanoTime();
        AppSteps.post("/user/comment/add", "articleid=2&content=" + text + "&access_token=" + token);
        AppSteps.start(token);
        MyCommentsActivity a = AppSteps.open(MyCommentsActivity.class, new Intent());
        SwipeMenuListView list = a.findViewById(R.id.lv_comments);
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null));
        assertTrue(AppSteps.rows(list).toString().contains(text));
        list.performItemClick(null, 0, 0);
        assertEquals("2", AppSteps.next(a).getStringExtra("articleid"));
        // The swipe gesture is not simulated: the list's private menu listener is read by
        // reflection and called as if menu item 0 of row 0 were tapped.
        java.lang.reflect.Field f = SwipeMenuListView.class.getDeclaredField("menuItemClickListener");
        f.setAccessible(true);
        ((SwipeMenuListView.OnMenuItemClickListener) f.get(list)).onMenuItemClick(0, null, 0);
        // Deleting the only comment must bring up the empty panel.
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
        assertTrue(TestServer.waitFor(() -> !AppSteps.get("/user/member/comments", token).contains(text)));
    }

    @Test
    public void noCommentsShowsTheEmptyPanel() {
        AppSteps.start(AppSteps.newUser());
        MyCommentsActivity a = AppSteps.open(MyCommentsActivity.class, new Intent());
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
    }
}
