/*
 * Runs a registration screen with five text fields: phone, verification code, nickname, reader
 * card number and reader card password. Each field has a clear button that is visible only while
 * its field holds text. Tapping the get-code row validates the phone, starts a 60-second resend
 * countdown driven by runnable on handler1, and posts a code request. Tapping register validates
 * every field, shows a progress dialog and posts the registration. Both requests report back
 * through the YWDAPI.RequestCallback methods, which forward results as Message codes 0 to 3 to
 * handler, so toasts, dialog hiding and finish all happen inside handleMessage.
 */
package briviza.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;

import briviza.http.YWDAPI;
import briviza.utils.ValueJudgmentTool;

/**
 * Implementing the callback lets ApiForGetCode and ApiForRegister pass this activity as the
 * receiver of both request outcomes.
 */
public class NewRegisterActivity extends AppCompatActivity implements YWDAPI.RequestCallback {
    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    /**
     * The phone text is read by the get-code check, the register check and both requests, always
     * fresh from the field at the moment of use.
     */
    @BindView(R.id.id_register_et_phone)
    EditText idRegisterEtPhone;
    @BindView(R.id.id_register_ib_phone_clear)
    ImageButton idRegisterIbPhoneClear;
    /**
     * This label shows either the resend prompt or the countdown text written by onViewClicked and
     * runnable.
     */
    @BindView(R.id.id_register_tv_get_code)
    TextView idRegisterTvGetCode;
    /**
     * This row is the tap target for requesting a code; it is made unclickable while the countdown
     * runs and clickable again when it ends.
     */
    @BindView(R.id.id_register_ll_get_code)
    LinearLayout idRegisterLlGetCode;
    @BindView(R.id.id_register_et_code)
    EditText idRegisterEtCode;
    @BindView(R.id.id_register_ib_code_clear)
    ImageButton idRegisterIbCodeClear;
    @BindView(R.id.id_register_et_nickname)
    EditText idRegisterEtNickname;
    @BindView(R.id.id_register_ib_nickname_clear)
    ImageButton idRegisterIbNicknameClear;
    @BindView(R.id.id_register_et_read_number)
    EditText idRegisterEtReadNumber;
    @BindView(R.id.id_register_ib_read_number_clear)
    ImageButton idRegisterIbReadNumberClear;
    @BindView(R.id.id_register_et_read_pwd)
    EditText idRegisterEtReadPwd;
    @BindView(R.id.id_register_ib_read_pwd_clear)
    ImageButton idRegisterIbReadPwdClear;
    @BindView(R.id.id_register_btn)
    TextView idRegisterBtn;
    @BindView(R.id.id_register_tv_intro_read)
    TextView idRegisterTvIntroRead;

    /**
     * Holds the seconds left before a new code may be requested. onViewClicked shows it and
     * runnable decrements it. It moves from 60 down to 1 and is then reset to 60, so the next
     * request starts a full countdown again.
     */
    private int countdown=60;
    /**
     * Used only to schedule runnable one second apart; onDestroy cancels whatever tick is still
     * pending.
     */
    Handler handler1=new Handler();//发送验证码倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks the views up inside it.
        setContentView(R.layout.activity_new_register);

