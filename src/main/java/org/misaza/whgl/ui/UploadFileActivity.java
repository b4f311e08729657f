/*
 * Lists, uploads and deletes the images and videos attached to one event, whose id is read from
 * the launching intent's "id" extra on every request. On start it fetches the resource list.
 * Picker results from onActivityResult lead either to a direct multi-image upload, or, after a
 * confirmation dialog, to H.264 compression on a background thread followed by a video upload.
 * Each request uses this activity as its callback; OnSuccess and onFailure branch on the request
 * tag and post a numbered message to the handler, which shows toasts, closes dialogs and refreshes
 * the list. Two progress indicators are kept apart: DialogFactory's request dialog for list, image
 * and delete requests, and mProgressDialog for compression and video upload.
 */
package org.misaza.whgl.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solbero.mypickphotolib.bigimageviewtest.BigViewTestActivity;
import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mabeijianxi.smallvideorecord2.DeviceUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.BaseMediaBitrateConfig;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;
import com.orhanobut.logger.Logger;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.VideoFile;
import com.belnotro.util.Configs;
import com.belnotro.util.DialogFactory;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import briviza.adapter.ResAdapter;
import briviza.bean.EventResourcesEntity;
import briviza.bean.ResListEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.misaza.whgl.com.belnotro.util.YWDAPI;

