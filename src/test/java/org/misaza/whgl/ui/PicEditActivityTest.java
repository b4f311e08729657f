/*
 * Drives PicEditActivity under Robolectric against TestServer, creating materials through Staff
 * and then reading the server's copy to see what the screen saved or deleted. Each test opens the
 * screen with a "stuffid" extra and waits until the title field has text, which shows the material
 * has loaded. It then taps views and checks toasts, whether the activity is finishing, the
 * application's change and delete flags, or the intent it started. setUp puts back the static
 * access token and clears the picDetailChange flag before each test, because one test sets the
 * token to a bad value.
 */
package org.misaza.whgl.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.whgl.com.belnotro.bean.StuffBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicEditActivityTest {
    /**
     * The Robolectric application cast to YWDApplication, used to read and reset the flags the
     * screen sets.
     */
    private YWDApplication app;

    @Before
    public void setUp() {
        // Called first with its result unused, before any request is made in the test.
        TestServer.url();
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
        app = (YWDApplication) RuntimeEnvironment.getApplication();
        // Cleared here so that the edit test's check of this flag proves that submitting set it.
        app.setWhgl_picDetailChange(false);
    }

    /**
     * Builds the activity through its full setup and fails the test through assertTrue if the
     * title field never fills, so callers always get a loaded screen.
     */
    private PicEditActivity open(String stuffid) {
        PicEditActivity a = Robolectric.buildActivity(PicEditActivity.class, new Intent().putExtra("stuffid", stuffid)).setup().get();
        assertTrue(TestServer.waitFor(() -> ((EditText) a.findViewById(R.id.ed_title)).length() > 0));
        return a;
    }

    /**
     * Reads the material back from the server and unwraps its "stuff" object, where the tests read
     * "title", "description" and the "tags" array.
     */
    private static JsonObject stuff(String id) throws Exception {
        return Staff.get("/api/whhm/hm/stuff?stuffid=" + id).getAsJsonObject("stuff");
    }

    @Test
    public void editSavesTitleDescriptionAndKeepsTags() throws Exception {
        // Created with tagids "1,2", so the final count of two tags shows that the edit keeps the
        // tags the material already had. The "image" key makes Staff attach a small PNG part.
        String id = Staff.post("/api/whhm/hm/stuff/add", "name", "旧标题", "description", "旧描述", "tagids", "1,2", "image", "")
                .getAsJsonObject("stuff").get("stuffid").getAsString();
        PicEditActivity a = open(id);
        assertEquals("旧描述", ((EditText) a.findViewById(R.id.ed_desc)).getText().toString());
        // The first child of the first row in lin_type holds the tag's name, and tag 1 shows as
        // "活动照片".
        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.lin_type)).getChildAt(0);
        assertEquals("活动照片", ((TextView) row.getChildAt(0)).getText().toString());
        ((EditText) a.findViewById(R.id.ed_title)).setText("新标题");
        ((EditText) a.findViewById(R.id.ed_desc)).setText("新描述");
        // On a successful save the screen finishes and sets picDetailChange, and both are checked
        // below.
        a.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestServer.waitFor(a::isFinishing));
        assertTrue(app.isWhgl_picDetailChange());
        JsonObject s = stuff(id);
        assertEquals("新标题", s.get("title").getAsString());
        assertEquals("新描述", s.get("description").getAsString());
        // Both tags from creation are still on the server after the title and description change.
        assertEquals(2, s.getAsJsonArray("tags").size());
    }

    @Test
    public void tooLongTitleIsRefused() throws Exception {
        // The new title has eleven characters, which is over the limit. The screen must show
        // "标题太长！" and stay open.
        PicEditActivity a = open(Staff.addStuff("短标题"));
        ((EditText) a.findViewById(R.id.ed_title)).setText("一二三四五六七八九十一");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("标题太长！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void deleteAfterConfirmRemovesTheMaterial() throws Exception {
        String id = Staff.addStuff("待删素材");
        PicEditActivity a = open(id);
        a.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServer.waitFor(a::isFinishing));
        assertEquals("删除成功！！", ShadowToast.getTextOfLatestToast());
        // setUp does not clear this flag, so the test clears it itself at the end.
        assertTrue(app.isWhgl_isDelete());
        // For an unknown id the server answers with code "parameter-stuffid-error", which confirms
        // the material is gone.
        assertEquals("parameter-stuffid-error", Staff.get("/api/whhm/hm/stuff?stuffid=" + id).get("code").getAsString());
        app.setWhgl_isDelete(false);
    }

    @Test
    public void addTypeHandsTheMaterialToTheTagChooser() throws Exception {
        String id = Staff.addStuff("选标签");
        PicEditActivity a = open(id);
        a.findViewById(R.id.tv_add_type).performClick();
        // The tag chooser is only started here, so the test reads the intent from the shadow
        // instead of running it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseTypeActivity.class.getName(), next.getComponent().getClassName());
        // The whole material goes to the chooser as a serialized StuffBean, and its id must match.
        assertEquals(id, ((StuffBean) next.getSerializableExtra("stuff")).getStuffid());
    }

    /** A title typed before 添加标签 is still there when the chooser has saved a tag and closed, and 提交 saves it with both tags. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void typedTitleOutlivesTheTagChooser() throws Exception {
        // Created with tag 1 only, so the chooser adds the second tag that the end of the test
        // counts.
        String id = Staff.post("/api/whhm/hm/stuff/add", "name", "旧标题", "description", "旧描述", "tagids", "1", "image", "")
                .getAsJsonObject("stuff").get("stuffid").getAsString();
        // The controller is kept so the screen can be paused while the chooser runs and resumed
        // after it closes.
        ActivityController<PicEditActivity> c = Robolectric.buildActivity(PicEditActivity.class, new Intent().putExtra("stuffid", id)).setup();
        PicEditActivity a = c.get();
        assertTrue(TestServer.waitFor(() -> ((EditText) a.findViewById(R.id.ed_title)).length() > 0));
        ((EditText) a.findViewById(R.id.ed_title)).setText("新标题");
        a.findViewById(R.id.tv_add_type).performClick();
        // Pausing matches the real flow of leaving this screen for the chooser.
        c.pause();
        // The chooser is built from the exact intent this screen started, so it gets the same
        // material.
        ChooseTypeActivity choose = Robolectric.buildActivity(ChooseTypeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        android.widget.ListView lv = ChooseTypeActivityTest.list(choose);
        assertTrue(TestServer.waitFor(() -> lv.getAdapter() != null));
        // Taps the title view of the row at position 1, built through the list's adapter.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_title).performClick();
        // Clicks the view that ChooseTypeActivityTest.bar returns for 2. After that the chooser
        // must finish.
        ChooseTypeActivityTest.bar(choose, 2).performClick();
        assertTrue(TestServer.waitFor(choose::isFinishing));
        // On resume the screen shows the tags again, and the waits below check for two tag texts
        // and for the title typed earlier.
        c.resume();
        assertTrue(TestServer.waitFor(() -> briviza.fragment.Host.texts(a.findViewById(R.id.lin_type)).size() == 2));
        assertEquals("新标题", ((EditText) a.findViewById(R.id.ed_title)).getText().toString());
        a.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestServer.waitFor(a::isFinishing));
        JsonObject s = stuff(id);
        assertEquals("新标题", s.get("title").getAsString());
        // Submitting saved both the typed title and the tag the chooser added.
        assertEquals(2, s.getAsJsonArray("tags").size());
    }

    /** The material failed to load: 提交 and 添加标签 say so and save or open nothing. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void submitAndAddTagAfterAFailedLoadSaySo() throws Exception {
        String id = Staff.addStuff("未载素材");
        // With the token "expired" the screen's load fails, and it shows "网络不稳定！".
        YWDApplication.setWhgl_access_token("expired");
        PicEditActivity a = Robolectric.buildActivity(PicEditActivity.class, new Intent().putExtra("stuffid", id)).setup().get();
        assertTrue(TestServer.waitFor(() -> "网络不稳定！".equals(ShadowToast.getTextOfLatestToast())));
        // The good token is put back so any request the screen makes from now on would go through,
        // and the checks below only pass if the screen sends nothing.
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
        // Toasts are reset so the toast checked after submit must be a new one.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.ed_title)).setText("新标题");
        a.findViewById(R.id.tv_submit).performClick();
        // Its result is ignored. It is only called for its side effect before the toast is read.
        TestServer.waitFor(() -> true);
        assertEquals("网络不稳定！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The server still has the title from creation, so nothing was saved.
        assertEquals("未载素材", stuff(id).get("title").getAsString());
        a.findViewById(R.id.tv_add_type).performClick();
        // No chooser was started for a material that never loaded.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
