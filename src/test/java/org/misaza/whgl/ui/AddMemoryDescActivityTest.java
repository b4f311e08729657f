package org.misaza.whgl.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddMemoryDescActivityTest {
    private AddMemoryDescActivity a;

    @Before
    public void setUp() throws Exception {
        TestServer.url();
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
        String photo = NewUplaodsActivityTest.file("shot.jpg").getPath();
        a = Robolectric.buildActivity(AddMemoryDescActivity.class, new Intent().putExtra("imgFiles", "file://" + photo)).setup().get();
    }

    @Test
    public void titledPhotoIsUploadedAndWallAskedToReload() throws Exception {
        ((EditText) a.findViewById(R.id.ed_desc)).setText("灯会 夜景");
        // The space is dropped as it is typed, so the stored title is four characters and the
        // counter reads "4/10".
        assertEquals("灯会夜景", ((EditText) a.findViewById(R.id.ed_desc)).getText().toString());
        assertEquals("4/10", ((TextView) a.findViewById(R.id.tv_title_length)).getText().toString());
        a.findViewById(R.id.btn_submit).performClick();
        // Upload goes through the server, so the test waits for the activity to finish before
        // checking the toast and the server.
        assertTrue(TestServer.waitFor(() -> a.isFinishing()));
        assertEquals("上传成功！！", ShadowToast.getTextOfLatestToast());
        // The application's exit flag is expected to be set by a successful upload.
        assertTrue(((YWDApplication) RuntimeEnvironment.getApplication()).isExit());
        // The wall listing is fetched with count=1000 so the new material is among the returned
        // rows.
        assertTrue(Staff.get("/api/whhm/hm/stuffs?count=1000").toString().contains("\"title\":\"灯会夜景\""));
    }

    @Test
    public void titleMustHaveOneToTenCharacters() {
        // An empty title is refused at once, so no wait is needed before reading the toast.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请正确输入标题！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_desc)).setText("一二三四五六七八九十一");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请正确输入标题！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
