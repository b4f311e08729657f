/*
 * Tests for the tag editor and its material picker. open starts NewTypeActivity with type "new" or
 * "old", a tag id and a name. pick appends a map to the static SetContent.getList_new_pic list,
 * the way the picker leaves its choice, and the tests then pause and resume the editor before
 * checking its grid. Server state is prepared through Staff and checked with tagOf and members.
 * Because that list is static and shared, picker tests clear it before and after use.
 */
package org.misaza.whgl.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.whgl.com.belnotro.util.SetContent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import briviza.fragment.Host;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewTypeActivityTest {
    @Before
    public void setUp() {
        TestServer.url();
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
    }

    /**
     * The "type" extra selects a new or an existing tag; "tagid" and "name" describe the existing
     * tag and are empty for a new one.
     */
    private static ActivityController<NewTypeActivity> open(String type, String tagid, String name) {
        return Robolectric.buildActivity(NewTypeActivity.class,
                new Intent().putExtra("type", type).putExtra("tagid", tagid).putExtra("name", name)).setup();
    }

    /** What the picker leaves behind for a chosen material. */
    private static void pick(String stuffid) {
        // The three keys an entry needs; "neworold" set to "new" marks a material that is not yet
        // in the tag.
        HashMap<String, Object> m = new HashMap<>();
        m.put("stuffid", stuffid);
        m.put("path", TestServer.url() + "/image/x.png");
        m.put("neworold", "new");
        SetContent.getList_new_pic().add(m);
    }

    private static String tagOf(String name) throws Exception {
        // Returns the tag id of the first tag whose name matches exactly, or null if no tag has
        // that name.
        for (com.google.gson.JsonElement t : Staff.get("/api/whhm/hm/stuff/tags").getAsJsonArray("tags")) {
            if (t.getAsJsonObject().get("name").getAsString().equals(name)) return t.getAsJsonObject().get("tagid").getAsString();
        }
        return null;
    }

    private static int members(String tagid) throws Exception {
        // Counts a tag's materials on one page capped at 1000 entries.
        return Staff.get("/api/whhm/hm/stuffs?count=1000&tagid=" + tagid).getAsJsonArray("stuffs").size();
    }

    @Test
    public void newTagIsCreatedWithThePickedMaterials() throws Exception {
        String s1 = Staff.addStuff("标签素材一"), s2 = Staff.addStuff("标签素材二");
        ActivityController<NewTypeActivity> c = open("new", "", "");
        NewTypeActivity a = c.get();
        assertEquals("新建标签", ((TextView) a.findViewById(R.id.tv_top_title)).getText().toString());
        // A new tag offers no "删除" button.
        assertEquals(null, Host.find(a.getWindow().getDecorView(), "删除"));
        GridView grid = a.findViewById(R.id.gridview);
        // Tapping grid item 0 opens ChoosePicActivity. The test then records the picks through
        // pick instead of driving the picker.
        grid.performItemClick(null, 0, 0);
        assertEquals(ChoosePicActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        pick(s1);
        pick(s2);
        c.pause().resume();
        // Three items: the two picked materials plus one more cell. The old-tag test below
        // likewise shows 2 for a single member.
        assertEquals(3, grid.getAdapter().getCount());
        ((EditText) a.findViewById(R.id.ed_desc)).setText("节庆活动");
        a.findViewById(R.id.tv_save).performClick();
        // Saving is asynchronous and ends by finishing the activity, so the test waits on
        // isFinishing.
        assertTrue(TestServer.waitFor(a::isFinishing));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, members(tagOf("节庆活动")));
    }

    @Test
    public void renamingAnOldTagKeepsItsMaterialsAndAddsNewOnes() throws Exception {
        String s1 = Staff.addStuff("旧成员"), s2 = Staff.addStuff("新成员");
        // stuffids is a comma-terminated list, here one id followed by ",".
        JsonObject tag = Staff.post("/api/whhm/hm/stuff/tag/add", "name", "临时标签", "stuffids", s1 + ",").getAsJsonObject("tag");
        String tagid = tag.get("tagid").getAsString();
        ActivityController<NewTypeActivity> c = open("old", tagid, "临时标签");
        NewTypeActivity a = c.get();
        GridView grid = a.findViewById(R.id.gridview);
        // The existing member is loaded from the server, and the grid then shows it plus the extra
        // cell.
        assertTrue(TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        assertEquals("临时标签", ((EditText) a.findViewById(R.id.ed_desc)).getText().toString());
        pick(s2);
        c.pause().resume();
        ((EditText) a.findViewById(R.id.ed_desc)).setText("正式标签");
        a.findViewById(R.id.tv_save).performClick();
        assertTrue(TestServer.waitFor(a::isFinishing));
        // A rename keeps the tag id, and the tag now holds the old member plus the newly picked
        // one.
        assertEquals(tagid, tagOf("正式标签"));
        assertEquals(2, members(tagid));
    }

    @Test
    public void deletingAnOldTagRemovesIt() throws Exception {
        String tagid = Staff.post("/api/whhm/hm/stuff/tag/add", "name", "要删标签", "stuffids", "").getAsJsonObject("tag").get("tagid").getAsString();
        NewTypeActivity a = open("old", tagid, "要删标签").get();
        Host.clickText(a.getWindow().getDecorView(), "删除");
        assertTrue(TestServer.waitFor(a::isFinishing));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, tagOf("要删标签"));
    }

    @Test
    public void tagNameMustHaveOneToTenCharacters() {
        NewTypeActivity a = open("new", "", "").get();
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("标签名称错误！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_desc)).setText("一二三四五六七八九十一");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("标签名称错误！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void pickerOffersOnlyMaterialsOutsideTheTagAndHandsBackTheTicked() throws Exception {
        String inside = Staff.addStuff("已在标签");
        String tagid = Staff.post("/api/whhm/hm/stuff/tag/add", "name", "挑图标签", "stuffids", inside + ",").getAsJsonObject("tag").get("tagid").getAsString();
        // Counts every material, so the picker should offer all but the one already in the tag.
        int all = Staff.get("/api/whhm/hm/stuffs?count=1000").getAsJsonArray("stuffs").size();
        SetContent.clear_new();
        ChoosePicActivity p = Robolectric.buildActivity(ChoosePicActivity.class, new Intent().putExtra("tagid", tagid)).setup().get();
        // The picker has no ids to look views up by. Child 1 of its root is the grid, and child 2
        // of child 0 is the confirm button, so a layout change would move them.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        assertTrue(TestServer.waitFor(() -> grid.getAdapter() != null));
        assertEquals(all - 1, grid.getAdapter().getCount());
        // Ticks the first offered material through its cover image.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_cover).performClick();
        ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(p.isFinishing());
        // Confirming hands back exactly the ticked material; it is not the one already inside and
        // is marked "new".
        assertEquals(1, SetContent.getList_new_pic().size());
        assertTrue(!SetContent.getList_new_pic().get(0).get("stuffid").equals(inside));
        assertEquals("new", SetContent.getList_new_pic().get(0).get("neworold"));
        SetContent.clear_new();
    }

    @Test
    public void pickerThatCouldNotLoadKeepsTheEarlierChoice() throws Exception {
        SetContent.clear_new();
        // An earlier choice is recorded before the picker opens. The expired token then makes the
        // picker's load fail with a toast, and confirming must leave that one entry in place.
        pick(Staff.addStuff("先选素材"));
        YWDApplication.setWhgl_access_token("expired-token");
        ChoosePicActivity p = Robolectric.buildActivity(ChoosePicActivity.class, new Intent().putExtra("tagid", "")).setup().get();
        assertTrue(TestServer.waitFor(() -> "网络不给力!".equals(ShadowToast.getTextOfLatestToast())));
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(p.isFinishing());
        assertEquals(1, SetContent.getList_new_pic().size());
        SetContent.clear_new();
    }
}
