/*
 * Draws a title bar and a tag list in code and reloads the tags from the server each time the
 * screen resumes. It opens the tag editor for a new tag or an existing one. OnSuccess parses the
 * reply twice: JSONContents.getTags builds the beans, and a local loop collects each tag's tagid.
 * Both lists travel to the Handler in one Object array message. The Handler replaces tags and
 * tagids together, so one row position indexes both when a row is clicked.
 */
package org.misaza.whgl.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whgl.com.belnotro.adapter.ListEditTypeAdapter;
import org.misaza.whgl.com.belnotro.bean.TagBean;
import org.misaza.whgl.com.belnotro.util.JSONContents;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

/**
 * 素材标签管理：列出标签，点一行改该标签（NewTypeActivity type=old），“新建”建新标签（type=new）。
 */
public class TypeEditActivity extends Activity implements YWDAPI.RequestCallback {
	/**
	 * Parallel to tagids: entry i of each list describes the same row. The row click relies on
	 * this when it reads both lists by position.
	 */
	private final List<TagBean> tags = new ArrayList<TagBean>();
	/**
	 * Filled only from the "tags" array of the reply, in array order, so it matches tags only if
	 * getTags keeps that same order.
	 */
	private final List<String> tagids = new ArrayList<String>();
	private ListEditTypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 12dp converted to pixels. On a screen with density 2.0, pad is 24.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setPadding(pad, pad, pad, pad);
		TextView back = new TextView(this);
		back.setText("< 返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = new TextView(this);
		title.setText("标签管理");
		title.setGravity(Gravity.CENTER);
		TextView add = new TextView(this);
		add.setText("新建");
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "new");
				startActivity(new Intent(TypeEditActivity.this, NewTypeActivity.class).putExtras(bundle));
			}
		});
		bar.addView(back);
		// Width 0 with weight 1 gives the title all the space left between the back and add
		// labels, so its centred text sits between them.
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(add);
		root.addView(bar);
		ListView lv = new ListView(this);
		adapter = new ListEditTypeAdapter(this, tags);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "old");
				bundle.putString("tagid", tagids.get(position));
				bundle.putString("name", tags.get(position).getName());
				startActivity(new Intent(TypeEditActivity.this, NewTypeActivity.class).putExtras(bundle));
			}
		});
		// Height 0 with weight 1 gives the list all the height below the bar.
		root.addView(lv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume instead of onCreate refreshes the list on return from the tag
		// editor, so a new or renamed tag shows up.
		YWDAPI.Get("/api/whhm/hm/stuff/tags").setTag("tags").setCallback(this).execute();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 means failure. Any other what is treated as a result and must carry the
			// two-element array built in OnSuccess.
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
				return;
			}
			Object[] lists = (Object[]) msg.obj;
			tags.clear();
			tags.addAll((List<TagBean>) lists[0]);
			tagids.clear();
			tagids.addAll((List<String>) lists[1]);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void OnSuccess(JsonObject data, YWDAPI.Request request) {
		List<String> ids = new ArrayList<String>();
		try {
			JSONArray array = new JSONObject(data.toString()).getJSONArray("tags");
			for (int i = 0; i < array.length(); i++) {
				// If parsing stops part way, ids holds only the tagids read before the failure,
				// and it is still sent to the Handler.
				ids.add(array.getJSONObject(i).getString("tagid"));
			}
		} catch (JSONException e) {
		}
		handler.sendMessage(handler.obtainMessage(0, new Object[]{JSONContents.getTags(data.toString()), ids}));
	}

	@Override
	public void onFailure(String message, int statusCcode, YWDAPI.Request request) {
		handler.sendEmptyMessage(1);
	}
}
