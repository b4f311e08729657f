/*
 * Lists a place's extra details as text rows in a scroll view. Rows are built by addRow, which
 * skips empty values, so absent fields leave no row. Each comma-separated phone number gets its
 * own row that opens the dialer when tapped, and the web address row opens a browser.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 景点其他信息：extras title、alias、levels、open_time、phone（逗号分隔）、webaddress。电话可拨，网址可打开。
 */
public class OtherInformationActivity extends Activity {
	private LinearLayout content;
	private int pad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle b = getIntent().getExtras();
		pad = (int) (12 * getResources().getDisplayMetrics().density);
		ScrollView scroll = new ScrollView(this);
		content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(pad, pad, pad, pad);
		scroll.addView(content);
		// A null value makes a label-only row, which is why the back row and the title always
		// appear.
		TextView back = addRow("< 返回", null);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addRow(b.getString("title"), null).setTextSize(18);
		addRow("别名：", b.getString("alias"));
		addRow("等级：", b.getString("levels"));
		addRow("开放时间：", b.getString("open_time"));
		String phone = b.getString("phone");
		if (phone != null) {
			// A value such as 123, 456 gives two rows. Each number is trimmed only when dialing,
			// so the row text keeps its spaces.
			for (final String number : phone.split(",")) {
				TextView tv = addRow("电话：", number);
				// addRow returns null for a blank piece, such as one left by a trailing comma, so
				// there is no row to attach a listener to.
				if (tv != null) tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim())));
					}
				});
			}
		}
		final String web = b.getString("webaddress");
		TextView tv = addRow("网址：", web);
		// The listener is attached only when a non-blank address produced a row.
		if (tv != null && web != null) tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web.startsWith("http") ? web : "http://" + web)));
			}
		});
		setContentView(scroll);
	}

	/** 加一行“标签+值”，值为空时不加，返回 null */
	private TextView addRow(String label, String value) {
		// The literal text null counts as empty, just like a blank string; a real null value
		// instead means a label-only row.
		if (value != null && (value.trim().length() == 0 || value.equals("null"))) return null;
		TextView tv = new TextView(this);
		tv.setText(value == null ? label : label + value);
		tv.setTextSize(15);
		tv.setPadding(0, 0, 0, pad);
		content.addView(tv);
		return tv;
	}
}
