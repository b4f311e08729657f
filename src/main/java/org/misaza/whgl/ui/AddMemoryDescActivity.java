/*
 * Lets the user give a short title to one local image and upload both as a new stuff item.
 * onCreate reads the image path from the imgFiles extra, shows the image with a tap-to-enlarge
 * preview, and filters the title field as the user types. The submit button checks the title
 * length and sends a YWDAPI Upload request with this activity as the callback. Those callbacks
 * arrive on OkHttp's background thread, so on success a message is posted to handler, which shows
 * a toast and closes the activity on the main thread.
 */
package org.misaza.whgl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.misaza.whgl.com.belnotro.bean.NameVaule;
import org.misaza.whgl.com.belnotro.util.MyCustomDialog;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

public class AddMemoryDescActivity extends Activity implements
		android.view.View.OnClickListener, YWDAPI.RequestCallback {
	private Dialog mDialog = null;
	private EditText ed_desc;
	private String tv_content;
	private Bundle setBundle;
	private ImageView im_photo;
	private int type;
	private String imgFiles;
	private String res_type = "";
	private TextView tv_title_length;
	private YWDApplication app;
	List<NameVaule> list_params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_memory_desc);
		app = (YWDApplication) getApplicationContext();
		((Button) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
		setBundle = getIntent().getExtras();
		imgFiles = setBundle.getString("imgFiles");
		imgFiles = imgFiles.replace("file://", "");
		//读取照片的旋转角度
		readPictureDegree(imgFiles);
		im_photo = (ImageView) findViewById(R.id.im_photo);
		if (getIntent() != null) {
			ImageLoader.getInstance().displayImage("file://"+imgFiles, im_photo);
		}
		im_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				View inflate = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.dialog_photo_entry, null);
				final AlertDialog alertdialog = new AlertDialog.Builder(
						AddMemoryDescActivity.this).create();
				ImageView iv_preview = (ImageView) inflate
						.findViewById(R.id.large_image);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size above 1 makes the decoder return a smaller bitmap than the full
				// photo, which keeps the preview's memory use down.
				options.inSampleSize = 3;
				Bitmap bitmap = BitmapFactory.decodeFile(imgFiles, options);
				iv_preview.setImageBitmap(bitmap);
				alertdialog.setView(inflate);
				alertdialog.show();
				inflate.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						alertdialog.cancel();
					}
				});
			}
		});
		tv_title_length = ((TextView) findViewById(R.id.tv_title_length));
		ed_desc = ((EditText) findViewById(R.id.ed_desc));
		ed_desc.addTextChangedListener(new TextWatcher() {
			private int cou = 0;

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				cou = arg2 + arg3;
				String editable = ed_desc.getText().toString();
				// Setting the filtered text fires onTextChanged again, but the second pass finds
				// nothing to remove, so it does not loop; typing "a b" leaves "ab" and the counter
				// shows 2/10.
				String str = stringFilter(editable.toString());
				if (!editable.equals(str)) {
					ed_desc.setText(str);
				}
				ed_desc.setSelection(ed_desc.length()); // 设置新的光标所在位置
				cou = ed_desc.length();

				// The counter only shows the length; the 10-character limit is enforced at submit,
				// not while typing.
				tv_title_length.setText(cou + "/10");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; a normal, mirrored or missing
	 * orientation, or an unreadable file, all give 0.
	 */
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			try {
				return BitmapFactory.decodeStream(fis);
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onFailure(String message, int statusCcode, YWDAPI.Request request) {
		DialogFactory.hideRequestDialog();
		handler.sendMessage(handler.obtainMessage(0));
	}

	@Override
	public void OnSuccess(JsonObject data, YWDAPI.Request request) {
		if (request.getTag() == "add_stuff") {
			handler.sendMessage(handler.obtainMessage(1));
		}
		DialogFactory.hideRequestDialog();
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * touch views and finish the activity.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 1:
					app.setExit(true);
					Toast.makeText(getApplicationContext(), "上传成功！！",
							Toast.LENGTH_SHORT).show();
					finish();
					break;
			}
		};

	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.tv_desc:
				MyCustomDialog myCustomDialog = new MyCustomDialog(this, "",
						new MyCustomDialog.OnCustomDialogListener()
				{

					@Override
					public void back(String mood)
					{
						ed_desc.setText(mood);
					}
				});
				myCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				myCustomDialog.show();
				break;
			case R.id.btn_submit:
				tv_content = ed_desc.getText().toString();
				// A title that is empty or longer than 10 characters after filtering is refused
				// with a toast, and nothing is sent.
				if (tv_content.length() == 0 | tv_content.length() > 10)
				{
					Toast.makeText(getApplicationContext(), "请正确输入标题！",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					File file = new File(imgFiles);
					Log.i("ssssssss",""+imgFiles);
					try
					{
						// The dialog is hidden again in onFailure or OnSuccess, or below when the
						// image cannot be read. addFile reads the image synchronously before the
						// request is queued.
						DialogFactory.showRequestDialog(this);
						// Sends the title as name, empty description and tagids values, and the
						// image under the image field; execute removes the leading slash from the
						// path.
						YWDAPI.Upload("/api/whhm/hm/stuff/add").
								setTag("add_stuff")
								.addParam("name", tv_content)
								.addParam("description", "")
								.addFile("image", file)
								.addParam("tagids", "")
								.setCallback(this).execute();
					}
					catch (IOException e)
					{
						e.printStackTrace();
						DialogFactory.hideRequestDialog();
						Toast.makeText(getApplicationContext(), "图片读取失败！",
								Toast.LENGTH_SHORT).show();
					}


				}
				break;
			default:
				break;
		}
	}

	/**
	 * Removes / : * ? < > | " and all whitespace, including newlines and tabs; the backslash
	 * before the colon only escapes it, so backslashes stay, and "my trip: day 1" becomes
	 * "mytripday1".
	 */
	public static String stringFilter(String str)
			throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[/\\:*?<>|\"\n\t\\s]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}
}
