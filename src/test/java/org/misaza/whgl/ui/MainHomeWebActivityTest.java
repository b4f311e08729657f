/*
 * Tests for the web workbench activity. setUp stores the page address and a staff token, builds
 * the activity, and keeps its WebView and Robolectric shadow. The tests call the captured
 * WebViewClient and WebChromeClient directly to check the initial load, link routing, the file
 * chooser round trip, the title and the back button.
 */
package org.misaza.whgl.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.belnotro.util.YWDApplication;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainHomeWebActivityTest {
    private MainHomeWebActivity a;
    private WebView web;
    private ShadowWebView shadow;

    @Before
    public void setUp() {
        // The page address is read from the application, so it is set before the activity is
        // built.
        String page = TestServer.url() + "/app/culture.html";
        ((YWDApplication) RuntimeEnvironment.getApplication()).setWhgl_home_web_path(page);
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
        a = Robolectric.buildActivity(MainHomeWebActivity.class).setup().get();
        web = a.findViewById(R.id.whgl_home_web);
        shadow = shadowOf(web);
    }

    @Test
    public void workbenchLoadsPageWithStaffTokenAndOpensEventArchive() {
        // The staff token is appended as the sys_accesstoken query parameter.
        assertEquals(TestServer.url() + "/app/culture.html?sys_accesstoken=seed-sys-token-1", shadow.getLastLoadedUrl());
        // A URL with an `#eventid=3` fragment is intercepted (true is returned) and opens the
        // event archive with id "3".
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, TestServer.url() + "/app/culture.html#eventid=3"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewUplaodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
    }

    @Test
    public void otherLinksStayInTheWebView() {
        String other = TestServer.url() + "/app/about.html";
        // Any other link is loaded into the same WebView, and no activity is started.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, other);
        assertEquals(other, shadow.getLastLoadedUrl());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void fileInputGetsThePickedImageOrNullOnCancel() {
        // One slot per chooser call: got holds the Uri array each callback received, and answered
        // tells a callback that received null apart from one never called.
        final Uri[][] got = new Uri[2][];
        final boolean[] answered = new boolean[2];
        shadow.getWebChromeClient().onShowFileChooser(web, v -> { got[0] = v; answered[0] = true; }, null);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickActivity.class.getName(), pick.getComponent().getClassName());
        // A MaxNumber of 1 limits the web file input to one image.
        assertEquals(1, pick.getIntExtra("MaxNumber", 0));
        ArrayList<ImageFile> files = new ArrayList<>();
        files.add(new ImageFile(1, "a.jpg", "/sdcard/a.jpg"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickImage", files));
        assertEquals(Uri.parse("file:///sdcard/a.jpg"), got[0][0]);

        shadow.getWebChromeClient().onShowFileChooser(web, v -> { got[1] = v; answered[1] = true; }, null);
        // Cancelling with no data must still call the callback, and call it with null.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(answered[1]);
        assertNull(got[1]);
    }

    @Test
    public void pageTitleShowsInTheTopBar() {
        shadow.getWebChromeClient().onReceivedTitle(web, "活动管理");
        assertEquals("活动管理", ((android.widget.TextView) a.findViewById(R.id.tv_top_title)).getText().toString());
    }

    @Test
    public void topBackClosesWhenNoHistory() {
        // With no page history, the top back button closes the activity.
        a.findViewById(R.id.lin_top_back).performClick();
        assertTrue(a.isFinishing());
    }
}
