/*
 * Shows a dialog titled with the given name that takes text input, shows how many of 140
 * characters remain, and on button press passes the text to a listener and closes. The title and
 * listener come from the constructor; the views exist only after onCreate.
 */
package org.misaza.whgl.com.belnotro.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

public class MyCustomDialog extends Dialog {


	private String name;
	private OnCustomDialogListener customDialogListener;
	EditText etName;
	TextView tv_count;

	/**
	 * Calls the listener with the current text before dismissing, so the listener passed in must
	 * be non-null.
	 */
	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			customDialogListener.back(String.valueOf(etName.getText()));
			dismiss();
		}
	};

	public MyCustomDialog(Context context, String name,
						  OnCustomDialogListener customDialogListener) {
		super(context);
		this.name = name;
		this.customDialogListener = customDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_adapter);
		setTitle(name);
		tv_count = (TextView) findViewById(R.id.tv_count);
		etName = (EditText) findViewById(R.id.edit);
		etName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				int num = 140;
				String str = etName.getText().toString();

				// Counts the whole field text, not just the changed span: 10 characters show 130
				// remaining, and more than 140 gives a negative number.
				num = num - str.length();
				tv_count.setText("还可以输入" + num + "字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		Button clickbtn = (Button) findViewById(R.id.clickbtn);
		clickbtn.setOnClickListener(clickListener);

	}

	/**
	 * Receives the entered text when the dialog's button is pressed.
	 */
	public interface OnCustomDialogListener {
		public void back(String name);
	}

}
