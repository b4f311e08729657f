/*
 * Registers a new account. As the user types, the account and password fields are stripped of
 * certain characters. The register button posts username, password and nickname to
 * /member/register through YWDAPI. On success the member's avatar, username and access token are
 * stored in the application object and the saveUser preferences, and the token is handed to
 * YWDAPI. Results reach the user through handler message codes, and a successful registration sets
 * the application's exit flag and closes the screen.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements YWDAPI.RequestCallback {
	private ImageView btn_back;
	private TextView btn_register;
	private EditText ed_account,et_nickname,ed_pass;
	private Button btn_reguster;
	private SharePreferenceUtil util;
	private String phonenumber,nickname,password;
	private int type=0;
	private int eventFlag = 0;
	private YWDApplication app;
	private String code = "";
	/**
	 * Codes 1, 3 and 4 are posted by the request callbacks below.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 网络异常
				Toast.makeText(getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2: // 获取验证码成功
				Toast.makeText(getApplicationContext(), "验证码发送成功！",
						Toast.LENGTH_SHORT).show();
				break;
			case 3: // 注册成功
				Toast.makeText(getApplicationContext(), "注册成功！",
						Toast.LENGTH_SHORT).show();
				// On success the application's exit flag is set before this screen closes.
				app.setExit(true);
				finish();
				break;
			case 4: // 注册失败
				Toast.makeText(getApplicationContext(), "注册失败！用户名已被注册！" ,
						Toast.LENGTH_SHORT).show();
				break;

			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		app=(YWDApplication) getApplicationContext();
		// Preferences file "saveUser" receives the username, password, token and avatar written by
		// register.
		util=new SharePreferenceUtil(RegisterActivity.this, "saveUser");
		btn_back=(ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ed_account=(EditText) findViewById(R.id.et_account);
		ed_account.addTextChangedListener(new TextWatcher() { 
        	private int cou=0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { 
            	// Filters the whole text on every change. Calling setText fires this watcher
            	// again, but the second pass finds nothing to strip, so it stops there. The cursor
            	// is moved to the end each time, e.g. typing "ab c" leaves "abc" with the cursor
            	// after c.
            	cou=count+before;
            	String editable=ed_account.getText().toString(); 
            	String str = stringFilter(editable);
            	if(!editable.equals(str)){ 
            		ed_account.setText(str); 
            	} 
            	ed_account.setSelection(ed_account.length()); 
            	cou=ed_account.length();
            } 
            int selectionEnd=0; 
            @Override 
            public void beforeTextChanged(CharSequence s, int start, int count,int after) { 
            } 

            @Override 
            public void afterTextChanged(Editable s) { 
            }
        }); 
		ed_pass=(EditText) findViewById(R.id.et_pass);
		ed_pass.addTextChangedListener(new TextWatcher() { 
        	private int cou=0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { 
            	// Same filtering and cursor handling as the account field, applied to the
            	// password.
            	cou=count+before;
            	String editable=ed_pass.getText().toString(); 
            	String str = stringFilter(editable);
            	if(!editable.equals(str)){ 
            		ed_pass.setText(str); 
            	} 
            	ed_pass.setSelection(ed_pass.length()); 
            	cou=ed_pass.length();
            } 
            int selectionEnd=0; 
            @Override 
            public void beforeTextChanged(CharSequence s, int start, int count,int after) { 
            } 

            @Override 
            public void afterTextChanged(Editable s) { 
            }
        });
		et_nickname=(EditText) findViewById(R.id.et_nickname);
		btn_reguster=(Button) findViewById(R.id.btn_reguster);
		btn_reguster.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phonenumber=ed_account.getText().toString();
				nickname=et_nickname.getText().toString();
				password=ed_pass.getText().toString();
				// Username and password must be non-empty; the nickname is sent even when empty.
				// Otherwise a toast asks for the missing field.
				if (phonenumber.length() > 0) {
					if(password.length()>0){
						eventFlag = 2;
						DialogFactory.showRequestDialog(RegisterActivity.this);
						YWDAPI.Post("/member/register")
						.setBelong("zhwh")
						.setTag("register")
						.addParam("username", phonenumber)
						.addParam("password", password)
						.addParam("nickname", nickname)
						.setCallback(RegisterActivity.this).execute();
					}else{
						Toast.makeText(getApplicationContext(), "请输入密码！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "请输入用户名！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Returns true only when the body's error field is false. The member object is parsed before
	 * that check, so a body without member throws JSONException and returns false. The stored
	 * password is the one typed in the form.
	 */
	private boolean register(String result) {
		try {
			JSONObject jsonValue = new JSONObject(result);
			JSONObject mem=new JSONObject(jsonValue.getString("member"));
			if (!jsonValue.getBoolean("error")) {
				code = "注册成功！";
				app.setUserAvatar(mem.getString("avatar"));
				app.setUserName(mem.getString("username"));
				app.setAccess_token(mem.getString("access_token"));
				util.setUserName(mem.getString("username"));
				util.setPasswd(password);
				util.setAccess_token(mem.getString("access_token"));
				util.setUserAvatar(mem.getString("avatar"));
				YWDAPI.SetAccessToken(mem.getString("access_token"));
				type=1;
				return true;
			} else {
				code = jsonValue.getString("code");
				return false;
			}
		} catch (JSONException e) {
			return false;
		}

	}
	public static String stringFilter(String str)throws PatternSyntaxException{     
        // Regex character class removing / : * ? < > | " newline, tab and space; the backslash
        // only escapes the colon. E.g. "a b/c:d" becomes "abcd".
        String   regEx="[/\\:*?<>|\"\n\t ]";  //要过滤掉的字符         
        Pattern   p   =   Pattern.compile(regEx);     
        Matcher   m   =   p.matcher(str);     
        return   m.replaceAll("");                                 
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onFailure(String msg, int errorCode, YWDAPI.Request request) {
		// A "username-exists" failure posts 4; any other message posts 1, and the dialog is hidden
		// in both cases.
		if(msg.equals("username-exists")){
			handler.sendMessage(handler.obtainMessage(4));
		}else{
			handler.sendMessage(handler.obtainMessage(1));
		}
		DialogFactory.hideRequestDialog();
	}
	@Override
	public void OnSuccess(JsonObject result, YWDAPI.Request request) {
		if(request.getTag()=="register"){
			// A reply whose body reports an error, or that fails to parse, also posts 4.
			if(register(result.toString())){
				handler.sendMessage(handler.obtainMessage(3));
			}else{
				handler.sendMessage(handler.obtainMessage(4));
			}
			DialogFactory.hideRequestDialog();
		}
	}
}
