// Stand-in for the vincent file picker library's AudioPickActivity: picks audio files (answer under "ResultPickAudio").
package com.vincent.filepicker.activity;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.AudioFile;

public class AudioPickActivity extends BasePickActivity<AudioFile> {
	@Override
	protected String title() {
		return "选择音频";
	}

	@Override
	protected Uri contentUri() {
		return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected String permission() {
		return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	@Override
	protected String resultKey() {
		return Constant.RESULT_PICK_AUDIO;
	}

	@Override
	protected AudioFile newFile(long id, String name, String path) {
		return new AudioFile(id, name, path);
	}
}
