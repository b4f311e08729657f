/*
 * Lists and edits the resources attached to one event: cover pictures, photos, audio and video,
 * all held on a server reached through YWDAPI. On start it fetches the event's resource list,
 * parses the JSON into entity and renders it into four AddFileGridView grids. Each grid's
 * listeners open a preview, launch a file picker or ask to delete an item. Picker results come
 * back through onActivityResult and become multipart uploads, with videos compressed first on a
 * worker thread. Every network callback is routed by request tag into handler, which closes the
 * active dialog and, after a success, reloads the list.
 */
package org.misaza.whgl.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.VideoFile;
import com.belnotro.util.Configs;
import com.belnotro.util.DialogFactory;

import briviza.bean.EventResourcesEntity;
import briviza.bean.ResEntity;
import briviza.view.AddFileGridView;
import briviza.view.InputNumberDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.misaza.whgl.com.belnotro.util.YWDAPI;

public class NewUplaodsActivity extends AppCompatActivity implements YWDAPI.RequestCallback {

    /**
     * Which grid started the pending action: 1 cover pictures, 2 photos, 3 audio, 4 video. Each
     * grid's add and delete listeners set it, and ApiForupload and ApiForDelete read it later, so
     * it must be set before the picker or the delete request it belongs to.
     */
    private int fileUplaodType;
    /**
     * Last parsed resource list, replaced whole on each "list" reply. ApiForDelete looks up item
     * ids in it by grid position, so a position only points at the right item while the grids were
     * built from this same object.
     */
    private EventResourcesEntity entity = new EventResourcesEntity();
    /**
     * Display items for the cover-picture grid, rebuilt by initListJson; their paths also feed the
     * full-screen preview.
     */
    private List<ResEntity> litPicList = new ArrayList<>();

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;

    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    /**
     * Spinner used only around video compression and video upload; showProgress creates it once
     * and reuses it after that.
     */
    private ProgressDialog mProgressDialog;

    @BindView(R.id.whgl_upload_screenshots)
    AddFileGridView whglUploadScreenshots;
    /**
     * Display items for the photo grid, built the same way as litPicList.
     */
    private List<ResEntity> imgList = new ArrayList<>();
    @BindView(R.id.whgl_upload_img)
    AddFileGridView whglUploadImg;
    /**
     * Audio tiles carry only a placeholder icon and a title; the playable path stays in list3.
     */
    private List<ResEntity> audioPicList = new ArrayList<>();
    @BindView(R.id.whgl_upload_audio)
    AddFileGridView whglUploadAudio;
    private List<ResEntity> videoPicList = new ArrayList<>();
    @BindView(R.id.whgl_upload_video)
    AddFileGridView whglUploadVideo;
    /**
     * Raw lists taken from entity. The audio and video grids read list3 and list4 to open an
     * item's remote path; list1 and list2 are only looped over inside initListJson.
     */
    private List<EventResourcesEntity.EventEntity.LitpicEntity> list1;
    private List<EventResourcesEntity.EventEntity.PhotosEntity> list2;
    private List<EventResourcesEntity.EventEntity.AudiosEntity> list3;
    private List<EventResourcesEntity.EventEntity.VideosEntity> list4;

