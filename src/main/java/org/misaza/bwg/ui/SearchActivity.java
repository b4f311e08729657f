/*
 * Searches destinations by keyword and keeps a comma-separated search history in preferences. The
 * history list stays on screen until a reply arrives. search() records the word and sends the
 * request, and both callbacks pass their data to handler, which swaps the history list for the
 * result list. word holds the last keyword sent, so the result adapter can receive it. Pressing
 * back on the results returns to the history instead of closing the screen.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import briviza.http.YWDAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.ListHistoryAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListSearchDestAdapter;
import org.misaza.bwg.com.belnotro.bean.ListSearchDest;
import org.misaza.bwg.com.belnotro.util.JSONContents;

/**
 * 搜索目的地：关键词或历史记录（偏好 history_dest/history，逗号分隔），GET /dest/search；点结果打开 TestMainActivity。
 */
public class SearchActivity extends Activity implements YWDAPI.RequestCallback {
	private EditText ed_search;
	private ListView lv_history, lv_result;
	private TextView tv_clear;
	/**
	 * Kept oldest first, because search() appends to the preference string; the array is empty
	 * when there is no history.
	 */
	private String[] hisArrays = new String[0];
	private String word = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setPadding(pad, pad / 2, pad, pad / 2);
		TextView back = new TextView(this);
		back.setText("<  ");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ed_search = new EditText(this);
		ed_search.setHint("搜索目的地");
		ed_search.setSingleLine();
		ed_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action triggers the search, not only the search key; returning true
				// consumes the action.
				search(ed_search.getText().toString().trim());
				return true;
			}
		});
		TextView btn_search = new TextView(this);
		btn_search.setText("  搜索");
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(ed_search.getText().toString().trim());
			}
		});
		bar.addView(back);
		bar.addView(ed_search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(btn_search);
		root.addView(bar);
		tv_clear = new TextView(this);
		tv_clear.setText("清除搜索历史");
		tv_clear.setPadding(pad, pad, pad, pad);
		tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing stores an empty string rather than removing the key; showHistory reads
				// both cases as no history.
				getSharedPreferences("history_dest", 0).edit().putString("history", "").commit();
				showHistory();
			}
		});
		root.addView(tv_clear);
		lv_history = new ListView(this);
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is counted from the end of hisArrays; with history a,b,c, position
				// 0 picks c.
				String w = hisArrays[hisArrays.length - 1 - position];
				ed_search.setText(w);
				search(w);
			}
		});
		// The history and result lists share weight 1, but only one is visible at a time, so the
		// visible list fills the space.
		root.addView(lv_history, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		lv_result = new ListView(this);
		lv_result.setVisibility(View.GONE);
		root.addView(lv_result, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		showHistory();
	}

	private void showHistory() {
		String history = getSharedPreferences("history_dest", 0).getString("history", "");
		// Splitting an empty string would give one empty entry, so the empty case is handled
		// separately to keep the clear link hidden.
		hisArrays = history.length() == 0 ? new String[0] : history.split(",");
		lv_history.setAdapter(new ListHistoryAdapter(this, hisArrays));
		tv_clear.setVisibility(hisArrays.length > 0 ? View.VISIBLE : View.GONE);
		lv_history.setVisibility(View.VISIBLE);
		lv_result.setVisibility(View.GONE);
	}

	private void search(String w) {
		// Blank input does nothing; both callers pass trimmed text.
		if (w.length() == 0) return;
		word = w;
		SharedPreferences pre = getSharedPreferences("history_dest", 0);
		String history = pre.getString("history", "");
		// Wrapping both sides in commas matches whole entries only; with history ab,c, the word b
		// is not found and gets appended.
		if (!("," + history + ",").contains("," + w + ",")) {
			pre.edit().putString("history", history.length() == 0 ? w : history + "," + w).commit();
		}
		// Only the first 30 matches are requested (start 0, count 30).
		YWDAPI.Get("/dest/search").setTag("search").setBelong("bwg").addParam("keyword", w)
				.addParam("start", 0).addParam("count", 30).setCallback(this).execute();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 comes from onFailure; what 0 carries the parsed results.
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
				return;
			}
			// OnSuccess builds obj as result beans, destination ids and keyword. A tapped row
			// takes its id and its name from the same position, so both lists must be in the same
			// order.
			Object[] result = (Object[]) msg.obj;
			List<ListSearchDest> list = (List<ListSearchDest>) result[0];
			final List<String> ids = (List<String>) result[1];
			if (list.size() == 0) Toast.makeText(getApplicationContext(), "没有找到相关目的地", Toast.LENGTH_SHORT).show();
			lv_result.setAdapter(new ListSearchDestAdapter(SearchActivity.this, list, (String) result[2]));
			lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Bundle bundle = new Bundle();
					bundle.putString("dest_id", ids.get(position));
					bundle.putString("dest_name", list.get(position).getName());
					bundle.putString("type", "dest");
					startActivity(new Intent(SearchActivity.this, TestMainActivity.class).putExtras(bundle));
				}
			});
			lv_history.setVisibility(View.GONE);
			tv_clear.setVisibility(View.GONE);
			lv_result.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		List<String> ids = new ArrayList<String>();
		try {
			// Ids are read with org.json, separately from the beans. If parsing fails, the ids
			// gathered so far are kept and the exception is ignored.
			JSONArray dests = new JSONObject(json.toString()).getJSONArray("dests");
			for (int i = 0; i < dests.length(); i++) ids.add(dests.getJSONObject(i).getString("destid"));
		} catch (JSONException e) {
		}
		// Posting to handler moves the view updates onto the thread that created it, which is the
		// thread that built the activity.
		handler.sendMessage(handler.obtainMessage(0, new Object[]{JSONContents.get_search_dest(json.toString()), ids, word}));
	}

	@Override
	public void onFailure(String error, int responseCode, YWDAPI.Request request) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onBackPressed() {
		// While results are on screen, back rereads the history (which now includes the last word)
		// instead of leaving.
		if (lv_result.getVisibility() == View.VISIBLE) {
			showHistory();
		} else {
			super.onBackPressed();
		}
	}
}
