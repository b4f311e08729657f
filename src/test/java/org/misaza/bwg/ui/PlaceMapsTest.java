package org.misaza.bwg.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.bwg.com.ls.widgets.map.MapWidget;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import briviza.fragment.Host;
import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A place's map page reached from the launcher: the hand-drawn map's pins, card and type filter, and the Baidu map page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceMapsTest {
    private TestMainActivity hub;
    private View page;

    /** The launcher, the Museum tab, the place's card, then the map tab of its hub. */
    private void openMap(String name, Class<? extends Fragment> kind) {
        MainFragmentActivity main = Host.main();
        Host.clickText(main.getWindow().getDecorView(), "博物馆");
        RecyclerView cards = main.findViewById(R.id.id_museum_rv_card);
        Intent open = null;
        // a side card first scrolls to the centre, a tap on the centre card opens the place
        for (int tries = 0; tries < 3 && open == null; tries++) {
            assertTrue(TestServer.waitFor(() -> Bw.layoutAnd(main) && Host.find(cards, name) != null));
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
        assertTrue(TestServer.waitFor(() -> key.getAdapter() != null && Bw.layoutAnd(hub)));
    }

    /** Opens the map to the screen's height, where a pin's card shows. */
    private void expand() {
        page.findViewById(R.id.lin_hide).performClick();
        assertTrue(TestServer.waitFor(() -> page.findViewById(R.id.lin_back).getVisibility() == View.VISIBLE && Bw.layoutAnd(hub)));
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
        TestServer.waitFor(() -> Bw.layoutAnd(hub));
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
        // the map's picture comes from its address: its middle shows the picture, not the map's background
        Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        assertTrue(TestServer.waitFor(() -> {
            map().draw(new Canvas(shot));
            int p = shot.getPixel(320, 240);
            return p >>> 24 == 0xFF && p != 0xFFE5E3DF;
        }));
        expand();
        // the main hall's pin lies right of the screen: drag the map to it
        touch(800, 300, 600, 300, 400, 300, 200, 300);
        tapPin(460, 70);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_dest_detail).getVisibility());
        assertEquals("城市历史展厅", ((TextView) page.findViewById(R.id.tv_check_name)).getText().toString());
        page.findViewById(R.id.lay_dest_detail).performClick();
        Intent i = Bw.next(hub);
        assertEquals(TestMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("11", i.getStringExtra("dest_id"));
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
        assertEquals(View.VISIBLE, rows.findViewById(R.id.lay_btn_two).getVisibility());
        assertEquals("展厅", ((TextView) rows.findViewById(R.id.tv_two)).getText().toString());
        for (int other : new int[] {R.id.lay_btn_one, R.id.lay_btn_three, R.id.lay_btn_four}) {
            assertEquals(View.GONE, rows.findViewById(other).getVisibility());
        }
        rows.findViewById(R.id.lay_btn_two).performClick();
        assertFalse(menu.isShowing());
        tapPin(20, 170);
        assertEquals("青瓷专题展厅", ((TextView) page.findViewById(R.id.tv_check_name)).getText().toString());
    }

    @Test
    public void baiduMapPageListsTheAreasPlaces() {
        openMap("南门老街", YWDFragmentBaiduMap.class);
        assertTrue(Bw.texts(page.findViewById(R.id.lv_importance_dest)).contains("老街戏台"));
        ListView common = page.findViewById(R.id.lv_common_dest);
        assertEquals(2, common.getCount());
        assertTrue(Bw.texts(common).contains("状元桥"));
        common.setSelection(1);
        Bw.layout(hub);
        assertTrue(Bw.texts(common).contains("竹编工坊"));
    }
}
