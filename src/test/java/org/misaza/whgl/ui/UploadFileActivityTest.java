/*
 * Checks that UploadFileActivity uploads photos and videos to an event and can delete a photo. The
 * test starts the upload buttons and answers the picker with results it builds itself. Each test
 * counts the event's photos or videos on the server through Staff before and after, and waits for
 * the activity's list or toast to match.
 */
package org.misaza.whgl.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.belnotro.util.YWDApplication;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadFileActivityTest {
    /**
     * The number of photos the server has for event 2, the same event the activity is opened with
     * below.
     */
    private static int photos() throws Exception {
        return Staff.get("/api/events/home/view?eventid=2").getAsJsonObject("event").getAsJsonArray("photos").size();
    }

    @Test
    public void uploadsPhotosAndDeletesOne() throws Exception {
        TestServer.url();
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
        int before = photos();
        // The "id" extra is the event id, and it matches eventid=2 in photos().
        UploadFileActivity a = Robolectric.buildActivity(UploadFileActivity.class, new Intent().putExtra("id", "2")).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_resources);
        assertTrue(TestServer.waitFor(() -> rv.getAdapter() != null));
        a.findViewById(R.id.btn_upload_image).performClick();
        // The picker is started for a result, and its request intent is needed to send the answer
        // back.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<ImageFile> files = new ArrayList<>();
        files.add(new ImageFile(1, "u.png", NewUplaodsActivityTest.file("u.png").getPath()));
        // Replies RESULT_OK with one image under "ResultPickImage", using a file path from
        // NewUplaodsActivityTest.file.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickImage", files));
        // The list grows by one once the upload finishes, and the server count has grown too.
        assertTrue(TestServer.waitFor(() -> rv.getAdapter().getItemCount() == before + 1));
        assertEquals(before + 1, photos());

        RecyclerView.Adapter ad = rv.getAdapter();
        // A row for position 0 is created and bound through the adapter, which gives a row whose
        // delete view can be clicked.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(0));
        ad.bindViewHolder(h, 0);
        h.itemView.findViewById(R.id.item_res_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation the photo is gone from both the list and the server.
        assertTrue(TestServer.waitFor(() -> rv.getAdapter().getItemCount() == before));
        assertEquals(before, photos());
    }

    private static int videos() throws Exception {
        // The number of videos the server has for event 6.
        return Staff.get("/api/events/home/view?eventid=6").getAsJsonObject("event").getAsJsonArray("videos").size();
    }

    /**
     * Picks one video with a thumbnail, using the answer key "ResultPickVideo", then presses the
     * positive button of the dialog that appears after the pick.
     */
    private static void pickVideo(UploadFileActivity a, String path) throws Exception {
        a.findViewById(R.id.btn_upload_video).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<VideoFile> files = new ArrayList<>();
        VideoFile v = new VideoFile(1, "v.mp4", path);
        v.setThumbnail(NewUplaodsActivityTest.file("v.png").getPath());
        files.add(v);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickVideo", files));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A video whose compression gives no file is not sent, and the user is not told it was uploaded. */
    @Test
    public void videoIsUploadedButAFailedCompressionIsNotReportedAsUploaded() throws Exception {
        TestServer.url();
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
        int before = videos();
        UploadFileActivity a = Robolectric.buildActivity(UploadFileActivity.class, new Intent().putExtra("id", "6")).setup().get();
        assertTrue(TestServer.waitFor(() -> ((RecyclerView) a.findViewById(R.id.rv_resources)).getAdapter() != null));
        // A video file that exists, which is compressed and uploaded and reported with "上传成功".
        pickVideo(a, NewUplaodsActivityTest.file("v.mp4").getPath());
        assertTrue(TestServer.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, videos());

        // Reset so the later check only sees toasts from the second pick.
        ShadowToast.reset();
        // "gone.mp4" sits in the same folder as the real video but is not there, so compression
        // gives no file.
        pickVideo(a, new java.io.File(NewUplaodsActivityTest.file("v.mp4").getParentFile(), "gone.mp4").getPath());
        // Both waits are called only to let the second pick run, and their results are ignored.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        TestServer.waitFor(() -> true);
        // Whatever toast shows, it must not report success, and the server count stays one above
        // the starting count.
        assertNotEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, videos());
    }
}
