/*
 * Drives the route-planning screen in Robolectric. setUp stores a user position in the application
 * object, then starts RoutePlanDemo with a destination's lat, lon, name and address as string
 * extras. Each test then clicks route modes or buttons on that one activity. Route results arrive
 * asynchronously, so tests poll with TestServer.waitFor until the result panel shows before
 * reading distance or time. The layout test pins a screen size and native graphics, so the
 * positions it compares come from a real layout pass.
 */
package org.misaza.bwg.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.belnotro.wenhua.shenghuo.AppSteps;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Route to a place: drive, transit and walk from the user's position, and the Baidu map app hand-over. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanDemoTest {
    /**
     * The activity under test, built again by setUp before every test, so no test starts from
     * another test's clicks.
     */
    private RoutePlanDemo a;

    @Before
    public void setUp() {
        // Common fixture preparation comes first; the position set next is the start of every
        // route, shown as 起点(我的位置) in walkShowsRoute.
        MuseumSteps.setUp();
        YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
        // The origin latitude is 0.018 degrees south of the destination on the same longitude
        // 121.548. At about 111 km per degree this gives 0.018 × 111 ≈ 2.0 km, which
        // walkShowsRoute expects as "2.x 公里".
        app.setLat(29.80);
        app.setLon(121.548);
        // Coordinates travel as strings, not doubles, in the same form addressOpensRoute checks
        // when the hub sends them.
        Intent i = new Intent(app, RoutePlanDemo.class).putExtra("lat", "29.818").putExtra("lon", "121.548")
                .putExtra("name", "市博物馆").putExtra("address", "首南中路1000号");
        // setup() runs create, start and resume, so the screen is ready for clicks when setUp
        // returns.
        a = Robolectric.buildActivity(RoutePlanDemo.class, i).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapTakesTheRoomBelowTheRouteControls() {
        MuseumSteps.layout(a);
        View map = a.findViewById(R.id.bmapView), open = a.findViewById(R.id.btn_open);
        int[] top = new int[2], bottom = new int[2];
        map.getLocationInWindow(top);
        open.getLocationInWindow(bottom);
        // the map reaches down to the open button, taking all the screen the controls leave
        assertTrue(map.getHeight() > 0);
        // The map's top plus its height must equal the open button's top, leaving no gap or
        // overlap. For example, a map at y=200 with height 900 puts the button at y=1100.
        assertEquals(bottom[1], top[1] + map.getHeight());
        // the route buttons share one row, their words whole; with the steps open (a finger on 展开) the map keeps room and 展开 stays on screen
        assertEquals(1, ((TextView) a.findViewById(R.id.btn_ohter)).getLineCount());
        // A touch at the button's centre, unlike performClick, only works if the button is really
        // on screen and reachable there.
        AppSteps.touch(a, AppSteps.middle(open));
        MuseumSteps.layout(a);
        // Once opened, the steps list is exactly 600 pixels tall. The next two checks make sure
        // this leaves the map's container some height and keeps the button fully visible.
        assertEquals(600, a.findViewById(R.id.listview).getHeight());
        assertTrue(((View) map.getParent()).getHeight() > 0);
        assertTrue(AppSteps.whole(open));
    }

    @Test
    public void walkShowsRoute() {
        assertEquals("起点(我的位置)-市博物馆", ((TextView) a.findViewById(R.id.tv_lines)).getText().toString());
        a.findViewById(R.id.walk).performClick();
        // The result panel appears only after the route search answers, hence the polling.
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_result).getVisibility() == View.VISIBLE));
        // 29.80 -> 29.818 on one meridian is about 2 km
        assertTrue(((TextView) a.findViewById(R.id.tv_longs)).getText().toString().matches("2\\.\\d 公里"));
        // The next-step button stays hidden for this walking result.
        assertEquals(View.GONE, a.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void driveAndTransitShowRoutes() {
        a.findViewById(R.id.drive).performClick();
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_result).getVisibility() == View.VISIBLE));
        String drive = ((TextView) a.findViewById(R.id.tv_time)).getText().toString();
        // Only the minutes suffix is checked, since the driving time depends on the route
        // returned.
        assertTrue(drive.endsWith("分钟"));
        a.findViewById(R.id.transit).performClick();
        // the open button shrinks the map and shows the route's steps
        a.findViewById(R.id.btn_open).performClick();
        // The transit steps, shown only after the open button expands them, must include a
        // boarding step containing 乘车.
        assertTrue(MuseumSteps.shows(a, "乘车"));
    }

    @Test
    public void otherAppNaviOffersInstallWhenMissing() {
        // The first dialog asks to hand over navigation; confirming it leads to a second dialog,
        // because the Robolectric package manager has no map app installed.
        a.findViewById(R.id.btn_ohter).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install dialog can come later, so the test waits until the latest dialog is no
        // longer the first one.
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestDialog() != ask));
        AlertDialog install = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", org.robolectric.Shadows.shadowOf(install).getMessage().toString());
    }
}
