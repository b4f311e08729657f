/*
 * Before each test it logs a museum user in, copies a PNG from the test server into the cache
 * directory, and sets 民俗风情展厅 (id 12) as the destination. screen() opens the upload screen on that
 * file. A successful upload is then checked against the server's own list of the user's memories.
 * Two failures, logging out and deleting the file after the screen opens, must leave the screen
 * open with a toast. The last test picks a nearby destination and checks that the upload screen
 * shows it.
 */
package org.misaza.bwg.ui;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Uploading a memory photo for the current destination. */
@RunWith(RobolectricTestRunner.class)
public class AddMemoryDescActivityTest {
    /**
     * Recreated in setUp for every test; one test deletes it after the screen has opened on it.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        MuseumSteps.setUp();
        MuseumSteps.login();
        // REPLACE_EXISTING is needed because every test writes the same path and an earlier test
        // may have left the file there.
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "memory.png");
        try (InputStream in = new URL(TestServer.url() + "/image/memory-test.png").openStream()) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        TestMainActivityTest.hub("12", "民俗风情展厅");
    }

    private AddMemoryDescActivity screen() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddMemoryDescActivity.class).putExtra("imgFiles", "file://" + photo.getPath());
        return Robolectric.buildActivity(AddMemoryDescActivity.class, i).setup().get();
    }

    /**
     * Reads the user's memories with token seed-token-1 and stops at the first whose description
     * matches exactly; true only if that one belongs to destination 12, false if none matches. The
     * nanoTime suffix used by the caller keeps earlier runs' uploads from matching.
     */
    private static boolean mine(String desc) {
        for (JsonElement m : MuseumSteps.get("/api/bwg/memory/list/mine?access_token=seed-token-1").getAsJsonArray("memorys")) {
            if (m.getAsJsonObject().get("desc").getAsString().equals(desc)) return m.getAsJsonObject().get("destid").getAsString().equals("12");
        }
        return false;
    }

    @Test
    public void uploadReachesServer() {
        AddMemoryDescActivity a = screen();
        assertEquals("民俗风情展厅", ((TextView) a.findViewById(R.id.road)).getText().toString());
        String desc = "展厅留念 " + System.nanoTime();
        ((TextView) a.findViewById(R.id.tv_desc)).setText(desc);
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestServer.waitFor(a::isFinishing));
        assertEquals("上传成功！！", ShadowToast.getTextOfLatestToast());
        assertTrue(mine(desc));
    }

    @Test
    public void uploadWithoutLoginFails() {
        MuseumSteps.logout();
        AddMemoryDescActivity a = screen();
        a.findViewById(R.id.btn_submit).performClick();
        // The failure is awaited through the toast text, since it comes with a later reply and the
        // screen is expected to stay open.
        assertTrue(TestServer.waitFor(() -> "网络不稳定！上传失败！！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
    }

    @Test
    public void unreadablePhotoFailsWithoutBlockingTheScreen() {
        AddMemoryDescActivity a = screen();
        // The file goes only after the screen has opened on it, so reading it fails at upload
        // time; the dialog check then shows the loading dialog was closed on that path.
        assertTrue(photo.delete());
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestServer.waitFor(() -> "网络不稳定！上传失败！！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void chooseAnotherPlaceNearby() {
        // Set for this test only; the finally block clears both so later tests in the same JVM do
        // not see them.
        System.setProperty("baidu.location.lat", "29.8179");
        System.setProperty("baidu.location.lng", "121.5478");
        try {
            // Kept as a controller, unlike screen(), so this same upload screen can be paused and
            // resumed after the choice.
            org.robolectric.android.controller.ActivityController<AddMemoryDescActivity> c = Robolectric.buildActivity(AddMemoryDescActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AddMemoryDescActivity.class).putExtra("imgFiles", "file://" + photo.getPath())).setup();
            c.get().findViewById(R.id.end).performClick();
            Intent i = MuseumSteps.next(c.get());
            assertEquals(ChooseMemoryDestActivity.class.getName(), i.getComponent().getClassName());
            ChooseMemoryDestActivity choose = Robolectric.buildActivity(ChooseMemoryDestActivity.class, i).setup().get();
            android.widget.ListView near = choose.findViewById(R.id.lv_nearby);
            // More than two rows must arrive first, because the wanted entry is then searched for
            // among the laid-out children only.
            assertTrue(TestServer.waitFor(() -> near.getAdapter() != null && near.getAdapter().getCount() > 2));
            assertTrue(MuseumSteps.shows(choose, "民俗风情展厅"));
            int row = -1;
            for (int k = 0; k < near.getChildCount(); k++) {
                // getPositionForView turns the child index into an adapter position, which differs
                // from it once the list has scrolled.
                if (MuseumSteps.find(near.getChildAt(k), "青瓷专题展厅") != null) row = near.getPositionForView(near.getChildAt(k));
            }
            near.performItemClick(null, row, row);
            // The pause and resume let the upload screen pick up the destination chosen on the
            // other screen, which the road label must then show.
            c.pause().resume();
            assertEquals("青瓷专题展厅", ((TextView) c.get().findViewById(R.id.road)).getText().toString());
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lng");
        }
    }
}
