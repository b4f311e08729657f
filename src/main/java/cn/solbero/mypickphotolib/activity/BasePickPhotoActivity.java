/*
 * Gets photos from the camera or from the gallery picker, shows them, and writes smaller JPEG
 * copies in the background for subclasses to use. Each entry point first checks a runtime
 * permission; when it is granted, either directly or through onRequestPermissionsResult,
 * hasCameraAccess or hasPictureAccess starts the capture or picker activity. Once a subclass gets
 * the result, it calls one of the show methods. Each show method displays the image, opens a
 * loading dialog and starts an AsyncTask that runs zipPhoto. The task hides the dialog through the
 * handler, and its result reaches the subclass through ZipStrIsFinish or ZipStrsIsFinish.
 */
package cn.solbero.mypickphotolib.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.solbero.mypickphotolib.DialogFactory;
import cn.solbero.mypickphotolib.selectphotos.SelectPhotoActivity;
import cn.solbero.mypickphotolib.view.AddPhotosGridView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public abstract class BasePickPhotoActivity extends AppCompatActivity {
    /**
     * Storage requests in requestPictureAccess use this same request code, so
     * onRequestPermissionsResult tells the two apart by permission name, not by code.
     */
    protected int MY_PERMISSIONS_REQUEST_CAMERA = 10011;

    protected int REQ_Camear = 1101;            //相机返回REQ
    protected int REQ_Photos = 1103;            //相册返回REQ
    /**
     * Set to true by every show method once an image has been displayed.
     */
    protected boolean hasPhoto = false;       //是否拍摄、选择过照片
    /**
     * 照片在手机上的路径
     */
    protected String fileName;

    /**
     * 相机权限获取
     */
    protected void requestCameraAccess() {
        Log.e("TAG", "requestCameraAccess");
        // When the permission is already held, the camera opens at once. Otherwise it opens only
        // after the system dialog returns a grant to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA);
        } else {
            hasCameraAccess();
        }
    }

    /**
     * 外部存储权限获取
     */
    private String[] photos;

    protected void requestPictureAccess(String[] strs) {
        this.photos = strs;
        Log.e("TAG", "requestCameraAccess");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMERA);
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            hasPictureAccess();
        }
    }

    /**
     * Returns the path of the new copy, or null when the path is null, the image cannot be
     * decoded, or the output file cannot be opened. The myImage folder is created by onTakeCamera
     * and toSelectPhotos, not here. If it is missing, FileOutputStream throws
     * FileNotFoundException and null is returned.
     */
    private String zipPhoto(String path) {
        FileOutputStream b = null;
        FileInputStream fis = null;
        if (path != null) {
            Log.i("TAG", "压缩原图的路径==" + path);
            SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date();
            // The copy is named with two random characters, a timestamp to the second and the
            // suffix _new.jpg. ZipStrsAsyncTask uses that suffix to skip files that were already
            // compressed. The random prefix keeps two copies made in the same second apart.
            String zip_name = RandomString(2) + format1.format(date) + "_new.jpg";
            String zip_path = Environment.getExternalStorageDirectory() + "/myImage/" + zip_name;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the image size, so no pixel memory is allocated before the
            // sample factor is known.
            opts.inJustDecodeBounds = true;
            try {
                FileInputStream boundsFis = new FileInputStream(path);
                BitmapFactory.decodeStream(boundsFis, null, opts);
                boundsFis.close();
                Log.i("TAG", "zipPhoto: opts.outWidth==" + opts.outWidth);
                Log.i("TAG", "zipPhoto: opts.outHeight==" + opts.outHeight);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int width = opts.outWidth;
            int height = opts.outHeight;
            // 按长边计算采样率
            int be = 1;
            // Integer division: a 3000x2000 image is landscape and wider than 600, so be =
            // 3000/600 = 5. A 3000x4000 image is portrait, so be = 4000/800 = 5. A 1200x1200 image
            // counts as landscape and gives 2.
            int we = width / 600;
            int he = height / 800;
            if (width >= height && width > 600) {
                be = we;
            } else if (width < height && height > 800) {
                be = he;
            } else {
                be = 1;
            }
            // Width over 600 or height over 800 always gives a factor of at least 1. An image
            // whose size could not be read (both -1) takes the else branch.
            if (be <= 0)
                be = 1;
            Log.i("TAG", "zipPhoto: be==" + be);
            BitmapFactory.Options zipOpts = new BitmapFactory.Options();
            // The decoder applies this factor to both sides, so a factor of 5 keeps about one
            // pixel in 25.
            zipOpts.inSampleSize = be;
            //以下两个字段需一起使用：
            zipOpts.inPurgeable = true;// 同时设置才会有效
            zipOpts.inInputShareable = true;//当系统内存不够时候图片自动被回收
            try {
                fis = new FileInputStream(path);
                Bitmap bit = BitmapFactory.decodeStream(fis, null, zipOpts);
                if (bit == null)
                    return null;
                b = new FileOutputStream(zip_path);
                // Quality 60 on a 0 to 100 scale; the subsampled bitmap is written out and then
                // recycled to free its pixels.
                bit.compress(Bitmap.CompressFormat.JPEG, 60, b);
                bit.recycle();
                return zip_path;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    fis.close();
                    b.flush();
                    b.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TAG", "Exception==" + e);
                }
            }
            return null;
        }
        return null;
    }


    /**
     * 生成指定位数的简单随机数
     */
    public String RandomString(int length) {
        Random random = new Random();
        String s = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < length; i++) {
            // The bound of 62 equals the alphabet length, so every index from 0 to 61 is valid.
            int intRandom = random.nextInt(62);
            result.append(s.charAt(intRandom));
        }
        return result.toString();
    }


    /**
     * Created during construction, so it belongs to the thread that built the activity. The
     * compression tasks send code 100 from their worker threads, and the dialog is then hidden on
     * that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    hideLoadingProgress();
                    break;
            }
        }
    };

    /**
     * Asks for confirmation before deleting the image at position. Only the confirm button reaches
     * afterRemovePicClick; cancel just closes the dialog.
     */
    protected void removePic(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(BasePickPhotoActivity.this);
        builder.setMessage("是否删除此图片?");
        builder.setTitle("提示");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                afterRemovePicClick(position);
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Hook with an empty body, so nothing is removed unless a subclass overrides it.
     */
    protected void afterRemovePicClick(int position) {
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            // Each returned permission is handled by name: a grant starts the matching action, and
            // any other result only shows a toast.
            for (int i = 0; i < permissions.length; i++) {
                switch (permissions[i]) {
                    case Manifest.permission.CAMERA:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            hasCameraAccess();
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(BasePickPhotoActivity.this, "应用没有拍照权限，请授权！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BasePickPhotoActivity.this, "应用没有拍照权限，请授权！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            hasPictureAccess();
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(BasePickPhotoActivity.this, "应用没有访问相册的权限，请授权！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BasePickPhotoActivity.this, "应用没有访问相册的权限，请授权！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }

    protected void hasCameraAccess() {
        onTakeCamera(REQ_Camear);
    }

    /**
     * 相册权限获取成功
     */
    protected void hasPictureAccess() {
        toSelectPhotos(photos);
    }

    /**
     * 调取相机拍照
     */
    protected void onTakeCamera(int REQ_Camear) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The myImage folder must exist before the camera app can write the output file into
            // it.
            File file = new File(Environment.getExternalStorageDirectory() + "/myImage/");
            if (!file.exists()) {
                file.mkdirs();
            }
            // 指定存放拍摄照片的位置
            SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(System.currentTimeMillis());
            String cbsj = format1.format(date);
            // Stored in the field because showPhotos and showSignlePhoto later read this path. Two
            // shots taken in the same second get the same name.
            fileName = Environment.getExternalStorageDirectory() + "/myImage/" + cbsj + ".jpg";
            Log.i("Tag", "photo fileName==" + fileName);
            File out = new File(fileName);
            Uri uri = Uri.fromFile(out);
            // 获取拍照后未压缩的原图片，并保存在uri路径中
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(takePhotoIntent, REQ_Camear);
            Log.e("TAG", "SD card is ok");
        } else {
            Log.e("TAG", "SD card is not avaiable/writeable right now.");
            Toast.makeText(this, "存储卡不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 照片拍摄结束【需要重写】
     */
    protected void onPhotoFinish() {
    }

    /**
     * 显示图片【多张】
     */
    protected void showPhotos(AddPhotosGridView appv_pic, List<String> list) {
        list.add(fileName);
        appv_pic.refreshImgsList(list);
        hasPhoto = true;
        new ZipStrAsyncTask(fileName).execute();
        // When called on the UI thread, the hide message from the task is handled only after this
        // method returns, so the dialog is always shown before it is hidden.
        showLoadingProgress();
    }

    /**
     * 显示图片【多张】
     */
    protected void showPictrues(AddPhotosGridView appv_pic, String[] strs, List<String> list_str) {
        list_str.clear();
        for (String str : strs) {
            if (str != null)list_str.add(str);
        }

        appv_pic.refreshImgsList(list_str);
        hasPhoto = true;
        new ZipStrsAsyncTask(strs).execute();

        showLoadingProgress();
    }

    /**
     * 显示图片【一张】
     */
    protected void showSignlePhoto(ImageView imageView) {
        Glide.with(this).load(fileName).into(imageView);
        hasPhoto = true;
        new ZipStrAsyncTask(fileName).execute();
        showLoadingProgress();
    }

    /**
     * 显示图片【一张】
     */
    protected void showSignlePicture(ImageView imageView, String str) {
        Glide.with(this).load(str).into(imageView);
        hasPhoto = true;
        new ZipStrAsyncTask(str).execute();
        showLoadingProgress();
    }

    /**
     * 从相册选择照片
     */
    protected void toSelectPhotos(String[] picList) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory() + "/myImage/");
            if (!file.exists()) {
                file.mkdirs();
                // Calls mkdirs a second time only to log its result, which is false once the
                // folder exists.
                Log.e("TAG", "file.exists()==" + file.mkdirs());
            }
        } else {
            Log.e("TAG", "SD card is not avaiable/writeable right now.");
            Toast.makeText(this, "存储卡不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent chooseAlbumIntent = new Intent(this, SelectPhotoActivity.class);
        Bundle bundle = new Bundle();


        int emptyCount = 0;
        for (int i = 0; i < picList.length; i++) {
            if (TextUtils.isEmpty(picList[i])) {
                emptyCount++;
                Log.i("Tag", "count==" + emptyCount);
            }
        }
        bundle.putInt("count", emptyCount);
        bundle.putStringArray("pic_list", picList);
        chooseAlbumIntent.putExtras(bundle);
        startActivityForResult(chooseAlbumIntent, REQ_Photos);
    }

    private void hideLoadingProgress() {
        DialogFactory.hideRequestDialog();
    }

    private void showLoadingProgress() {
        DialogFactory.showMainDialog(this);
    }

    /**
     * Called on the UI thread with the compressed path, or null when no path was given or it
     * could not be compressed.
     */
    protected abstract void ZipStrIsFinish(String str);
    /**
     * Compresses one path taken from the constructor; the execute arguments are ignored.
     */
    public class ZipStrAsyncTask extends AsyncTask<String, Integer, String> {

        String needZip_str;

        public ZipStrAsyncTask(String needZip_str) {
            this.needZip_str = needZip_str;
        }

        @Override
        protected String doInBackground(String... params) {
            String zip_path = zipPhoto(needZip_str);
            Log.e("TAG", "zip_path==" + zip_path);

            // Sent before returning, so the dialog hide is queued before onPostExecute delivers
            // the result.
            handler.sendEmptyMessage(100);
            return zip_path;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            ZipStrIsFinish(msg);
        }
    }

    /**
     * Called on the UI thread with an array that has the same length and order as the array given
     * to ZipStrsAsyncTask. Each entry is either the compressed path, the input left unchanged, or
     * null when compression failed.
     */
    protected abstract void ZipStrsIsFinish(String[] strs);

    public class ZipStrsAsyncTask extends AsyncTask<String, Integer, String> {

        String[] needZip_str;
        String[] save_str;

        public ZipStrsAsyncTask(String[] needZip_str) {
            this.needZip_str = needZip_str;
            // Sized to match the input, so results line up index by index with the original array.
            save_str = new String[needZip_str.length];
        }

        @Override
        protected String doInBackground(String... params) {
            for (int i = 0; i < needZip_str.length; i++) {
                // Empty slots and files whose names end in new.jpg are copied through unchanged,
                // so a path already made by zipPhoto is not compressed again.
                if (TextUtils.isEmpty(needZip_str[i]) || needZip_str[i].endsWith("new.jpg")) {
                    save_str[i] = needZip_str[i];
                    Log.e("TAG", "save_str no need zip==" + needZip_str[i]);
                    continue;
                }
                String zip_path = zipPhoto(needZip_str[i]);
                save_str[i] = zip_path;
                Log.e("TAG", "zip_path==" + zip_path);
            }

            handler.sendEmptyMessage(100);
            // The results travel through save_str rather than the return value, which is always
            // null.
            return null;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            ZipStrsIsFinish(save_str);
            Log.e("TAG", "图片数组已全部压缩完成==");
        }
    }
}
