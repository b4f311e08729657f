/*
 * Robolectric tests for MuseumHomeActivity. The grid fills with three museums from the server, and
 * a tap starts the hub with the museum's id, name and type "dest". The language sheet updates its
 * button and stores a language code in the "saveUser" preferences. The search and scan buttons
 * start their screens, and a search term found only in a summary should list that museum.
 */
package org.misaza.bwg.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import briviza.utils.SharePreferenceUtil;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The museum grid: GET /home bwg, a tap opens the hub, the language sheet. */
@RunWith(RobolectricTestRunner.class)
public class MuseumHomeActivityTest {
    @Before
    public void setUp() {
        MuseumSteps.setUp();
    }

    @Test
    public void gridListsMuseumsAndOpensHub() {
        MuseumHomeActivity a = Robolectric.buildActivity(MuseumHomeActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.museum_recycler);
        assertTrue(TestServer.waitFor(() -> grid.getAdapter() != null));
        // A RecyclerView creates no children until it is laid out. All three cards fit in the
        // 1080x1920 frame, hence the count of 3.
        MuseumSteps.layout(a);
        assertEquals(3, grid.getChildCount());
        assertTrue(MuseumSteps.shows(a, "古书楼博物馆"));
        // With no scrolling, child 1 is adapter position 1, the museum with id "2".
        grid.getChildAt(1).performClick();
        Intent i = MuseumSteps.next(a);
        assertEquals(TestMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("dest_id"));
        assertEquals("古书楼博物馆", i.getStringExtra("dest_name"));
        assertEquals("dest", i.getStringExtra("type"));
    }

    @Test
    public void languageSheetSavesChoice() {
        MuseumHomeActivity a = Robolectric.buildActivity(MuseumHomeActivity.class).setup().get();
        a.findViewById(R.id.btn_switch_language).performClick();
        // getLatestDialog returns the sheet that the click just showed.
        Dialog sheet = ShadowDialog.getLatestDialog();
        MuseumSteps.click(sheet.getWindow().getDecorView(), "日本語");
        assertEquals("日本語", ((TextView) a.findViewById(R.id.btn_switch_language)).getText().toString());
        // saved in the hub's codes (ch/en/jp/kr), which it asks the server for
        assertEquals("jp", new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "saveUser").getLanguage());
    }

    @Test
    public void searchAndScanOpenTheirScreens() {
        MuseumHomeActivity a = Robolectric.buildActivity(MuseumHomeActivity.class).setup().get();
        a.findViewById(R.id.btn_bwg_search).performClick();
        assertEquals(SearchActivity.class.getName(), MuseumSteps.next(a).getComponent().getClassName());
        a.findViewById(R.id.museum_qr_code).performClick();
        assertEquals(ZXingCaptureActivity.class.getName(), MuseumSteps.next(a).getComponent().getClassName());
    }

    /** A word found in a museum's summary, not in its name, lists that museum. */
    @Test
    public void searchListsPlacesFoundByTheirSummary() {
        MuseumHomeActivity home = Robolectric.buildActivity(MuseumHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_bwg_search).performClick();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, MuseumSteps.next(home)).setup().get();
        ((EditText) ((ViewGroup) MuseumSteps.find(a.getWindow().getDecorView(), "  搜索").getParent()).getChildAt(1)).setText("藏书楼");
        MuseumSteps.click(a.getWindow().getDecorView(), "  搜索");
        assertTrue(MuseumSteps.shows(a, "古书楼博物馆"));
    }
}
