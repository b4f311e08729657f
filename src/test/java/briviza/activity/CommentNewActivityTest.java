/*
 * Tests CommentNewActivity on both forms, an event review and a venue-order review, and the checks
 * it runs before sending. open() adds title and image extras, rates by touching the RatingBar at a
 * fraction of its width, types the text and presses send. Each test logs in as the second user,
 * and the token from that login is used to read the server's records directly. The venue test
 * opens an order's detail screen first so it can check that a successful review closes it too.
 */
package briviza.activity;

import android.content.Intent;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 24: rating and reviewing an event (form 1) or a venue order (form 2). */
@RunWith(RobolectricTestRunner.class)
public class CommentNewActivityTest {
    private String token;

    @Before
    public void start() {
        TestServer.url();
        // The token is kept so the checks below can query the server as this user.
        token = ActivitySteps.login2();
    }

    private CommentNewActivity open(Intent i, float stars, String text) {
        CommentNewActivity a = Robolectric.buildActivity(CommentNewActivity.class, i.putExtra("title", "评价对象").putExtra("image", "")).setup().get();
        // stars 0 skips the touch, so no rating is given. Otherwise (stars − 0.3)/5 lands inside
        // the wanted star: 4 gives 3.7/5 = 0.74 of the width, a little short of the fourth star's
        // right edge.
        if (stars > 0) touch(a.findViewById(R.id.comment_new_rb), (stars - 0.3f) / 5);
        ActivitySteps.type(a, R.id.comment_new_et_content, text);
        ActivitySteps.click(a, R.id.comment_new_btn);
        return a;
    }

    /** A finger put down and lifted on the bar at fraction f of its width. */
    private static void touch(RatingBar rb, float f) {
        // x is the left padding plus f times the width between the paddings; y is the bar's
        // vertical middle.
        float x = rb.getPaddingLeft() + f * (rb.getWidth() - rb.getPaddingLeft() - rb.getPaddingRight()), y = rb.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        rb.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, at the same point, like a tap.
        rb.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void eventReviewIsSent() {
        // The nanoTime suffix makes the text unique, so the server check finds this run's review
        // and not an older one.
        String text = "很好的活动" + System.nanoTime();
        CommentNewActivity a = open(new Intent(ActivitySteps.app(), CommentNewActivity.class).putExtra("form", 1).putExtra("id", "2"), 4, text);
        assertEquals("4.0分", ActivitySteps.text(a, R.id.comment_new_tv_stars));
        assertTrue(ActivitySteps.toast("评价成功"));
        assertTrue(a.isFinishing());
        String mine = ActivitySteps.get("/api/whhm/user/assessments?type=1&limit=100&access_token=" + token);
        // The score comes back as the whole number 4, which matches the 4.0分 shown on screen.
        assertTrue(mine, mine.contains(text) && mine.contains("\"score\":4"));
    }

    @Test
    public void venueReviewClosesTheOrderDetail() {
        // Books a venue order for this user through the API and returns its order number.
        // ActivitySteps.orderId then looks up the id that the review form needs.
        String sn = ActivitySteps.createOrder(token, 3, 6, 5, 15);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(ActivitySteps.app(), OrderDetailActivity.class).putExtra("ordersn", sn)).setup().get();
        CommentNewActivity a = open(new Intent(ActivitySteps.app(), CommentNewActivity.class).putExtra("form", 2).putExtra("id", ActivitySteps.orderId(token, sn)), 5, "场地干净");
        assertTrue(ActivitySteps.toast("评价成功"));
        // Both the review screen and the order detail opened before it are finishing.
        assertTrue(a.isFinishing() && detail.isFinishing());
        // The order now reports assessmented true on the server.
        assertTrue(ActivitySteps.get("/api/gym/order/get?ordersn=" + sn + "&access_token=" + token).contains("\"assessmented\":true"));
    }

    @Test
    public void starsAndTextAreRequired() {
        // Each call builds a new screen; the first has no stars, and the second has stars but
        // empty text.
        open(new Intent(ActivitySteps.app(), CommentNewActivity.class).putExtra("form", 1).putExtra("id", "2"), 0, "内容");
        assertTrue(ActivitySteps.toast("请进行评分"));
        open(new Intent(ActivitySteps.app(), CommentNewActivity.class).putExtra("form", 1).putExtra("id", "2"), 3, "");
        assertTrue(ActivitySteps.toast("请添加评论内容"));
    }
}
