/*
 * Tests the grid of field hours on the picker screen. Before each test the static pick list is
 * cleared and the screen opened for badminton at venue 1, tomorrow. The test then waits for the
 * server's 13 rows of cells and lays the grid out at 1080 px by 300 dp, so that touch points can
 * be aimed at cells. Tests tap or drag with synthetic MotionEvents, then read the order button,
 * the tips row and the chips of picked cells. After each test the back button leaves the screen.
 */
package briviza.view.venue.view;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import briviza.activity.PickVenueActivity;
import briviza.fragment.Host;
import briviza.view.venue.face.GestureListener;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VenueViewTest {
    private PickVenueActivity a;
    private VenueView grid;
    /**
     * Screen density, which converts the dp offsets used below into pixels.
     */
    private float d;

    /** Opens the badminton fields of venue 1 for tomorrow, with the extras the day strip hands over. */
    @Before
    public void open() {
        TestServer.url();
        // picks are kept in a static list until the picker is left by back or a booking completes; other tests may leave some
        GestureListener.clearList();
        // Seven days from today, labelled 今天, then 周1 to 周6. Position 1 below makes tomorrow the
        // shown day.
        ArrayList<String> weeks = new ArrayList<>(), dates = new ArrayList<>(), calls = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            weeks.add(i == 0 ? "今天" : "周" + i);
            dates.add(new SimpleDateFormat("MM月dd日").format(c.getTime()));
            calls.add(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PickVenueActivity.class)
                .putStringArrayListExtra("weeks", weeks).putStringArrayListExtra("date", dates)
                .putStringArrayListExtra("date_call", calls).putExtra("position", 1).putExtra("typeid", 1)
                .putExtra("type", "羽毛球").putExtra("venue", "市全民健身中心").putExtra("stadiumid", 1);
        a = Robolectric.buildActivity(PickVenueActivity.class, i).setup().get();
        grid = (VenueView) a.findViewById(R.id.pick_venue_view);
        // VenueView.getCellRows gives the grid's cell values, one list per hour row. Thirteen rows
        // mean the server's reply has been applied.
        assertTrue(TestServer.waitFor(() -> VenueView.getCellRows(grid).size() == 13));
        d = a.getResources().getDisplayMetrics().density;
        // A fixed 300 dp height keeps the first rows in fixed places, so tap() can aim at them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (300 * d), View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, (int) (300 * d));
    }

    @After
    public void back() {
        a.findViewById(R.id.navigation_back).performClick();
    }

    private void touch(int action, float x, float y, long down) {
        // The gesture's down time is shared by all of its events, while each event is stamped with
        // the current time and a meta state of 0.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A tap on the screen point of cell (col, row) while the grid is not scrolled. */
    private void tap(int col, int row) {
        // Treats the grid as a 56 dp hour column and a 36 dp header, with cells 72 dp wide and 40
        // dp tall, and adds half a cell to aim at the centre. At a density of 1, cell (1, 2) is
        // hit at x = 56 + 72 + 36 = 164 and y = 36 + 80 + 20 = 136.
        float x = (56 + col * 72 + 36) * d, y = (36 + row * 40 + 20) * d;
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point, with no move between them, are read as a tap rather
        // than a drag.
        touch(MotionEvent.ACTION_DOWN, x, y, down);
        touch(MotionEvent.ACTION_UP, x, y, down);
    }

    private String button() {
        return ((TextView) a.findViewById(R.id.pick_venue_order_btn)).getText().toString();
    }

    private List<String> chips() {
        return Host.texts(a.findViewById(R.id.moveLayout));
    }

    /**
     * Collects the cells whose value is 1 in the first two columns, as [column, row] in row order.
     * Only two fields exist, so only columns 0 and 1 are checked.
     */
    private List<int[]> free() {
        List<int[]> l = new ArrayList<>();
        for (int r = 0; r < VenueView.getCellRows(grid).size(); r++) {
            for (int c = 0; c < 2; c++) if (VenueView.getCellRows(grid).get(r).get(c) == 1) l.add(new int[]{c, r});
        }
        return l;
    }

    @Test
    public void tapPicksAFieldHourAndTapAgainDropsIt() {
        int[] cell = free().get(0);
        tap(cell[0], cell[1]);
        // One field for one hour costs 30元, so four picks make 120元.
        assertEquals("30元  提交订单", button());
        assertEquals(View.GONE, a.findViewById(R.id.pick_venue_ll_tips).getVisibility());
        assertEquals(1, chips().size());
        // Column 0 is field 1 and column 1 is field 2.
        assertTrue(chips().get(0).startsWith(cell[0] == 0 ? "羽毛球1号场" : "羽毛球2号场"));
        tap(cell[0], cell[1]);
        assertEquals("选择场地", button());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pick_venue_ll_tips).getVisibility());
        assertTrue(chips().isEmpty());
    }

    @Test
    public void atMostFourPicks() {
        List<int[]> cells = free();
        // This needs at least five free cells. The fifth tap is refused with a toast, so the total
        // stays at 4 × 30 = 120元 with four chips.
        for (int i = 0; i < 5; i++) tap(cells.get(i)[0], cells.get(i)[1]);
        assertEquals("你选择的场次太多啦，情分两次下单结算哦", ShadowToast.getTextOfLatestToast());
        assertEquals("120元  提交订单", button());
        assertEquals(4, chips().size());
    }

    @Test
    public void dragScrollsTheHoursUnderTheFinger() {
        // The centre of cell (0, 0) while the grid is unscrolled.
        float x = (56 + 36) * d, y = (36 + 20) * d;
        long down = SystemClock.uptimeMillis();
        // The finger goes down 160 dp below that centre and moves up to 100 dp, then 80 dp. That
        // is 80 dp in all, which is two 40 dp rows.
        touch(MotionEvent.ACTION_DOWN, x, y + 160 * d, down);
        touch(MotionEvent.ACTION_MOVE, x, y + 100 * d, down);
        touch(MotionEvent.ACTION_MOVE, x, y + 80 * d, down);
        touch(MotionEvent.ACTION_UP, x, y + 80 * d, down);
        // the grid moved up two rows: the first row's place now shows 10:00
        tap(0, 0);
        assertTrue(chips().toString(), chips().size() == 1 && chips().get(0).contains("10:00"));
    }

    @Test
    public void orderingWithoutLoginAsksToLogIn() {
        // An empty access token makes the app treat the user as logged out.
        com.belnotro.util.YWDApplication.setAccess_token("");
        int[] cell = free().get(0);
        tap(cell[0], cell[1]);
        a.findViewById(R.id.pick_venue_order_btn).performClick();
        // Instead of placing the order, the screen shows a dialog asking the user to log in.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先登录,登录后才可操作"));
    }
}
