/*
 * Logs in, opens CommentListActivity filtered to one booking type, and checks that it shows as
 * many rows as the server's own assessments endpoint returns for that type. It then switches the
 * filter to all and checks the count again.
 */
package briviza.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 25: my reviews, by booking type. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
    @Before
    public void start() {
        TestServer.url();
        ActivitySteps.login();
    }

    /**
     * Counts how many times the "assessmentid" key appears in the raw JSON: split yields one more
     * piece than there are matches, so 3 pieces mean 2 reviews. Only the first 10 are requested.
     */
    private int serverCount(int type) {
        return ActivitySteps.get("/api/whhm/user/assessments?limit=10&type=" + type + "&access_token=" + ActivitySteps.TOKEN).split("\"assessmentid\"").length - 1;
    }

    @Test
    public void venueReviewsThenAll() {
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(ActivitySteps.app(), CommentListActivity.class).putExtra("type", 2)).setup().get();
        RecyclerView list = a.findViewById(R.id.swipe_target);
        // Type 2 is the venue filter the screen was opened with, and type 0 below is all types.
        int venue = serverCount(2);
        assertTrue(venue >= 1);
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) == venue));
        int all = serverCount(0);
        ActivitySteps.click(a, R.id.comment_list_ll_filter_all);
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) == all));
        // This only holds if the user also has reviews of other types on the server.
        assertTrue(all > venue);
    }
}
