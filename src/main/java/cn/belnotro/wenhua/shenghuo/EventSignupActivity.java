/*
 * Runs the signup form for one event, whose id arrives as the "eventid" intent extra and is sent
 * with every request. On create it fetches the signup status, and initJson uses the parsed
 * EventBean to show the closed panel, the full panel or the form. Submit checks the name, the
 * phone and the head count, saves or clears the stored name and phone, then posts the signup;
 * success opens SignUpResultActivity and finishes. Every network reply comes back to this activity
 * as the callback, is told apart by its request tag, and reaches the UI through handler messages.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import org.misaza.whhm.com.belnotro.bean.EventBean;
import org.misaza.whhm.com.belnotro.util.JSONContents;

/**
 * The activity is the RequestCallback for all three requests it sends, so OnSuccess and onFailure
 * must tell them apart by the tag set when each request was built.
 */
public class EventSignupActivity extends Activity implements YWDAPI.RequestCallback {

    private ImageView btn_save;
    private ImageButton btn_back;
    /**
     * Tracks the save checkbox drawn by btn_save; while true, submit writes name and phone to
     * preferences, otherwise it clears both.
     */
    private boolean checked = true;

    private Bundle getBundle;
    /**
     * Set from the event_remain response just before message 1 is posted, so the handler reads the
     * new value.
     */
    private int remain = 0;
    private String eventid = "";
    private LinearLayout lin_remain, lin_fail, lin_time_out, lin_people_full;
    private EditText ed_name, ed_phone, ed_count, ed_remark;
    private TextView btn_submit, tv_last_count, tv_per_number, tv_people_count;
    private SharePreferenceUtil util;
    private YWDApplication app;
    /**
     * Highest head count one signup may take, filled by initJson; while it is 0 the check 0 <
     * count <= 0 fails for every count, so submit only toasts until the status has loaded.
     */
    private int per_number = 0;
    /**
     * Stays null until the status response parses; message 2 is posted only after a non-null
     * parse, because initJson reads its fields directly.
     */
    private EventBean eventbean = null;
    private ScrollView scrollView;

