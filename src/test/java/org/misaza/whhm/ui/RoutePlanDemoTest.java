/*
 * Opens the route screen from a start set on the application (29.870,121.550) to a destination
 * given in extras. Each test asks for one kind of route or for navigation in another app, and
 * setUp builds a fresh screen for every test.
 */
package org.misaza.whhm.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowDialog;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanDemoTest {
    private RoutePlanDemo a;

    @Before
    public void setUp() {
        YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
        app.setLat(29.870);
        app.setLon(121.550);
        a = Robolectric.buildActivity(RoutePlanDemo.class, new Intent().putExtra("lat", "29.878").putExtra("lon", "121.533")
                .putExtra("name", "市图书馆").putExtra("address", "永丰路135号")).setup().get();
    }

    @Test
    public void drivingRouteShowsTimeDistanceAndSteps() {
        // The result panel shows the start-destination line, a time ending in 分钟, and a distance
        // with at most one decimal, such as "3.5 公里" or "800 米", over a non-empty step list.
        a.findViewById(R.id.drive).performClick();
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_result).getVisibility() == View.VISIBLE));
        assertEquals("起点(我的位置)-市图书馆", ((TextView) a.findViewById(R.id.tv_lines)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_time)).getText().toString().endsWith("分钟"));
        assertTrue(((TextView) a.findViewById(R.id.tv_longs)).getText().toString().matches("\\d+(\\.\\d)? (公里|米)"));
        assertTrue(((ListView) a.findViewById(R.id.listview)).getAdapter().getCount() > 0);
    }

    @Test
    public void transitRouteIsFoundWithOneScheme() {
        a.findViewById(R.id.transit).performClick();
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_result).getVisibility() == View.VISIBLE));
        assertTrue(((ListView) a.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        // With only one transit scheme found, the next-scheme button stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void navigationWithoutTheMapAppOffersToInstallIt() {
        // The first dialog asks whether to navigate in the map app; confirming it, with no such
        // app present, brings a second dialog offering to install it.
        a.findViewById(R.id.btn_ohter).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(install).getMessage().toString());
    }
}
