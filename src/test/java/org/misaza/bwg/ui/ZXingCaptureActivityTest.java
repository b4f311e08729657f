/*
 * Tests how the scan screen handles decoded text: each test hands a string to handleDecode, as the
 * camera path would, then reads the started intent, the latest toast and whether the activity
 * finishes. The decoded site links and the intents they open are: a dest page opens
 * TestMainActivity with dest_id and type "dest"; scenic, hotel and food pages open it with type
 * "scenic"; a line page opens LineDetailActivity with lineid. Foreign hosts, links without the
 * .html suffix and unknown site paths show the invalid-code toast and start nothing. The last test
 * checks the scan history list.
 */
package org.misaza.bwg.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belnotro.media.NatureService;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.belnotro.wenhua.shenghuo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the scan screen does with a decoded code (the camera is a device: the test hands in the decoded text). */
@RunWith(RobolectricTestRunner.class)
public class ZXingCaptureActivityTest {
    private ZXingCaptureActivity a;

    @Before
    public void setUp() {
        MuseumSteps.setUp();
        // no player: Robolectric's MediaPlayer cannot report the length of nothing loaded, which the rescan asks for
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), NatureService.class));
        // Builds the activity only after the player service is made unbindable, because building
        // the activity is what would bind it.
        a = Robolectric.buildActivity(ZXingCaptureActivity.class).setup().get();
    }

    /**
     * Wraps the text as a QR_CODE Result with no raw bytes and no result points, and passes a null
     * bitmap, so only the decoded text reaches the handler.
     */
    private void decoded(String text) {
        a.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    @Test
    public void destinationCodeOpensHub() {
        decoded("http://culture.example/bwg/dest/2.html");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(TestMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("dest_id"));
        assertEquals("dest", i.getStringExtra("type"));
        // A dest code also finishes the scanner, so Back from the hub does not return to the
        // scanner.
        assertTrue(a.isFinishing());
    }

    @Test
    public void scenicCodeOpensHubAsScenic() {
        decoded("http://culture.example/bwg/dest/scenic/12.html");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("12", i.getStringExtra("dest_id"));
        assertEquals("scenic", i.getStringExtra("type"));
    }

    @Test
    public void foreignCodeIsRejected() {
        decoded("http://elsewhere.example/x.html");
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A rejected code keeps the scanner open so the user can scan again.
        assertFalse(a.isFinishing());
    }

    @Test
    public void siteLinkWithoutPageSuffixIsRejected() {
        decoded("http://culture.example/bwg/dest/2");
        // Same host and path shape as a valid dest code but with no .html suffix. This shows the
        // suffix is required.
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Hotel and food codes open the hub as a scenic page, as their history rows do; a line code opens the line. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void hotelFoodAndLineCodesOpenTheirPages() {
        decoded("http://culture.example/bwg/dest/hotel/21.html");
        Intent hotel = shadowOf(a).getNextStartedActivity();
        assertEquals(TestMainActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals("21", hotel.getStringExtra("dest_id"));
        assertEquals("scenic", hotel.getStringExtra("type"));
        decoded("http://culture.example/bwg/dest/food/22.html");
        // Food is checked only by its id; the hotel assertions above already cover the activity
        // and the type.
        assertEquals("22", shadowOf(a).getNextStartedActivity().getStringExtra("dest_id"));
        decoded("http://culture.example/bwg/line/3.html");
        Intent line = shadowOf(a).getNextStartedActivity();
        assertEquals(LineDetailActivity.class.getName(), line.getComponent().getClassName());
        assertEquals("3", line.getStringExtra("lineid"));
    }

    /** A site code of no page the app knows is refused like a foreign one, not opened with an old or empty id. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void siteCodeOfNoKnownPageIsRejected() {
        decoded("http://culture.example/bwg/road/1.html");
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void guideCodeIsFetchedButOpensNothing() {
        decoded("http://culture.example/bwg/guide/1.html");
        // The guide page is fetched, but MuseumSteps.next still reports no started activity, and
        // the scanner stays open.
        assertNull(MuseumSteps.next(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void openedHistoryRowStaysOpenWhenTheListRedraws() {
        // Opening the hub first gives the scanner a history row to list, which the count check
        // below depends on.
        TestMainActivityTest.hub("1", "市博物馆");
        ZXingCaptureActivity scan = Robolectric.buildActivity(ZXingCaptureActivity.class).setup().get();
        ListView list = scan.findViewById(R.id.listview1);
        assertTrue(list.getAdapter().getCount() > 0);
        // Each getView with a null convertView builds a new row. The open state therefore has to
        // live in the adapter, not in this view, for the next check to pass.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_meiti).performClick();
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.lay_more).getVisibility());
        // Repeated on purpose: a second fresh row must still show lay_more, so a redraw does not
        // close the row.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.lay_more).getVisibility());
    }
}
