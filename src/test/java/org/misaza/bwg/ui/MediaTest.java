/*
 * Robolectric tests for a destination hub's media strip and for AllMapActivity, the panorama tour.
 * tap() finds a strip item by its title and clicks it. Video should hand an mp4 URL to an outside
 * player, audio should start playback recorded on the application, and the panorama item should
 * open the tour with its id and hand-map JSON. The tour tests build the screen with tour(), then
 * act as the page script through the "ywdpanorama" JavaScript interface, reporting which panorama
 * is showing. They then check the place list, the place card, the audio, the failure toast and the
 * hand-map button.
 */
package org.misaza.bwg.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The destination's media strip (audio, video, panorama) and the panorama tour screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    @Before
    public void setUp() {
        MuseumSteps.setUp();
    }

    private static void tap(TestMainActivity a, String title) {
        AdapterView<?> strip = a.findViewById(R.id.horizon_listview_audio);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Only children already created in the strip are searched. i is passed as both child
            // index and adapter position, which match while the strip's first item sits at index
            // 0.
            if (MuseumSteps.find(strip.getChildAt(i), title) != null) {
                strip.performItemClick(strip.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no " + title + " in " + MuseumSteps.texts(strip));
    }

    @Test
    public void videoGoesToExternalPlayer() {
        TestMainActivity a = TestMainActivityTest.hub("1", "市博物馆");
        tap(a, "市博物馆宣传片");
        Intent i = MuseumSteps.next(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("video/mp4", i.getType());
        assertTrue(i.getDataString().endsWith(".mp4"));
    }

    @Test
    public void audioStartsPlaying() {
        TestMainActivity a = TestMainActivityTest.hub("1", "市博物馆");
        // The audio path is read from the server's dest response for destination 1, so the media
        // info registered below is for the same source the app plays.
        String path = MuseumSteps.get("/api/bwg/v2/dest?destid=1").getAsJsonObject("dest").getAsJsonObject("scenic").getAsJsonArray("audios")
                .get(0).getAsJsonObject().get("path").getAsString();
        // Robolectric's ShadowMediaPlayer needs media info registered for a data source before
        // that source can be set. This info gives a 95000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(95000, 0));
        tap(a, "市博物馆语音讲解");
        YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
        assertEquals("市博物馆语音讲解", app.getMusic_name());
        assertTrue(app.isPlayMusic());
    }

    @Test
    public void panoramaOpensTour() {
        TestMainActivity a = TestMainActivityTest.hub("1", "市博物馆");
        tap(a, "720°全景");
        Intent i = MuseumSteps.next(a);
        assertEquals(AllMapActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("panoramaid"));
        assertTrue(i.getStringExtra("map").contains("handmap-1.png"));
        AllMapActivity tour = Robolectric.buildActivity(AllMapActivity.class, i).setup().get();
        // The tour's WebView should load the panorama page from the server, not the hand-map
        // image.
        assertEquals(TestServer.url() + "/bwg/panorama/index.html", shadowOf((WebView) tour.findViewById(R.id.wv_map)).getLastLoadedUrl());
    }

    private static AllMapActivity tour() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AllMapActivity.class).putExtra("panoramaid", "1")
                .putExtra("title", "博物馆大厅全景").putExtra("map", "{\"path\":\"" + TestServer.url() + "/image/handmap-1.png\",\"size\":[1280,960],\"center\":[640,480]}");
        return Robolectric.buildActivity(AllMapActivity.class, i).setup().get();
    }

    /** What the panorama page's script calls once it shows panorama id. */
    private static void pageShows(AllMapActivity a, String id, String title) {
        WebView web = a.findViewById(R.id.wv_map);
        ((AllMapActivity.MyJSI) shadowOf(web).getJavascriptInterface("ywdpanorama")).panorama(id, title);
    }

    @Test
    public void tourListsPlacesAndOpensOne() {
        AllMapActivity a = tour();
        pageShows(a, "1", "大厅");
        // The header shows the reported title after a prefix, which proves the call reached the
        // screen.
        assertTrue(MuseumSteps.shows(a, "天一阁景区-大厅"));
        ListView list = a.findViewById(R.id.lv_dest);
        a.findViewById(R.id.btn_all_jindian).performClick();
        // The all-places button loads this panorama's places, and two are expected. Position 1
        // below picks the second.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        list.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_dest_detail_all).getVisibility());
        // The item tap only shows the place card. Tapping the card is what opens that place's hub,
        // here destination 11.
        a.findViewById(R.id.lay_dest_detail_all).performClick();
        Intent i = MuseumSteps.next(a);
        assertEquals(TestMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("11", i.getStringExtra("dest_id"));
        assertEquals("城市历史展厅", i.getStringExtra("dest_name"));
    }

    /** 宝书楼全景's second place plays its own audio, though the first place, 古书楼博物馆, has two. */
    @Test
    public void tourPlacePlaysItsOwnAudio() {
        AllMapActivity a = tour();
        pageShows(a, "2", "宝书楼");
        assertTrue(MuseumSteps.shows(a, "天一阁景区-宝书楼"));
        ListView list = a.findViewById(R.id.lv_dest);
        a.findViewById(R.id.btn_all_jindian).performClick();
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        list.performItemClick(null, 1, 1);
        assertEquals("宝书楼", ((TextView) a.findViewById(R.id.tv_check_name)).getText().toString());
        // The media info is registered only for destination 21's first audio. The music name
        // checked below shows which place's audio was started.
        String path = MuseumSteps.get("/api/bwg/v2/dest?destid=21").getAsJsonObject("dest").getAsJsonObject("scenic").getAsJsonArray("audios")
                .get(0).getAsJsonObject().get("path").getAsString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(95000, 0));
        a.findViewById(R.id.btn_play).performClick();
        assertEquals("宝书楼语音讲解", ((YWDApplication) RuntimeEnvironment.getApplication()).getMusic_name());
    }

    @Test
    public void placeReportedBeforeThePanoramaLoadsShowsNoCard() {
        AllMapActivity a = tour();
        WebView web = a.findViewById(R.id.wv_map);
        ((AllMapActivity.MyJSI) shadowOf(web).getJavascriptInterface("ywdpanorama")).dest("11");
        // dest() is reported before any panorama. Idling the main looper runs whatever the call
        // posted, and the card must still be hidden afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.lay_dest_detail_all).getVisibility());
    }

    @Test
    public void unknownPanoramaSaysNetworkFailed() {
        AllMapActivity a = tour();
        pageShows(a, "99", "");
        // The toast is polled because the failed request reports back asynchronously.
        assertTrue(TestServer.waitFor(() -> "网络不给力!".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void mapButtonOpensHandMap() {
        AllMapActivity a = tour();
        a.findViewById(R.id.btn_all_dest).performClick();
        Intent i = MuseumSteps.next(a);
        assertEquals(BrowseAllDestMapActivity.class.getName(), i.getComponent().getClassName());
        // size_width is taken from size[0] of the map JSON, 1280.
        assertEquals(1280, i.getIntExtra("size_width", 0));
        assertEquals("1", i.getStringExtra("panoramaid"));
    }
}
