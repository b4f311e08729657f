/*
 * Shows one gym order for payment and lets the user cancel it. initEvent reads orderID and ordersn
 * from the launching intent and requests the order detail. OnSuccess routes each response by its
 * request tag to the main-thread handler: message 1 fills the views and starts the payment
 * countdown, and message 2 reports the cancellation. Cancelling, or the countdown running out,
 * broadcasts "order.list.refresh" and finishes the activity. onDestroy sets the destroyed flag and
 * stops the timer, so a late response or tick no longer updates this screen.
 */
package briviza.activity;

import android.app.Activity;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;

import briviza.bean.OrderDetail;
import briviza.http.YWDAPI;
import briviza.utils.AdvancedCountdownTimer;
import briviza.utils.SharePreferenceUtil;
import briviza.utils.TimeUtil;

/**
 * Description: 订单支付
 */

public class PayOrderActivity extends Activity implements YWDAPI.RequestCallback {

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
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
     * Preferences file "saveUser"; setContent reads the stored venue name and phone from it.
     */
    SharePreferenceUtil util;

    /**
     * ordersn keys the detail request, while orderID keys the cancel request.
     */
    String ordersn;
    int orderID;
    int position;

    OrderDetail entity = new OrderDetail();
    /**
     * Stays null until setContent runs, which is why onDestroy checks it before cancelling.
     */
    private MyCount count = null;
    /**
     * Set in onDestroy so a detail response that arrives after the screen closes is not drawn.
     */
    private boolean destroyed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_confirm);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        util = new SharePreferenceUtil(this, "saveUser");
        navigationRightBtn.setVisibility(View.VISIBLE);
        navigationRightBtn.setText("取消订单");
        navigationTitle.setText("订单");
        orderConfirmLlTimeDown.setVisibility(View.VISIBLE);
        // The caller must supply both extras; if "orderID" is absent, getInt yields 0.
        Bundle bundle = getIntent().getExtras();
        orderID = bundle.getInt("orderID");
        ordersn = bundle.getString("ordersn");
        ApiForOrderPay();
    }

    private void ApiForOrderPay() {
        DialogFactory.showMainDialog(this);
        // OnSuccess uses the tag "order_detail" to recognise this response.
        YWDAPI.Get("gym/order/get").setTag("order_detail")
                .addParam("ordersn", ordersn)
                .setCallback(this)
                .execute();
    }

    private void ApiForOrderCancel() {
        DialogFactory.showMainDialog(this);
        // The tag "cancel" makes a successful response post message 2, which closes the screen.
        YWDAPI.Post("gym/order/cancel").setTag("cancel")
                .addParam("orderid", orderID)
                .setCallback(this)
                .execute();
    }

    @OnClick({R.id.navigation_back, R.id.navigation_right_btn, R.id.order_confirm_rl_btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.navigation_right_btn:
                ApiForOrderCancel();
                break;
            case R.id.order_confirm_rl_btn_commit:
                Toast.makeText(PayOrderActivity.this, "微信支付", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onFailure(String code, int status, YWDAPI.Request request) {
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject response, YWDAPI.Request request) {
        // Responses with any other tag only hide the progress dialog.
        if (request.getTag() == "order_detail") {
            Log.e("TAG", "Json==" + response.toString());
            entity = new Gson().fromJson(response.toString(), OrderDetail.class);
            // View work is passed to the handler rather than done in the callback, so one code
            // path fills the views and checks destroyed.
            handler.sendMessage(handler.obtainMessage(1));
        } else if (request.getTag() == "cancel") {
            Log.e("TAG", "Json11==" + response.toString());
            handler.sendMessage(handler.obtainMessage(2));
        }
        // Runs after either branch, so the dialog shown by ApiForOrderPay or ApiForOrderCancel is
        // always dismissed on success.
        DialogFactory.hideRequestDialog();
    }

    /**
     * Created with the default constructor while the activity is built, so messages run on the
     * main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Skips filling views once onDestroy has run.
                    if (!destroyed) {
                        setContent();
                    }
                    break;
                case 2: {
                    Toast.makeText(PayOrderActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction("order.list.refresh");
                    sendBroadcast(intent);
                    finish();
                    break;
                }

            }
        }
    };

    private void setContent() {
        orderConfirmTvVenue.setText(entity.getOrder().getTitle());
        orderConfirmTvType.setText(entity.getOrder().getType().getName());
        orderConfirmTvTime.setText(entity.getOrder().getDate() + "(" + TimeUtil.getWeeks(entity.getOrder().getDate()) + ")");
        String string = "";
        // Each detail becomes "name H:00~H+1:00 ￥price" followed by a comma. Two details give "A
        // 9:00~10:00 ￥20,B 10:00~11:00 ￥20,".
        for (int i = 0; i < entity.getOrder().getDetails().size(); i++) {
            string += getString(entity.getOrder().getDetails().get(i).getName(), entity.getOrder().getDetails().get(i).getTime(), entity.getOrder().getDetails().get(i).getPrice()) + ",";
        }
        // Drops the trailing comma, then turns every comma into a line break, one slot per line. A
        // comma inside a name also breaks the line.
        String replace = string.substring(0, string.length() - 1).replace(",", "\n");
        orderConfirmLlInfo.setText(replace);
        orderConfirmEtOrderName.setText(util.getOrderVenueName());
        // The name and phone come from preferences and are made non-focusable so they display
        // read-only.
        orderConfirmEtOrderName.setFocusable(false);
        orderConfirmEtOrderName.setFocusableInTouchMode(false);
        orderConfirmEtOrderPhone.setText(util.getOrderVenuePhone());
        orderConfirmEtOrderPhone.setFocusable(false);
        orderConfirmEtOrderPhone.setFocusableInTouchMode(false);
        orderConfirmTvPayPrice.setText("微信支付（￥" + entity.getOrder().getPrice() + "）");
        long created_on = entity.getOrder().getCreated_on();
        // The countdown length comes from TimeUtil.twoDateDistance applied to the order's creation
        // time, with a tick every 1000 ms.
        count = new MyCount(TimeUtil.twoDateDistance(created_on), 1000);
        count.start();
    }

    // 将时间字符串转为 "HH:00~HH+1:00" 时段
    private String getString(String name, String time, String price) {
        // Keeps the time minus its last six characters as the hour. For example, "09:00:00"
        // becomes "09", which gives 9 and "9:00~10:00".
        int hourtime = Integer.valueOf(String.valueOf(time.substring(0, time.length() - 6)));
        String string = "" + hourtime + ":00" + "~" + (hourtime + 1) + ":00";
        return name + " " + string + " ￥" + price;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before cancelling the timer so any handler message still queued skips setContent.
        destroyed = true;
        if (count != null) {
            count.cancel();
        }
    }

    /**
     * Drives the on-screen payment deadline, and expiry closes the order screen.
     */
    class MyCount extends AdvancedCountdownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // For 125000 ms: temp is 125, hh is 0, mm is 2 and ss is 5, giving "2分5秒". hh is
            // subtracted out but not shown.
            long temp = millisUntilFinished / 1000;
            long hh = temp / 3600;
            temp -= hh * 3600;
            long mm = temp / 60;
            temp -= mm * 60;
            long ss = temp;
            orderConfirmTvTimeDown.setText(mm + "分" + ss + "秒");
        }

        @Override
        public void onFinish() {
            // Uses the same broadcast and finish as a successful cancel, so the order list
            // refreshes either way.
            Toast.makeText(PayOrderActivity.this, "订单已取消,请重新下单", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction("order.list.refresh");
            sendBroadcast(intent);
            finish();
        }
    }
}
