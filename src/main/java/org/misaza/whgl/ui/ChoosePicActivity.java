/*
 * Shows the materials that are not yet in a tag, so the user can tick them for it. With a tagid,
 * it first fetches the tag's own materials, records their ids, then fetches everything and drops
 * those ids; with no tagid only the second fetch runs. Results go to a Handler, which builds the
 * checked array and pre-ticks items already in the shared new-picture list before showing the
 * grid. The confirm button then replaces that shared list with the ticked items.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.misaza.whgl.com.belnotro.adapter.ChoosePicGridViewAdapter;
import org.misaza.whgl.com.belnotro.util.JSONContents;
import org.misaza.whgl.com.belnotro.util.SetContent;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

/**
 * 为标签挑选素材图片：extra tagid（新标签为空）。列出不在该标签里的素材，“确定”把勾选的
 * {stuffid,path,neworold=new} 放进 SetContent.list_new_pic 后返回 NewTypeActivity。
 */
public class ChoosePicActivity extends Activity implements YWDAPI.RequestCallback {
	private String tagid;
	/**
	 * Ids of the materials already in the tag; the first request fills it and the second response
	 * is filtered by it.
	 */
	private final ArrayList<String> inTag = new ArrayList<String>();
	private ArrayList<HashMap<String, Object>> pics = new ArrayList<HashMap<String, Object>>();
	/**
	 * Matches pics by index and is handed to the adapter; the confirm button reads it.
	 */
	private boolean[] checked = new boolean[0];
	/**
	 * Stays false until the list arrives, so confirming early leaves the shared list untouched.
	 */
	private boolean loaded;
	private GridView grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This throws if the activity was started with no extras at all; an absent tagid becomes
		// empty, which means a new tag.
		tagid = getIntent().getExtras().getString("tagid", "");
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
		title.setText("选择图片");
		title.setGravity(Gravity.CENTER);
		TextView ok = new TextView(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before loading, pics is empty, so clearing now would throw away choices made
				// earlier.
				if (!loaded) { finish(); return; }
				// Replaces rather than merges: items picked earlier that are not shown now are
				// dropped from the shared list.
				SetContent.clear_new();
				for (int i = 0; i < pics.size(); i++) {
					if (checked[i]) SetContent.getList_new_pic().add(pics.get(i));
				}
				finish();
			}
		});
		bar.addView(back);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok);
		root.addView(bar);
		grid = new GridView(this);
		grid.setNumColumns(4);
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		if (tagid.length() > 0) {
			// Each request asks for at most 1000 items, starting from the first.
			YWDAPI.Get("/api/whhm/hm/stuffs").setTag("tag_stuffs").addParam("tagid", tagid)
					.addParam("start", 0).addParam("count", 1000).setCallback(this).execute();
		} else {
			listAll();
		}
	}

	private void listAll() {
		YWDAPI.Get("/api/whhm/hm/stuffs").setTag("all_stuffs").addParam("tagid", "")
				.addParam("start", 0).addParam("count", 1000).setCallback(this).execute();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				pics = (ArrayList<HashMap<String, Object>>) msg.obj;
				checked = new boolean[pics.size()];
				for (int i = 0; i < pics.size(); i++) {
					for (HashMap<String, Object> old : SetContent.getList_new_pic()) {
						// Re-ticks items picked on an earlier visit, matched by stuffid.
						if (old.get("stuffid").equals(pics.get(i).get("stuffid"))) checked[i] = true;
					}
				}
				grid.setAdapter(new ChoosePicGridViewAdapter(ChoosePicActivity.this, pics, checked));
				loaded = true;
			} else {
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void OnSuccess(JsonObject data, YWDAPI.Request request) {
		ArrayList<HashMap<String, Object>> list = JSONContents.getPicByTags(data.toString(), "new");
		if (request.getTag() == "tag_stuffs") {
			// First response: record the tag's ids, then chain the full listing, whose response
			// reaches the filter below.
			for (HashMap<String, Object> pic : list) inTag.add(pic.get("stuffid").toString());
			listAll();
			return;
		}
		ArrayList<HashMap<String, Object>> rest = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> pic : list) {
			// Example: if the tag holds ids 3 and 7 and the full list is 3, 5, 7, 9, then rest is
			// 5 and 9.
			if (!inTag.contains(pic.get("stuffid").toString())) rest.add(pic);
		}
		// The list goes through the Handler, so the grid is touched only on the thread that owns
		// it.
		handler.sendMessage(handler.obtainMessage(0, rest));
	}

	@Override
	public void onFailure(String message, int statusCcode, YWDAPI.Request request) {
		// Message 1 shows the network toast; a failure in either request ends the chain with
		// nothing shown.
		handler.sendEmptyMessage(1);
	}
}