        ButterKnife.bind(this);
        // initEvent runs after binding because every watcher it installs touches bound fields.
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so runnable does not write to this activity's views
        // after it is destroyed.
        handler1.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Sets the title and attaches one watcher per input field; each watcher only toggles that
     * field's clear button.
     */
    private void initEvent() {
        navigationTitle.setText("注册");
        //手机号码输入框监听
        idRegisterEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged receives the whole new text, so the clear button appears with the
                // first typed character and hides again when the field becomes empty, including
                // after the clear button itself calls setText with an empty string.
                if (charSequence.toString().equals("")) {
                    idRegisterIbPhoneClear.setVisibility(View.GONE);
                } else {
                    idRegisterIbPhoneClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //验证码输入框监听
        idRegisterEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equals("")) {
                    idRegisterIbCodeClear.setVisibility(View.GONE);
                } else {
                    idRegisterIbCodeClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //昵称输入框监听
        idRegisterEtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equals("")) {
                    idRegisterIbNicknameClear.setVisibility(View.GONE);
                } else {
                    idRegisterIbNicknameClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //读者证号输入框监听
        idRegisterEtReadNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equals("")) {
                    idRegisterIbReadNumberClear.setVisibility(View.GONE);
                } else {
                    idRegisterIbReadNumberClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //读者证密码输入框监听
        idRegisterEtReadPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equals("")) {
                    idRegisterIbReadPwdClear.setVisibility(View.GONE);
                } else {
                    idRegisterIbReadPwdClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Each tick runs 1000 ms after the previous one. With countdown at 60, the first tick shows
     * 59, and the ticks repost themselves until countdown reaches 1. The tick after that restores
     * the label, re-enables the row and resets the value, so about 60 seconds pass in all.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {

            if (countdown > 1) {
                countdown--;
                idRegisterTvGetCode.setText(countdown + "秒后重发");
                handler1.postDelayed(runnable, 1000);// 每秒执行一次runnable.
            } else if (countdown == 1) {
                idRegisterTvGetCode.setText("发送验证码");
                idRegisterLlGetCode.setClickable(true);
                countdown = 60;
            }

        }
    };

    /**
     * Receives the callback results as message codes: 0 for code sent, 1 for registered, 2 for a
     * failed code request and 3 for a failed registration.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(NewRegisterActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                    break;
                // Hides the dialog shown by the register tap, then closes the screen so the user
                // returns to log in.
                case 1:
                    Toast.makeText(NewRegisterActivity.this, "注册成功，请登录", Toast.LENGTH_SHORT).show();
                    DialogFactory.hideRequestDialog();
                    finish();
                    break;
                // The error string comes from the Bundle that onFailure built. A string matching
                // none of these branches shows no toast. There is no dialog to hide here because
                // the code path never shows one.
                case 2:
                    String errorStr2 = msg.getData().getString("errorStr");
                    if (errorStr2.equals("parameter-phonenumber-error")) {
                        Toast.makeText(NewRegisterActivity.this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
                    } else if (errorStr2.equals("phone-security-already-send")) {
                        Toast.makeText(NewRegisterActivity.this, "已经发送过验证码", Toast.LENGTH_SHORT).show();
                    } else if (errorStr2.equals("ip-security-already-send")) {
                        Toast.makeText(NewRegisterActivity.this, "IP限制，同一IP最多只能申请5个", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // The dialog is hidden before the string is matched, so it is dismissed on
                    // every registration failure, even one with an unmatched error string.
                    DialogFactory.hideRequestDialog();
                    String errorStr3 = msg.getData().getString("errorStr");
                    if (errorStr3.equals("parameter-phonenumber-error")) {
                        Toast.makeText(NewRegisterActivity.this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
                    } else if (errorStr3.equals("parameter-securitycode-error")) {
                        Toast.makeText(NewRegisterActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    } else if (errorStr3.equals("phonenumber-exists")) {
                        Toast.makeText(NewRegisterActivity.this, "手机号码已被注册", Toast.LENGTH_SHORT).show();
                    } else if (errorStr3.equals("cardno-exists")) {
                        Toast.makeText(NewRegisterActivity.this, "读者证已被注册", Toast.LENGTH_SHORT).show();
                    } else if (errorStr3.equals("parameter-cardno-error")) {
                        Toast.makeText(NewRegisterActivity.this, "读者证号码错误", Toast.LENGTH_SHORT).show();
                    } else if (errorStr3.equals("parameter-cardpassword-error")) {
                        Toast.makeText(NewRegisterActivity.this, "读者证密码错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.id_register_tv_intro_read, R.id.id_register_ib_phone_clear,R.id.id_register_ll_get_code,R.id.id_register_ib_code_clear,
            R.id.id_register_ib_nickname_clear,R.id.id_register_ib_read_number_clear,R.id.id_register_ib_read_pwd_clear,R.id.navigation_back,R.id.id_register_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.id_register_ib_phone_clear:
                idRegisterEtPhone.setText("");
                break;
            case R.id.id_register_ll_get_code:
                // Validating before the countdown starts means an invalid number never locks the
                // row for 60 seconds.
                if (!ValueJudgmentTool.judgePhoneNums(idRegisterEtPhone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Schedules the first tick, blocks further taps on the row, shows the starting
                // value of 60, and only then sends the request. The row stays blocked until
                // runnable reaches its last tick, whether or not the request succeeds.
                handler1.postDelayed(runnable, 1000);
                idRegisterLlGetCode.setClickable(false);
                idRegisterTvGetCode.setText(countdown + "秒后重发");
                ApiForGetCode();
                break;
            case R.id.id_register_ib_code_clear:
                idRegisterEtCode.setText("");
                break;
            case R.id.id_register_ib_nickname_clear:
                idRegisterEtNickname.setText("");
                break;
            case R.id.id_register_ib_read_number_clear:
                idRegisterEtReadNumber.setText("");
                break;
            case R.id.id_register_ib_read_pwd_clear:
                idRegisterEtReadPwd.setText("");
                break;
            case R.id.id_register_btn:
                // The checks run in order and the first failure stops the tap. Every empty field
                // shows the same "complete your details" toast, so the message does not say which
                // field is missing.
                if (!ValueJudgmentTool.judgePhoneNums(idRegisterEtPhone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (idRegisterEtCode.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请完善注册信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (idRegisterEtNickname.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请完善注册信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (idRegisterEtReadNumber.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请完善注册信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (idRegisterEtReadPwd.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请完善注册信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is shown only after all checks pass; it is hidden in handler case 1
                // or case 3.
                DialogFactory.showMainDialog(this);
                ApiForRegister();
                break;
            case R.id.id_register_tv_intro_read:
                // The tap on the intro text is bound but has no action.
                break;
        }
    }

    //网络-发送验证码
    private void ApiForGetCode() {
        // Sends only the phone number; the tag "code" lets the callbacks tell this response apart
        // from a registration response.
        YWDAPI.Post("/phone/security")
                .setBelong("user")
                .setTag("code")
                .addParam("phonenumber", idRegisterEtPhone.getText().toString())
                .setCallback(this)
                .execute();
    }

    //网络-注册
    private void ApiForRegister() {
        // Sends all five field values under the parameter names the server expects, tagged
        // "register" for routing in the callbacks.
        YWDAPI.Post("/register")
                .setBelong("user")
                .setTag("register")
                .addParam("phonenumber", idRegisterEtPhone.getText().toString())
                .addParam("securitycode", idRegisterEtCode.getText().toString())
                .addParam("name", idRegisterEtNickname.getText().toString())
                .addParam("cardno", idRegisterEtReadNumber.getText().toString())
                .addParam("cardpassword", idRegisterEtReadPwd.getText().toString())
                .setCallback(this)
                .execute();
    }

    @Override
    public void onFailure(String result, int statusCode, YWDAPI.Request request) {
        // The server's error string is wrapped in a Bundle under "errorStr" and posted to handler,
        // with what set to 2 in this branch and 3 in the register branch. The views are then
        // updated from handleMessage and not from this callback.
        if (request.getTag() == "code") {
            Message msg = new Message();
            Bundle b = new Bundle();// 存放数据
            b.putString("errorStr", result);
            msg.setData(b);
            msg.what = 2;
            handler.sendMessage(msg);
        } else if (request.getTag().equals("register")) {
            Log.e("TAG", "onFailure: "+result );
            Message msg = new Message();
            Bundle b = new Bundle();// 存放数据
            b.putString("errorStr", result);
            msg.setData(b);
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void OnSuccess(JsonObject data, YWDAPI.Request request) {
        if (request.getTag() == "code") {
            handler.sendMessage(handler.obtainMessage(0));
        } else if (request.getTag() == "register") {
            handler.sendMessage(handler.obtainMessage(1));
        }

    }
}
