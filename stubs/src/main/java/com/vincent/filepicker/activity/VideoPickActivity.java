// Stand-in for the vincent file picker library's VideoPickActivity.
package com.vincent.filepicker.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Picks videos (answer under "ResultPickVideo"), each with a thumbnail JPEG made from the video in the cache
 * folder.
 */
public class VideoPickActivity extends BasePickActivity<VideoFile> {
	@Override
	protected String title() {
		return "选择视频";
	}

	@Override
	protected Uri contentUri() {
		return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected String permission() {
		return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	@Override
	protected String resultKey() {
		return Constant.RESULT_PICK_VIDEO;
	}

	@Override
	protected VideoFile newFile(long id, String name, String path) {
		return new VideoFile(id, name, path);
	}

	@Override
	protected void prepare(List<VideoFile> picked) {
		for (VideoFile file : picked) {
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
			if (bitmap == null) continue;
			File thumb = new File(getCacheDir(), "video_thumb_" + file.getId() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(thumb);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				file.setThumbnail(thumb.getPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
