/*
 * Lets the user attach a description and a destination to a local photo and upload it to
 * "/memory/add". onCreate takes the starting destination from SetContent and copies its name and
 * id onto the application object. From then on the application object is the shared state:
 * onResume shows its name, and submit sends its id. The "end" row opens the destination chooser,
 * the photo opens a larger preview, and the description field opens a text dialog. Upload results
 * reach the handler as message 0 (failure) or 1 (success); success sets the exit flag and closes
 * the screen.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.http.YWDAPI.Request;
import briviza.http.YWDAPI.RequestCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.misaza.bwg.com.belnotro.bean.NameVaule;
import org.misaza.bwg.com.belnotro.bean.YWDDest;
import org.misaza.bwg.com.belnotro.util.SetContent;
import org.misaza.whgl.com.belnotro.util.MyCustomDialog;
import org.misaza.whgl.com.belnotro.util.MyCustomDialog.OnCustomDialogListener;

/**
 * 这个界面可以进行照片相关信息的编辑
 * 
 */
public class AddMemoryDescActivity extends Activity implements OnClickListener,
		RequestCallback {

	private int type;
	private ImageView im_photo;
	private TextView tv_desc, tv_road;
	private String imgFiles, tv_content;
	private RelativeLayout end;
	private Bundle setBundle;
	private Dialog mDialog = null;
	private YWDDest dest_contents;
	private YWDApplication app;
	List<NameVaule> list_params;
	private String res_type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_memory_desc_bwg);
		app = (YWDApplication) getApplicationContext();
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_road = (TextView) findViewById(R.id.road);
		Button btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		setBundle = getIntent().getExtras();
		dest_contents = SetContent.getDest_content();
		// Submit sends app.getMemorydestId(), not dest_contents. A destination stored on the
		// application object while another screen was on top is therefore the one that gets
		// uploaded.
		app.setMemorydestName(dest_contents.getName());
		app.setMemorydestId(dest_contents.getDestid());
		imgFiles = setBundle.getString("imgFiles").replace("file://", "");
		end = (RelativeLayout) findViewById(R.id.end);
		end.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddMemoryDescActivity.this,
						ChooseMemoryDestActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("contents", dest_contents);
				intent.putExtras(bundle);
				AddMemoryDescActivity.this.startActivity(intent);
			}
		});
		im_photo = (ImageView) findViewById(R.id.im_photo);
		if (getIntent() != null) {
			ImageLoader.getInstance().displayImage("file://" + imgFiles,
					im_photo);
		}
		im_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater flater = LayoutInflater
						.from(getApplicationContext());
				View view = flater.inflate(R.layout.dialog_photo_entry, null);
				final AlertDialog dialog = new AlertDialog.Builder(
						AddMemoryDescActivity.this).create();
				ImageView imageView = (ImageView) view
						.findViewById(R.id.large_image);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The preview is decoded at reduced size to limit memory. The decoder rounds the
				// factor down to a power of two, so a 3000×2000 photo comes out at 1500×1000.
				options.inSampleSize = 3;
				imageView.setImageBitmap(BitmapFactory.decodeFile(imgFiles,
						options));
				dialog.setView(view);
				dialog.show();
				// 点击大图后自动消失
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});

			}
		});
		// 照片描述
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_desc.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The label is refreshed on every resume, so a name changed while the chooser was open
		// shows on return.
		tv_road.setText(app.getMemorydestName());
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "网络不稳定！上传失败！！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// The exit flag is set on the application object before finish().
				app.setExit(true);
				Toast.makeText(getApplicationContext(), "上传成功！！", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}

		};
	};

	@Override
	public void onFailure(String des, int errno, Request request) {
		DialogFactory.hideRequestDialog();
		handler.sendMessage(handler.obtainMessage(0));
	}

	@Override
	public void OnSuccess(JsonObject jo, Request request) {
		// Message 1 is posted only when this tag check passes, while the request dialog is hidden
		// in every case.
		if (request.getTag() == "add_memory") {
			handler.sendMessage(handler.obtainMessage(1));
		}
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// The description is whatever the text dialog last wrote into tv_desc. If the user
			// never opened the dialog, the field's current text is sent.
			tv_content = tv_desc.getText().toString();
			File file = new File(imgFiles);
			try {
				DialogFactory.showRequestDialog(AddMemoryDescActivity.this);
				// This is a multipart request: destid and desc are sent as parameters and the
				// photo as the "pic" file. If building or sending it throws IOException, the catch
				// follows the same path as a network failure.
				YWDAPI.Upload("/memory/add")
				.setTag("add_memory").setBelong("bwg")
				.addParam("destid", app.getMemorydestId())
				.addParam("desc", tv_content)
				.addFile("pic",file).setCallback(this).execute();
			} catch (IOException e) {
				e.printStackTrace();
				DialogFactory.hideRequestDialog();
				handler.sendMessage(handler.obtainMessage(0));
			}
			break;
		case R.id.tv_desc:
			MyCustomDialog dialog = new MyCustomDialog(this, "",
					new OnCustomDialogListener() {
						@Override
						public void back(String name) {
							tv_desc.setText(name);
						}
					});
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			break;
		}
	}

	/**
	 * Decodes the file at url into a full-size Bitmap and closes the stream in finally, even when
	 * decoding fails. It returns null when the file does not exist, and decodeStream also returns
	 * null for data it cannot decode.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			try {
				return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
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
}