    /**
     * Message 1 refreshes the remaining label and message 2 builds the page from eventbean.
     * Messages 3 to 7 each show a reminder dialog whose single button has an empty listener, so
     * pressing it only dismisses the dialog. The builder is created for every message but used
     * only by the dialog cases.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AlertDialog.Builder builder = new AlertDialog.Builder(EventSignupActivity.this);
            switch (msg.what) {
                case 1:
                    tv_last_count.setText(remain + "人");
                    break;

                case 2:
                    initJson();
                    break;

                case 3:
                    builder.setTitle("提醒");
                    builder.setMessage("请填写正确的手机号");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    break;
                case 4:
                    builder.setTitle("提醒");
                    builder.setMessage("很抱歉，报名人数已满");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    break;
                case 5:
                    builder.setTitle("提醒");
                    builder.setMessage("很抱歉，报名日期已截止");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    break;
                case 6:
                    builder.setTitle("提醒");
                    builder.setMessage("报名人数不正确，超过可报名人数");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    break;
                case 7:
                    builder.setTitle("提醒");
                    builder.setMessage("请填写正确的姓名");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_event_sign_up);
        btn_save = (ImageView) findViewById(R.id.btn_save);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        lin_remain = (LinearLayout) findViewById(R.id.lin_remain);
        lin_fail = (LinearLayout) findViewById(R.id.lin_fail);
        lin_time_out = (LinearLayout) findViewById(R.id.lin_time_out);
        lin_people_full = (LinearLayout) findViewById(R.id.lin_people_full);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        tv_last_count = (TextView) findViewById(R.id.tv_last_count);
        tv_per_number = (TextView) findViewById(R.id.tv_per_number);
        tv_people_count = (TextView) findViewById(R.id.tv_people_count);

        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_count = (EditText) findViewById(R.id.ed_count);
        ed_remark = (EditText) findViewById(R.id.ed_remark);
        // Preferences file "saveUser" keeps the name and phone that prefill the form below.
        util = new SharePreferenceUtil(EventSignupActivity.this, "saveUser");
        app = (YWDApplication) getApplicationContext();

        getBundle = this.getIntent().getExtras();
        // getExtras is read without a null check, so this activity must be started with a bundle
        // holding eventid.
        eventid = getBundle.getString("eventid");
        lin_remain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes only the remaining count; no request dialog is opened for this tag,
                // which is why onFailure skips hideRequestDialog for it.
                YWDAPI.Post("/event/remain")
                        .setTag("event_remain")
                        .setBelong("whhm")
                        .addParam("eventid", eventid)
                        .setCallback(EventSignupActivity.this)
                        .execute();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the checkbox image and the flag together so the picture always matches
                // what submit will do.
                if (checked) {
                    btn_save.setImageResource(R.mipmap.checkbox_unchecked);
                    checked = false;
                } else {
                    btn_save.setImageResource(R.mipmap.checkbox_checked);
                    checked = true;
                }
            }
        });

        // Prefills from preferences, which hold values only if an earlier submit was made with the
        // box checked.
        ed_name.setText(util.getPeopleName());
        ed_phone.setText(util.getUserPhone());

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: non-empty name, then phone text of exactly 11 characters,
                // then head count. Preferences are updated before the count check, so they change
                // even when the count is then rejected.
                if (ed_name.getText().toString().length() > 0) {
                    if (ed_phone.getText().toString().length() == 11) {
                        if (checked) {
                            util.setPeopleName(ed_name.getText().toString());
                            util.setUserPhone(ed_phone.getText().toString());
                        } else {
                            util.setPeopleName("");
                            util.setUserPhone("");
                        }

                        if (ed_count.getText().toString().length() > 0) {
                            // Count must be in 1..per_number; with per_number 5, "3" is sent,
                            // while "0" or "6" shows the wrong-count toast.
                            if (Integer.valueOf(ed_count.getText().toString()) <= per_number & Integer.valueOf(ed_count.getText().toString()) > 0) {
                                // The request dialog opened here is hidden in OnSuccess for
                                // event_signup or in onFailure.
                                DialogFactory.showRequestDialog(EventSignupActivity.this);
                                // Sends the form fields plus the nickname and avatar held by the
                                // application object; the response is handled under the tag
                                // event_signup.
                                YWDAPI.Post("/event/signup")
                                        .setTag("event_signup")
                                        .setBelong("whhm")
                                        .addParam("eventid", eventid)
                                        .addParam("name", ed_name.getText().toString())
                                        .addParam("phone", ed_phone.getText().toString())
                                        .addParam("number", ed_count.getText().toString())
                                        .addParam("memo", ed_remark.getText().toString())
                                        .addParam("wx_nickname", app.getUserName())
                                        .addParam("wx_headimg", app.getUserAvatar())
                                        .setCallback(EventSignupActivity.this)
                                        .execute();
                            } else {
                                Toast.makeText(getApplicationContext(), "请输入正确的人数！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "请输入正确的人数！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请输入姓名！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The status reply fills eventbean and triggers initJson through message 2, and until then
        // the form stays hidden.
        DialogFactory.showMainDialog(EventSignupActivity.this);
        YWDAPI.Get("/event/signup/status")
                .setTag("event_status")
                .setBelong("whhm")
                .addParam("eventid", eventid)
                .setCallback(EventSignupActivity.this)
                .execute();
    }

    /**
     * Panel precedence: signup_stop equal to "true" shows the fail and time-out panels whatever
     * the remaining count; otherwise a remaining count of 0 shows the full panel with the event's
     * number; any other count reveals the scroll view form. Example: stop "false" and remain "4"
     * shows the form.
     */
    private void initJson() {
        tv_last_count.setText(eventbean.getRemain_number() + "人");
        per_number = Integer.valueOf(eventbean.getPer_number());
        tv_per_number.setText("(最多" + per_number + "人)");

        if (eventbean.getSignup_stop().equals("true")) {
            lin_fail.setVisibility(View.VISIBLE);
            lin_time_out.setVisibility(View.VISIBLE);
        } else {
            if (Integer.valueOf(eventbean.getRemain_number()) == 0) {
                lin_people_full.setVisibility(View.VISIBLE);
                tv_people_count.setText(eventbean.getNumber() + "人");
            } else {
                scrollView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(String errorCode, int state, YWDAPI.Request request) {
        // Each known error code is passed to the handler as one of the dialog messages 3 to 7; any
        // other code shows no message but still reaches the dialog hiding below.
        if (errorCode.equals("50002")){
            handler.sendMessage(handler.obtainMessage(3));
        }else if (errorCode.equals("40001")){
            handler.sendMessage(handler.obtainMessage(4));
        }else if (errorCode.equals("40002")){
            handler.sendMessage(handler.obtainMessage(5));
        }else if (errorCode.equals("40003")){
            handler.sendMessage(handler.obtainMessage(6));
        }else if (errorCode.equals("50001")){
            handler.sendMessage(handler.obtainMessage(7));
        }

        // Hides the request dialog for every tag except event_remain, the one request that never
        // shows it.
        if (request.getTag() != "event_remain") {
            DialogFactory.hideRequestDialog();
        }
    }

    @Override
    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {
        // Branches on the tag so that each response type updates only its own state.
        if (request.getTag() == "event_remain") {
            // The "remain" field is read as an int, and the label is updated on the handler's
            // thread through message 1.
            remain = jsonObject.get("remain").getAsInt();
            handler.sendMessage(handler.obtainMessage(1));
        } else if (request.getTag() == "event_signup") {
            Log.e("TAG", "OnSuccess: " + jsonObject.toString());
            // Passes eventid on to the result screen, then finishes so the back button does not
            // return to the filled form.
            Intent intent = new Intent(EventSignupActivity.this, SignUpResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("eventid", eventid);
            intent.putExtras(bundle);
            startActivity(intent);
            EventSignupActivity.this.finish();
            DialogFactory.hideRequestDialog();
        } else if (request.getTag() == "event_status") {
            // A null parse posts message 0, which no case in handler takes, so the form stays
            // hidden; the dialog is hidden either way.
            eventbean = JSONContents.get_event(jsonObject.toString());
            if (eventbean != null) {
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                handler.sendMessage(handler.obtainMessage(0));
            }
            DialogFactory.hideRequestDialog();
        }
    }

}