    /**
     * Created during activity construction on the main thread, so every message below runs on the
     * main thread whichever thread delivered the network callback. Codes: 0 image or audio upload
     * done, 1 any other failure, 2 list parsed, 3 delete done, 4 video upload done, 5 video upload
     * failed.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Closes the DialogFactory request dialog opened before the upload, and reloads
                // the list so the grids show the server's new state.
                case 0:
                    Toast.makeText(NewUplaodsActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    ApiForGetList();
                    DialogFactory.hideRequestDialog();
                    break;
                case 1:
                    DialogFactory.hideRequestDialog();
                    break;
                case 2:
                    // The grids are rebuilt here rather than in OnSuccess, so views are only
                    // touched on the main thread.
                    initListJson();
                    break;
                case 3:
                    Toast.makeText(NewUplaodsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    ApiForGetList();
                    DialogFactory.hideRequestDialog();
                    break;
                case 4:
                    // Video uploads show mProgressDialog instead of the request dialog, so this
                    // case closes it with hideProgress.
                    Toast.makeText(NewUplaodsActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    ApiForGetList();
                    hideProgress();
                    break;
                case 5:
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_uplaods);
        // Binding must come before initTop, which uses the bound navigation views.
        ButterKnife.bind(this);
        initTop();
        initEvent();
        initSmallVideo();
        ApiForGetList();
    }

    /**
     * Fetches the event's resources. The event id comes from the launching intent's "id" extra,
     * which every request in this class sends, so the activity must be started with an extras
     * bundle holding it. The reply reaches OnSuccess with tag "list".
     */
    private void ApiForGetList() {
        YWDAPI.Get("/api/events/home/view")
                .setTag("list")
                .addParam("eventid", getIntent().getExtras().getString("id"))
                .setCallback(this)
                .execute();
    }

