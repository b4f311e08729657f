/*
 * Runs the login screen, which offers phone-and-password login and WeChat login through
 * UMShareAPI. Text watchers keep the login button enabled only while both input fields hold text,
 * and a click posts the credentials to /login/phone. WeChat login first authorizes, then fetches
 * the user profile, then posts it to /login/openid. Both requests answer in OnSuccess, which
 * branches on the request tag and lets login() parse the reply and save the user to
 * SharePreferenceUtil and YWDApplication. It then sends message codes to the handler, whose code 2
 * returns the name and avatar to the caller and closes the screen.
 */
package briviza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;
import briviza.utils.ValueJudgmentTool;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */

public class LoginActivity extends Activity implements YWDAPI.RequestCallback {
  /**
   * ButterKnife.bind in onCreate fills these fields, and the clickable ones also route taps to
   * onViewClicked.
   */
  @BindView(R.id.login_iv_back)
  ImageButton loginIvBack;
  @BindView(R.id.login_iv_WeChat)
  ImageView loginIvWeChat;
  @BindView(R.id.login_tv_WeChat)
  TextView loginTvWeChat;
  @BindView(R.id.login_et_phone)
  EditText loginEtPhone;
  @BindView(R.id.login_ib_phone_clear)
  ImageButton loginIbPhoneClear;
  @BindView(R.id.login_et_password)
  EditText loginEtPassword;
  @BindView(R.id.login_ib_password_clear)
  ImageButton loginIbPasswordClear;
  @BindView(R.id.login_btn)
  TextView loginBtn;
  @BindView(R.id.login_ll_go_register)
  LinearLayout loginLlGoRegister;
  /**
   * Set in initEvent, and used to remove and request WeChat authorization and to fetch the
   * profile.
   */
  private UMShareAPI mShareAPI = null;//授权操作类
  /**
   * The caller receives this result code when message 2 finishes the screen after a successful
   * login.
   */
  private static final int RESULT_LOGIN = 10001;
  private SharePreferenceUtil util;//轻量存储类
  /**
   * These hold values from WeChat authorization. nickname is also the fallback user name in
   * login(), and message 2 returns it with avatar to the caller.
   */
  private String access_token = "", expires_in = "", nickname = "", avatar = "";
  /**
   * This is the application context cast in initEvent. login() copies the user fields into it so
   * they stay readable in memory while the process runs.
   */
  private YWDApplication app;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must come before setContentView, because a window feature cannot be requested once
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
    setContentView(R.layout.activity_login_new);
    // Binding comes after the layout is set so the views exist, and before initEvent, which
    // attaches listeners to those fields.
    ButterKnife.bind(this);
    initEvent();


  }

  private void initEvent() {
    app = (YWDApplication) getApplicationContext();
    // Uses the preferences file "saveUser", where login() saves the user and WeChat login saves
    // the unionid.
    util = new SharePreferenceUtil(this, "saveUser");
    mShareAPI = UMShareAPI.get(this);
    //手机号输入框添加监听事件
    loginEtPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // charSequence is the field's new text, so the clear button shows only while the phone
        // field holds something.
        if (charSequence.toString().equals(""))
          loginIbPhoneClear.setVisibility(View.GONE);
        else
          loginIbPhoneClear.setVisibility(View.VISIBLE);
        // Both fields are read here, not just the one that changed, so typing in either box
        // re-checks the button. For example, a filled phone with an empty password keeps it
        // disabled.
        if (!loginEtPhone.getText().toString().equals("") && !loginEtPassword.getText().toString().equals("")){
          loginBtn.setEnabled(true);
          loginBtn.setBackgroundColor(getResources().getColor(R.color.bule_2c));
        }
        else {
          loginBtn.setEnabled(false);
          // The disabled look uses a fixed color value, while the enabled look takes bule_2c from
          // resources.
          loginBtn.setBackgroundColor(0xFFD1D1D1);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
    //密码输入框添加监听
    loginEtPassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // This mirrors the phone watcher for the password box, so emptying either field disables
        // login.
        if (charSequence.toString().equals(""))
          loginIbPasswordClear.setVisibility(View.GONE);
        else
          loginIbPasswordClear.setVisibility(View.VISIBLE);
        if (!loginEtPhone.getText().toString().equals("") && !loginEtPassword.getText().toString().equals("")){
          loginBtn.setEnabled(true);
          loginBtn.setBackgroundColor(getResources().getColor(R.color.bule_2c));
        }
        else {
          loginBtn.setEnabled(false);
          loginBtn.setBackgroundColor(0xFFD1D1D1);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
  }

  @OnClick({R.id.login_btn, R.id.login_iv_back, R.id.login_ib_phone_clear, R.id.login_ib_password_clear, R.id.login_iv_WeChat, R.id.login_tv_WeChat, R.id.login_ll_go_register})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      //手机号登录接口
      case R.id.login_btn:
        // An enabled button only means both fields are non-empty, so the phone format is still
        // checked here. A rejected number gets a toast and no request.
        if (!ValueJudgmentTool.judgePhoneNums(loginEtPhone.getText().toString())) {
          Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
          // The request runs asynchronously, and the reply arrives in OnSuccess or onFailure,
          // recognised by the "phone_login" tag.
          YWDAPI.Post("/login/phone")
              .setTag("phone_login")
              .setBelong("user")
              .addParam("phonenumber", loginEtPhone.getText().toString())
              .addParam("password", loginEtPassword.getText().toString())
              .setCallback(this)
              .execute();
        }
        break;
      case R.id.login_iv_back:
        // finish runs first, then the exit animation is overridden so the screen slides down
        // instead of using the default transition.
        finish();
        overridePendingTransition(R.anim.layout_null, R.anim.slide_down_out);
        break;
      case R.id.login_ib_phone_clear:
        // Setting empty text fires the watcher, which hides this button and disables login.
        loginEtPhone.setText("");
        break;
      case R.id.login_ib_password_clear:
        loginEtPassword.setText("");
        break;
      case R.id.login_iv_WeChat:
        // Any stored WeChat authorization is removed first, so doOauthVerify asks again instead of
        // reusing an old grant.
        mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN,umdelAuthListener);//删除授权
        mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);//授权
        break;
      case R.id.login_tv_WeChat:
        // The text label repeats the icon's action, so either one starts WeChat login.
        mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN,umdelAuthListener);//删除授权
        mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);//授权
        break;
      //进入注册页面
      case R.id.login_ll_go_register:
        // Registration opens on top, and this screen stays in the back stack.
        startActivity(new Intent(this,RegisterActivity.class));
        break;
    }
  }

  //微信取消授权监听
  private UMAuthListener umdelAuthListener = new UMAuthListener() {
    // All three callbacks are empty, so the outcome of removing the authorization has no effect on
    // the login that follows.
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {

    }
  };

  //微信授权监听
  private UMAuthListener umAuthListener = new UMAuthListener() {
    // On success, the token and expiry are kept from the returned map, and then the WeChat profile
    // is requested. Only that second call leads to a server login.
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
          Toast.makeText(LoginActivity.this, "授权成功！", Toast.LENGTH_SHORT).show();
        access_token = data.get("access_token").toString();
        expires_in = data.get("expires_in").toString();
        //获取微信账户信息
        mShareAPI.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
          @Override
          public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
              // The profile map supplies the ids sent to /login/openid. A null map ends the flow
              // silently, with no request and no toast.
              if (data != null) {
                  String headimgurl = data.get("headimgurl").toString();
                  // nickname is kept in the field because login() uses it when the server returns
                  // an empty name, and message 2 returns it to the caller.
                  nickname = data.get("nickname").toString();
                  String unionid = data.get("unionid").toString();
                  String openid = data.get("openid").toString();
                  //微信唯一标识id
                YWDApplication.setUnionid(unionid);
                // unionid goes to YWDApplication and to preferences before the request, so it is
                // saved even if the server login then fails.
                util.setUnionid(unionid);
                //微信登录过后的接口
                YWDAPI.Post("/login/openid")
                      .setTag("weixin_login")
                      .setBelong("user")
                      .addParam("site", "weixin")
                      .addParam("openid", openid)
                      .addParam("unionid", unionid)
                      .addParam("screen_name", nickname)
                      .addParam("avatar", headimgurl)
                      .setCallback(LoginActivity.this)
                      .execute();
              }
          }

          @Override
          public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
              // Profile errors and cancels show the same toast as authorization errors and cancels
              // below.
              Toast.makeText(LoginActivity.this, "取消授权！", Toast.LENGTH_SHORT).show();
              }

          @Override
          public void onCancel(SHARE_MEDIA share_media, int i) {
              Toast.makeText(LoginActivity.this, "取消授权！", Toast.LENGTH_SHORT).show();
          }
        });


    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
          Toast.makeText(LoginActivity.this, "取消授权！", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        Toast.makeText(LoginActivity.this, "取消授权！", Toast.LENGTH_SHORT).show();
    }
  };

