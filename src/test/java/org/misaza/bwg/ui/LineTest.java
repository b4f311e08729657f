/*
 * Robolectric tests for the line screens. A hub's recommended list starts LineDetailActivity with
 * a line id, and that screen loads the line's stops from the TestServer. Tapping a stop row
 * reveals actions that open the intro, the stop's hub, the next-stop screen or the audio. line()
 * builds the detail screen from an id, stop() waits for the list and lays it out so its rows
 * exist, and open() taps a row and returns it. Other tests cover which map the map button chooses,
 * turning the next-stop screen, and the retry panel for an unknown id.
 */
package org.misaza.bwg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import briviza.fragment.Host;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Walking lines: from the hub to the line, its stops and what each stop opens. */
@RunWith(RobolectricTestRunner.class)
public class LineTest {
    @Before
    public void setUp() {
        MuseumSteps.setUp();
    }

    private static LineDetailActivity line(String id) {
        // "lineid" is the same extra that hubLineOpensLineDetail checks the hub's line tap sends.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LineDetailActivity.class).putExtra("lineid", id);
        return Robolectric.buildActivity(LineDetailActivity.class, i).setup().get();
    }

    private static View stop(LineDetailActivity a, String name) {
        ListView lv = a.findViewById(R.id.lv_line_dest);
        assertTrue(TestServer.waitFor(() -> lv.getAdapter() != null));
        // A ListView creates no child rows until it is measured and laid out, so without this
        // getChildCount would be zero. Only rows that fit in the 1080x1920 frame become children.
        MuseumSteps.layout(a);
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = lv.getChildAt(i).findViewById(R.id.tv_dest_name);
            // Rows are matched by the exact text of tv_dest_name, and rows without that view are
            // skipped.
            if (t != null && t.getText().toString().equals(name)) return lv.getChildAt(i);
        }
        throw new AssertionError("no stop " + name + " in " + MuseumSteps.texts(lv));
    }

    /** Taps the stop's row, which opens the stop's actions. */
    private static View open(LineDetailActivity a, String name) {
        ListView lv = a.findViewById(R.id.lv_line_dest);
        int at = lv.getPositionForView(stop(a, name));
        // getPositionForView gives an adapter position, but getChildAt needs an index among the
        // visible children, hence the subtraction of getFirstVisiblePosition. While the list is
        // unscrolled the two are equal.
        lv.performItemClick(lv.getChildAt(at - lv.getFirstVisiblePosition()), at, at);
        // The row is looked up again after the click, so the caller gets the row as it stands
        // after the tap rather than the view found before it.
        return stop(a, name);
    }

    @Test
    public void hubLineOpensLineDetail() {
        TestMainActivity hub = TestMainActivityTest.hub("1", "市博物馆");
        ListView lines = hub.findViewById(R.id.lv_recommend);
        // A null view with position 0 taps the first recommended line. For museum 1 that line is
        // expected to be "1".
        lines.performItemClick(null, 0, 0);
        Intent i = MuseumSteps.next(hub);
        assertEquals(LineDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("lineid"));
    }

    @Test
    public void stopOpensIntroAndMarksVisited() {
        LineDetailActivity a = line("1");
        assertTrue(MuseumSteps.shows(a, "民俗风情展厅"));
        Host.clickText(open(a, "民俗风情展厅"), "读");
        Intent i = MuseumSteps.next(a);
        assertEquals(LineDestIntroActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("desc").length() > 0);
        // Reading a stop records it in the application's visit history. Entry 0 holding dest id
        // "12" shows the tapped stop was recorded.
        assertEquals("12", ((YWDApplication) RuntimeEnvironment.getApplication()).getLine_lishi().get(0).getDestid());
    }

    @Test
    public void stopOpensHubAndNext() {
        LineDetailActivity a = line("1");
        Host.clickText(open(a, "城市历史展厅"), "更多");
        Intent i = MuseumSteps.next(a);
        assertEquals(TestMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("11", i.getStringExtra("dest_id"));
        // stop() is used here rather than open(), because the actions from the earlier tap are
        // expected to be showing still.
        Host.clickText(stop(a, "城市历史展厅"), "下一个");
        i = MuseumSteps.next(a);
        assertEquals(NextLineActivity.class.getName(), i.getComponent().getClassName());
        ListView lv = a.findViewById(R.id.lv_line_dest);
        assertEquals(View.GONE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.lin_next).getVisibility());
    }

    @Test
    public void mapButtonOpensHandMapOfDestination() {
        TestMainActivityTest.hub("1", "市博物馆");
        LineDetailActivity a = line("1");
        stop(a, "城市历史展厅");
        a.findViewById(R.id.btn_bottom_map).performClick();
        Intent i = MuseumSteps.next(a);
        assertEquals(LineHandMapActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, ((java.util.List<?>) i.getSerializableExtra("line_dest")).size());
    }

    @Test
    public void audioTapBeforeThePlayerConnectsDoesNotCrash() {
        // Marking NatureService as unbindable makes its bind fail, so the tap happens with no
        // player connected. The test passes if the click does not throw and the visit is still
        // recorded.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), com.belnotro.media.NatureService.class));
        LineDetailActivity a = line("1");
        open(a, "城市历史展厅").findViewById(R.id.btn_audio_play).performClick();
        assertEquals("11", ((YWDApplication) RuntimeEnvironment.getApplication()).getLine_lishi().get(0).getDestid());
    }

    @Test
    public void streetLineMapFromFarAwayStartsAtFirstStop() {
        YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
        app.setLat(39.9042);
        app.setLon(116.4074);
        TestMainActivityTest.hub("3", "南门老街");
        LineDetailActivity a = line("3");
        stop(a, "老街戏台");
        a.findViewById(R.id.btn_bottom_map).performClick();
        Intent i = MuseumSteps.next(a);
        assertEquals(LineBaiduMapActivity.class.getName(), i.getComponent().getClassName());
        LineBaiduMapActivity map = Robolectric.buildActivity(LineBaiduMapActivity.class, i).setup().get();
        assertEquals("1", ((TextView) map.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(View.INVISIBLE, map.findViewById(R.id.layout_front).getVisibility());
    }

    @Test
    public void nextStopStaysWhenTheScreenTurns() {
        LineDetailActivity a = line("1");
        Host.clickText(open(a, "城市历史展厅"), "下一个");
        ActivityController<NextLineActivity> next = Robolectric.buildActivity(NextLineActivity.class, MuseumSteps.next(a)).setup();
        MuseumSteps.click(next.get().getWindow().getDecorView(), "继续下一站");
        assertTrue(MuseumSteps.shows(next.get(), "第3站：青瓷专题展厅"));
        // recreate() destroys the activity and rebuilds it as a rotation would. The check after it
        // shows that the advance to stop 3 survives.
        next.recreate();
        assertTrue(MuseumSteps.shows(next.get(), "第3站：青瓷专题展厅"));
    }

    @Test
    public void unknownLineShowsRetry() {
        LineDetailActivity a = line("99");
        // An id the server does not know should end with rel_faile visible. The check polls
        // because the response arrives asynchronously.
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.rel_faile).getVisibility() == View.VISIBLE));
    }
}
