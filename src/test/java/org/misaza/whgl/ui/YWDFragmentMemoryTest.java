/*
 * Tests the material wall fragment YWDFragmentMemory and the MemorysDetailActivity pager it opens,
 * against TestServer. The pager reads the shared list in SetContent, so each pager test first
 * fills that list with JSONContents.getMemoryList from the server's stuffs list. It then finds a
 * material's position with indexOf and opens the pager at that index. Edits and deletes happen
 * either straight through Staff or through a real PicEditActivity, and the pager is paused and
 * resumed around them so it shows the change.
 */
package org.misaza.whgl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.whgl.com.belnotro.util.JSONContents;
import org.misaza.whgl.com.belnotro.util.SetContent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The material wall and the material pager it opens. */
@RunWith(RobolectricTestRunner.class)
public class YWDFragmentMemoryTest {
    @Before
    public void setUp() {
        TestServer.url();
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
    }

    /**
     * Collects every ImageView under v, depth-first. A ViewGroup that is also an ImageView would
     * be added and also searched.
     */
    private static void images(View v, List<ImageView> out) {
        if (v instanceof ImageView) out.add((ImageView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) images(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void wallShowsEveryMaterialAndOpensOne() throws Exception {
        // A bare FragmentActivity with one FrameLayout holds the fragment. commitNow adds it at
        // once, so getView() is not null on the next lines.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(host);
        box.setId(View.generateViewId());
        host.setContentView(box);
        YWDFragmentMemory f = new YWDFragmentMemory();
        host.getSupportFragmentManager().beginTransaction().add(box.getId(), f).commitNow();
        // The number of materials on the server. count=1000 asks for them all in one page.
        int total = Staff.get("/api/whhm/hm/stuffs?count=1000").getAsJsonArray("stuffs").size();
        View wall = f.getView().findViewById(R.id.my_scroll_view);
        List<ImageView> shown = new ArrayList<>();
        // Recounts from an empty list on each poll, because images are added as the wall loads. It
        // stops once at least total are shown, and the next line needs exactly total.
        assertTrue(TestServer.waitFor(() -> { shown.clear(); images(wall, shown); return shown.size() >= total; }));
        assertEquals(total, shown.size());
        assertEquals(View.GONE, f.getView().findViewById(R.id.lin_no_pic).getVisibility());
        // Tapping the first image opens the pager at index 0.
        shown.get(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MemorysDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra(MemorysDetailActivity.EXTRA_IMAGE_INDEX, -1));
        // The fragment's manage and add buttons are found through the host, and they start
        // TypeEditActivity and CameraAty.
        host.findViewById(R.id.btn_manager).performClick();
        assertEquals(TypeEditActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.btn_add).performClick();
        assertEquals(CameraAty.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Linear search of the shared list by "stuffid". It returns -1 when the id is missing, so the
     * list must be loaded first.
     */
    private static int indexOf(String stuffid) {
        for (int i = 0; i < SetContent.getList_more_memorys().size(); i++) {
            if (SetContent.getList_more_memorys().get(i).get("stuffid").equals(stuffid)) return i;
        }
        return -1;
    }

    private static String text(MemorysDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pagerShowsTitleTagsAndFoldedDescription() throws Exception {
        // The description has 21 characters. Folded, the pager shows the first 15,
        // "这是一段超过十五个字的素材描述", followed by "...".
        String id = Staff.post("/api/whhm/hm/stuff/add", "name", "长描述素材", "description", "这是一段超过十五个字的素材描述用来测试折叠", "tagids", "1", "image", "")
                .getAsJsonObject("stuff").get("stuffid").getAsString();
        // Fills the shared list the pager reads. It returns true when parsing worked.
        assertTrue(JSONContents.getMemoryList(Staff.get("/api/whhm/hm/stuffs?count=1000").toString()));
        MemorysDetailActivity a = Robolectric.buildActivity(MemorysDetailActivity.class,
                new Intent().putExtra(MemorysDetailActivity.EXTRA_IMAGE_INDEX, indexOf(id))).setup().get();
        assertEquals("长描述素材", text(a, R.id.tv_pic_name));
        // Each tag name is followed by a space, so one tag gives "活动照片 ".
        assertEquals("活动照片 ", text(a, R.id.tv_type));
        assertEquals("这是一段超过十五个字的素材描述...", text(a, R.id.tv_desc));
        // Tapping the top area unfolds the full description.
        a.findViewById(R.id.top).performClick();
        assertEquals("这是一段超过十五个字的素材描述用来测试折叠", text(a, R.id.tv_desc));
        // Edit opens PicEditActivity with the shown material's "stuffid".
        a.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(PicEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getStringExtra("stuffid"));
    }

    @Test
    public void pagerReloadsAfterAnEditAndShowsEmptyTexts() throws Exception {
        String id = Staff.addStuff("待改素材");
        assertTrue(JSONContents.getMemoryList(Staff.get("/api/whhm/hm/stuffs?count=1000").toString()));
        org.robolectric.android.controller.ActivityController<MemorysDetailActivity> c = Robolectric.buildActivity(MemorysDetailActivity.class,
                new Intent().putExtra(MemorysDetailActivity.EXTRA_IMAGE_INDEX, indexOf(id))).setup();
        MemorysDetailActivity a = c.get();
        // With no tags and an empty description the pager shows "暂无标签" and "暂无描述".
        assertEquals("暂无标签", text(a, R.id.tv_type));
        assertEquals("暂无描述", text(a, R.id.tv_desc));
        // Edited straight on the server with a tag list that ends in a comma.
        Staff.post("/api/whhm/hm/stuff/edit", "stuffid", id, "name", "已改素材", "description", "短描述", "tagids", "2,");
        ((YWDApplication) RuntimeEnvironment.getApplication()).setWhgl_picDetailChange(true);
        c.pause().resume();
        assertTrue(TestServer.waitFor(() -> "已改素材".equals(text(a, R.id.tv_pic_name))));
        assertEquals("宣传海报 ", text(a, R.id.tv_type));
        assertEquals("短描述", text(a, R.id.tv_desc));
    }

    @Test
    public void afterDeletingAMaterialThePagerStepsBack() throws Exception {
        // Added older first. The list puts newer materials first, as the next test shows with
        // "最前一张" at index 0, so older comes right after newer.
        String older = Staff.addStuff("前一张"), newer = Staff.addStuff("后一张");
        assertTrue(JSONContents.getMemoryList(Staff.get("/api/whhm/hm/stuffs?count=1000").toString()));
        org.robolectric.android.controller.ActivityController<MemorysDetailActivity> c = Robolectric.buildActivity(MemorysDetailActivity.class,
                new Intent().putExtra(MemorysDetailActivity.EXTRA_IMAGE_INDEX, indexOf(older))).setup();
        MemorysDetailActivity a = c.get();
        assertEquals("前一张", text(a, R.id.tv_pic_name));
        // Once the older material is deleted, the pager must show the one just before it, and its
        // position must match newer's index in the shared list.
        deleteShown(c);
        assertTrue(TestServer.waitFor(() -> "后一张".equals(text(a, R.id.tv_pic_name))));
        assertEquals(indexOf(newer), ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void afterDeletingTheFirstMaterialThePagerStaysFirst() throws Exception {
        // The material added last comes first in the list, so index 0 opens "最前一张".
        Staff.addStuff("接着的一张");
        Staff.addStuff("最前一张");
        assertTrue(JSONContents.getMemoryList(Staff.get("/api/whhm/hm/stuffs?count=1000").toString()));
        org.robolectric.android.controller.ActivityController<MemorysDetailActivity> c = Robolectric.buildActivity(MemorysDetailActivity.class,
                new Intent().putExtra(MemorysDetailActivity.EXTRA_IMAGE_INDEX, 0)).setup();
        assertEquals("最前一张", text(c.get(), R.id.tv_pic_name));
        deleteShown(c);
        // At index 0 there is no earlier item, so the pager shows the one that came next.
        assertTrue(TestServer.waitFor(() -> "接着的一张".equals(text(c.get(), R.id.tv_pic_name))));
    }

    /** 删除 on the shown material through its edit screen, then back to the pager. */
    private static void deleteShown(org.robolectric.android.controller.ActivityController<MemorysDetailActivity> c) {
        c.get().findViewById(R.id.tv_edit).performClick();
        c.pause();
        PicEditActivity edit = Robolectric.buildActivity(PicEditActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        assertTrue(TestServer.waitFor(() -> ((TextView) edit.findViewById(R.id.ed_title)).length() > 0));
        edit.findViewById(R.id.tv_delete).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServer.waitFor(edit::isFinishing));
        c.resume();
    }
}
