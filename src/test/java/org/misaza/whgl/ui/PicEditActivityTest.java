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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicEditActivityTest {
    private YWDApplication app;

    @Before
    public void setUp() {
        TestServer.url();
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
        app = (YWDApplication) RuntimeEnvironment.getApplication();
        app.setWhgl_picDetailChange(false);
    }

    private PicEditActivity open(String stuffid) {
        PicEditActivity a = Robolectric.buildActivity(PicEditActivity.class, new Intent().putExtra("stuffid", stuffid)).setup().get();
        assertTrue(TestServer.waitFor(() -> ((EditText) a.findViewById(R.id.ed_title)).length() > 0));
        return a;
    }

    private static JsonObject stuff(String id) throws Exception {
        return Staff.get("/api/whhm/hm/stuff?stuffid=" + id).getAsJsonObject("stuff");
    }

    @Test
    public void editSavesTitleDescriptionAndKeepsTags() throws Exception {
        String id = Staff.post("/api/whhm/hm/stuff/add", "name", "旧标题", "description", "旧描述", "tagids", "1,2", "image", "")
                .getAsJsonObject("stuff").get("stuffid").getAsString();
        PicEditActivity a = open(id);
        assertEquals("旧描述", ((EditText) a.findViewById(R.id.ed_desc)).getText().toString());
        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.lin_type)).getChildAt(0);
        assertEquals("活动照片", ((TextView) row.getChildAt(0)).getText().toString());
        ((EditText) a.findViewById(R.id.ed_title)).setText("新标题");
        ((EditText) a.findViewById(R.id.ed_desc)).setText("新描述");
        a.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestServer.waitFor(a::isFinishing));
        assertTrue(app.isWhgl_picDetailChange());
        JsonObject s = stuff(id);
        assertEquals("新标题", s.get("title").getAsString());
        assertEquals("新描述", s.get("description").getAsString());
        assertEquals(2, s.getAsJsonArray("tags").size());
    }

    @Test
    public void tooLongTitleIsRefused() throws Exception {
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
        assertTrue(app.isWhgl_isDelete());
        assertEquals("parameter-stuffid-error", Staff.get("/api/whhm/hm/stuff?stuffid=" + id).get("code").getAsString());
        app.setWhgl_isDelete(false);
    }

    @Test
    public void addTypeHandsTheMaterialToTheTagChooser() throws Exception {
        String id = Staff.addStuff("选标签");
        PicEditActivity a = open(id);
        a.findViewById(R.id.tv_add_type).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, ((StuffBean) next.getSerializableExtra("stuff")).getStuffid());
    }
}
