/*
 * Steps through a route one leg at a time. stops holds every stop and index is the stop just left,
 * so each screen shows stop index+1 and its straight-line distance from stop index. onCreate
 * builds the layout in code, and show() refreshes the text, the cover image and the visibility of
 * the next button. The next button advances index, and the detail button opens the upcoming stop.
 * index is saved across recreation and takes priority over the launching extra.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 线路的下一站：extras STATE_DATA（线路各站）、index（当前站）。显示下一站与两站距离，可看详情或继续往下。
 */
public class NextLineActivity extends Activity {
	private ArrayList<HashMap<String, Object>> stops;
	private int index;
	private TextView tv_info;
	private ImageView img_cover;
	private Button btn_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		stops = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("STATE_DATA");
		// A restored index takes priority over the extra, so recreating the activity keeps the
		// stop the user had reached rather than the launch stop.
		index = savedInstanceState != null ? savedInstanceState.getInt("index", 0) : getIntent().getIntExtra("index", 0);
		// This is 12dp in pixels, used as the padding unit; multiplied by 16 it gives the 192dp
		// cover height.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		ScrollView scroll = new ScrollView(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		scroll.addView(root);
		TextView back = new TextView(this);
		back.setText("< 返回");
		back.setPadding(0, 0, 0, pad);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(back);
		img_cover = new ImageView(this);
		img_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		root.addView(img_cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 16));
		tv_info = new TextView(this);
		tv_info.setTextSize(15);
		tv_info.setPadding(0, pad, 0, pad);
		root.addView(tv_info);
		Button btn_detail = new Button(this);
		btn_detail.setText("查看详情");
		btn_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Opens the upcoming stop, index+1, not the stop being left.
				bundle.putString("dest_id", stops.get(index + 1).get("destid").toString());
				bundle.putString("dest_name", stops.get(index + 1).get("name").toString());
				bundle.putString("type", "scenic");
				startActivity(new Intent(NextLineActivity.this, TestMainActivity.class).putExtras(bundle));
			}
		});
		root.addView(btn_detail);
		btn_next = new Button(this);
		btn_next.setText("继续下一站");
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reachable only while a further leg exists, because show() hides this button once
				// index+2 reaches the stop count.
				index++;
				show();
			}
		});
		root.addView(btn_next);
		setContentView(scroll);
		show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", index);
	}

	private void show() {
		// Requires index+1 < stops.size(); show() reads both ends of the current leg.
		HashMap<String, Object> from = stops.get(index), to = stops.get(index + 1);
		// Stops are numbered from 1, so the target index+1 is shown as stop index+2; for example,
		// index 0 shows 第2站.
		String text = "第" + (index + 2) + "站：" + to.get("name") + "\n从 " + from.get("name") + " 出发";
		String lat1 = from.get("baidu_lat").toString(), lon1 = from.get("baidu_lon").toString();
		String lat2 = to.get("baidu_lat").toString(), lon2 = to.get("baidu_lon").toString();
		// The distance is appended only when both latitude strings are non-empty.
		if (lat1.length() > 0 && lat2.length() > 0) {
			float[] result = new float[1];
			Location.distanceBetween(Double.parseDouble(lat1), Double.parseDouble(lon1),
					Double.parseDouble(lat2), Double.parseDouble(lon2), result);
			// Below 1000 m the distance prints as whole metres (truncated), otherwise as
			// kilometres with one decimal; for example, 856.7 gives 856米 and 2380 gives 2.4公里.
			text += "，约" + (result[0] < 1000 ? (int) result[0] + "米" : String.format("%.1f公里", result[0] / 1000));
		}
		tv_info.setText(text + "\n\n" + to.get("desc"));
		YWDImage.Create(this, to.get("cover").toString(), 600, 400, 1, 50, true).into(img_cover);
		// With 4 stops, index 0 and 1 keep the button visible; index 2 hides it, because the last
		// leg is on screen.
		btn_next.setVisibility(index + 2 < stops.size() ? View.VISIBLE : View.GONE);
	}
}
