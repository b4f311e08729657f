package org.misaza.bwg.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.bwg.com.ls.widgets.map.MapWidget;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

import briviza.fragment.Host;
import cn.belnotro.wenhua.shenghuo.AppSteps;
import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A place's map page reached from the launcher: the hand-drawn map's pins, card and type filter, the Baidu map page, and the area map of a place inside it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceMapsTest {
    private TestMainActivity hub;
    private View page;

    /** The launcher, the Museum tab, the place's card, then the map tab of its hub. */
    private void openMap(String name, Class<? extends Fragment> kind) {
        MainFragmentActivity main = Host.main();
        AppSteps.touch(main, AppSteps.middle(main.findViewById(R.id.btn_bwg)));
        RecyclerView cards = main.findViewById(R.id.id_museum_rv_card);
        Intent open = null;
        // a side card first scrolls to the centre, a tap on the centre card opens the place
        for (int tries = 0; tries < 3 && open == null; tries++) {
            assertTrue(TestServer.waitFor(() -> MuseumSteps.layoutAnd(main) && Host.find(cards, name) != null));
            View card = Host.find(cards, name);
            while (card.getParent() != cards) card = (View) card.getParent();
            card.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            open = shadowOf(main).getNextStartedActivity();
        }
        hub = Robolectric.buildActivity(TestMainActivity.class, open).setup().get();
        ViewPager pages = hub.findViewById(R.id.viewPager1);
        assertTrue(TestServer.waitFor(() -> pages.getAdapter() != null));
        hub.findViewById(R.id.btn_dest).performClick();
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) page = f.getView();
        ListView key = page.findViewById(R.id.lv_importance_dest);
        assertTrue(TestServer.waitFor(() -> key.getAdapter() != null && MuseumSteps.layoutAnd(hub)));
    }

    /** Opens the map to the screen's height, where a pin's card shows. */
    private void expand() {
        page.findViewById(R.id.lin_hide).performClick();
        assertTrue(TestServer.waitFor(() -> page.findViewById(R.id.lin_back).getVisibility() == View.VISIBLE && MuseumSteps.layoutAnd(hub)));
    }

    private MapWidget map() {
        return (MapWidget) ((ViewGroup) page.findViewById(R.id.rootLayout)).getChildAt(0);
    }

    /** A finger on the hand-drawn map: down at the first point, through the others, up at the last. */
    private void touch(float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            map().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xy[i], xy[i + 1], 0));
        }
        TestServer.waitFor(() -> MuseumSteps.layoutAnd(hub));
    }

    /** A tap where the pin of the place at (x, y) on the map (the seed's xy) stands. */
    private void tapPin(int x, int y) {
        MapWidget map = map();
        float sx = x * 4 * map.getScale() - map.getScrollX(), sy = y * 4 * map.getScale() - map.getScrollY() - 8;
        touch(sx, sy, sx, sy);
    }

    /** The filter bar's button: the list rows below the map hold views of the same id. */
    private static View bar(View v, int id) {
        if (v.getId() == id) return v;
        if (!(v instanceof ViewGroup) || v instanceof AdapterView) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = bar(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void handMapPinOpensCardAndItsHub() {
        openMap("市博物馆", YWDFragmentHandMap.class);
        // the map's picture comes from its address: on the screen as drawn, the map has a size and its row shows the picture
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        int[] at = new int[2];
        // the pager slides to the map page while frames are drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TestServer.waitFor(() -> {
            MuseumSteps.layout(hub);
            hub.getWindow().getDecorView().draw(new Canvas(shot));
            MapWidget m = map();
            m.getLocationInWindow(at);
            int y = at[1] + m.getHeight() / 2;
            if (m.getHeight() == 0 || y < 0 || y >= 1920) return false;
            for (int x = Math.max(0, at[0]); x < Math.min(1080, at[0] + m.getWidth()); x += 10) {
                int p = shot.getPixel(x, y);
                if (p >>> 24 == 0xFF && p != 0xFFE5E3DF) return true;
            }
            return false;
        }));
        expand();
        tapPin(160, 60);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_dest_detail).getVisibility());
        assertEquals("城市历史展厅", ((TextView) page.findViewById(R.id.tv_check_name)).getText().toString());
        page.findViewById(R.id.lay_dest_detail).performClick();
        Intent i = MuseumSteps.next(hub);
        assertEquals(TestMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("11", i.getStringExtra("dest_id"));
    }

    /** Whether v lies wholly on the phone's 1080x1920 screen. */
    private static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= 1920;
    }

    /** Frames drawn until the pager has slid the map page onto the screen. */
    private void slideIn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = new int[2];
        assertTrue(TestServer.waitFor(() -> {
            MuseumSteps.drawAnd(hub);
            page.getLocationInWindow(at);
            return at[0] == 0;
        }));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void handMapCardAndBackShowOverTheMapAtFullHeight() {
        openMap("市博物馆", YWDFragmentHandMap.class);
        slideIn();
        expand();
        tapPin(20, 170);
        assertEquals("青瓷专题展厅", ((TextView) page.findViewById(R.id.tv_check_name)).getText().toString());
        assertTrue(onScreen(page.findViewById(R.id.lay_dest_detail)));
        assertTrue(onScreen(page.findViewById(R.id.lin_back)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void handMapShowsThreePinsWithinItsPicture() {
        openMap("市博物馆", YWDFragmentHandMap.class);
        slideIn();
        expand();
        MapWidget map = map();
        int[] at = new int[2];
        map.getLocationInWindow(at);
        float scale = map.getScale();
        // the picture (1280x960 as the place's map says) where the map draws it in the window
        RectF picture = new RectF(0, 0, 1280 * scale, 960 * scale);
        picture.offset(at[0] - map.getScrollX(), at[1] - map.getScrollY());
        String[] names = {"城市历史展厅", "民俗风情展厅", "青瓷专题展厅"};
        int[][] xy = {{160, 60}, {250, 120}, {20, 170}};
        for (int i = 0; i < names.length; i++) {
            float x = at[0] + xy[i][0] * 4 * scale - map.getScrollX(), y = at[1] + xy[i][1] * 4 * scale - map.getScrollY() - 8;
            assertTrue(names[i], picture.contains(x, y) && new RectF(0, 0, 1080, 1920).contains(x, y));
            AppSteps.touch(hub, new int[] {(int) x, (int) y});
            assertEquals(names[i], ((TextView) page.findViewById(R.id.tv_check_name)).getText().toString());
            // a tap on the picture's empty corner puts the card away
            AppSteps.touch(hub, new int[] {(int) picture.left + 10, (int) picture.top + 10});
        }
    }

    @Test
    public void filterBarListsTheTypesAndATypeFiltersThePins() {
        openMap("市博物馆", YWDFragmentHandMap.class);
        expand();
        View scenic = bar(page, R.id.btn_scenic);
        assertEquals(View.VISIBLE, scenic.getVisibility());
        scenic.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View rows = menu.getContentView();
        // the museum's places are halls (展厅): the types none of them has are not offered
        assertEquals(Arrays.asList("全部", "展厅"), Host.texts(rows));
        Host.clickText(rows, "展厅");
        assertFalse(menu.isShowing());
        tapPin(20, 170);
        assertEquals("青瓷专题展厅", ((TextView) page.findViewById(R.id.tv_check_name)).getText().toString());
    }

    @Test
    public void areaMapSubTypeNameFiltersItsMarkers() {
        openMap("南门老街", YWDFragmentBaiduMap.class);
        // the street's stage: its marker's card opens the stage's hub, whose around button opens the street's map
        page.findViewById(R.id.lin_hide).performClick();
        assertTrue(TestServer.waitFor(() -> page.findViewById(R.id.lin_back).getVisibility() == View.VISIBLE));
        BaiduMap street = ((MapView) page.findViewById(R.id.bmapView)).getMap();
        assertTrue(TestServer.waitFor(() -> street.tapMarkerAt(new LatLng(29.9502, 121.6202))));
        page.findViewById(R.id.lay_dest_detail).performClick();
        TestMainActivity stage = Robolectric.buildActivity(TestMainActivity.class, MuseumSteps.next(hub)).setup().get();
        assertTrue(TestServer.waitFor(() -> stage.findViewById(R.id.rel_address_in) != null
                && stage.findViewById(R.id.rel_address_in).getVisibility() == View.VISIBLE));
        stage.findViewById(R.id.btn_around).performClick();
        YWDAddressBaiDuMapActivity area = Robolectric.buildActivity(YWDAddressBaiDuMapActivity.class, MuseumSteps.next(stage)).setup().get();
        BaiduMap map = ((MapView) area.findViewById(R.id.bmapView)).getMap();
        LatLng bridge = new LatLng(29.9499, 121.6197), workshop = new LatLng(29.9496, 121.6205);
        // the first tap on the places' button draws them, the second offers their sub-types
        area.findViewById(R.id.btn_scenic).performClick();
        assertTrue(TestServer.waitFor(() -> map.tapMarkerAt(bridge)));
        area.findViewById(R.id.btn_scenic).performClick();
        View rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("全部", "古建筑", "非遗工坊"), Host.texts(rows));
        Host.clickText(rows, "非遗工坊");
        assertFalse(map.tapMarkerAt(bridge));
        assertTrue(map.tapMarkerAt(workshop));
        assertEquals("竹编工坊", ((TextView) area.findViewById(R.id.tv_check_name)).getText().toString());
    }

    @Test
    public void baiduMapPageListsTheAreasPlaces() {
        openMap("南门老街", YWDFragmentBaiduMap.class);
        assertTrue(MuseumSteps.texts(page.findViewById(R.id.lv_importance_dest)).contains("老街戏台"));
        ListView common = page.findViewById(R.id.lv_common_dest);
        assertEquals(2, common.getCount());
        assertTrue(MuseumSteps.texts(common).contains("状元桥"));
        common.setSelection(1);
        MuseumSteps.layout(hub);
        assertTrue(MuseumSteps.texts(common).contains("竹编工坊"));
    }
}
