/*
 * Reads the event's extras once in onCreate, builds a back label, a text summary and a button in
 * code, and hands the event to whichever app handles the calendar insert intent. Times arrive as
 * strings of seconds. The summary formats them with DataUtil.getStrTime, while the intent gets
 * them converted to milliseconds. The place text is built once and reused by both the summary and
 * the intent.
 */
package org.misaza.whhm.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.misaza.whhm.com.belnotro.util.DataUtil;

/**
 * 活动提醒：extras eventid、title、starttime、endtime（秒）、name、address（可缺）。
 * 显示活动时间地点，把活动连同提醒加入系统日历。
 */
public class RemindActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Bundle b = getIntent().getExtras();
		final String title = b.getString("title");
		// Seconds become the milliseconds CalendarContract expects: "1500000000" becomes
		// 1500000000000. starttime and endtime must be present numeric strings, or Long.valueOf
		// throws and onCreate fails.
		final long start = Long.valueOf(b.getString("starttime")) * 1000L;
		final long end = Long.valueOf(b.getString("endtime")) * 1000L;
		// When name and address are both absent this is a single space. trim() turns it into an
		// empty string, so the summary drops its place line.
		final String place = b.getString("name", "") + " " + b.getString("address", "");
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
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
		TextView info = new TextView(this);
		info.setTextSize(16);
		info.setText(title + "\n\n开始：" + DataUtil.getStrTime(b.getString("starttime"))
				+ "\n结束：" + DataUtil.getStrTime(b.getString("endtime"))
				+ (place.trim().length() > 0 ? "\n地点：" + place.trim() : ""));
		root.addView(info);
		Button btn = new Button(this);
		btn.setText("添加到日历提醒");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
						.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start)
						.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
						.putExtra(CalendarContract.Events.TITLE, title)
						.putExtra(CalendarContract.Events.EVENT_LOCATION, place.trim())
						.putExtra(CalendarContract.Events.HAS_ALARM, 1);
				// finish runs only after an app has taken the intent. Without a calendar app the
				// screen stays open and shows a toast.
				try {
					startActivity(intent);
					finish();
				} catch (ActivityNotFoundException e) {
					Toast.makeText(RemindActivity.this, "未找到日历应用", Toast.LENGTH_SHORT).show();
				}
			}
		});
		root.addView(btn);
		setContentView(root);
	}
}