    /**
     * Sends all picked images in one multipart request. Each field name is a type prefix plus the
     * list index: with fileUplaodType 2 and two paths, the files go as "photos0" and "photos1". An
     * empty path is skipped but still uses up its index. Files are added only for types 1 and 2. A
     * file that fails to open is logged and left out, and the remaining files still upload.
     */
    private void ApiForupload(List<String> list) {
        YWDAPI.Request request = YWDAPI.Upload("/api/events/home/view");
        request.setTag("upload");
        request.addParam("eventid", getIntent().getExtras().getString("id"));
        for (int i = 0; i < list.size(); i++) {
            try {
                if (!TextUtils.isEmpty(list.get(i))) {
                    switch (fileUplaodType) {
                        case 1:
                            request.addFile("litpic" + i, new File(list.get(i)));
                            break;
                        case 2:
                            request.addFile("photos" + i, new File(list.get(i)));
                            break;
                    }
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
     * Sends one compressed video with its cover image and the name the user typed; either file is
     * left out if its path is empty. The separate tag "upload_video" makes the callbacks close
     * mProgressDialog rather than the request dialog.
     */
    private void ApiForuploadVideo(String videoPath, String coverPath, String videoname) {
        YWDAPI.Request request = YWDAPI.Upload("/api/events/home/view");
        request.setTag("upload_video");
        request.addParam("eventid", getIntent().getExtras().getString("id"));
        request.addParam("videoname", videoname);
        try {
            if (!TextUtils.isEmpty(videoPath)) {
                request.addFile("videos", new File(videoPath));
            }
            if (!TextUtils.isEmpty(coverPath)) {
                request.addFile("video_cover", new File(coverPath));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        request.setCallback(this);
        request.execute();
    }

    /**
     * Audio reuses the tag "upload", so its success and failure are handled exactly like image
     * uploads and close the DialogFactory dialog.
     */
    private void ApiForAudioUpload(String audioPath, String audioname) {
        YWDAPI.Request request = YWDAPI.Upload("/api/events/home/view");
        request.setTag("upload");
        request.addParam("eventid", getIntent().getExtras().getString("id"));
        request.addParam("audioname", audioname);
        try {
            if (!TextUtils.isEmpty(audioPath)) {
                request.addFile("audios", new File(audioPath));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        request.setCallback(this);
        request.execute();
    }

    /**
     * Deletes one item by grid position. fileUplaodType picks which entity list supplies the id
     * and whether it is sent as lid, pid, aid or vid. For example, type 3 with position 0 sends
     * the first audio's id as aid. Any other type sends nothing.
     */
    private void ApiForDelete(int position) {
        if (fileUplaodType == 1) {
            YWDAPI.Post("/api/events/home/delete")
                    .setTag("delete")
                    .addParam("eventid", getIntent().getExtras().getString("id"))
                    .addParam("lid", entity.getEvent().getLitpic().get(position).getId())
                    .setCallback(this)
                    .execute();
        } else if (fileUplaodType == 2) {
            YWDAPI.Post("/api/events/home/delete")
                    .setTag("delete")
                    .addParam("eventid", getIntent().getExtras().getString("id"))
                    .addParam("pid", entity.getEvent().getPhotos().get(position).getId())
                    .setCallback(this)
                    .execute();
        } else if (fileUplaodType == 3) {
            YWDAPI.Post("/api/events/home/delete")
                    .setTag("delete")
                    .addParam("eventid", getIntent().getExtras().getString("id"))
                    .addParam("aid", entity.getEvent().getAudios().get(position).getId())
                    .setCallback(this)
                    .execute();
        } else if (fileUplaodType == 4) {
            YWDAPI.Post("/api/events/home/delete")
                    .setTag("delete")
                    .addParam("eventid", getIntent().getExtras().getString("id"))
                    .addParam("vid", entity.getEvent().getVideos().get(position).getId())
                    .setCallback(this)
                    .execute();
        }
    }

    private void initTop() {
        navigationTitle.setText("资源归档");

        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the pickers launched from the grids: 256 images, 768 audio, 512
        // video. A cancelled result or an empty selection does nothing.
        List<String> list;
        switch (requestCode) {
            case 256:
                if (resultCode == RESULT_OK) {
                    // Both image grids use this same picker and request code; only fileUplaodType,
                    // set before the launch, tells cover pictures from photos.
                    ArrayList<ImageFile> list1 = data.getParcelableArrayListExtra("ResultPickImage");
                    if (list1.size() > 0) {
                        list = new ArrayList<>();
                        for (int i = 0; i < list1.size(); i++) {
                            list.add(list1.get(i).getPath());
                        }

                        // onActivityResult already runs on the main thread, so runOnUiThread runs
                        // this block at once. The request dialog opens before the upload and is
                        // closed by handler message 0 or 1.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showMainDialog(NewUplaodsActivity.this);
                                ApiForupload(list);
                            }
                        });
                    }
                }
                break;
            case 768:
                if (resultCode == RESULT_OK) {
                    ArrayList<AudioFile> list1 = data.getParcelableArrayListExtra("ResultPickAudio");
                    if (list1.size() > 0) {
                        // The audio picker is opened with MaxNumber 1, so only the first result is
                        // used.
                        String path = list1.get(0).getPath();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                InputNumberDialog dialog = new InputNumberDialog(NewUplaodsActivity.this, "");
                                dialog.setOnClickSureListener(new InputNumberDialog.OnClickSureListener() {
                                    @Override
                                    public void OnClickSureListener(String name) {
                                        // The upload waits for the name entered in the dialog; the
                                        // dialog is dismissed only after the request has started.
                                        DialogFactory.showMainDialog(NewUplaodsActivity.this);
                                        ApiForAudioUpload(path, name);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                    }
                }
                break;
            case 512:
                if (resultCode == RESULT_OK) {
                    ArrayList<VideoFile> list1 = data.getParcelableArrayListExtra("ResultPickVideo");
                    if (list1.size() > 0) {
                        String path = list1.get(0).getPath();
                        // The picker's thumbnail becomes the video's cover image. It is passed
                        // through compression unchanged and uploaded as video_cover.
                        String filename = list1.get(0).getThumbnail();
                        Logger.e("TAG", "onActivityResult: path==" + path + ",imagepath==" + filename);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Asks for confirmation before the slow compress-and-upload path.
                                // The cancel button has no listener, so it only closes the dialog.
                                AlertDialog.Builder dialog = new AlertDialog.Builder(NewUplaodsActivity.this).setTitle("提示")
                                        .setMessage("视频文件较大，压缩上传比较慢，建议到网站后台操作。是否继续上传？")
                                        .setPositiveButton("继续上传", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                CompressVideo(path, filename);
                                            }
                                        }).setNegativeButton("取消上传", null);
                                dialog.show();
                            }
                        });
                    }

                }
                break;
        }
    }

    /**
     * Builds an H.264 compression config that keeps the original frame size (scale 1.0) with the
     * "veryfast" preset. It then compresses on a new thread, because startCompress blocks until
     * the output is written. The config is final so the worker thread can capture it.
     */
    private void CompressVideo(String path, String imagepath) {
        BaseMediaBitrateConfig baseMediaBitrateConfig = new AutoVBRMode(Integer.valueOf(23));
        baseMediaBitrateConfig.setVelocity("veryfast");
        final LocalMediaConfig config = new LocalMediaConfig.Buidler()
                .setVideoPath(path)
                .captureThumbnailsTime(1)
                .doH264Compress(baseMediaBitrateConfig)
                .setFramerate(0)
                .setScale(1.0f)//尺寸保持原尺寸
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on the worker thread, so showing the spinner has to be posted to the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgress("", "压缩中...", -1);
                    }
                });
                // Blocks this worker thread until compression finishes; everything after it is
                // posted back to the main thread.
                OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();
                // The spinner is hidden before the result is checked, so it closes even when
                // compression fails.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty output path means compression failed: the user gets a toast and
                        // nothing is uploaded.
                        if (TextUtils.isEmpty(onlyCompressOverBean.getVideoPath())) {
                            Toast.makeText(NewUplaodsActivity.this, "视频压缩失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Asks for the video's name. On confirm, the reused mProgressDialog opens
                        // again with the upload message and stays until handler message 4 or 5
                        // arrives.
                        InputNumberDialog dialog = new InputNumberDialog(NewUplaodsActivity.this, "");
                        dialog.setOnClickSureListener(new InputNumberDialog.OnClickSureListener() {
                            @Override
                            public void OnClickSureListener(String name) {
                                showProgress("", "上传中...", -1);
                                ApiForuploadVideo(onlyCompressOverBean.getVideoPath(), imagepath, name);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        }).start();


    }

    /**
     * Static; onCreate calls it to set the capture cache directory before JianXiCamera.initialize.
     * java.io.File drops a trailing slash, so dcim as a string ends in ".../whgl/videoCache", and
     * the default branch gives ".../whgl/videoCachevideoCache/".
     */
    public static void initSmallVideo() {
        // 设置拍摄视频缓存路径
        File dcim = new File(Configs.getFiles() + "whgl/videoCache/");
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                JianXiCamera.setVideoCachePath(dcim + "video/");
            } else {
                // On a device where DeviceUtils.isZte() is true and the directory is missing,
                // "/sdcard/" in the path is swapped for "/sdcard-ext/", if present, and
                // "/videoCache/" is appended.
                JianXiCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/") + "/videoCache/");
            }
        } else {
            JianXiCamera.setVideoCachePath(dcim + "videoCache/");
        }
        // 初始化拍摄
        JianXiCamera.initialize(false, null);
    }

    @Override
    public void onFailure(String reason, int status, YWDAPI.Request request) {
        Logger.e("TAG", "onFailure: " + reason + "  " + status);
        // Tags are compared by reference against the same string literals set when the requests
        // were built; Java interns identical literals, so they match.
        if (request.getTag() == "upload_video") {
            handler.sendMessage(handler.obtainMessage(5));
        } else {
            handler.sendMessage(handler.obtainMessage(1));
        }
    }

    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        if (request.getTag() == "list") {
            Logger.e("TAG", "OnSuccess: " + json.toString());
            Gson gson = new Gson();
            // Gson builds a fresh EventResourcesEntity from the whole reply and replaces entity;
            // the grids are redrawn when message 2 is handled.
            entity = gson.fromJson(json.toString(), EventResourcesEntity.class);
            handler.sendMessage(handler.obtainMessage(2));
        } else if (request.getTag() == "upload") {
            Logger.e("TAG", "OnSuccess: " + json.toString());
            handler.sendMessage(handler.obtainMessage(0));
        } else if (request.getTag() == "upload_video") {
            Logger.e("TAG", "OnSuccess: " + json.toString());
            handler.sendMessage(handler.obtainMessage(4));
        } else if (request.getTag() == "delete") {
            Logger.e("TAG", "OnSuccess: " + json.toString());
            handler.sendMessage(handler.obtainMessage(3));
        }

    }

