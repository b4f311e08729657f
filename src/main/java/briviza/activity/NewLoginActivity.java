/*
 * Activity that signs a user in through one of two forms: phone number plus SMS code, or
 * reader-card number plus password. A title-bar button switches between the forms with a
 * horizontal scale animation. Clicks validate input and send POST requests through YWDAPI with
 * this activity as the callback. onFailure and OnSuccess turn results into numbered messages for
 * handler, which shows toasts, hides the progress dialog, or returns the nickname and avatar
 * through setResult and finishes. On success, login() copies the parsed user into
 * SharePreferenceUtil and the application object. A self-reposting runnable locks the get-code row
 * for 60 seconds after a code is requested.
 */
package briviza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.bean.UserLoginEntity;
import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;
import briviza.utils.ValueJudgmentTool;

public class NewLoginActivity extends AppCompatActivity implements YWDAPI.RequestCallback {

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.phone_login_et_phone)
    EditText phoneLoginEtPhone;
    @BindView(R.id.phone_login_ib_phone_clear)
    ImageButton phoneLoginIbPhoneClear;
    @BindView(R.id.phone_login_et_code)
    EditText phoneLoginEtCode;
    @BindView(R.id.phone_login_ib_code_clear)
    ImageButton phoneLoginIbCodeClear;
    @BindView(R.id.phone_login_ll_code)
    LinearLayout phoneLoginLlCode;
    @BindView(R.id.phone_login_btn)
    TextView phoneLoginBtn;
    @BindView(R.id.phone_login_tv_register)
    TextView phoneLoginTvRegister;
    @BindView(R.id.login_phone)
    LinearLayout loginPhone;
    @BindView(R.id.readcode_login_et_number)
    EditText readcodeLoginEtNumber;
    @BindView(R.id.readcode_login_ib_number_clear)
    ImageButton readcodeLoginIbNumberClear;
    @BindView(R.id.readcode_login_et_pwd)
    EditText readcodeLoginEtPwd;
    @BindView(R.id.readcode_login_ib_pwd_clear)
    ImageButton readcodeLoginIbPwdClear;
    @BindView(R.id.readcode_login_btn)
    TextView readcodeLoginBtn;
    @BindView(R.id.readcode_login_tv_register)
    TextView readcodeLoginTvRegister;
    @BindView(R.id.readcode_login_ll)
    LinearLayout readcodeLoginLl;
    @BindView(R.id.phone_login_tv_get_code)
    TextView phoneLoginTvGetCode;
    @BindView(R.id.phone_login_ll)
    LinearLayout phoneLoginLl;
    /**
     * The form the user last asked for: true means the phone form, false the reader-card form. It
     * flips on each title-button click before any animation ends, and the hide listener compares
     * it with which layout is visible to decide whether to swap.
     */
    private boolean isShowing = true;
    /**
     * Scales X from 1 to 0 and keeps Y at 1, pivoting on the horizontal centre of the parent
     * (0.5), so the form collapses sideways. Its 250 ms duration is set in initEvent.
     */
    private ScaleAnimation hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
    /**
     * The reverse of hideAnimation: X grows from 0 back to 1 around the same pivot, revealing the
     * newly shown form.
     */
    private ScaleAnimation showAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
    private SharePreferenceUtil util;
    private YWDApplication app;
    /**
     * Seconds left before another code may be requested. It starts at 60 and is restored to 60 by
     * the runnable when the countdown finishes.
     */
    private int countdown = 60;
    Handler countdownHandler = new Handler();
    /**
     * Each run lowers countdown and reposts itself 1000 ms later while countdown > 1. From 60,
     * fifty-nine runs show 59 down to 1, and the sixtieth run (countdown == 1) restores the label,
     * makes the code row clickable and resets to 60 without reposting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (countdown > 1) {
                countdown--;
                phoneLoginTvGetCode.setText(countdown + "秒后重发");
                countdownHandler.postDelayed(runnable, 1000);
            } else if (countdown == 1) {
                phoneLoginTvGetCode.setText("发送验证码");
                phoneLoginLlCode.setClickable(true);
                countdown = 60;
            }
        }
    };

    /**
     * Replaced by each login response that Gson parses in OnSuccess; login() reads it afterwards.
     */
    UserLoginEntity entity = new UserLoginEntity();
    /**
     * Result code paired with the name and avatar extras sent back to the caller in handler case
     * 2.
     */
    private static final int RESULT_LOGIN = 10001;
    /**
     * Filled by login() from the returned user and read by handler case 2. When the server name is
     * empty, login() stores this nickname instead, and it is "" unless an earlier login in this
     * activity set it.
     */
    private String nickname = "", avatar = "";
    /**
     * Message codes: 0 code sent, 1 code request failed, 2 login succeeded, 3 phone login failed,
     * 4 card login failed. Cases 1, 3 and 4 read the "error" string from the message bundle and
     * show a toast only for the server keys listed. Any other key shows nothing, but the dialog is
     * still hidden.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // No dialog is hidden here, because the get-code click path never shows one.
                    Toast.makeText(NewLoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    DialogFactory.hideRequestDialog();
                    String error = msg.getData().getString("error");
                    if (error.equals("parameter-phonenumber-error")) {
                        Toast.makeText(NewLoginActivity.this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
                    } else if (error.equals("phone-security-already-send")) {
                        Toast.makeText(NewLoginActivity.this, "已经发送过验证码", Toast.LENGTH_SHORT).show();
                    } else if (error.equals("ip-security-already-send")) {
                        // The toast says the IP is limited, with at most 5 requests per IP.
                        Toast.makeText(NewLoginActivity.this, "IP限制，同一IP最多只能申请5个", Toast.LENGTH_SHORT).show();
                    } else if (error.equals("user-disables-error")) {
                        Toast.makeText(NewLoginActivity.this, "该账号已被禁用", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:

                    // Case 2 packs the nickname and avatar that login() just set, returns them
                    // with RESULT_LOGIN, then finishes with the same slide-down exit used for back
                    // navigation.
                    Intent intent = new Intent();
                    Bundle bud = new Bundle();
                    bud.putString("name", nickname);
                    bud.putString("avatar", avatar);
                    intent.putExtras(bud);
                    setResult(RESULT_LOGIN, intent);
                    finish();
                    overridePendingTransition(R.anim.layout_null, R.anim.slide_down_out);
                    DialogFactory.hideRequestDialog();
                    break;
                case 3:
                    DialogFactory.hideRequestDialog();
                    error = msg.getData().getString("error");
                    if (error.equals("parameter-phonenumber-error")) {
                        Toast.makeText(NewLoginActivity.this, "手机号码错误", Toast.LENGTH_SHORT).show();
                    } else if (error.equals("parameter-code-error")) {
                        Toast.makeText(NewLoginActivity.this, "验证码错误或过期", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    DialogFactory.hideRequestDialog();
                    error = msg.getData().getString("error");
                    if (error.equals("parameter-cardno-error")) {
                        Toast.makeText(NewLoginActivity.this, "读者证号码错误", Toast.LENGTH_SHORT).show();
                    } else if (error.equals("parameter-cardpwd-error")) {
                        Toast.makeText(NewLoginActivity.this, "读者证密码错误", Toast.LENGTH_SHORT).show();
                    } else if (error.equals("cardno-unregister")) {
                        Toast.makeText(NewLoginActivity.this, "读者证用户未注册", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the @BindView fields up in
        // it. initEvent runs last because it uses those bound views.
        setContentView(R.layout.activity_new_login_phone);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {

        //设置顶部标题栏
        navigationTitle.setText("登录");
        navigationRightBtn.setVisibility(View.GONE);
        // The application context is cast, so the app must run with YWDApplication as its
        // Application class.
        app = (YWDApplication) getApplicationContext();
        // User data goes into the preference store named "saveUser", which login() writes.
        util = new SharePreferenceUtil(this, "saveUser");
        // Starts on the phone form, which matches the initial isShowing value of true.
        showImage1();
        hideAnimation.setDuration(250);
        showAnimation.setDuration(250);

        // After a form has collapsed, this decides which form to reveal. Trace: on the phone form
        // a click sets isShowing false and collapses the phone layout. At the end the phone layout
        // is still VISIBLE and isShowing is false, so the forms swap and the card form grows in.
        // If a second click restored the flag before the end, no swap happens.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("TAG", "onAnimationEnd: aaa");
                if (phoneLoginLl.getVisibility() == View.VISIBLE) {
                    if (!isShowing) {
                        // Detaches the finished animation from the outgoing layout before
                        // showImage2 hides it.
                        phoneLoginLl.setAnimation(null);
                        showImage2();
                        readcodeLoginLl.startAnimation(showAnimation);
                    }
                } else {
                    if (isShowing) {
                        readcodeLoginLl.setAnimation(null);
                        showImage1();
                        phoneLoginLl.startAnimation(showAnimation);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("TAG", "Animation Finish ");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Each of the four watchers does the same two things. It shows the field's clear button
        // only while the field is non-empty. It enables the login button in red only when both
        // fields of its form are non-empty; otherwise it disables the button and greys it with
        // 0xffd1d1d1.
        phoneLoginEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    phoneLoginIbPhoneClear.setVisibility(View.GONE);
                } else {
                    phoneLoginIbPhoneClear.setVisibility(View.VISIBLE);
                }
                // Both fields are read here, not just s, so whichever field changes last sets the
                // correct button state.
                if (phoneLoginEtPhone.getText().toString().equals("") || phoneLoginEtCode.getText().toString().equals("")) {
                    phoneLoginBtn.setEnabled(false);
                    phoneLoginBtn.setBackgroundColor(0xffd1d1d1);
                } else {
                    phoneLoginBtn.setEnabled(true);
                    phoneLoginBtn.setBackgroundColor(getResources().getColor(R.color.red_e5));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneLoginEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    phoneLoginIbCodeClear.setVisibility(View.GONE);
                } else {
                    phoneLoginIbCodeClear.setVisibility(View.VISIBLE);
                }
                if (phoneLoginEtPhone.getText().toString().equals("") || phoneLoginEtCode.getText().toString().equals("")) {
                    phoneLoginBtn.setEnabled(false);
                    phoneLoginBtn.setBackgroundColor(0xffd1d1d1);
                } else {
                    phoneLoginBtn.setEnabled(true);
                    phoneLoginBtn.setBackgroundColor(getResources().getColor(R.color.red_e5));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        readcodeLoginEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    readcodeLoginIbNumberClear.setVisibility(View.GONE);
                } else {
                    readcodeLoginIbNumberClear.setVisibility(View.VISIBLE);
                }
                if (readcodeLoginEtNumber.getText().toString().equals("") || readcodeLoginEtPwd.getText().toString().equals("")) {
                    readcodeLoginBtn.setEnabled(false);
                    readcodeLoginBtn.setBackgroundColor(0xffd1d1d1);
                } else {
                    readcodeLoginBtn.setEnabled(true);
                    readcodeLoginBtn.setBackgroundColor(getResources().getColor(R.color.red_e5));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        readcodeLoginEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    readcodeLoginIbPwdClear.setVisibility(View.GONE);
                } else {
                    readcodeLoginIbPwdClear.setVisibility(View.VISIBLE);
                }
                if (readcodeLoginEtNumber.getText().toString().equals("") || readcodeLoginEtPwd.getText().toString().equals("")) {
                    readcodeLoginBtn.setEnabled(false);
                    readcodeLoginBtn.setBackgroundColor(0xffd1d1d1);
                } else {
                    readcodeLoginBtn.setEnabled(true);
                    readcodeLoginBtn.setBackgroundColor(getResources().getColor(R.color.red_e5));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Phone form visible; the title button now offers switching to reader-card login.
     */
    private void showImage1() {
        navigationRightBtn.setText("读书号登录");
        phoneLoginLl.setVisibility(View.VISIBLE);
        readcodeLoginLl.setVisibility(View.GONE);
    }

    /**
     * Reader-card form visible; the title button now offers switching back to phone login.
     */
    private void showImage2() {
        navigationRightBtn.setText("手机号登录");
        phoneLoginLl.setVisibility(View.GONE);
        readcodeLoginLl.setVisibility(View.VISIBLE);

    }

    /**
     * One handler for every clickable view, dispatched on the view id.
     */
    @OnClick({R.id.phone_login_ib_phone_clear, R.id.phone_login_ib_code_clear, R.id.readcode_login_ib_number_clear, R.id.readcode_login_ib_pwd_clear, R.id.navigation_back, R.id.navigation_right_btn, R.id.phone_login_ll_code, R.id.phone_login_btn, R.id.phone_login_tv_register, R.id.readcode_login_btn, R.id.readcode_login_tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.phone_login_ib_phone_clear:
                phoneLoginEtPhone.setText("");
                break;
            case R.id.phone_login_ib_code_clear:
                phoneLoginEtCode.setText("");
                break;
            case R.id.readcode_login_ib_number_clear:
                readcodeLoginEtNumber.setText("");
                break;
            case R.id.readcode_login_ib_pwd_clear:
                readcodeLoginEtPwd.setText("");
                break;
            case R.id.navigation_back:
                finish();
                overridePendingTransition(R.anim.layout_null, R.anim.slide_down_out);
                break;
            // If the form to leave is visible, it collapses and the hide listener performs the
            // swap. Otherwise the target layout is just made visible. The flag is flipped right
            // away, before the animation finishes.
            case R.id.navigation_right_btn:
                if (isShowing) {
                    if (phoneLoginLl.getVisibility() == View.VISIBLE) {
                        phoneLoginLl.startAnimation(hideAnimation);
                    } else {
                        readcodeLoginLl.setVisibility(View.VISIBLE);

                    }
                    isShowing = false;
                } else {
                    if (readcodeLoginLl.getVisibility() == View.VISIBLE) {
                        readcodeLoginLl.startAnimation(hideAnimation);
                    } else {
                        phoneLoginLl.setVisibility(View.VISIBLE);
                    }
                    isShowing = true;
                }
                break;
            // The phone format is checked with ValueJudgmentTool first. The first countdown tick
            // is queued one second out, and the row is made unclickable so the countdown cannot be
            // started twice. The current count is shown at once, then the code is requested.
            case R.id.phone_login_ll_code:
                if (!ValueJudgmentTool.judgePhoneNums(phoneLoginEtPhone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    countdownHandler.postDelayed(runnable, 1000);
                    phoneLoginLlCode.setClickable(false);
                    phoneLoginTvGetCode.setText(countdown + "秒后重发");
                    ApiForGetCode();
                }
                break;
            // After validation, the dialog shown here is later hidden by handler case 2, case 3 or
            // hideDialogOnHandler.
            case R.id.phone_login_btn:
                if (!ValueJudgmentTool.judgePhoneNums(phoneLoginEtPhone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (phoneLoginEtCode.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    DialogFactory.showMainDialog(this);
                    ApiForPhoneLogin();

                }
                break;
            case R.id.phone_login_tv_register:
                startRegister();
                break;
            // Card login checks only that both fields are non-empty; it has no format check.
            case R.id.readcode_login_btn:
                if (readcodeLoginEtNumber.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入读者证号码", Toast.LENGTH_SHORT).show();
                } else if (readcodeLoginEtPwd.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入读者证密码", Toast.LENGTH_SHORT).show();
                } else {
                    DialogFactory.showMainDialog(this);
                    ApiForReadLogin();
                }
                break;
            case R.id.readcode_login_tv_register:
                startRegister();
                break;
        }
    }

    private void startRegister() {
        Intent intent = new Intent(this, NewRegisterActivity.class);
        startActivity(intent);
    }

    /**
     * 进行网络请求，获取验证码
     */
    private void ApiForGetCode() {
        // The "code" tag is what onFailure and OnSuccess use to pick handler messages 1 and 0.
        YWDAPI.Post("/phone/security").setBelong("user")
                .setTag("code")
                .addParam("phonenumber", phoneLoginEtPhone.getText().toString())
                .setCallback(this)
                .execute();
    }

    /**
     * api的手机登录
     */
    private void ApiForPhoneLogin() {
        // Tag "phone_login" maps to message 3 on failure, and to login() on success.
        YWDAPI.Post("/login/phone").setBelong("user")
                .setTag("phone_login")
                .addParam("phonenumber", phoneLoginEtPhone.getText().toString())
                .addParam("code", phoneLoginEtCode.getText().toString())
                .setCallback(this)
                .execute();
    }

    /**
     * api的读者证登录
     */
    private void ApiForReadLogin() {
        // Tag "code_login" maps to message 4 on failure, and to login() on success.
        YWDAPI.Post("/login/card").setBelong("user")
                .setTag("code_login")
                .addParam("cardno", readcodeLoginEtNumber.getText().toString())
                .addParam("cardpassword", readcodeLoginEtPwd.getText().toString())
                .setCallback(this)
                .execute();
    }

    @Override
    public void onFailure(String error, int code, YWDAPI.Request request) {
        Log.e("TAG", "onFailure: " + error);
        if (request.getTag() == "code") {
            Message msg = new Message();
            msg.what = 1;
            Bundle b = new Bundle();
            b.putString("error", error);
            msg.setData(b);
            handler.sendMessage(msg);
        } else if (request.getTag() == "phone_login") {
            Message msg = new Message();
            msg.what = 3;
            Bundle b = new Bundle();
            b.putString("error", error);
            msg.setData(b);
            handler.sendMessage(msg);
        } else if (request.getTag() == "code_login") {
            Message msg = new Message();
            msg.what = 4;
            Bundle b = new Bundle();
            b.putString("error", error);
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void OnSuccess(JsonObject response, YWDAPI.Request request) {
        if (request.getTag() == "code") {
            handler.sendMessage(handler.obtainMessage(0));
        } else if (request.getTag() == "phone_login") {
            entity = new Gson().fromJson(response.toString(), UserLoginEntity.class);
            // Only a successful login() sets the token and sends message 2. An entity carrying an
            // error only hides the request dialog.
            if (login()) {
                // The token is read from the raw JSON's "access_token" field, not from the parsed
                // entity, and is set only after login() has stored the user.
                YWDAPI.SetAccessToken(response.get("access_token").getAsString());
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                hideDialogOnHandler();
            }
        } else if (request.getTag() == "code_login") {
            entity = new Gson().fromJson(response.toString(), UserLoginEntity.class);
            if (login()) {
                YWDAPI.SetAccessToken(response.get("access_token").getAsString());
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                hideDialogOnHandler();
            }
        }
    }

    /**
     * Posts the dialog hide to handler's thread, the same thread where handleMessage hides it in
     * the other branches.
     */
    private void hideDialogOnHandler() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogFactory.hideRequestDialog();
            }
        });
    }

    /**
     * Returns false without storing anything when entity.isError(). Otherwise it writes the name,
     * token, avatar, user id and phone to both the preferences and the application object. The
     * user id is turned into a String by appending "".
     */
    private boolean login() {
        if (!entity.isError()) {
            // An empty returned name keeps the current nickname value instead of overwriting it
            // with "".
            if (entity.getUser().getName().length() == 0) {
                util.setUserName(nickname);
                app.setUserName(nickname);
            } else {
                util.setUserName(entity.getUser().getName());
                app.setUserName(entity.getUser().getName());
            }
            util.setAccess_token(entity.getAccess_token());
            util.setUserAvatar(entity.getUser().getAvatar());
            util.setUserId(entity.getUser().getUserid() + "");
            util.setUserPhone(entity.getUser().getPhonenumber());

            // Updated after storing, so handler case 2 returns this user's name and avatar.
            nickname = entity.getUser().getName();
            avatar = entity.getUser().getAvatar();
            app.setUserPhone(entity.getUser().getPhonenumber());
            app.setUserId(entity.getUser().getUserid() + "");
            app.setUserAvatar(entity.getUser().getAvatar());
            app.setAccess_token(entity.getAccess_token());

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown tick, so the runnable no longer touches this activity's
        // views after it is destroyed.
        countdownHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-down exit as the title-bar back button and handler case 2.
        overridePendingTransition(R.anim.layout_null, R.anim.slide_down_out);
    }
}
