/*
 * Checks the member's signed-up events screen. A signup posted for a fresh user is listed and
 * opens the signup result for its event. The seeded account's ended tab lists a past event with 删除
 * shown, and a user with no signups gets the empty panel.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MySignUpEventActivityTest {
    /**
     * True only once the list has an adapter with exactly n rows.
     */
    static boolean shows(MySignUpEventActivity a, int n) {
        ListView lv = a.findViewById(R.id.lv_event);
        return lv.getAdapter() != null && lv.getAdapter().getCount() == n;
    }

    @Test
    public void signupsAreListedAndOpenTheResult() {
        String token = AppSteps.newUser();
        // Event 6 is the one the list must show as 新年音乐会.
        AppSteps.post("/whhm/event/signup", "eventid=6&name=王小二&phone=13912345678&number=1&access_token=" + token);
        AppSteps.start(token);
        MySignUpEventActivity a = AppSteps.open(MySignUpEventActivity.class, new Intent());
        assertTrue(TestServer.waitFor(() -> shows(a, 1)));
        ListView lv = a.findViewById(R.id.lv_event);
        assertTrue(AppSteps.rows(lv).toString().contains("新年音乐会"));
        lv.performItemClick(null, 0, 0);
        Intent next = AppSteps.next(a);
        assertEquals(SignUpResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("eventid"));
    }

    @Test
    public void endedTabListsPastSignups() {
        // The seeded account already holds a signup for an ended event, so nothing is posted here.
        AppSteps.start(AppSteps.TOKEN);
        MySignUpEventActivity a = AppSteps.open(MySignUpEventActivity.class, new Intent());
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lv_event) != null));
        a.findViewById(R.id.tv_time_out).performClick();
        assertTrue(TestServer.waitFor(() -> AppSteps.rows(a.findViewById(R.id.lv_event)).toString().contains("老照片里的城市记忆")));
        // The delete action is offered on the ended tab.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void noSignupsShowsTheEmptyPanel() {
        AppSteps.start(AppSteps.newUser());
        MySignUpEventActivity a = AppSteps.open(MySignUpEventActivity.class, new Intent());
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
    }
}
