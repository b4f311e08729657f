/*
 * Tests for the staff profile screen. open seeds the application's InfoBean, varying only the sex
 * code, and builds the activity. The tests drive edit mode, avatar viewing and picking, saving and
 * logout by clicking views or visible labels. A save is checked by the success toast and the
 * updated InfoBean; one test also reads the server's address book over plain HTTP. Gallery is
 * registered under the MediaStore authority so that resolving a picked image's path returns a
 * chosen file or null.
 */
package org.misaza.whgl.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belnotro.util.YWDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.whgl.com.belnotro.bean.InfoBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import briviza.fragment.Host;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDetailActivityTest {
    private YWDApplication app;

    @Before
    public void setUp() {
        TestServer.url();
        app = (YWDApplication) RuntimeEnvironment.getApplication();
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
    }

    /**
     * The sex code is the fourth InfoBean argument. The profile is set before setup() because the
     * screen is filled while the activity is created.
     */
    private MyDetailActivity open(String sex) {
        app.setInfo(new InfoBean("陈主任", "主任", "", sex, "13700000001", "chen@culture.example", "10001"));
        return Robolectric.buildActivity(MyDetailActivity.class).setup().get();
    }

    /**
     * The sex and QQ fields are EditTexts as well, so one reader serves every field.
     */
    private static String text(MyDetailActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** The server's address book in full, as the copy-to-phone call reads it. */
    static String addressbook() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "/api/whhm/hm/addressbooks?all=1&sys_accesstoken=seed-sys-token-1").openConnection();
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void editingSavesProfileOnServerAndApp() throws Exception {
        MyDetailActivity a = open("");
        // An empty sex code is shown as "未知". Fields stay disabled until "编辑" is clicked, and edit
        // mode hides the logout button.
        assertEquals("未知", text(a, R.id.tv_sex));
        assertFalse(a.findViewById(R.id.tv_position).isEnabled());
        Host.clickText(a.getWindow().getDecorView(), "编辑");
        assertTrue(a.findViewById(R.id.tv_position).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.btn_logout).getVisibility());
        ((EditText) a.findViewById(R.id.tv_sex)).setText("女");
        ((EditText) a.findViewById(R.id.tv_qq)).setText("20002");
        Host.clickText(a.getWindow().getDecorView(), "确定");
        assertTrue(TestServer.waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast())));
        // Typing "女" is saved as code "2", the reverse of the mapping in sexCodesShowAsLabels.
        assertEquals("2", app.getInfo().getSex());
        assertEquals("20002", app.getInfo().getQq());
        // This is an exact substring of the server's JSON, so it depends on the qq field being
        // followed directly by the address field.
        assertTrue(addressbook().contains("\"qq\":\"20002\",\"address\":\"文化馆三楼\""));
        // After a successful save the fields are locked again.
        assertFalse(a.findViewById(R.id.tv_qq).isEnabled());
    }

    @Test
    public void sexCodesShowAsLabels() {
        assertEquals("男", text(open("1"), R.id.tv_sex));
        assertEquals("女", text(open("2"), R.id.tv_sex));
    }

    @Test
    public void avatarEnlargesOrPicksFromGalleryWhileEditing() {
        MyDetailActivity a = open("1");
        assertEquals(View.GONE, a.findViewById(R.id.img_cover_big).getVisibility());
        // Outside edit mode, tapping the avatar enlarges it. After tv_change, the same tap starts
        // an ACTION_PICK request instead.
        a.findViewById(R.id.im_avatar).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_cover_big).getVisibility());
        a.findViewById(R.id.img_cover_big).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.img_cover_big).getVisibility());
        a.findViewById(R.id.tv_change).performClick();
        a.findViewById(R.id.im_avatar).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }

    /** The gallery: every picture is the one test file. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * The file path that every query returns; it may be null, which gives a row whose DATA
         * column is null.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(android.net.Uri u) {
            // Every Uri is reported as a PNG image.
            return "image/png";
        }

        @Override
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
            return null;
        }

        @Override
        public int delete(android.net.Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void pickedAvatarIsUploadedWithTheProfile() throws Exception {
        Gallery.path = NewUplaodsActivityTest.file("face.png").getPath();
        // Registers Gallery under MediaStore.AUTHORITY, so queries for the picked media Uri
        // resolve to `path`; face.png is the 4-byte file written by NewUplaodsActivityTest.file.
        Robolectric.buildContentProvider(Gallery.class).create(android.provider.MediaStore.AUTHORITY);
        MyDetailActivity a = open("1");
        a.findViewById(R.id.tv_change).performClick();
        a.findViewById(R.id.im_avatar).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        a.findViewById(R.id.tv_change_ok).performClick();
        assertTrue(TestServer.waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast())));
        // The uploaded avatar comes back as a server path ending in `/image/u`, digits and `.png`.
        assertTrue(app.getInfo().getAvatar().matches(".*/image/u\\d+\\.png"));
    }

    /** A picked picture the gallery gives no file path for: the profile is still saved, without a new avatar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void pickedPictureWithoutPathStillSavesTheProfile() throws Exception {
        // With no file path for the picked picture, the save must still succeed and store the new
        // QQ.
        Gallery.path = null;
        Robolectric.buildContentProvider(Gallery.class).create(android.provider.MediaStore.AUTHORITY);
        MyDetailActivity a = open("1");
        Host.clickText(a.getWindow().getDecorView(), "编辑");
        a.findViewById(R.id.im_avatar).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8")));
        ((EditText) a.findViewById(R.id.tv_qq)).setText("30003");
        Host.clickText(a.getWindow().getDecorView(), "确定");
        assertTrue(TestServer.waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("30003", app.getInfo().getQq());
    }

    @Test
    public void logoutSetsTheFlagAndCloses() {
        MyDetailActivity a = open("1");
        // Logging out sets the application flag and finishes the screen. The flag is cleared
        // afterwards so it does not stay set.
        Host.clickText(a.getWindow().getDecorView(), "退出登录");
        assertTrue(app.isWhgl_logout());
        assertTrue(a.isFinishing());
        app.setWhgl_logout(false);
    }
}
