/*
 * Robolectric tests for HomeActivity. Each test builds a fresh activity after MuseumSteps.setUp
 * has stored the config, language and audio-service binding. The gallery fills from the
 * TestServer, a tap on a page starts the hub with that museum's id and name, and each menu button
 * starts its own screen.
 */
package org.misaza.bwg.ui;

import android.content.Intent;
import android.widget.AdapterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older museum home: a gallery of museums from GET /home bwg, search, scan and the events tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity a;

    @Before
    public void setUp() {
        MuseumSteps.setUp();
        // setup() runs create, start and resume in one call. MuseumSteps.setUp runs first so its
        // values are in place before the activity is created.
        a = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void galleryPageOpensHub() {
        AdapterView<?> gallery = a.findViewById(R.id.mygallery);
        // The adapter is filled asynchronously, so the test polls until it holds the three museums
        // the server returns.
        assertTrue(TestServer.waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 3));
        // Position 1 is the second museum, which should carry id "2" and the name checked below.
        gallery.performItemClick(null, 1, 1);
        Intent i = MuseumSteps.next(a);
        assertEquals(TestMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("dest_id"));
        assertEquals("古书楼博物馆", i.getStringExtra("dest_name"));
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        a.findViewById(R.id.lin_activity).performClick();
        assertEquals(MyActivityActivity.class.getName(), MuseumSteps.next(a).getComponent().getClassName());
        a.findViewById(R.id.btn_search).performClick();
        assertEquals(SearchActivity.class.getName(), MuseumSteps.next(a).getComponent().getClassName());
        a.findViewById(R.id.btn_scan).performClick();
        assertEquals(ZXingCaptureActivity.class.getName(), MuseumSteps.next(a).getComponent().getClassName());
    }
}
