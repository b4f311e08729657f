// Stand-in for the vincent file picker library's ImagePickActivity: picks images (answer under "ResultPickImage").
package com.vincent.filepicker.activity;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.ImageFile;

public class ImagePickActivity extends BasePickActivity<ImageFile> {
	@Override
	protected String title() {
		return "选择图片";
	}

	@Override
	protected Uri contentUri() {
		return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected String permission() {
		return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	@Override
	protected String resultKey() {
		return Constant.RESULT_PICK_IMAGE;
	}

	@Override
	protected ImageFile newFile(long id, String name, String path) {
		return new ImageFile(id, name, path);
	}
}