public class UploadFileActivity extends AppCompatActivity implements YWDAPI.RequestCallback {
    /**
     * Last parsed list response. It is replaced on each successful "list" request and read only by
     * initJsonExchange.
     */
    private EventResourcesEntity entity = new EventResourcesEntity();
    /**
     * Adapter data with photos first and then videos. It is rebuilt in place, so the instance
     * handed to ResAdapter stays current.
     */
    private List<ResListEntity> list = new ArrayList<>();
    /**
     * Photo paths only, in the same order as the photos at the front of list. This lets an image
     * item's adapter position double as its index here.
     */
    private List<String> imgList = new ArrayList<>();
    ResAdapter adapter;

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.btn_upload_image)
    TextView btnUploadImage;
    @BindView(R.id.btn_upload_video)
    TextView btnUploadVideo;
    @BindView(R.id.rv_resources)
    RecyclerView rvResources;

    /**
     * Four-column grid for the resource RecyclerView.
     */
    private GridLayoutManager manager = new GridLayoutManager(this, 4);
    /**
     * Created lazily by showProgress and then reused. It covers only video compression and video
     * upload.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_file);
        ButterKnife.bind(this);
        // Sets the video library's cache path and initializes it before any compression can be
        // started from this screen.
        initSmallVideo();
        initEvent();
    }

    private void initEvent() {
        navigationTitle.setText("资源管理");
        // Request dialog for the first list fetch; handler message 2 hides it on success and
        // message 1 on failure.
        DialogFactory.showMainDialog(UploadFileActivity.this);

        rvResources.setLayoutManager(manager);
        ApiForGetList();
    }

    /**
     * The request codes 256 (images, up to 9, camera allowed) and 512 (one video, camera allowed)
     * must match the cases in onActivityResult.
     */
    @OnClick({R.id.navigation_back, R.id.btn_upload_image, R.id.btn_upload_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.btn_upload_image:
                Intent intent = new Intent(UploadFileActivity.this, ImagePickActivity.class);
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", 9);
                startActivityForResult(intent, 256);
                break;
            case R.id.btn_upload_video:
                Intent intent1 = new Intent(UploadFileActivity.this, VideoPickActivity.class);
                intent1.putExtra("IsNeedCamera", true);
                intent1.putExtra("MaxNumber", 1);
                startActivityForResult(intent1, 512);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // image pick result
            case 256:
                if (resultCode == RESULT_OK) {
                    // Collects the file paths of the picked images. An empty result uploads
                    // nothing and leaves no dialog open.
                    ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
                    if (list.size() > 0) {
                        final List<String> path = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            path.add(list.get(i).getPath());
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The request dialog opens before the upload starts; handler
                                // message 0 or 1 closes it when the request ends.
                                DialogFactory.showMainDialog(UploadFileActivity.this);
                                ApiForupload(path);
                            }
                        });
                    }
                }
                break;
            // video pick result
            case 512:
                if (resultCode == RESULT_OK) {
                    ArrayList<VideoFile> list = data.getParcelableArrayListExtra("ResultPickVideo");
                    if (list.size() > 0) {
                        // Only the first picked video is used, and its thumbnail is sent as the
                        // cover image.
                        final String path = list.get(0).getPath();
                        final String imagePath = list.get(0).getThumbnail();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Compression starts only from the positive button; the negative
                                // button just dismisses the dialog.
                                new AlertDialog.Builder(UploadFileActivity.this)
                                        .setTitle("提示")
                                        .setMessage("视频文件较大，压缩上传比较慢，建议到网站后台操作。是否继续上传？")
                                        .setPositiveButton("继续上传", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                CompressVideo(path, imagePath);
                                            }
                                        })
                                        .setNegativeButton("取消上传",null)
                                        .show();

                            }
                        });
                    }
                }
                break;
        }
    }

    //开始处理视频
    private void CompressVideo(String videoPath, final String imagePath) {
        // Compression settings: AutoVBRMode with value 23, "veryfast" velocity, and a scale of
        // 1.0.
        BaseMediaBitrateConfig baseMediaBitrateConfig = new AutoVBRMode(Integer.valueOf(23));
        baseMediaBitrateConfig.setVelocity("veryfast");
        final LocalMediaConfig config = new LocalMediaConfig.Buidler()
                .setVideoPath(videoPath)
                .captureThumbnailsTime(1)
                .doH264Compress(baseMediaBitrateConfig)
                .setFramerate(0)
                .setScale(1.0f)
                .build();

        // startCompress blocks until the work ends, so it runs on a new thread. Every dialog
        // change is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showProgress("", "压缩中...", -1);
                    }
                });

                // A null result or one where isSucceed is false counts as a failed compression.
                final OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                    }
                });


                // The hide posted above runs before this one, so the same dialog is dismissed and
                // then shown again with the upload message. Handler message 4 or 5 closes it after
                // the upload.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (onlyCompressOverBean == null || !onlyCompressOverBean.isSucceed()) {
                            Toast.makeText(UploadFileActivity.this, "压缩失败", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        showProgress("", "上传中...", -1);

                        // Uploads the compressed output from getVideoPath, not the originally
                        // picked file.
                        ApiForuploadVideo(onlyCompressOverBean.getVideoPath(), imagePath);

                    }
                });

            }
        }).start();

    }

    /**
     * Static and run on every onCreate. It points JianXiCamera's cache under Configs.getFiles()
     * plus "whgl/videoCache/" and then initializes the library.
     */
    public static void initSmallVideo() {
        File f = new File(Configs.getFiles() + "whgl/videoCache/");
        // Only when DeviceUtils.isZte() is true and the folder is missing is "/sdcard/" replaced
        // with "/sdcard-ext/"; every other device takes the plain path.
        if (DeviceUtils.isZte()) {
            if (f.exists()) {
                JianXiCamera.setVideoCachePath(f + "video/");
            } else {
                JianXiCamera.setVideoCachePath(f.getPath().replace("/sdcard/", "/sdcard-ext/") + "/videoCache/");
            }
        } else {
            JianXiCamera.setVideoCachePath(f + "videoCache/");
        }
        JianXiCamera.initialize(false, null);
    }

    /**
     * Sends a multipart upload tagged "upload" to the event view endpoint. Each part name carries
     * the path's original index, so paths [a, "", c] become parts photos0 and photos2. A file that
     * fails to attach is skipped, and the request is still sent with whatever remains, even if
     * that is only eventid.
     */
    private void ApiForupload(List<String> path) {
        YWDAPI.Request request = YWDAPI.Upload("/api/events/home/view");
        request.setTag("upload");
        // Requires the launching intent to carry extras with an "id" string; each request method
        // reads it the same way.
        request.addParam("eventid", getIntent().getExtras().getString("id"));

        for (int i = 0; i < path.size(); i++) {
            try {
                if (!TextUtils.isEmpty(path.get(i))) {
                    request.addFile("photos" + i, new File(path.get(i)));
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        request.setCallback(this);
        request.execute();
    }

    /**
     * Tagged "upload_video", so onFailure replies with message 5 and OnSuccess with message 4. If
     * attaching fails before the video is added, message 5 closes the progress dialog and nothing
     * is sent. If only the cover fails, the video goes without a cover.
     */
    private void ApiForuploadVideo(String videoPath, String imgPath) {
        YWDAPI.Request request = YWDAPI.Upload("/api/events/home/view");
        request.setTag("upload_video");
        request.addParam("eventid", getIntent().getExtras().getString("id"));
        boolean videoAdded = false;
        try {
            if (!TextUtils.isEmpty(videoPath)) {
                request.addFile("videos", new File(videoPath));
                videoAdded = true;
            }
            if (!TextUtils.isEmpty(imgPath)) {
                request.addFile("video_cover", new File(imgPath));
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (!videoAdded) {
                handler.sendMessage(handler.obtainMessage(5));
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (!videoAdded) {
                handler.sendMessage(handler.obtainMessage(5));
                return;
            }
        }
        request.setCallback(this);
        request.execute();
    }

    /**
     * Fetches the event's photos and videos from the same path as the uploads, using GET.
     * OnSuccess parses the reply into entity.
     */
    private void ApiForGetList() {
        YWDAPI.Get("/api/events/home/view").setTag("list")
                .addParam("eventid", getIntent().getExtras().getString("id"))
                .setCallback(this)
                .execute();
    }

    /**
     * Both kinds go to one delete endpoint. Images are identified by "pid" and videos by "vid";
     * any other type sends no request.
     */
    private void ApiForDelete(ResListEntity info) {
        if (info.getType().equals("image")) {
            Log.e("TAG", "ApiForDelete: picDelete \neventid==" + getIntent().getExtras().getString("id") + "\npid==" + info.getId());
            YWDAPI.Post("/api/events/home/delete").setTag("delete")
                    .addParam("eventid", getIntent().getExtras().getString("id"))
                    .addParam("pid", info.getId())
                    .setCallback(this)
                    .execute();
        } else if (info.getType().equals("video")) {
            Log.e("TAG", "ApiForDelete: picDelete \neventid==" + getIntent().getExtras().getString("id") + "\nvid==" + info.getId());
            YWDAPI.Post("/api/events/home/delete").setTag("delete")
                    .addParam("eventid", getIntent().getExtras().getString("id"))
                    .addParam("vid", info.getId())
                    .setCallback(this)
                    .execute();
        }

    }

    /**
     * A failed video upload closes mProgressDialog through message 5. Any other failure closes the
     * request dialog through message 1. No toast is shown either way.
     */
    @Override
    public void onFailure(String msg, int code, YWDAPI.Request request) {
        Log.e("TAG", "onFailure: " + msg + "  " + code);
        if (request.getTag() == "upload_video") {
            handler.sendMessage(handler.obtainMessage(5));
        } else {
            handler.sendMessage(handler.obtainMessage(1));
        }

    }

    /**
     * Message codes: 0 image upload done, 1 request failed, 2 list parsed, 3 delete done, 4 video
     * upload done, 5 video upload failed. Codes 0, 3 and 4 show a toast and start a new list
     * fetch. For codes 0 and 3 the request dialog is hidden right after that fetch starts, so the
     * refresh runs without it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(UploadFileActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    ApiForGetList();
                    DialogFactory.hideRequestDialog();
                    break;
                case 1:
                    DialogFactory.hideRequestDialog();
                    break;
                case 2:
                    initJsonExchange();
                    showList();
                    DialogFactory.hideRequestDialog();
                    break;
                case 3:
                    Toast.makeText(UploadFileActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    ApiForGetList();
                    DialogFactory.hideRequestDialog();
                    break;
                case 4:
                    Toast.makeText(UploadFileActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    ApiForGetList();
                    hideProgress();
                    break;
                case 5:
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Routes by tag to a handler message. For "list" the JSON is parsed into entity here, before
     * message 2 is posted, so initJsonExchange reads the fresh data.
     */
    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        if (request.getTag() == "upload") {
            Logger.d("TAG", "OnSuccess: " + result.toString());
            handler.sendMessage(handler.obtainMessage(0));
        } else if (request.getTag() == "list") {
            Logger.d("TAG", "OnSuccess: " + result.toString());
            entity = new Gson().fromJson(result.toString(), EventResourcesEntity.class);
            handler.sendMessage(handler.obtainMessage(2));
        } else if (request.getTag() == "delete") {
            Logger.d("TAG", "OnSuccess: " + result.toString());
            handler.sendMessage(handler.obtainMessage(3));
        } else if (request.getTag() == "upload_video") {
            Logger.d("TAG", "OnSuccess: " + result.toString());
            handler.sendMessage(handler.obtainMessage(4));
        }
    }

    /**
     * The first call creates the adapter over list, and later calls pass the same list to
     * onRefresh. The click listener is set again on every call, replacing the previous one.
     */
    private void showList() {

        if (adapter == null) {
            adapter = new ResAdapter(UploadFileActivity.this, list);
            rvResources.setAdapter(adapter);
        } else {
            adapter.onRefresh(list);
        }


        if (adapter != null) {
            adapter.setOnViewClickListener(new ResAdapter.OnViewClickListener() {
                @Override
                public void onItemClick(ResListEntity item, int position) {
                    // Opens the big-image viewer at the tapped position within imgList. With 3
                    // photos and 2 videos, tapping the second photo gives position 1, which is
                    // imgList index 1, because photos occupy the front of list.
                    if (item.getType().equals("image")) {
                        Intent intent = new Intent(UploadFileActivity.this, BigViewTestActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("list", (ArrayList<String>) imgList);
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (item.getType().equals("video")) {
                        String fileName = item.getPath();
                        // The MIME type is looked up from the path's extension; for example
                        // "x/a.mp4" gives "mp4" and then "video/mp4". It is null when the
                        // extension has no mapping.
                        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        Intent intent3 = new Intent(Intent.ACTION_VIEW);
                        intent3.setDataAndType(Uri.parse(fileName), mimeType);
                        startActivity(intent3);
                    }
                }

                @Override
                public void onDeleteClick(ResListEntity info) {
                    // Deletion needs confirmation. The request dialog opened on confirm is closed
                    // by handler message 3 or 1.
                    new AlertDialog.Builder(UploadFileActivity.this)
                            .setTitle("提示")
                            .setMessage("是否删除该资源")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DialogFactory.showMainDialog(UploadFileActivity.this);
                                    ApiForDelete(info);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });
        }

    }

    /**
     * Clears list and imgList and refills them from entity: photos first, typed "image" with an
     * empty cover, then videos typed "video". entity.getEvent() and both of its lists must be
     * non-null here, or the loops throw.
     */
    private void initJsonExchange() {
        list.clear();
        imgList.clear();

        for (int i = 0; i < entity.getEvent().getPhotos().size(); i++) {
            ResListEntity info = new ResListEntity();
            info.setId(entity.getEvent().getPhotos().get(i).getId());
            info.setTitle(entity.getEvent().getPhotos().get(i).getTitle());
            info.setPath(entity.getEvent().getPhotos().get(i).getPath());
            info.setType("image");
            info.setCover("");
            list.add(info);
            imgList.add(entity.getEvent().getPhotos().get(i).getPath());
        }

        for (int i = 0; i < entity.getEvent().getVideos().size(); i++) {
            ResListEntity info = new ResListEntity();
            info.setId(entity.getEvent().getVideos().get(i).getId());
            info.setTitle(entity.getEvent().getVideos().get(i).getTitle());
            info.setPath(entity.getEvent().getVideos().get(i).getPath());
            info.setType("video");
            list.add(info);
        }
    }

    @Override
    public void onBackPressed() {
        // backPress returning true means the video player consumed the back press, so the activity
        // stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops and releases any playing video whenever the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Builds the dialog once as a spinner that cannot be cancelled; a style above 0 is passed as
     * the dialog theme. The message is set on every call, which lets one dialog show the
     * compression and then the upload text. The title is set only when non-empty.
     */
    private void showProgress(String title, String text, int style) {
        if (mProgressDialog == null) {
            if (style > 0) {
                mProgressDialog = new ProgressDialog(this, style);
            } else {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }

        if (!StringUtils.isEmpty(title)) {
            mProgressDialog.setTitle(title);
        }
        mProgressDialog.setMessage(text);
        mProgressDialog.show();
    }

    /**
     * Dismisses but keeps the dialog for reuse; before the first show this does nothing.
     */
    private void hideProgress() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }
}