//数据处理Handler
  Handler handler = new Handler() {
    // This runs on the main thread, because the handler is created with the activity and takes
    // that thread's looper. Codes: 1 authorization failed, 2 logged in, 3 phone already
    // registered, 4 phone wrong.
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1://授权失败
          Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
          break;
          //成功回调
        case 2:
          // nickname and avatar go back through the extras "name" and "avatar" with RESULT_LOGIN,
          // and then the screen closes with the slide-down animation.
          Intent intent1 = new Intent();
          Bundle bundle1 = new Bundle();
          bundle1.putString("name", nickname);
          bundle1.putString("avatar", avatar);
          intent1.putExtras(bundle1);
          setResult(RESULT_LOGIN, intent1);
          finish();
          overridePendingTransition(R.anim.layout_null, R.anim.slide_down_out);
        break;
        case  3:
            Toast.makeText(LoginActivity.this, "手机号码已被注册", Toast.LENGTH_SHORT).show();
            break;
        case  4:
        Toast.makeText(LoginActivity.this, "手机号码错误", Toast.LENGTH_SHORT).show();
        break;
      }

    }
  };



  @Override
  public void onBackPressed() {
    // super finishes the activity, and then the slide-down exit animation replaces the default
    // one.
    super.onBackPressed();
    overridePendingTransition(R.anim.layout_null, R.anim.slide_down_out);
  }

  @Override
  public void onFailure(String message, int code, YWDAPI.Request request) {
    // A failed request only hides the progress dialog, and no message reaches the user from here.
    DialogFactory.hideRequestDialog();
  }

  @Override
  public void OnSuccess(JsonObject object, YWDAPI.Request request) {
    // The two replies are told apart by the tag set when each request was built.
    if (request.getTag() == "weixin_login") {
      if (login(object.toString())){
        // login() returning true means it already read access_token from this same reply, so the
        // key is present when it is handed to YWDAPI here.
        YWDAPI.SetAccessToken(object.get("access_token").getAsString());//标识已免登陆
        // 登录成功
        handler.sendMessage(handler.obtainMessage(2));
        DialogFactory.hideRequestDialog();
      }
    }
    else if (request.getTag() == "phone_login") {
      if (login(object.toString())){
        YWDAPI.SetAccessToken(object.get("access_token").getAsString());//标识已免登陆// 登录成功
        handler.sendMessage(handler.obtainMessage(2));
        DialogFactory.hideRequestDialog();
      }else {
        // A missing code becomes "", and any code other than the two below sends no message.
        switch (object.has("code") ? object.get("code").getAsString() : ""){
          case "phonenumber-exists":
            //手机号已被注册
            handler.sendMessage(handler.obtainMessage(3));
            break;
          case "parameter-phonenumber-error":
            //手机号错误
            handler.sendMessage(handler.obtainMessage(4));
            break;
        }
      }
    }
    // This runs on every path, so the dialog is hidden even when login fails or neither tag
    // matches.
    DialogFactory.hideRequestDialog();
  }

  //解析json数据;
  private boolean login(String content) {
    // A malformed reply or any missing key throws JSONException and yields false. Values saved
    // before the missing key stay saved.
    try {
      JSONObject json = new JSONObject(content.toString());
      // "error" must be present and false; true skips to return false.
      if (!json.getBoolean("error")) {//服务器返回请求数据成功
        // The user object is read back as JSON text and parsed again into its own object.
        String data = json.getString("user");
        JSONObject dataJson = new JSONObject(data);
        // An empty server name falls back to the nickname field. After WeChat login, name "" with
        // nickname "abc" saves "abc"; a phone login with no earlier profile fetch saves "".
        if (dataJson.getString("name").length() == 0) {
          util.setUserName(nickname);
          app.setUserName(nickname);
        } else {
          util.setUserName(dataJson.getString("name"));
          app.setUserName(dataJson.getString("name"));
        }
        // The same values go to preferences, which persist, and to the application object, which
        // holds them in memory.
        util.setAccess_token(json.getString("access_token"));
        util.setUserAvatar(dataJson.getString("avatar"));
        util.setUserId(dataJson.getString("userid"));
        util.setUserPhone(dataJson.getString("phonenumber"));

          app.setUserPhone(dataJson.getString("phonenumber"));
          app.setUserId(dataJson.getString("userid"));
          app.setUserAvatar(dataJson.getString("avatar"));
          app.setAccess_token(json.getString("access_token"));
            // The method returns true only after every read succeeded, and OnSuccess relies on
            // this to read access_token from the reply.
            return true;
      }

    } catch (JSONException e) {
      return false;
    }
    return false;
  }
}
