/*
 * Starts the system camera for one photo, to be written to a timestamped file in a myImage folder
 * on external storage. On success it passes that path to AddMemoryDescActivity. The target path is
 * kept in the saved state, because this activity can be recreated while the camera is open. The
 * activity finishes once the camera returns, whether or not a shot was taken.
 */
package org.misaza.whgl.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍摄素材照片：调起相机存到 /myImage/，拍好后交给 AddMemoryDescActivity（imgFiles）。
 */
public class CameraAty extends Activity {
	private static final int REQ_CAMERA = 1;
	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity must not launch the camera again; it only restores the path and
		// waits for the result.
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName");
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + "/myImage/");
		dir.mkdirs();
		// The path is chosen before launch because the camera writes to the EXTRA_OUTPUT location
		// and the result carries no file name.
		fileName = dir + "/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
		try {
			startActivityForResult(intent, REQ_CAMERA);
		} catch (ActivityNotFoundException e) {
			// With no camera app the screen closes at once.
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, AddMemoryDescActivity.class);
			intent.putExtra("imgFiles", fileName);
			startActivity(intent);
		}
		// This also runs on a cancel, so backing out of the camera leaves no empty screen behind.
		finish();
	}
}
