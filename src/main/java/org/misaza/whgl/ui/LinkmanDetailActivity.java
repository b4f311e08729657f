/*
 * Shows one contact, fetched by the id extra, in a scrolling column under a back link. The
 * response's addressbook object goes to a Handler, which adds the avatar and a name line with the
 * sex. It then adds one labelled row for each non-empty field, in KEYS order. Rows for the phone
 * fields open the dialer with that number. A missing object or a failed request shows a network
 * toast instead.
 */
package org.misaza.whgl.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.belnotro.util.YWDImage;

import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

/**
 * 通讯录联系人详情：extra id，GET /api/whhm/hm/addressbook；点电话拨号。
 */
public class LinkmanDetailActivity extends Activity implements YWDAPI.RequestCallback {
	/**
	 * Parallel to LABELS: index i of one names the field and of the other its label, so the two
	 * arrays must change together.
	 */
	private static final String[] KEYS = {"department", "position", "phone", "phone_mobile", "phone_short", "email", "qq", "address"};
	private static final String[] LABELS = {"部门", "职务", "电话", "手机", "短号", "邮箱", "QQ", "地址"};
	private LinearLayout content;
	/**
	 * 12 dp in pixels, used for padding, row spacing and an avatar six times that size.
	 */
	private int pad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		pad = (int) (12 * getResources().getDisplayMetrics().density);
		ScrollView scroll = new ScrollView(this);
		content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(pad, pad, pad, pad);
		TextView back = new TextView(this);
		back.setText("< 返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		content.addView(back);
		scroll.addView(content);
		setContentView(scroll);
		// This throws if the activity was started with no extras; the id is sent to the server as
		// given.
		YWDAPI.Get("/api/whhm/hm/addressbook").setTag("addressbook")
				.addParam("id", getIntent().getExtras().getString("id")).setCallback(this).execute();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject item = (JSONObject) msg.obj;
			ImageView avatar = new ImageView(LinkmanDetailActivity.this);
			// Example: at density 2, pad is 24 and the avatar is 144 px square.
			content.addView(avatar, new LinearLayout.LayoutParams(pad * 6, pad * 6));
			YWDImage.Create(LinkmanDetailActivity.this, item.optString("avatar"), 200, 200, 1, 50, true).into(avatar);
			String sex = item.optString("sex");
			// The sex code "1" shows 男, "2" shows 女, and anything else shows nothing.
			addRow(item.optString("name") + "  " + (sex.equals("1") ? "男" : sex.equals("2") ? "女" : ""), null);
			for (int i = 0; i < KEYS.length; i++) {
				String value = item.optString(KEYS[i]);
				// optString gives "" for a missing key and the text "null" for a JSON null, so
				// both are skipped.
				if (value.length() > 0 && !value.equals("null")) {
					// phone, phone_mobile and phone_short all start with "phone", so all three
					// rows are tappable.
					addRow(LABELS[i] + "：" + value, KEYS[i].startsWith("phone") ? value : null);
				}
			}
		}
	};

	/**
	 * A null phone gives a plain text row; otherwise a tap opens the dialer with the number filled
	 * in, without placing the call.
	 */
	private void addRow(String text, final String phone) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setPadding(0, pad, 0, 0);
		if (phone != null) {
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
				}
			});
		}
		content.addView(tv);
	}

	@Override
	public void OnSuccess(JsonObject data, YWDAPI.Request request) {
		try {
			// A missing addressbook key throws a JSONException, which takes the failure path.
			JSONObject item = new JSONObject(data.toString()).getJSONObject("addressbook");
			handler.sendMessage(handler.obtainMessage(0, item));
		} catch (JSONException e) {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onFailure(String message, int statusCcode, YWDAPI.Request request) {
		handler.sendEmptyMessage(1);
	}
}
