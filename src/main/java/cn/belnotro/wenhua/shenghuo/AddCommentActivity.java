/*
 * Screen for writing a comment on the article given by the articleid extra. Submitting shows a
 * progress dialog and posts the article id and text. The YWDAPI callbacks only post a message to
 * handler, which hides the dialog and shows a toast. On success it also closes the screen.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;

import briviza.http.YWDAPI;

/**
 * 文章评论：extras articleid、type=article。提交 /comment/add 后关闭，ArticleActivity 在 onResume 重新加载评论。
 */
public class AddCommentActivity extends Activity implements YWDAPI.RequestCallback {
	private EditText ed_content;
	private Button btn_submit, btn_submit1;
	private String articleid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_comment_bwg);
		// getExtras() must be non-null here; the id is sent with every submission.
		articleid = getIntent().getExtras().getString("articleid");
		ed_content = (EditText) findViewById(R.id.ed_content);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit1 = (Button) findViewById(R.id.btn_submit1);
		ed_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button with the click handler is visible only while the box holds text;
				// btn_submit1 takes its place when empty.
				boolean empty = s.length() == 0;
				btn_submit1.setVisibility(empty ? View.VISIBLE : View.GONE);
				btn_submit.setVisibility(empty ? View.GONE : View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = ed_content.getText().toString();
				// Guards against an empty submission even if the button is reached while the text
				// is empty.
				if (content.length() > 0) {
					DialogFactory.showRequestDialog(AddCommentActivity.this);
					YWDAPI.Post("/comment/add").setTag("add_article").setBelong("user")
							.addParam("articleid", articleid).addParam("content", content)
							.setCallback(AddCommentActivity.this).execute();
				}
			}
		});
	}

	/**
	 * Created on the main thread with the activity, so handleMessage's dialog and toast work run
	 * there whichever thread YWDAPI calls back on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogFactory.hideRequestDialog();
			// OnSuccess sends 2 and onFailure sends 1; any value other than 2 shows the failure
			// toast and leaves the screen open for retry.
			if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "添加成功!", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onFailure(String des, int errno, YWDAPI.Request request) {
		// The error description and number are not shown; every failure gives the same toast.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void OnSuccess(JsonObject jo, YWDAPI.Request request) {
		handler.sendEmptyMessage(2);
	}
}
