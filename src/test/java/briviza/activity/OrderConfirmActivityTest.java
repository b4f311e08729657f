/*
 * Tests OrderConfirmActivity, which submits a venue booking, both when reached from
 * PickVenueActivity and when started from a hand-built Intent. On the picker path the test opens a
 * venue, waits for the slot grid to fill, taps cells, and feeds the Intent the picker started into
 * a new OrderConfirmActivity. book repeats that path and returns the venue name and date. confirm
 * builds the same extras by hand, so server refusals (an hour already taken, a past date) and the
 * local phone check can be reached directly. Setup clears GestureListener's static pick list,
 * which would otherwise carry picks from one test into the next.
 */
package briviza.activity;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import briviza.utils.SharePreferenceUtil;
import briviza.view.venue.view.VenueView;
import cn.belnotro.wenhua.shenghuo.AppSteps;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 19: confirming a venue booking (gym/order/create) and the refusals it maps to messages. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {
    @Before
    public void start() {
        TestServer.url();
        ActivitySteps.login();
        briviza.view.venue.face.GestureListener.clearList();
    }

    @Test
    public void bookingFromThePickerCreatesTheOrder() {
        VenueInfoActivity info = ActivitySteps.openVenue(1, "市全民健身中心");
        // pickIntent takes the opened venue page and a day index in the picker's date strip.
        PickVenueActivity pick = Robolectric.buildActivity(PickVenueActivity.class, ActivitySteps.pickIntent(info, 4)).setup().get();
        android.view.View grid = pick.findViewById(R.id.pick_venue_view);
        // The grid fills after an asynchronous slot request. Tapping before getCellRows is
        // non-empty would hit no cell.
        assertTrue(TestServer.waitFor(() -> !briviza.view.venue.view.VenueView.getCellRows((briviza.view.venue.view.VenueView) grid).isEmpty()));
        // Column 1, row 10. At venue 1, row r is hour 8+r, so this is the 18:00 hour that the
        // order list check below expects.
        ActivitySteps.tapSlot(grid, 1, 10);
        ActivitySteps.click(pick, R.id.pick_venue_order_btn);
        Intent next = org.robolectric.Shadows.shadowOf(pick).getNextStartedActivity();
        OrderConfirmActivity a = Robolectric.buildActivity(OrderConfirmActivity.class, next).setup().get();
        // One slot at 30 sets the total shown on the commit button.
        assertEquals("提交预约（￥30）", ActivitySteps.text(a, R.id.order_confirm_tv_pay_price));
        ActivitySteps.type(a, R.id.order_confirm_et_order_name, "张晓明");
        ActivitySteps.type(a, R.id.order_confirm_et_order_phone, "13800000001");
        ActivitySteps.click(a, R.id.order_confirm_rl_btn_commit);
        assertTrue(ActivitySteps.toast("预定成功"));
        // A successful booking closes the confirmation, the picker and the venue page together, so
        // all three must be finishing.
        assertTrue(a.isFinishing() && pick.isFinishing() && info.isFinishing());
        // The contact phone is saved in saveUser to fill in the next booking form.
        assertEquals("13800000001", new SharePreferenceUtil(a, "saveUser").getOrderVenuePhone());
        String orders = ActivitySteps.get("/api/gym/order/list?limit=100&access_token=" + ActivitySteps.TOKEN);
        // The stored order must carry the date the picker passed as rTime and the tapped 18:00
        // hour.
        assertTrue(orders, orders.contains("\"date\":\"" + next.getStringExtra("rTime") + "\"") && orders.contains("18:00:00"));
    }

    /** A booking's picks no longer count against the next one's (at most 4 at once): both are stored. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void twoBookingsInARowAreBothStored() {
        // The first booking picks 2 cells and the second picks 3, five in all, more than four. The
        // second booking can pass only if the first booking's picks were released. Venue 1 rows 5
        // and 6 are 13:00 and 14:00; venue 2 rows 1 to 3 are 10:00 to 12:00, as the expected
        // strings below show.
        String first = book(1, "市全民健身中心", 1, 5, 1, 6);
        String second = book(2, "江北乒乓球馆", 0, 1, 0, 2, 0, 3);
        java.util.List<String> orders = new ArrayList<>();
        // Each stored order becomes "title date time time…", so both bookings are matched as whole
        // strings whatever the list order.
        for (com.google.gson.JsonElement e : new com.google.gson.JsonParser().parse(ActivitySteps.get("/api/gym/order/list?limit=100&access_token=" + ActivitySteps.TOKEN))
                .getAsJsonObject().getAsJsonArray("list")) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            String times = "";
            // details holds one entry per booked hour. Each time is appended with a leading space,
            // matching the expected strings.
            for (com.google.gson.JsonElement t : o.getAsJsonArray("details")) times += " " + t.getAsJsonObject().get("time").getAsString();
            orders.add(o.get("title").getAsString() + " " + o.get("date").getAsString() + times);
        }
        assertTrue(orders.toString(), orders.contains(first + " 13:00:00 14:00:00") && orders.contains(second + " 10:00:00 11:00:00 12:00:00"));
    }

    /** Venue page → the day 5 days ahead → the slots (column, row pairs) → the button → 提交预约; gives the venue and date. */
    private String book(int venue, String name, int... cells) {
        PickVenueActivity pick = Robolectric.buildActivity(PickVenueActivity.class, ActivitySteps.pickIntent(ActivitySteps.openVenue(venue, name), 5)).setup().get();
        VenueView grid = pick.findViewById(R.id.pick_venue_view);
        assertTrue(TestServer.waitFor(() -> !VenueView.getCellRows(grid).isEmpty()));
        for (int i = 0; i < cells.length; i += 2) ActivitySteps.tapSlot(grid, cells[i], cells[i + 1]);
        // A real touch at the button's middle, not performClick. The phone-sized Config makes the
        // test fail if layout leaves the button out of reach.
        AppSteps.touch(pick, AppSteps.middle(pick.findViewById(R.id.pick_venue_order_btn)));
        Intent next = org.robolectric.Shadows.shadowOf(pick).getNextStartedActivity();
        OrderConfirmActivity a = Robolectric.buildActivity(OrderConfirmActivity.class, next).setup().get();
        ActivitySteps.type(a, R.id.order_confirm_et_order_name, "张晓明");
        ActivitySteps.type(a, R.id.order_confirm_et_order_phone, "13800000001");
        AppSteps.touch(a, AppSteps.middle(a.findViewById(R.id.order_confirm_rl_btn_commit)));
        // Completion is asynchronous. Waiting for isFinishing makes the next booking start only
        // after this one is stored.
        assertTrue(TestServer.waitFor(a::isFinishing));
        // rTime is the date the picker passed on, and the server stores it as the order's date.
        return name + " " + next.getStringExtra("rTime");
    }

    /**
     * Builds a confirmation screen for one hour at venue 1, priced 30, on the given date, with the
     * contact fields filled in. choose is the JSON pick list in the same form the picker produces.
     */
    private OrderConfirmActivity confirm(String date, String choose) {
        Intent i = new Intent(ActivitySteps.app(), OrderConfirmActivity.class).putExtra("venue", "市全民健身中心").putExtra("type", "羽毛球")
                .putExtra("time", date).putExtra("rTime", date).putExtra("stadiumid", 1).putExtra("typeid", 1)
                .putExtra("totalPrice", 30).putExtra("choose", choose)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("羽毛球1号场 10:00-11:00  ￥30")));
        OrderConfirmActivity a = Robolectric.buildActivity(OrderConfirmActivity.class, i).setup().get();
        ActivitySteps.type(a, R.id.order_confirm_et_order_name, "张晓明");
        ActivitySteps.type(a, R.id.order_confirm_et_order_phone, "13800000001");
        return a;
    }

    @Test
    public void anHourBookedMeanwhileIsRefused() throws Exception {
        // Five days of 86400000 ms each ahead, so the date lies in the future.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 5 * 86400000L));
        String choose = "[{\"fieldid\":1,\"time\":\"10:00\"}]";
        // A second user books the same field and hour through the API first, so this user's submit
        // meets an hour that is already taken.
        String token2 = ActivitySteps.login2();
        String first = ActivitySteps.get("/api/gym/order/create?stadiumid=1&paytype=wechat&name=li&phone=13800000002&date=" + date
                + "&times=" + URLEncoder.encode(choose, "UTF-8") + "&access_token=" + token2);
        assertTrue(first, first.contains("\"error\":false"));
        // Switches back to the first user before opening the form.
        ActivitySteps.login();
        OrderConfirmActivity a = confirm(date, choose);
        ActivitySteps.click(a, R.id.order_confirm_rl_btn_commit);
        assertTrue(ActivitySteps.toast("场地已被预订"));
    }

    @Test
    public void aPastDateIsRefused() {
        // A long-past date is refused with the past-date message.
        ActivitySteps.click(confirm("2020-01-01", "[{\"fieldid\":1,\"time\":\"10:00\"}]"), R.id.order_confirm_rl_btn_commit);
        assertTrue(ActivitySteps.toast("预定日期不能小于当前日期"));
    }

    @Test
    public void aShortPhoneIsCheckedFirst() {
        // The date is past and the pick list is empty, yet the phone message appears, which shows
        // the phone check runs before both of those checks.
        OrderConfirmActivity a = confirm("2020-01-01", "[]");
        ActivitySteps.type(a, R.id.order_confirm_et_order_phone, "1380000");
        ActivitySteps.click(a, R.id.order_confirm_rl_btn_commit);
        assertTrue(ActivitySteps.toast("手机号格式不正确"));
    }
}