    /**
     * Rebuilds all four grids from entity. Each display list is cleared first, so repeated
     * refreshes don't duplicate tiles. Listeners are set again on every refresh. In each grid,
     * type 0 opens an existing item and any other type launches a picker to add one. Delete asks
     * for confirmation and then calls ApiForDelete with the tapped position.
     */
    private void initListJson() {
        litPicList.clear();
        imgList.clear();
        audioPicList.clear();
        videoPicList.clear();
        list1 = entity.getEvent().getLitpic();
        for (int i = 0; i < list1.size(); i++) {
            ResEntity entity1 = new ResEntity();
            entity1.setPath(entity.getEvent().getLitpic().get(i).getPath());
            entity1.setName(entity.getEvent().getLitpic().get(i).getTitle());
            litPicList.add(entity1);
        }
        // The image grids are given remote paths to load; the audio and video grids get a
        // placeholder icon resource instead.
        whglUploadScreenshots.setStrImagesList(litPicList);
        whglUploadScreenshots.setItemViewClick(new AddFileGridView.onItemViewListener() {
            @Override
            public void viewListener(int type, final int position) {
                if (type == 0) {
                    // The preview list is built from the current litPicList, so the passed
                    // position matches the tapped tile.
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < litPicList.size(); i++) {
                        list.add(litPicList.get(i).getPath());
                    }
                    Intent intent = new Intent(NewUplaodsActivity.this, BigViewTestActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("list", list);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Set before the picker opens, because onActivityResult and ApiForupload read
                    // it after the picker returns. Up to 9 images, camera allowed.
                    fileUplaodType = 1;
                    Intent intent = new Intent(NewUplaodsActivity.this, ImagePickActivity.class);
                    intent.putExtra("MaxNumber", 9);
                    intent.putExtra("IsNeedCamera", true);
                    startActivityForResult(intent, 256);
                }
            }

            @Override
            public void deleteListener(final int position) {
                // Set before the confirmation dialog, because ApiForDelete reads it only once the
                // user confirms.
                fileUplaodType = 1;
                new AlertDialog.Builder(NewUplaodsActivity.this).setTitle("提示")
                        .setMessage("是否删除该资源")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApiForDelete(position);
                            }
                        })
                        .setNegativeButton("取消", null).show();
            }
        });

        list2 = entity.getEvent().getPhotos();
        for (int i = 0; i < list2.size(); i++) {
            ResEntity entity1 = new ResEntity();
            entity1.setPath(entity.getEvent().getPhotos().get(i).getPath());
            entity1.setName(entity.getEvent().getPhotos().get(i).getTitle());
            imgList.add(entity1);
        }
        whglUploadImg.setStrImagesList(imgList);
        whglUploadImg.setItemViewClick(new AddFileGridView.onItemViewListener() {
            @Override
            public void viewListener(int type, final int position) {
                if (type == 0) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        list.add(imgList.get(i).getPath());
                    }
                    Intent intent = new Intent(NewUplaodsActivity.this, BigViewTestActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("list", list);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Photos share request code 256 with cover pictures, so this value of 2 is
                    // what sends them as "photos" fields.
                    fileUplaodType = 2;
                    Intent intent = new Intent(NewUplaodsActivity.this, ImagePickActivity.class);
                    intent.putExtra("MaxNumber", 9);
                    intent.putExtra("IsNeedCamera", true);
                    startActivityForResult(intent, 256);
                }
            }

            @Override
            public void deleteListener(final int position) {
                fileUplaodType = 2;
                new AlertDialog.Builder(NewUplaodsActivity.this).setTitle("提示")
                        .setMessage("是否删除该资源")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApiForDelete(position);
                            }
                        })
                        .setNegativeButton("取消", null).show();
            }
        });

        // Kept in list3 because the audio tiles hold no path; viewing an item reads the path from
        // here by position.
        list3 = entity.getEvent().getAudios();
        for (int i = 0; i < list3.size(); i++) {
            ResEntity entity1 = new ResEntity();
            entity1.setResPath(R.mipmap.ic_res_audio);
            entity1.setName(entity.getEvent().getAudios().get(i).getTitle());
            audioPicList.add(entity1);
        }
        whglUploadAudio.setResImagesList(audioPicList);
        whglUploadAudio.setItemViewClick(new AddFileGridView.onItemViewListener() {
            @Override
            public void viewListener(int type, final int position) {
                if (type == 0) {
                    // Opens the remote audio in an external viewer, with the MIME type guessed
                    // from the URL's extension; for example, a path ending ".mp3" gives "mp3" and
                    // then "audio/mpeg".
                    String extension = MimeTypeMap.getFileExtensionFromUrl(list3.get(position).getPath());
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(list3.get(position).getPath()), mimeType);
                    startActivity(intent);
                } else {
                    fileUplaodType = 3;
                    Intent intent = new Intent(NewUplaodsActivity.this, AudioPickActivity.class);
                    // Single audio file per upload, with in-picker recording allowed;
                    // onActivityResult reads only the first result.
                    intent.putExtra("MaxNumber", 1);
                    intent.putExtra("IsNeedRecorder", true);
                    startActivityForResult(intent, 768);
                }
            }

            @Override
            public void deleteListener(final int position) {
                fileUplaodType = 3;
                new AlertDialog.Builder(NewUplaodsActivity.this).setTitle("提示")
                        .setMessage("是否删除该资源")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApiForDelete(position);
                            }
                        })
                        .setNegativeButton("取消", null).show();
            }
        });
        // Kept for the same reason as list3: the video tiles show only an icon and a title.
        list4 = entity.getEvent().getVideos();
        for (int i = 0; i < list4.size(); i++) {
            ResEntity entity1 = new ResEntity();
            entity1.setResPath(R.mipmap.ic_res_video);
            entity1.setName(entity.getEvent().getVideos().get(i).getTitle());
            videoPicList.add(entity1);
        }
        whglUploadVideo.setResImagesList(videoPicList);
        whglUploadVideo.setItemViewClick(new AddFileGridView.onItemViewListener() {
            @Override
            public void viewListener(int type, int position) {
                if (type == 0) {
                    // Opens the remote video the same way as audio, with the MIME type taken from
                    // the path's extension.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(list4.get(position).getPath());
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(list4.get(position).getPath()), mimeType);
                    startActivity(intent);
                } else {
                    fileUplaodType = 4;
                    // Single video per pick, camera allowed; the result goes to request code 512,
                    // which asks for confirmation and then compresses.
                    Intent intent = new Intent(NewUplaodsActivity.this, VideoPickActivity.class);
                    intent.putExtra("MaxNumber", 1);
                    intent.putExtra("IsNeedCamera", true);
                    startActivityForResult(intent, 512);
                }
            }

            @Override
            public void deleteListener(final int position) {
                fileUplaodType = 4;
                new AlertDialog.Builder(NewUplaodsActivity.this).setTitle("提示")
                        .setMessage("是否删除该资源")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApiForDelete(position);
                            }
                        })
                        .setNegativeButton("取消", null).show();
            }
        });

    }


    private void initEvent() {

    }

    /**
     * 显示Progress对话框
     * <p>
     * 弹出Progress后，需要调用hideProgress才能关闭
     *
     * @param message 显示在progress的文字
     */
    private void showProgress(String title, String message, int theme) {
        // The dialog is built only once. A theme above zero picks the themed constructor; callers
        // here pass -1, so the default one is used. It is indeterminate and cannot be cancelled by
        // touch or back, so only hideProgress removes it.
        if (mProgressDialog == null) {
            if (theme > 0) {
                mProgressDialog = new ProgressDialog(this, theme);
            } else {
                mProgressDialog = new ProgressDialog(this);
            }

            mProgressDialog.setProgressStyle(
                    ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);

        }
        // The title is set only when non-empty. Callers here pass "", so the no-title window
        // feature requested above stays in effect.
        if (!StringUtils.isEmpty(title)) {
            mProgressDialog.setTitle(title);
        }
        // The message is updated on every call, letting the same dialog switch from the
        // compression message to the upload message.
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * 隐藏progress对话框
     */
    private void hideProgress() {
        // Does nothing if showProgress has never run. Otherwise the dialog is dismissed but kept,
        // ready for the next showProgress.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


}
