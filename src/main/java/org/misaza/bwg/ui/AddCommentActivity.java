/*
 * Lets the user write a comment on a destination or a guide and post it to "/comment/add".
 * onCreate reads the "type" extra to decide which id extra to keep, and a text watcher swaps
 * between two submit buttons so that only the clickable one shows when text is present. The submit
 * click shows a request dialog and sends the content with the matching id. The request callbacks
 * hide the dialog and pass a message to the handler, which shows a toast and, on success, flags
 * the application object and closes the screen.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.http.YWDAPI.Request;
import briviza.http.YWDAPI.RequestCallback;

public class AddCommentActivity extends Activity implements RequestCallback {

	private int type;
	private String content;
	private EditText ed_content;
	private Button btn_back, btn_submit, btn_submit1;
	private Bundle getBundle;
	private String eventtype = "", destid ,guideid, topicid;
	private YWDApplication app;
	private int eventflag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_comment_bwg);
		app = (YWDApplication) getApplicationContext();
		getBundle = getIntent().getExtras();
		// Only one of destid, guideid and topicid is filled per screen. Any type other than "dest"
		// or "guide" reads the "topicid" key.
		eventtype = getBundle.getString("type");
		if (eventtype.equals("dest")) {
			destid = getBundle.getString("destid");
		}else if(eventtype.equals("guide")){
			guideid = getBundle.getString("guideid");
		} else {
			topicid = getBundle.getString("topicid");
		}
		ed_content = (EditText) findViewById(R.id.ed_content);
		ed_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The text is re-read on each edit, so deleting the last character brings back
				// btn_submit1. That button has no click listener here, so an empty comment cannot
				// be sent from it.
				content = ed_content.getText().toString();
				if (content.length() > 0) {
					btn_submit1.setVisibility(View.GONE);
					btn_submit.setVisibility(View.VISIBLE);
				} else {
					btn_submit1.setVisibility(View.VISIBLE);
					btn_submit.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_submit1 = (Button) findViewById(R.id.btn_submit1);

		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The content is read again at click time rather than trusting the watcher's copy,
				// and empty text sends nothing.
				content = ed_content.getText().toString();
				if (content.length() > 0) {
					if (eventtype.equals("dest")) {
						DialogFactory.showRequestDialog(AddCommentActivity.this);
						// Each branch differs only in its tag and id parameter: "add_dest" carries
						// destid, "add_guide" carries guideid.
						YWDAPI.Post("/comment/add")
								.setTag("add_dest").setBelong("user")
								.addParam("destid", destid)
								.addParam("content", content).setCallback(AddCommentActivity.this)
								.execute();
						// eventflag records which kind of comment was sent: 0 for a destination, 1
						// for a guide.
						eventflag = 0;
					} else if (eventtype.equals("guide")) {
						DialogFactory.showRequestDialog(AddCommentActivity.this);
						YWDAPI.Post("/comment/add")
								.setTag("add_guide").setBelong("user")
								.addParam("guideid", guideid)
								.addParam("content", content).setCallback(AddCommentActivity.this)
								.execute();
						eventflag = 1;
					}
				}
			}
		});
	}

	/**
	 * The callbacks only post messages, so the toasts and finish() run on the thread that created
	 * this handler, whichever thread the callback arrives on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "添加成功!", Toast.LENGTH_SHORT)
						.show();
				// The shared flag is set before finish() so that it is already in place when the
				// screen closes.
				app.setAddComment(true);
				finish();
				break;
			}
		}
	};

	@Override
	public void onFailure(String des, int errno, Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject jo, Request request) {
		DialogFactory.hideRequestDialog();
			handler.sendMessage(handler.obtainMessage(2));
	}
}
