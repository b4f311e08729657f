/*
 * Starts BookResultActivity directly with a sign-up id as a string extra and checks the two
 * outcomes it shows. One is an accepted sign-up with the member's name and the event's time range;
 * the other is a refused sign-up with its reason. open() waits until the event title is filled in
 * before any check, and each test logs in as the user who owns that sign-up.
 */
package briviza.activity;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 12: the sign-up result (nothing starts it: started directly as declared). */
@RunWith(RobolectricTestRunner.class)
public class BookResultActivityTest {
    @Before
    public void start() {
        TestServer.url();
    }

    private BookResultActivity open(String id) {
        Intent i = new Intent(ActivitySteps.app(), BookResultActivity.class).putExtra("id", id);
        BookResultActivity a = Robolectric.buildActivity(BookResultActivity.class, i).setup().get();
        assertTrue(TestServer.waitFor(() -> ActivitySteps.text(a, R.id.id_book_result_tv_title).length() > 0));
        return a;
    }

    @Test
    public void acceptedSignUpShowsWhenToCome() {
        ActivitySteps.login();
        BookResultActivity a = open("5");
        assertEquals("[展览]老照片里的城市记忆", ActivitySteps.text(a, R.id.id_book_result_tv_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_book_result_ll_agree).getVisibility());
        assertTrue(ActivitySteps.text(a, R.id.id_book_result_tv_join_time).endsWith("按时参加活动"));
        assertEquals("姓名： 张晓明", ActivitySteps.text(a, R.id.id_book_result_tv_name));
        String when = ActivitySteps.text(a, R.id.id_book_result_tv_doing_time);
        // Only the shape is checked, two "yyyy-MM-dd HH:mm" times joined by 至, so the test does
        // not depend on the event's actual dates. Passing when as the message shows the real text
        // if it fails.
        assertTrue(when, when.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}至\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void refusedSignUpShowsTheReason() {
        // login2 is the second user, and their sign-up 2 was turned down.
        ActivitySteps.login2();
        BookResultActivity a = open("2");
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_book_result_ll_refuse).getVisibility());
        assertEquals("原因：名额已满", ActivitySteps.text(a, R.id.id_book_result_tv_reason));
    }
}
