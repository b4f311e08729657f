/*
 * Tests the tag chooser for a material and the tag manager. A material is created through Staff
 * with tag 1, read back into a StuffBean and passed as the "stuff" extra. The layouts give their
 * parts no ids, so the helpers walk the view tree by position. Clicking a row title toggles its
 * tick, and bar child 2 saves the choice in the chooser and adds a tag in the manager.
 */
package org.misaza.whgl.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.whgl.com.belnotro.bean.StuffBean;
import org.misaza.whgl.com.belnotro.util.JSONContents;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a material's tags, and the tag manager that opens the tag editor. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTypeActivityTest {
    @Before
    public void setUp() {
        TestServer.url();
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
    }

    /**
     * The list is the second child of the layout root inside android.R.id.content; the first child
     * holds the bar.
     */
    static ListView list(android.app.Activity a) {
        return (ListView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    /**
     * Returns child i of the bar row that the layout root holds first. Tests click index 2 as the
     * confirm or add button.
     */
    static TextView bar(android.app.Activity a, int i) {
        return (TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(i);
    }

    @Test
    public void ticksOwnTagsAndSavesTheNewChoice() throws Exception {
        String id = Staff.post("/api/whhm/hm/stuff/add", "name", "选标签素材", "description", "说明", "tagids", "1", "image", "")
                .getAsJsonObject("stuff").get("stuffid").getAsString();
        StuffBean stuff = JSONContents.getstuffDetail(Staff.get("/api/whhm/hm/stuff?stuffid=" + id).toString());
        ChooseTypeActivity a = Robolectric.buildActivity(ChooseTypeActivity.class, new Intent().putExtra("stuff", stuff)).setup().get();
        ListView lv = list(a);
        assertTrue(TestServer.waitFor(() -> lv.getAdapter() != null));
        // Fresh row views for positions 0 and 1; their ticks show which tags the material already
        // has.
        View first = lv.getAdapter().getView(0, null, lv), second = lv.getAdapter().getView(1, null, lv);
        assertEquals("活动照片", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // Tag 1, given at creation, is ticked, and the second tag is not.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_check).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.img_check).getVisibility());
        // Clicking both titles swaps the choice: tag 1 is unticked and the second tag is ticked.
        first.findViewById(R.id.tv_title).performClick();
        second.findViewById(R.id.tv_title).performClick();
        bar(a, 2).performClick();
        assertTrue(TestServer.waitFor(a::isFinishing));
        String tags = Staff.get("/api/whhm/hm/stuff?stuffid=" + id).getAsJsonObject("stuff").get("tags").toString();
        // After the save the second tag replaces tag 1.
        assertTrue(tags.contains("宣传海报") && !tags.contains("活动照片"));
        // Saving tags must keep the material's other fields, here its description.
        assertTrue(Staff.get("/api/whhm/hm/stuff?stuffid=" + id).toString().contains("\"description\":\"说明\""));
    }

    /** 确定 tapped after the tag list failed to load saves nothing: the material keeps its tags. */
    @Test
    public void confirmAfterTheTagListFailedKeepsTheMaterialsTags() throws Exception {
        String id = Staff.post("/api/whhm/hm/stuff/add", "name", "未载标签素材", "description", "说明", "tagids", "1", "image", "")
                .getAsJsonObject("stuff").get("stuffid").getAsString();
        StuffBean stuff = JSONContents.getstuffDetail(Staff.get("/api/whhm/hm/stuff?stuffid=" + id).toString());
        // An unaccepted token makes the tag list load fail, which the network toast below
        // confirms.
        YWDApplication.setWhgl_access_token("expired");
        ChooseTypeActivity a = Robolectric.buildActivity(ChooseTypeActivity.class, new Intent().putExtra("stuff", stuff)).setup().get();
        assertTrue(TestServer.waitFor(() -> "网络不给力!".equals(ShadowToast.getTextOfLatestToast())));
        // the connection is back when the user taps 确定
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
        bar(a, 2).performClick();
        // Gives any request started by the tap a chance to run. The result is not asserted,
        // because the check is that the tags did not change.
        TestServer.waitFor(() -> true);
        assertTrue(Staff.get("/api/whhm/hm/stuff?stuffid=" + id).getAsJsonObject("stuff").get("tags").toString().contains("活动照片"));
    }

    @Test
    public void tagManagerOpensTheEditorForOldAndNewTags() {
        TypeEditActivity a = Robolectric.buildActivity(TypeEditActivity.class).setup().get();
        ListView lv = list(a);
        // At least two tags must be listed before the first row is clicked.
        assertTrue(TestServer.waitFor(() -> lv.getAdapter().getCount() >= 2));
        lv.performItemClick(null, 0, 0);
        Intent old = shadowOf(a).getNextStartedActivity();
        assertEquals(NewTypeActivity.class.getName(), old.getComponent().getClassName());
        // An existing tag opens NewTypeActivity in "old" mode with its id and name, so the editor
        // can show and change it.
        assertEquals("old", old.getStringExtra("type"));
        assertEquals("1", old.getStringExtra("tagid"));
        assertEquals("活动照片", old.getStringExtra("name"));
        bar(a, 2).performClick();
        // Bar button 2 in the manager opens the same editor in "new" mode.
        assertEquals("new", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
    }
}
