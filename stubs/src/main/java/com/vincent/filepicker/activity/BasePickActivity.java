// Stand-in for the vincent file picker library's pickers (their shared part).
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.BaseFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's media from MediaStore with check boxes, allows up to the caller's MaxNumber, and returns
 * the picked entries on OK.
 */
public abstract class BasePickActivity<T extends BaseFile> extends Activity {
	private final List<T> files = new ArrayList<T>();
	private ArrayAdapter<String> adapter;
	private ListView listView;
	private Button okButton;
	private int maxNumber;

	protected abstract String title();

	protected abstract Uri contentUri();

	protected abstract String permission();

	protected abstract String resultKey();

	protected abstract T newFile(long id, String name, String path);

	/** Work on the picked files before they are returned (off the main thread). */
	protected void prepare(List<T> picked) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maxNumber = getIntent().getIntExtra(Constant.MAX_NUMBER, 9);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		bar.setPadding(pad, pad, pad, pad);
		TextView titleView = new TextView(this);
		titleView.setText(title());
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		okButton = new Button(this);
		bar.addView(okButton);
		root.addView(bar);
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Files show as plain display names in a check list, while the library's pickers draw
		// their own views, such as a grid of thumbnails for images.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
		listView.setAdapter(adapter);
		TextView empty = new TextView(this);
		empty.setText("没有可选的文件");
		empty.setGravity(Gravity.CENTER);
		root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		listView.setEmptyView(empty);
		setContentView(root);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listView.getCheckedItemCount() > maxNumber) {
					listView.setItemChecked(position, false);
					Toast.makeText(BasePickActivity.this, "最多只能选择" + maxNumber + "个", Toast.LENGTH_SHORT).show();
				}
				updateOk();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithPicked();
			}
		});
		updateOk();
		if (ContextCompat.checkSelfPermission(this, permission()) == PackageManager.PERMISSION_GRANTED) load();
		else ActivityCompat.requestPermissions(this, new String[]{permission()}, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) load();
		else Toast.makeText(this, "没有读取文件的权限", Toast.LENGTH_SHORT).show();
	}

	private void updateOk() {
		okButton.setText("确定(" + listView.getCheckedItemCount() + "/" + maxNumber + ")");
	}

	private void load() {
		files.clear();
		adapter.clear();
		String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA};
		Cursor c = getContentResolver().query(contentUri(), columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				if (c.getString(2) == null) continue;
				files.add(newFile(c.getLong(0), c.getString(1), c.getString(2)));
				adapter.add(c.getString(1));
			}
			c.close();
		}
	}

	private void finishWithPicked() {
		final ArrayList<T> picked = new ArrayList<T>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < files.size(); i++) if (checked.get(i)) picked.add(files.get(i));
		okButton.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				prepare(picked);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(resultKey(), picked));
						finish();
					}
				});
			}
		}).start();
	}
}
