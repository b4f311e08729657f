/*
 * Registration screen: collects a phone number, a verification code and a password typed twice,
 * checks them locally, then sends requests through YWDAPI with this activity as the callback.
 * Asking for a code starts a one-second countdown that keeps the code button disabled until it
 * runs out. Each network callback decodes the JSON reply and posts a numbered message to
 * messageHandler, which shows the matching toast and closes the screen after a successful
 * registration. The view fields are filled by ButterKnife.bind in onCreate, so they are null
 * before that call.
 */
package briviza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;

import briviza.http.YWDAPI;
import briviza.utils.ValueJudgmentTool;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements YWDAPI.RequestCallback {
    @BindView(R.id.register_iv_back)
    ImageButton registerIvBack;
    @BindView(R.id.register_et_phone)
    EditText registerEtPhone;
    @BindView(R.id.register_btn_get_code)
    LinearLayout registerBtnGetCode;
    @BindView(R.id.register_et_code)
    EditText registerEtCode;
    @BindView(R.id.register_et_pwd)
    EditText registerEtPwd;
    @BindView(R.id.register_et_pwd_again)
    EditText registerEtPwdAgain;
    @BindView(R.id.register_btn)
    TextView registerBtn;
    @BindView(R.id.register_tv_get_code)
    TextView registerTvGetCode;

    /**
     * Seconds left before another code can be requested; the runnable lowers it and sets it back
     * to 60 when the wait ends, so the next request starts from 60 again.
     */
    private int countdown=60;
    Handler handler = new Handler();
    /**
     * Ticks once per second by reposting itself. Traced from 60, the ticks show 59, 58 … 1. The
     * tick that finds countdown at 1 restores the button text, makes the button clickable again
     * and resets the count, so the wait lasts about 60 seconds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(countdown > 1) {
                countdown--;
                registerTvGetCode.setText(countdown + "秒后重发");
                handler.postDelayed(runnable, 1000);
            } else if(countdown == 1) {
                registerTvGetCode.setText("发送验证码");
                registerBtnGetCode.setClickable(true);
                countdown=60;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_new);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the runnable cannot touch the views after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the activity; toasts and finish() requested from the callbacks run there. The codes
     * are 1 code sent, 2 failure, 3 registered, 4 phone already registered and 5 phone rejected.
     */
    Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(RegisterActivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(RegisterActivity.this,"网络不给力",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(RegisterActivity.this,"注册成功",Toast.LENGTH_SHORT).show();
                    // Only a successful registration closes the screen; every other outcome leaves
                    // the form open for another try.
                    finish();
                    break;
                case 4:
                    Toast.makeText(RegisterActivity.this,"手机号码已被注册",Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(RegisterActivity.this,"手机号码错误",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @OnClick({R.id.register_iv_back, R.id.register_btn_get_code, R.id.register_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_iv_back:
                this.finish();
                break;
            case R.id.register_btn_get_code:
                // Only when this phone check passes is the button locked and a code requested.
                boolean s= ValueJudgmentTool.judgePhoneNums(registerEtPhone.getText().toString());
                if (s) {
                    // The first tick comes one second later, so the text set below shows the full
                    // 60 in the meantime.
                    handler.postDelayed(runnable,1000);//每隔1秒执行
                    // Disabling the button prevents a second countdown and a duplicate code
                    // request until the runnable enables it again.
                    registerBtnGetCode.setClickable(false);
                    registerTvGetCode.setText(countdown+"秒后重发");
                    sendVerifyCode();
                }else {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register_btn:
                String phone = registerEtPhone.getText().toString();
                String code = registerEtCode.getText().toString();
                String pwd = registerEtPwd.getText().toString();
                String pwdAgain = registerEtPwdAgain.getText().toString();
                // Checks run in order and only the first failing one shows a toast; a blank
                // password and a blank repeat give the same prompt. Values are compared as typed,
                // with no trimming, so spaces count as input.
                if(phone.equals("")){
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }else if(code.equals("")){
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }else if(pwd.equals("")){
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                }else if(pwdAgain.equals("")){
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                }else if(!pwdAgain.equals(pwd)){
                    Toast.makeText(this, "两次密码不相同", Toast.LENGTH_SHORT).show();
                }else register();
                break;
        }
    }

    /**
     * Posts phone, code and password to "/register" tagged "register"; OnSuccess uses the tag to
     * tell this reply apart from the code request.
     */
    private void register(){
        YWDAPI.Post("/register")
                .setTag("register")
                .setBelong("user")
                .addParam("phonenumber", registerEtPhone.getText().toString())
                .addParam("securitycode", registerEtCode.getText().toString())
                .addParam("password", registerEtPwd.getText().toString())
                .setCallback(this)
                .execute();
    }

    /**
     * Asks the server to send a code to the phone in the field; the "security" tag routes the
     * reply in OnSuccess.
     */
    private void sendVerifyCode() {
        YWDAPI.Post("/phone/security")
                .setTag("security")
                .setBelong("user")
                .addParam("phonenumber", registerEtPhone.getText().toString())
                .setCallback(this)
                .execute();
    }

    @Override
    public void onFailure(String message, int code, YWDAPI.Request request) {
        // Every failure, whatever its message or code, shows the same network toast (message 2).
        messageHandler.sendMessage(messageHandler.obtainMessage(2));
    }

    @Override
    public void OnSuccess(JsonObject response, YWDAPI.Request request) {
        // Branches on the tag set when the request was built; replies with any other tag are
        // ignored.
        if(request.getTag() == "security") {
            try {
                JSONObject object = new JSONObject(response.toString());
                // A reply without a boolean "error" throws JSONException, which is only printed,
                // so no toast appears.
                boolean error = object.getBoolean("error");
                // error false means the code was sent; error true shows the same network toast as
                // a failure.
                if (!error) messageHandler.sendMessage(messageHandler.obtainMessage(1));
                else messageHandler.sendMessage(messageHandler.obtainMessage(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(request.getTag() == "register") {
            try {
                Log.e("TAG",response.toString());
                JSONObject object = new JSONObject(response.toString());
                boolean error = object.getBoolean("error");
                if(!error) messageHandler.sendMessage(messageHandler.obtainMessage(3));
                else {
                    // When registration fails, the "code" string selects the toast; codes other
                    // than the two below show nothing.
                    String err = object.getString("code");
                    switch (err) {
                        case "phonenumber-exists":messageHandler.sendMessage(messageHandler.obtainMessage(4));
                            break;
                        case "parameter-phonenumber-error":messageHandler.sendMessage(messageHandler.obtainMessage(5));
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
