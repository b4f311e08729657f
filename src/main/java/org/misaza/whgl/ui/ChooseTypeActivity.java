/*
 * Lets the user pick tags for one material passed in as a StuffBean. On start it fetches all tags
 * and reads the material's current tag ids from its tags text. From these it builds a checked
 * array marking each tag the material already has. Confirm posts the title, description and ticked
 * tag ids to the edit endpoint, and the screen closes when that succeeds. Both responses arrive in
 * one OnSuccess and are told apart by request tag.
 */
package org.misaza.whgl.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import org.misaza.whgl.com.belnotro.adapter.ListChooseTypeAdapter;
import org.misaza.whgl.com.belnotro.bean.StuffBean;
import org.misaza.whgl.com.belnotro.bean.TagBean;
import org.misaza.whgl.com.belnotro.util.JSONContents;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

/**
 * 给素材选标签：extra stuff（StuffBean）。列出全部标签并勾上已有的，“确定”用 /stuff/edit 保存后返回 PicEditActivity。
 */
public class ChooseTypeActivity extends Activity implements YWDAPI.RequestCallback {
	private StuffBean stuff;
	private List<TagBean> tags = new ArrayList<TagBean>();
	/**
	 * Ids in server order, matched by index with checked; this stays empty until tags load, and
	 * confirm does nothing while it is empty.
	 */
	private final List<String> tagids = new ArrayList<String>();
	private boolean[] checked = new boolean[0];
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This throws unless the caller put a StuffBean under the key stuff.
		stuff = (StuffBean) getIntent().getExtras().getSerializable("stuff");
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
		title.setText("选择标签");
		title.setGravity(Gravity.CENTER);
		TextView ok = new TextView(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No tags have loaded yet, so there is no selection to save.
				if (tagids.isEmpty()) return;
				String ids = "";
				for (int i = 0; i < tagids.size(); i++) {
					// Builds a comma list with a trailing comma: ticks on tags 4 and 9 give
					// "4,9,", and no ticks send an empty string.
					if (checked[i]) ids += tagids.get(i) + ",";
				}
				// The title and description are sent back unchanged alongside the new tag ids.
				YWDAPI.Post("/api/whhm/hm/stuff/edit").setTag("edit").addParam("stuffid", stuff.getStuffid())
						.addParam("name", stuff.getTitle()).addParam("description", stuff.getDescription())
						.addParam("tagids", ids).setCallback(ChooseTypeActivity.this).execute();
			}
		});
		bar.addView(back);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok);
		root.addView(bar);
		lv = new ListView(this);
		root.addView(lv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		YWDAPI.Get("/api/whhm/hm/stuff/tags").setTag("tags").setCallback(this).execute();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Object[] result = (Object[]) msg.obj;
				tags = (List<TagBean>) result[0];
				tagids.clear();
				// The field is final, so its contents are replaced in place.
				tagids.addAll((List<String>) result[1]);
				checked = (boolean[]) result[2];
				lv.setAdapter(new ListChooseTypeAdapter(ChooseTypeActivity.this, tags, checked));
			} else if (msg.what == 2) {
				// Message 2 comes only from a successful edit; finishing returns to the previous
				// screen.
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void OnSuccess(JsonObject data, YWDAPI.Request request) {
		if (request.getTag() == "edit") {
			handler.sendEmptyMessage(2);
			return;
		}
		List<String> own = new ArrayList<String>();
		try {
			// If this text does not parse as a JSON array, no tags are pre-ticked.
			JSONArray mine = new JSONArray(stuff.getTags());
			for (int i = 0; i < mine.length(); i++) own.add(mine.getJSONObject(i).getString("tagid"));
		} catch (JSONException e) {
		}
		List<String> ids = new ArrayList<String>();
		try {
			// Ids are read straight from the tags array, while the shown list comes from
			// JSONContents.getTags; index i of each is treated as the same tag.
			JSONArray array = new JSONObject(data.toString()).getJSONArray("tags");
			for (int i = 0; i < array.length(); i++) ids.add(array.getJSONObject(i).getString("tagid"));
		} catch (JSONException e) {
		}
		List<TagBean> list = JSONContents.getTags(data.toString());
		// Sized to the longer of the two lists, so indexing by either stays in range; entries past
		// the end of ids stay false.
		boolean[] marks = new boolean[Math.max(ids.size(), list.size())];
		// Example: server tags 1, 2, 3 and material tags [2] give marks false, true, false.
		for (int i = 0; i < ids.size(); i++) marks[i] = own.contains(ids.get(i));
		handler.sendMessage(handler.obtainMessage(0, new Object[]{list, ids, marks}));
	}

	@Override
	public void onFailure(String message, int statusCcode, YWDAPI.Request request) {
		handler.sendEmptyMessage(1);
	}
}
