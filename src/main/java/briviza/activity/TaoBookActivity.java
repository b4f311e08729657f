/*
 * Booking form where the user enters name, phone, date, address, a round count and mail, choosing
 * the date from a year-month-day wheel dialog. On confirm, the required fields are posted to
 * /user/twh together with the article id from the launching intent. The network callbacks only
 * post messages to handler, which hides the progress dialog and then either closes the screen with
 * a success toast or reports the failure. Every way out of the screen uses the same slide-down
 * exit animation.
 */
package briviza.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.belnotro.util.DialogFactory;

import briviza.http.YWDAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaoBookActivity extends AppCompatActivity implements YWDAPI.RequestCallback {

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.id_tao_book_et_name)
    EditText idTaoBookEtName;
    @BindView(R.id.id_tao_book_et_phone)
    EditText idTaoBookEtPhone;
    @BindView(R.id.id_tao_book_tv_show_time)
    TextView idTaoBookTvShowTime;
    @BindView(R.id.id_tao_book_et_address)
    EditText idTaoBookEtAddress;
    @BindView(R.id.id_tao_book_et_num)
    EditText idTaoBookEtNum;
    @BindView(R.id.id_tao_book_tv_cancel)
    TextView idTaoBookTvCancel;
    @BindView(R.id.id_tao_book_et_mail)
    EditText idTaoBookEtMail;
    @BindView(R.id.id_tao_book_tv_confirm)
    TextView idTaoBookTvConfirm;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;


    // 日期选择范围的跨度（30年的毫秒数）
    long thirtyYears = 30L * 365 * 1000 * 60 * 60 * 24L;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_book);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        navigationTitle.setText("预约");
    }

    /**
     * ButterKnife sends clicks on the four bound views here. Back and cancel call
     * overridePendingTransition right after finish, so the closing screen uses the slide-down
     * animation.
     */
    @OnClick({R.id.navigation_back, R.id.id_tao_book_tv_show_time, R.id.id_tao_book_tv_confirm, R.id.id_tao_book_tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                overridePendingTransition(
                        R.anim.layout_null,
                        R.anim.slide_down_out);
                break;
            case R.id.id_tao_book_tv_show_time:
                // The range of days offered is set from thirtyYears around the current time. The
                // chosen milliseconds are formatted as yyyy-MM-dd in the device time zone, and
                // that text is what ApiForBook sends as playdate.
                TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder().
                        setMinMillseconds(System.currentTimeMillis()).//当前时间
                                setThemeColor(com.vincent.filepicker.R.color.colorPrimary).//设置主题颜色
                                setCurrentMillseconds(System.currentTimeMillis()).
                                setMinMillseconds(System.currentTimeMillis() - thirtyYears).//最小时间
                                setMaxMillseconds(System.currentTimeMillis() + thirtyYears).//最大时间
                                setWheelItemTextSize(14).
                                setType(Type.YEAR_MONTH_DAY).
                                setTitleStringId("选择日期").
                                setCallBack(new OnDateSetListener() {
                                    @Override
                                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");//小写的mm表示的是分钟
                                        Date date = new Date(millseconds);
                                        idTaoBookTvShowTime.setText(format.format(date));
                                    }
                                }).
                                build();
                mDialogYearMonthDay.show(getSupportFragmentManager(), "all");
                break;
            case R.id.id_tao_book_tv_confirm:
                // Fields are checked in order, and the first empty one shows the shared prompt.
                // Mail is not among the required fields and is not sent.
                if (idTaoBookEtName.getText().toString().equals("")) {
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else if (idTaoBookEtPhone.getText().toString().equals("")) {
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else if (idTaoBookTvShowTime.getText().toString().equals("")) {
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else if (idTaoBookEtAddress.getText().toString().equals("")) {
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else if (idTaoBookEtNum.getText().toString().equals("")) {
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress dialog shown here is hidden by handler on success and on
                    // failure alike.
                    DialogFactory.showMainDialog(this);
                    ApiForBook();

                }
                break;
            case R.id.id_tao_book_tv_cancel:
                finish();
                overridePendingTransition(
                        R.anim.layout_null,
                        R.anim.slide_down_out);
                break;
        }
    }

    /**
     * Both callbacks post here rather than touching views directly. Message 0 closes the form
     * after a success toast; 1 keeps it open so the user can try again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    DialogFactory.hideRequestDialog();
                    Toast.makeText(TaoBookActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(
                            R.anim.layout_null,
                            R.anim.slide_down_out);
                    break;
                case 1:
                    Toast.makeText(TaoBookActivity.this, "预约失败，请重新申请", Toast.LENGTH_SHORT).show();
                    DialogFactory.hideRequestDialog();
                    break;
            }
        }
    };

    /**
     * 预约申请接口
     */
    private void ApiForBook() {
        // The launching intent must carry extras, because articleid is read with
        // getExtras().getInt("id"); if the id key is missing, 0 is sent. round is the text of the
        // number field.
        YWDAPI.Post("/user/twh").setBelong("whhm").setTag("book")
                .addParam("articleid", getIntent().getExtras().getInt("id"))
                .addParam("name", idTaoBookEtName.getText().toString())
                .addParam("phone", idTaoBookEtPhone.getText().toString())
                .addParam("playdate", idTaoBookTvShowTime.getText().toString())
                .addParam("address", idTaoBookEtAddress.getText().toString())
                .addParam("round", idTaoBookEtNum.getText().toString())
                .setCallback(TaoBookActivity.this)
                .execute();
    }


    @Override
    public void onBackPressed() {
        // Gives the system back press the same slide-down animation as the other exits.
        super.onBackPressed();
        overridePendingTransition(
                R.anim.layout_null,
                R.anim.slide_down_out);
    }


    @Override
    public void onFailure(String msg, int code, YWDAPI.Request req) {
        // Any failed request, whatever its tag, is reported as a booking failure.
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject Data, YWDAPI.Request req) {
        // Only replies tagged "book" count as success; the reply body is logged but not checked.
        if (req.getTag() == "book") {
            Log.e("TAG", "OnSuccess: " + Data.toString());
            handler.sendMessage(handler.obtainMessage(0));
        }

    }
}
