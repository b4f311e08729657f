/*
 * Displays one full-size image in a pager page and lets the user save it. The URL comes from the
 * fragment argument "url", and onActivityCreated starts the load with Universal Image Loader using
 * memory and disk caching, showing a progress bar while it runs and a toast naming the failure.
 * When loading completes, the URI and bitmap are kept and loadFinish is set, which savePhoto
 * checks before writing anything. Saving needs WRITE_EXTERNAL_STORAGE: if it is missing the
 * fragment requests it, and onRequestPermissionsResult calls savePhoto once it is granted. A tap
 * on the photo closes the host activity.
 */
package cn.solbero.mypickphotolib.bigimageviewtest;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solbero.mypickphotolib.R;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDetailFragment extends Fragment {

    private ImageView mImageView;
    /**
     * Attached to mImageView in onCreateView; it also delivers the photo tap that closes the
     * activity.
     */
    private MyPhotoViewAttacher mAttacher;
    private String mImageUrl;
    private TextView saveImg;
    private ProgressBar progressBar;
    /**
     * URI and bitmap of the finished load, kept for savePhoto; both are set only together with
     * loadFinish.
     */
    String imageUrl;
    Bitmap loadImage;
    /**
     * Request code used for the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    protected int MY_PERMISSIONS_REQUEST_CAMERA = 10011;
    /**
     * Stays false until onLoadingComplete; a save attempted earlier only shows a please-wait
     * toast.
     */
    private boolean loadFinish=false;

    /**
     * The URL goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            this.mImageUrl = getArguments().getString("url");}
        else
            this.mImageUrl = null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.big_photo_fragment, container, false);
        mImageView = ((ImageView) rootView.findViewById(R.id.image));
        mAttacher = new MyPhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new MyPhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Tapping the photo closes the whole pager activity, not just this page.
                getActivity().finish();
            }
        });
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading);
        saveImg = (TextView) rootView.findViewById(R.id.indicator_save);
        saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With permission already granted the photo is saved at once; otherwise saving
                // waits for the permission result.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // requested through the fragment so that onRequestPermissionsResult below receives the result
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.READ_CONTACTS);

                } else {
                    savePhoto();
                }
                Log.i("TAG", "click save");
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Caching on disk and in memory lets pages revisited in the pager show without another
        // download.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                String msg = null;
                // Maps the loader's failure type to a short message for the toast.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        msg = "下载错误";
                        break;
                    case DECODING_ERROR:
                        msg = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        msg = "网络错误";
                        break;
                    case OUT_OF_MEMORY:
                        msg = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        msg = "未知的错误";
                        break;
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                mAttacher.update();
                // These fields are what savePhoto relies on; they are set only on success, so a
                // failed load leaves saving blocked behind the please-wait toast.
                imageUrl=imageUri;
                loadImage=loadedImage;
                loadFinish=true;
            }
        });

    }

    private void savePhoto(){
        if (loadFinish){
            // The file name is the hash of the image URI plus .jpeg, so saving the same image
            // again reuses the same name and overwrites the earlier file.
            HashCodeFileNameGenerator generatot = new HashCodeFileNameGenerator();
            String fileName = generatot.generate(imageUrl)+".jpeg";
            String parentPath="";
            // API level 8 and up saves into a folder named after the app inside the public
            // Pictures directory; older levels fall back to a folder from
            // StorageUtils.getOwnCacheDirectory.
            if (android.os.Build.VERSION.SDK_INT >= 8) {
                parentPath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + getResources().getString(R.string.app_name);
            } else {
                parentPath = StorageUtils.getOwnCacheDirectory(getActivity(), "sampleapp/image/userSaveImage").getPath();
            }
            File localFile = saveFile(loadImage, fileName, parentPath);
            // A null result means saveFile hit an IOException; on success the toast reports the
            // full path.
            if (localFile != null){
                Toast.makeText(getActivity(), String.format("%s%s/%s", "图片保存到", parentPath, fileName), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getActivity(), "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getActivity(), "图片加载中请稍等", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes the bitmap as JPEG at quality 100 into parentPath/fileName, creating the folder and
     * file when absent; an existing file is truncated and overwritten. Returns the file, or null
     * when any step throws IOException.
     */
    public static File saveFile(Bitmap bitmap, String fileName, String parentPath) {
        File file = null;
        try {
            File parentDir = new File(parentPath);
            // The result of mkdirs is not checked; if the folder still does not exist, creating
            // the file throws and the method returns null.
            if (!parentDir.exists())
                parentDir.mkdirs();
            file = new File(parentPath, fileName);
            if (!file.exists())
                file.createNewFile();
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            } finally {
                // Closing in finally releases the stream even if compress or flush throws.
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // a failed write is reported as no file
            file = null;
        }
        return file;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers the storage request made by the save button; other codes are left to the
        // superclass call above.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            // permissions and grantResults are parallel arrays; if the request was interrupted
            // both can be empty and nothing happens.
            for (int i = 0; i < permissions.length; i++) {
                switch (permissions[i]) {
                    // Camera and microphone results only produce a toast when not granted.
                    case Manifest.permission.CAMERA:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(getActivity(), "应用没有拍照权限，请授权！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "应用没有拍照权限，请授权！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // The only permission this fragment requests; granting it resumes the save
                    // that triggered the request, and denying it shows a toast asking for gallery
                    // access.
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            savePhoto();
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(getActivity(), "应用没有访问相册的权限，请授权！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "应用没有访问相册的权限，请授权！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(getActivity(), "应用没有访问麦克风的权限，请授权！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "应用没有访问麦克风的权限，请授权！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }
        }

    }
}
