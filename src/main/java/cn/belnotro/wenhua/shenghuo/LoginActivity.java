/*
 * Signs a user in either with a typed account and password or through QQ, WEIXIN or SINA
 * authorization, and on success stores the returned profile and token and then closes the screen.
 * Password login posts straight to /member/login from the login button. Social login first clears
 * the platform's stored authorization, then authorizes, fetches the platform profile, and posts
 * the token and id to /member/login/openid. Both kinds of request report back through OnSuccess or
 * onFailure, which parse the reply with login() and pass a message code to the handler, so the
 * toast and finish run on the thread that built the activity. The isLogin flag and the shared
 * request dialog tie the social flow to onResume.
 */
package cn.belnotro.wenhua.shenghuo;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements YWDAPI.RequestCallback {
    /**
     * Set from the input fields only when the login button is pressed; login() saves it to
     * preferences, so after a social login it holds whatever was last submitted, or "" if the
     * button was never used.
     */
    private String phonenumber = "";
    private String password = "";
    private TextView btn_register;
    private EditText et_username;
    private EditText ed_pass;
    private Button btn_login;
    private ImageButton btn_clear;
    private ImageView btn_back;

    private LinearLayout lin_qq_login;
    private LinearLayout lin_weixin_login;
    private LinearLayout lin_sina_login;

    /**
     * QQ id taken from the profile step and sent as the openid parameter.
     */
    private String qq_openid = "";
    /**
     * access_token and expires_in are written in umAuthListener.onComplete and read in the nested
     * profile callback it starts, so they always belong to the authorization that just finished.
     */
    private String access_token = "";
    private String expires_in = "";
    /**
     * Filled only for SINA and then sent as its openid.
     */
    private String uid = "";
    private String nickname = "";
    private YWDApplication application;
    private UMShareAPI mShareAPI = null;
    /**
     * False from a social button press until authorization completes or fails; while false,
     * onResume hides the request dialog and sets it back to true.
     */
    private boolean isLogin = true;
    private SharePreferenceUtil util;
    /**
     * Receives deleteOauth results and ignores them; the click handlers call doOauthVerify right
     * after deleteOauth without waiting for this listener.
     */
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };
    /**
     * Drives the social flow in order: authorization result, then a profile request, then the
     * server openid login whose reply arrives in OnSuccess or onFailure.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Setting true here means that if onResume runs afterwards, it leaves the request
            // dialog up for the server request that follows.
            isLogin = true;
            Toast.makeText(getApplicationContext(), "授权成功！", Toast.LENGTH_SHORT).show();
            // Expects the SDK map to hold access_token and expires_in; a missing key makes get
            // return null and the toString call throw.
            access_token = data.get("access_token").toString();
            expires_in = data.get("expires_in").toString();
            if (platform == SHARE_MEDIA.SINA) {
                uid = data.get("uid").toString();
            }
            // The profile request runs only after authorization, so the stored token and uid are
            // already set when its callback builds the request.
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    if (data != null) {
                        // QQ sends the openid from the profile; the nickname is kept in the field
                        // but is not posted.
                        if (platform == SHARE_MEDIA.QQ) {
                            nickname = data.get("screen_name").toString();
                            qq_openid = data.get("openid").toString();

                            YWDAPI.Post("/member/login/openid").setBelong("user")
                                    .setTag("qq_login").addParam("site", "qq")
                                    .addParam("site_access_token", access_token)
                                    .addParam("expires_in", expires_in)
                                    .addParam("openid", qq_openid)
                                    .setCallback(LoginActivity.this).execute();


                        } else if (platform == SHARE_MEDIA.SINA) {
                            // SINA has no openid in the profile, so the uid from the authorization
                            // step is posted as openid.
                            nickname = data.get("screen_name").toString();
                            YWDAPI.Post("/member/login/openid").setTag("weibo_login").setBelong("user").addParam("site", "weibo").addParam
                                    ("site_access_token", access_token).addParam
                                    ("expires_in", expires_in).addParam
                                    ("openid", uid).setCallback(LoginActivity.this).execute();
                        } else if (platform == SHARE_MEDIA.WEIXIN) {
                            // These locals include a nickname that shadows the field, so the
                            // nickname field keeps its earlier value for WEIXIN.
                            String openid = data.get("openid").toString();
                            String headimgurl = data.get("headimgurl").toString();
                            String nickname = data.get("nickname").toString();
                            // WEIXIN also posts screen_name and avatar from its profile; the other
                            // two platforms do not.
                            YWDAPI.Post("/member/login/openid").setTag("weixin_login").setBelong("user").addParam("site", "weixin").addParam
                                    ("site_access_token", access_token).addParam
                                    ("expires_in", expires_in).addParam
                                    ("openid", openid).addParam
                                    ("screen_name", nickname).addParam
                                    ("avatar", headimgurl).setCallback(LoginActivity.this).execute();
                        }
                    }
                }


                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    // Profile errors end the flow like authorization errors: the dialog is hidden
                    // and isLogin is reset so onResume does nothing more.
                    DialogFactory.hideRequestDialog();
                    isLogin = false;
                    Toast.makeText(getApplicationContext(), "授权失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    DialogFactory.hideRequestDialog();
                    isLogin = false;
                    Toast.makeText(getApplicationContext(), "取消授权！", Toast.LENGTH_SHORT).show();
                }
            });
        }


        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            DialogFactory.hideRequestDialog();
            isLogin = false;
            Toast.makeText(getApplicationContext(), "授权失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            DialogFactory.hideRequestDialog();
            isLogin = false;
            Toast.makeText(getApplicationContext(), "取消授权！", Toast.LENGTH_SHORT).show();
        }
    };

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the window feature cannot be
        // applied.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        application = (YWDApplication) getApplicationContext();
        // The share API instance is needed by the social buttons and by onActivityResult.
        mShareAPI = UMShareAPI.get(this);
        btn_clear = (ImageButton) findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires the username watcher, which also disables the login button because
                // the field is now empty.
                et_username.setText("");
                btn_clear.setVisibility(View.GONE);
            }
        });

        btn_register = (TextView) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }

        });
        // Clears the shared exit flag so that onStart does not close this newly created screen
        // because of an earlier value.
        application.setExit(false);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
                overridePendingTransition(R.anim.layout_null, R.anim.slide_down_out);

            }
        });
        //公共文件对象
        util = new SharePreferenceUtil(this, "saveUser");

        lin_qq_login = (LinearLayout) findViewById(R.id.lin_qq_login);

        et_username = (EditText) findViewById(R.id.et_username);

        // The watcher reads ed_pass and btn_login, which are assigned further down in onCreate, so
        // no text change may fire before those assignments.
        et_username.addTextChangedListener(new TextWatcher() {
            int selectionEnd = 0;
            private int cou = 0;

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                this.cou = before + count;
                //输入框中光标位置总在最后一个字符后
                et_username.setSelection(et_username.length());
                // cou ends up as the current field length; the before + count value above is
                // always overwritten.
                cou = et_username.length();
                if (cou > 0) {
                    btn_clear.setVisibility(View.VISIBLE);
                } else {
                    btn_clear.setVisibility(View.GONE);
                }
                // Login is enabled only when both fields are non-empty: username "a" with password
                // "" gives false, grey background and a disabled button; both filled gives blue.
                boolean isEnable = (cou > 0) & (ed_pass.getText().toString().length() > 0);
                if (isEnable) {
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundColor(0xFF2CBCEB);
                } else {
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundColor(0xFFD4D4D4);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        ed_pass = (EditText) findViewById(R.id.ed_pass);
        // Mirrors the username watcher but leaves the clear button alone, because that button
        // belongs to the username field.
        ed_pass.addTextChangedListener(new TextWatcher() {
            int selectionEnd = 0;
            private int cou = 0;

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                this.cou = before + count;
                //输入框中光标位置总在最后一个字符后
                ed_pass.setSelection(ed_pass.length());
                cou = ed_pass.length();
                boolean isEnable = (cou > 0) & (et_username.getText().toString().length() > 0);
                if (isEnable) {
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundColor(0xFF2CBCEB);
                } else {
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundColor(0xFFD4D4D4);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_login = (Button) findViewById(R.id.btn_login);
        // Starts disabled until the watchers see text in both fields.
        btn_login.setEnabled(false);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                phonenumber = et_username.getText().toString();
                password = ed_pass.getText().toString();
                if (phonenumber.length() > 0) {
                    if (password.length() > 0) {
                        // The dialog stays up until OnSuccess or onFailure hides it.
                        DialogFactory.showRequestDialog(LoginActivity.this);
                        YWDAPI.Post("/member/login").setTag("login").setBelong("user").addParam("username", phonenumber).addParam("password", password).setCallback(LoginActivity.this).execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入密码！", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "请输入正确账号！", Toast.LENGTH_SHORT).show();
                }


            }
        });
        lin_qq_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the social flow as pending before the platform screen opens, so a return
                // through onResume without a result can dismiss the dialog.
                isLogin = false;
                DialogFactory.showRequestDialog(LoginActivity.this);
                // Removes any stored authorization for the platform first, so doOauthVerify asks
                // the platform again instead of reusing an old grant.
                mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.QQ, umdelAuthListener);
                mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
            }
        });
        lin_weixin_login = (LinearLayout) findViewById(R.id.lin_weixin_login);
        lin_weixin_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLogin = false;
                DialogFactory.showRequestDialog(LoginActivity.this);
                mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN, umdelAuthListener);
                mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
            }
        });
        lin_sina_login = (LinearLayout) findViewById(R.id.lin_sina_login);
        lin_sina_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLogin = false;
                DialogFactory.showRequestDialog(LoginActivity.this);
                mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.SINA, umdelAuthListener);
                mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果没有登陆状态自动还原
        if (!isLogin) {
            // Reached when a social login started but no authorization result set the flag back to
            // true, so a dialog left open is dismissed and the screen becomes usable again.
            DialogFactory.hideRequestDialog();
            isLogin = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK, which handles the return from platform
        // authorization screens.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Another screen can set the application exit flag; this screen then closes as soon as it
        // becomes visible and clears the flag.
        if (application.isExit()) {
            LoginActivity.this.finish();
            application.setExit(false);
        }

    }


    /**
     * Returns true only when the reply parses, "error" is false and every member field is present.
     * A JSONException partway through leaves earlier preference and application writes in place
     * and returns false.
     */
    private boolean login(String result) {
        boolean ret = false;
        try {
            JSONObject json = new JSONObject(result.toString());
            // getBoolean throws if "error" is missing or not boolean, which ends in the catch and
            // returns false.
            Boolean error = json.getBoolean("error");
            if (!error) {
                // The member value is read as text and parsed again as an object holding nickname,
                // access_token and avatar.
                String member = json.getString("member");
                JSONObject member_json = new JSONObject(member);
                util.setUserName(member_json.getString("nickname"));
                application.setUserName(member_json.getString("nickname"));
                // Stores the submitted password even for social logins, where it is whatever the
                // field held at the last button press.
                util.setPasswd(password);
                util.setAccess_token(member_json.getString("access_token"));
                util.setUserAvatar(member_json.getString("avatar"));
                // The token is given to YWDAPI as well as to the preferences and the application.
                YWDAPI.SetAccessToken(member_json.getString("access_token"));
                application.setUserAvatar(member_json.getString("avatar"));
                application.setAccess_token(member_json.getString("access_token"));
                ret = true;
            }
        }

        catch(
                JSONException e
                )

        {
            Log.e("LoginActivity", "login response parse failed", e);
        }
        return ret;
    }

    /**
     * Every request failure, network or server, shows the same failure toast as rejected
     * credentials.
     */
    @Override
    public void onFailure(String error, int id, YWDAPI.Request request)

    {
        handler.sendMessage(handler.obtainMessage(1));
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request)

    {
        // The Gson object is turned back into JSON text so login() can parse it with org.json.
        if (login(result.toString())) {
            handler.sendMessage(handler.obtainMessage(2));
        } else {
            handler.sendMessage(handler.obtainMessage(1));
        }
        DialogFactory.hideRequestDialog();
    }

    /**
     * Pattern: "1", then either "3" with any digit or one of 59, 58, 88, 89, 81, then exactly
     * eight digits. The anchors force the whole string to match, so it must be 11 digits.
     * "13812345678" matches; "15012345678" fails because 50 is not listed.
     */
    public static boolean stringFilter(String str) throws PatternSyntaxException {
        String regEx = "^[1]([3][0-9]{1}|59|58|88|89|81)[0-9]{8}$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        return m.find();
    }

    /**
     * Created when the activity is constructed, so it runs on that thread's looper no matter which
     * thread the request callbacks use. Code 1 shows the failure toast and code 2 closes the
     * screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "登录失败!用户名或密码错误", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // The toast uses the application context, so it still shows after finish
                    // closes the screen.
                    LoginActivity.this.finish();
                    Toast.makeText(getApplicationContext(), "登录成功！！！！!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-down exit as the back button in the title bar.
        overridePendingTransition(R.anim.layout_null, R.anim.slide_down_out);
    }
}
