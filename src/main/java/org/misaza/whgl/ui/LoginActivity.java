/*
 * Login screen that fills the account and password fields from saved preferences and strips a
 * fixed set of characters from both as the user types. Tapping the button first asks for three
 * contacts-related runtime permissions through PermissionGen; only when they are granted does
 * agree() check the fields and post the credentials. The response arrives in OnSuccess or
 * onFailure, which parse it through login() and then send a message code to the shared handler.
 * That handler either shows a failure toast or opens the home page and closes this screen.
 */
package org.misaza.whgl.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whgl.com.belnotro.bean.InfoBean;
import org.misaza.whgl.com.belnotro.util.SharePreferenceUtil;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

/**
 * Turns off the lint check for the anonymous Handler subclass assigned to the handler field.
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity implements YWDAPI.RequestCallback {

    private Button btn_login;
    private EditText ed_account, ed_pass;
    /**
     * Both fields are set from the edit texts only at the moment the permission grant reaches
     * agree().
     */
    private String str_account = "";
    private String password = "";
    private YWDApplication app;
    private SharePreferenceUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_whgl);
        app = (YWDApplication) getApplicationContext();
        // Account and password are read from the "whgl_saveUser" preference file here and written
        // back to it in login().
        util = new SharePreferenceUtil(this, "whgl_saveUser");
        ed_account = (EditText) findViewById(R.id.et_account);
        // The saved value is set before the watcher is attached, so it is not run through
        // stringFilter.
        ed_account.setText(util.getUserName());
        ed_account.addTextChangedListener(new TextWatcher() {
            private int cou = 0;
            int selectionEnd = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                cou = before + count;
                String input = ed_account.getText().toString();
                // For example "ab c/d" becomes "abcd", because the space and the slash are both in
                // the filtered set.
                String newString = stringFilter(input);
                // setText fires onTextChanged again; the filtered text then matches itself, so
                // this stops after one extra pass.
                if (!input.equals(newString)) {
                    ed_account.setText(newString);
                }
                // setText resets the cursor, so it is moved to the end; an edit in the middle of
                // the text therefore also jumps the cursor to the end.
                ed_account.setSelection(ed_account.length());
                cou = ed_account.length();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        });
        ed_pass = (EditText) findViewById(R.id.et_pass);
        ed_pass.setText(util.getUserPass());
        ed_pass.addTextChangedListener(new TextWatcher() {
            private int cou = 0;
            int selectionEnd = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                cou = before + count;
                String input = ed_pass.getText().toString();
                // The password passes through the same filter, so spaces and the listed symbols
                // cannot be typed into it either.
                String newString = stringFilter(input);
                if (!input.equals(newString)) {
                    ed_pass.setText(newString);
                }
                ed_pass.setSelection(ed_pass.length());
                cou = ed_pass.length();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        });
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //获取动态权限。
                applyPermission();
            }
        });
    }

    private void applyPermission() {
        // Request code 100 links this request to agree() and disagree() through their annotations.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
        ).request();
    }

    @Override
    public void onFailure(String tag, int errorcode, YWDAPI.Request info) {
        // Any request failure is shown through handler code 1 as a wrong-credentials toast.
        handler.sendMessage(handler.obtainMessage(1));
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request info) {
        if (info.getTag() == "login") {
            if (login(json.toString())) {
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
        DialogFactory.hideRequestDialog();
    }

    /**
     * Code 1 means login failed and code 2 means it succeeded; any other code is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "登录失败!用户名或密码错误", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    startActivity(new Intent(LoginActivity.this, MainHomeWebActivity.class));
                    // Finishing after starting the next screen takes this login screen off the
                    // back stack.
                    LoginActivity.this.finish();
                    Toast.makeText(getApplicationContext(), "登录成功!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true only if every key read here is present; a missing key throws JSONException and
     * gives false, but values already stored before that key stay stored. The response needs
     * "sys_accesstoken" at the top level and a "user" value that parses as a JSON object with the
     * keys read below.
     */
    private boolean login(String js) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONObject obj = new JSONObject(js.toString());
            String token = obj.getString("sys_accesstoken");
            Log.e("TAG", "login: whgl_token received");
            YWDApplication.setWhgl_access_token(token);
            String logins = obj.getString("user");
            Log.e("TAG", "login: user_date=====" + logins);
            JSONObject obj_logins = new JSONObject(logins);
            app.setWhgl_userName(obj_logins.getString("username"));
            app.setWhgl_weixinName("");
            app.setWhgl_qrcode("");
            util.setUserName(obj_logins.getString("username"));
            // The saved password is the one currently in the field, not a value taken from the
            // response.
            util.setUserPass(ed_pass.getText().toString());
            InfoBean info = new InfoBean(obj_logins.getString("name"), obj_logins.getString("position"),
                    obj_logins.getString("avatar"), "", obj_logins.getString("phone_mobile"), obj_logins.getString("email"), obj_logins.getString("qq"));
            app.setInfo(info);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * The class removes slash, colon, asterisk, question mark, angle brackets, pipe, double quote,
     * newline, tab and space; the backslash before the colon only escapes it, so backslashes are
     * kept.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[/\\:*?<>|\"\n\t ]"; //要过滤掉的字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    @PermissionSuccess(requestCode = 100)
    public void agree() {
        str_account = ed_account.getText().toString();
        password = ed_pass.getText().toString();
        // The account is checked before the password, so when both are empty only the account
        // prompt appears.
        if (str_account.length() > 0) {
            if (password.length() > 0) {
                DialogFactory.showRequestDialog(this);
                // The "login" tag set here is the tag that OnSuccess checks before it parses the
                // reply.
                YWDAPI.Post("/api/passport/user/post_login")
                        .setTag("login")
                        .addParam("username", str_account)
                        .addParam("password", password)
                        .setCallback(this).execute();
            } else {
                Toast.makeText(getApplicationContext(), "请输入密码！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请输入账号！", Toast.LENGTH_SHORT).show();
        }
    }

    @PermissionFail(requestCode = 100)
    private void disagree() {
        // If any requested permission is refused, no request is sent and the user only sees this
        // toast.
        Toast.makeText(this, "您没有同意通讯录权限,不能登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the result to PermissionGen is what makes it call agree() or disagree().
        PermissionGen.onRequestPermissionsResult(LoginActivity.this, requestCode, permissions, grantResults);
    }
}
