/*
 * Shows the booking summary passed in the launching intent, takes a contact name and phone, and
 * posts the order to the server. initEvent fills the screen from the intent extras and prefills
 * name and phone from preferences. A commit click checks the input and then calls
 * ApiForCreateOrder, which shows a dialog and sends the request with this activity as its
 * callback. OnSuccess and onFailure handle only requests tagged "order" and pass the outcome to
 * the handler as message 1 or 2. On success the name and phone are saved and the whole booking
 * flow is closed.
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
import briviza.utils.AdvancedCountdownTimer;
import briviza.utils.SharePreferenceUtil;
import briviza.view.venue.face.GestureListener;

public class OrderConfirmActivity extends Activity implements YWDAPI.RequestCallback {

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.order_confirm_tv_venue)
    TextView orderConfirmTvVenue;
    @BindView(R.id.order_confirm_tv_type)
    TextView orderConfirmTvType;
    @BindView(R.id.order_confirm_tv_time)
    TextView orderConfirmTvTime;
    @BindView(R.id.order_confirm_ll_info)
    TextView orderConfirmLlInfo;
    @BindView(R.id.order_confirm_et_order_name)
    EditText orderConfirmEtOrderName;
    @BindView(R.id.order_confirm_et_order_phone)
    EditText orderConfirmEtOrderPhone;
    @BindView(R.id.order_confirm_tv_pay_price)
    TextView orderConfirmTvPayPrice;
    @BindView(R.id.order_confirm_rl_btn_commit)
    RelativeLayout orderConfirmRlBtnCommit;
    @BindView(R.id.order_confirm_tv_time_down)
    TextView orderConfirmTvTimeDown;
    @BindView(R.id.order_confirm_ll_time_down)
    LinearLayout orderConfirmLlTimeDown;
    /**
     * Preference store for the contact name and phone. It is created in initEvent, so it is null
     * until onCreate has run, and the handler reads it on success.
     */
    SharePreferenceUtil util;
    /**
     * stadiumid comes from the "stadiumid" extra and is sent under the same name; typeid is not
     * assigned in this class.
     */
    int stadiumid, typeid;
    /**
     * date comes from the "rTime" extra and json from the "choose" extra; they are sent as the
     * date and times parameters.
     */
    String date, json;
    /**
     * Built as a field with no looper argument, so it is tied to the thread that constructs the
     * activity, and its messages run there. Message 1 means the order was created; message 2
     * carries the server error code under "ErrorCode".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    util.setOrderVenueName(orderConfirmEtOrderName.getText().toString());
                    util.setOrderVenuePhone(orderConfirmEtOrderPhone.getText().toString());
                    Toast.makeText(OrderConfirmActivity.this, "预定成功", Toast.LENGTH_SHORT).show();
                    // Finishes the two earlier booking screens through their static activity
                    // references before closing this one, and drops the picks the next booking
                    // would count. Back navigation then skips the whole flow.
                    VenueInfoActivity.activity.finish();
                    GestureListener.clearList();
                    PickVenueActivity.activity.finish();
                    finish();
                    break;
                case 2:
                    Bundle bundle = msg.getData();
                    String code = bundle.getString("ErrorCode");
                    // Each known code gets its own toast. An unknown code shows no toast, but the
                    // dialog is still hidden below.
                    if (code.equals("order-unpayed")) {
                        Toast.makeText(OrderConfirmActivity.this, "您已有预定订单", Toast.LENGTH_SHORT).show();
                    } else if (code.equals("parameter-date-error")) {
                        Toast.makeText(OrderConfirmActivity.this, "预定日期不能小于当前日期", Toast.LENGTH_SHORT).show();
                    } else if (code.equals("parameter-times-error")) {
                        Toast.makeText(OrderConfirmActivity.this, "场地已被预订", Toast.LENGTH_SHORT).show();
                    } else if (code.equals("parameter-field-booked")) {
                        Toast.makeText(OrderConfirmActivity.this, "场地已被预订", Toast.LENGTH_SHORT).show();
                    } else if (code.equals("parameter-paytype-error")) {
                        Toast.makeText(OrderConfirmActivity.this, "支付方式错误", Toast.LENGTH_SHORT).show();
                    } else if (code.equals("parameter-name-error")) {
                        Toast.makeText(OrderConfirmActivity.this, "未填写姓名", Toast.LENGTH_SHORT).show();
                    } else if (code.equals("parameter-phone-error")) {
                        Toast.makeText(OrderConfirmActivity.this, "未填写联系电话", Toast.LENGTH_SHORT).show();
                    } else if (code.equals("parameter-black-error")) {
                        Toast.makeText(OrderConfirmActivity.this, "您被加入黑名单，无法预订", Toast.LENGTH_SHORT).show();
                    }
                    // The dialog is hidden here because onFailure itself does not hide it.
                    DialogFactory.hideRequestDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since Android rejects window features that are
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_confirm);
        // Binding must happen before initEvent, which writes into the bound views.
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        util = new SharePreferenceUtil(this, "saveUser");
        navigationTitle.setText("提交预约");
        Bundle bundle = getIntent().getExtras();
        orderConfirmTvVenue.setText(bundle.getString("venue"));
        orderConfirmTvType.setText(bundle.getString("type"));
        orderConfirmTvTime.setText(bundle.getString("time"));
        // The entries are joined with commas, the trailing comma is cut, and then every comma
        // becomes a line break. For example, ["A 8:00", "B 9:00"] gives "A 8:00,B 9:00," and then
        // "A 8:00\nB 9:00". The substring call needs at least one entry, and a comma inside an
        // entry also splits it.
        String infoStr = "";
        for (int i = 0; i < bundle.getStringArrayList("list").size(); i++) {
            infoStr += bundle.getStringArrayList("list").get(i) + ",";
        }
        String info = infoStr.substring(0, infoStr.length() - 1).replaceAll(",", "\n");
        orderConfirmLlInfo.setText(info);
        // totalPrice is read as an int, so 30 shows as "提交预约（￥30）".
        orderConfirmTvPayPrice.setText("提交预约（￥" + bundle.getInt("totalPrice") + "）");
        // The name and phone are prefilled only when they were saved after an earlier successful
        // order; otherwise the layout's own content stays.
        if (!util.getOrderVenueName().equals("")) {
            orderConfirmEtOrderName.setText(util.getOrderVenueName());
        }
        if (!util.getOrderVenuePhone().equals("")) {
            orderConfirmEtOrderPhone.setText(util.getOrderVenuePhone());
        }
        stadiumid = bundle.getInt("stadiumid");
        date = bundle.getString("rTime");
        json = bundle.getString("choose");
    }

    @OnClick({R.id.navigation_back, R.id.order_confirm_rl_btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.order_confirm_rl_btn_commit:
                // The checks run in order: empty name, empty phone, phone length. The first one
                // that fails shows its toast and stops. Only the phone's length is checked, and it
                // must be exactly 11, so a 10-character number is rejected.
                if (orderConfirmEtOrderName.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
                } else if (orderConfirmEtOrderPhone.getText().toString().toString().equals("")) {
                    Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
                } else if (orderConfirmEtOrderPhone.getText().toString().toString().length() != 11) {
                    Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    ApiForCreateOrder();
                }
                break;
        }
    }

    /**
     * 创建订单
     */
    private void ApiForCreateOrder() {
        // The dialog goes up before the request is sent and is hidden in OnSuccess or in handler
        // case 2.
        DialogFactory.showMainDialog(this);
        // The callbacks match on the tag "order". The paytype is always "wechat", and the name and
        // phone are read from the fields at send time.
        YWDAPI.Post("gym/order/create")
                .setTag("order")
                .addParam("stadiumid", stadiumid)
                .addParam("date", date)
                .addParam("times", json)
                .addParam("paytype", "wechat")
                .addParam("name", orderConfirmEtOrderName.getText().toString())
                .addParam("phone", orderConfirmEtOrderPhone.getText().toString())
                .setCallback(this)
                .execute();
    }

    @Override
    public void onFailure(String errCode, int httpCode, YWDAPI.Request request) {
        // The error code is not shown here; it is passed to the handler, which displays it and
        // hides the dialog.
        if (request.getTag() == "order") {
            Message msg = new Message();
            msg.what = 2;
            Bundle bundle = new Bundle();
            bundle.putString("ErrorCode", errCode);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void OnSuccess(JsonObject response, YWDAPI.Request request) {
        if (request.getTag() == "order") {
            Log.e("TAG", "JSON====" + response.toString());
            // obtainMessage takes a message from the shared pool already targeted at this handler.
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
        }
        // This runs for every successful request, whatever its tag.
        DialogFactory.hideRequestDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //倒计时结束后提示订单已取消并关闭预订页面
    class MyConnt extends AdvancedCountdownTimer {

        /**
         * Both values are in milliseconds and go straight to AdvancedCountdownTimer.
         */
        public MyConnt(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // The display shows only minutes and seconds. 125000 ms gives totalSeconds 125, minutes
            // 2 and seconds 5, so "2分5秒".
            long totalSeconds = millisUntilFinished / 1000;
            long hours = totalSeconds / 3600;
            // Whole hours are subtracted before the minutes are counted. For 3725000 ms,
            // totalSeconds is 3725 and hours is 1, so minutes is 125 / 60 = 2 and seconds is 5,
            // which shows "2分5秒" without the hour.
            long minutes = (totalSeconds - hours * 3600) / 60;
            long seconds = (totalSeconds - hours * 3600) - 60 * minutes;
            orderConfirmTvTimeDown.setText(minutes + "分" + seconds + "秒");
        }

        @Override
        public void onFinish() {
            // Unlike the success path, this leaves GestureListener's list and the saved name and
            // phone untouched.
            Toast.makeText(OrderConfirmActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
            VenueInfoActivity.activity.finish();
            PickVenueActivity.activity.finish();
            OrderConfirmActivity.this.finish();
        }
    }
}
