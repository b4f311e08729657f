/*
 * Tests for the event upload screen, which has separate grids for photos, audio and video. open
 * builds the activity for an event id passed in the "id" extra. A test taps the grid's trailing
 * add cell, feeds a picker result back through the shadow activity, answers any dialogs, then
 * waits for the grid to grow. count and tap rebuild rows from the adapter each time, so they read
 * its current data.
 */
package org.misaza.whgl.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;
import cn.solbero.mypickphotolib.bigimageviewtest.BigViewTestActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewUplaodsActivityTest {
    private NewUplaodsActivity a;

    private NewUplaodsActivity open(String eventid) {
        TestServer.url();
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
        Bundle b = new Bundle();
        b.putString("id", eventid);
        a = Robolectric.buildActivity(NewUplaodsActivity.class, new Intent().putExtras(b)).setup().get();
        return a;
    }

    /**
     * Writes a 4-byte file into the cache directory, replacing any file of that name;
     * MyDetailActivityTest reuses it. The content is not a real image or media file.
     */
    static File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        return f;
    }

    /**
     * Subtracts the trailing add cell: an adapter holding 3 uploads plus the add cell gives 4, and
     * count returns 3.
     */
    private int count(int grid) {
        return ((GridView) a.findViewById(grid)).getAdapter().getCount() - 1;
    }

    private void tap(int grid, int position, int view) {
        GridView g = a.findViewById(grid);
        // Builds a fresh row for the position and clicks a child of it, reaching the listeners the
        // adapter attaches.
        g.getAdapter().getView(position, null, g).findViewById(view).performClick();
    }

    private void name(String text) {
        // Fills the name field of the most recent dialog and confirms it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_number_et_content)).setText(text);
        d.findViewById(R.id.dialog_number_tv_sure).performClick();
    }

    @Test
    public void picksPhotosUploadsThemAndDeletesOne() throws Exception {
        open("5");
        assertTrue(TestServer.waitFor(() -> ((GridView) a.findViewById(R.id.whgl_upload_img)).getAdapter() != null));
        int before = count(R.id.whgl_upload_img);
        // Position `before` is the add cell, the last adapter position. The same child id on a
        // filled cell opens the full-size viewer instead, as the tap on position 0 below shows.
        tap(R.id.whgl_upload_img, before, R.id.item_add_file_img);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickActivity.class.getName(), pick.getComponent().getClassName());
        // Up to 9 photos can be picked at once.
        assertEquals(9, pick.getIntExtra("MaxNumber", 0));
        ArrayList<ImageFile> files = new ArrayList<>();
        files.add(new ImageFile(1, "p1.png", file("p1.png").getPath()));
        files.add(new ImageFile(2, "p2.png", file("p2.png").getPath()));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickImage", files));
        assertTrue(TestServer.waitFor(() -> count(R.id.whgl_upload_img) == before + 2));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        tap(R.id.whgl_upload_img, 0, R.id.item_add_file_img);
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(BigViewTestActivity.class.getName(), big.getComponent().getClassName());
        // The viewer receives every uploaded photo in the "list" extra.
        assertEquals(before + 2, big.getStringArrayListExtra("list").size());

        tap(R.id.whgl_upload_img, 0, R.id.item_add_file_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServer.waitFor(() -> count(R.id.whgl_upload_img) == before + 1));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioIsUploadedUnderTheGivenName() throws Exception {
        open("4");
        assertTrue(TestServer.waitFor(() -> ((GridView) a.findViewById(R.id.whgl_upload_audio)).getAdapter() != null));
        int before = count(R.id.whgl_upload_audio);
        tap(R.id.whgl_upload_audio, before, R.id.item_add_file_img);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AudioPickActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<AudioFile> files = new ArrayList<>();
        files.add(new AudioFile(1, "a.mp3", file("a.mp3").getPath()));
        // Audio results come back under "ResultPickAudio". A name dialog follows, and the upload
        // happens only after it is confirmed.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickAudio", files));
        name("开幕致辞");
        assertTrue(TestServer.waitFor(() -> count(R.id.whgl_upload_audio) == before + 1));
        GridView g = a.findViewById(R.id.whgl_upload_audio);
        // The new audio cell sits at position `before` and shows the given name.
        assertEquals("开幕致辞", ((TextView) g.getAdapter().getView(before, null, g).findViewById(R.id.item_add_file_name)).getText().toString());
    }

    @Test
    public void videoIsCompressedNamedAndUploadedAfterConfirming() throws Exception {
        open("3");
        assertTrue(TestServer.waitFor(() -> ((GridView) a.findViewById(R.id.whgl_upload_video)).getAdapter() != null));
        int before = count(R.id.whgl_upload_video);
        tap(R.id.whgl_upload_video, before, R.id.item_add_file_img);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<VideoFile> files = new ArrayList<>();
        VideoFile v = new VideoFile(1, "v.mp4", file("v.mp4").getPath());
        // The picked video needs its own thumbnail file as well.
        v.setThumbnail(file("v.png").getPath());
        files.add(v);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickVideo", files));
        // A confirmation dialog comes first. The name dialog appears only after it is accepted, so
        // the test waits for a dialog that has the name field.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_number_et_content) != null));
        name("现场视频");
        assertTrue(TestServer.waitFor(() -> count(R.id.whgl_upload_video) == before + 1));
    }
}
