/*
 * Shows one venue booking order, loaded from the server by the order number passed in the
 * launching intent, and lets the user cancel it, accept a venue's cancellation, plan a route,
 * phone the venue or leave a review. Network callbacks from YWDAPI are told apart by request tag
 * and forwarded as numbered messages to a Handler, which renders the order, closes the screen
 * after a cancel, or reports a status error. The parsed response is kept in one OrderDetail field
 * that every click handler and setContent read. The order number must be read from the intent
 * before the detail request is sent, and a successful cancel broadcasts a refresh to the order
 * list.
 */
package briviza.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

import briviza.bean.OrderDetail;
import briviza.http.YWDAPI;
import briviza.utils.TimeUtil;
import briviza.view.CancelDialog;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.misaza.bwg.ui.RoutePlanDemo;

public class OrderDetailActivity extends Activity implements YWDAPI.RequestCallback {
    /**
     * Points at the live instance from onCreate until that same instance is destroyed, so other
     * code can reach the screen statically.
     */
    public static OrderDetailActivity activity = null;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.order_detail_tv_status)
    TextView orderDetailTvStatus;
    @BindView(R.id.order_detail_tv_code)
    TextView orderDetailTvCode;
    @BindView(R.id.order_detail_iv_qr_code)
    ImageView orderDetailIvQrCode;
    @BindView(R.id.order_detail_tv_name)
    TextView orderDetailTvName;
    @BindView(R.id.order_detail_tv_price)
    TextView orderDetailTvPrice;
    @BindView(R.id.order_detail_tv_type)
    TextView orderDetailTvType;
    @BindView(R.id.order_detail_tv_date)
    TextView orderDetailTvDate;
    @BindView(R.id.order_detail_tv_venue_info)
    TextView orderDetailTvVenueInfo;
    @BindView(R.id.order_detail_tv_order_time)
    TextView orderDetailTvOrderTime;
    @BindView(R.id.order_detail_tv_order_number)
    TextView orderDetailTvOrderNumber;
    @BindView(R.id.order_detail_tv_address)
    TextView orderDetailTvAddress;
    @BindView(R.id.order_detail_btn_cancel)
    TextView orderDetailBtnCancel;
    @BindView(R.id.order_detail_ll_cancel)
    LinearLayout orderDetailLlCancel;
    @BindView(R.id.order_detail_tv_reason)
    TextView orderDetailTvReason;
    @BindView(R.id.order_detail_btn_agree)
    TextView orderDetailBtnAgree;
    @BindView(R.id.order_detail_btn_disagree)
    TextView orderDetailBtnDisagree;
    @BindView(R.id.order_detail_ll_agree)
    LinearLayout orderDetailLlAgree;
    @BindView(R.id.order_detail_ll_reason)
    LinearLayout orderDetailLlReason;
    @BindView(R.id.order_detail_btn_comment)
    TextView orderDetailBtnComment;
    @BindView(R.id.order_detail_ll_finished)
    LinearLayout orderDetailLlFinished;


    private String ordersn;
    /**
     * Starts empty and is replaced whole when the detail response is parsed; until then the click
     * handlers read this empty object.
     */
    private OrderDetail entity = new OrderDetail();


    /**
     * Created on the construction thread, which for an activity is the main thread, so network
     * callbacks post here to touch views; what 1 renders the order, 2 ends a successful cancel, 3
     * reports a failed cancel.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setContent();
                    break;
                case 2:
                    Toast.makeText(OrderDetailActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // The order list listens for this action to reload, so the cancelled order's
                    // new status shows after this screen finishes.
                    intent.setAction("order.list.refresh");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 3:
                    // Only the "status-error" code gets a toast; any other cancel failure is just
                    // logged in onFailure.
                    if (msg.getData().getString("ErrorCode").equals("status-error")) {
                        Toast.makeText(OrderDetailActivity.this, "状态错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_detail);
        activity=this;
        // Binding must come before initEvent, which writes to the bound navigation views.
        ButterKnife.bind(this);
        initEvent();
        // Runs after initEvent because the request needs ordersn, which initEvent reads from the
        // intent.
        ApiForOrderDetail();

    }

    /**
     * Fetches the order by number under tag "order_detail"; OnSuccess matches that tag to parse
     * and render it, and failures only hide the loading dialog.
     */
    private void ApiForOrderDetail() {
        DialogFactory.showMainDialog(this);
        YWDAPI.Get("gym/order/get")
                .setTag("order_detail")
                .addParam("ordersn", ordersn)
                .setCallback(this)
                .execute();
    }

    /**
     * Cancels by the numeric order id from the loaded detail, so it needs the detail response
     * first; the tag "cancel" routes both success and failure in the callbacks.
     */
    private void ApiForOrderCancel(String s) {
        DialogFactory.showMainDialog(this);
        YWDAPI.Post("gym/order/cancel")
                .setTag("cancel")
                .addParam("orderid", entity.getOrder().getOrderid())
                .addParam("reason", s)
                .setCallback(this)
                .execute();
    }

    private void initEvent() {
        navigationTitle.setText("订单详情");
        navigationRightImage.setVisibility(View.VISIBLE);
        navigationRightImage.setBackgroundResource(R.mipmap.icon_call_phone);
        // The launching intent must carry "ordersn"; it is the only input this screen needs to
        // load the order.
        ordersn = getIntent().getExtras().getString("ordersn");
    }

    @OnClick({R.id.navigation_back,R.id.order_detail_tv_address, R.id.order_detail_btn_cancel, R.id.order_detail_btn_agree, R.id.order_detail_btn_disagree,R.id.navigation_right_image,R.id.order_detail_btn_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.navigation_right_image:
                applyPermission();
                break;
            case R.id.order_detail_tv_address://路线规划
                Intent i=new Intent(this,RoutePlanDemo.class);
                Bundle bundle=new Bundle();
                // Coordinates come as a list with longitude at index 0 and latitude at index 1,
                // and they go to the route screen as strings together with the venue title and
                // address; with an empty list nothing opens.
                if (entity.getOrder().getBaidu_lnglat().size()>0){
                    bundle.putString("lat",""+String.valueOf(entity.getOrder().getBaidu_lnglat().get(1)));
                    bundle.putString("lon",""+String.valueOf(entity.getOrder().getBaidu_lnglat().get(0)));
                    bundle.putString("name",entity.getOrder().getTitle());
                    bundle.putString("address",entity.getOrder().getAddress());
                    i.putExtras(bundle);
                    startActivity(i);
                }
                break;

            case R.id.order_detail_btn_cancel://取消订单
                // The dialog hands back the text the user typed, which is sent as the cancellation
                // reason.
                new CancelDialog(this).setOnClickSureListener(new CancelDialog.OnClickSureListener() {
                    @Override
                    public void OnClickSureListener(String content) {
                        DialogFactory.showMainDialog(OrderDetailActivity.this);
                        ApiForOrderCancel(content);
                    }
                });
                break;

            case R.id.order_detail_btn_agree://同意
                // Accepting a venue's cancellation reuses the cancel endpoint with an empty
                // reason; success then ends the screen like a user cancel.
                ApiForOrderCancel("");
                break;

            case R.id.order_detail_btn_disagree://不同意
                Toast.makeText(this, "请线下联系场馆沟通解决", Toast.LENGTH_SHORT).show();
                break;
            case R.id.order_detail_btn_comment://评价
                Intent it=new Intent(this,CommentNewActivity.class);
                Bundle b=new Bundle();
                // The comment screen gets the order id, a "form" value of 2, and the cover image
                // and title to show.
                b.putInt("id",entity.getOrder().getOrderid());
                b.putInt("form",2);
                b.putString("image",entity.getOrder().getCover());
                b.putString("title",entity.getOrder().getTitle());
                it.putExtras(b);
                startActivity(it);
                break;

        }
    }

    private void applyPermission() {
        // Request code 100 links this request to the @PermissionSuccess and @PermissionFail
        // methods below; the result reaches them through onRequestPermissionsResult.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE)
                .request();
    }

    @Override
    public void onFailure(String message, int code, YWDAPI.Request request) {
        // Only cancel failures are forwarded to the Handler as what 3 with the server message
        // under "ErrorCode"; a failed detail load only closes the dialog.
        if (request.getTag() == "cancel") {
            Log.e("TAG", "onFailure: "+message );

            Message msg = new Message();
            msg.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("ErrorCode", message);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        DialogFactory.hideRequestDialog();

    }

    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        if (request.getTag() == "order_detail") {
            Log.e("TAG", "Json==" + json.toString());
            // The whole response is parsed into a new OrderDetail, and rendering is posted to the
            // Handler rather than done on the callback.
            entity = new Gson().fromJson(json.toString(), OrderDetail.class);

            handler.sendMessage(handler.obtainMessage(1));
        } else if (request.getTag() == "cancel") {
            Log.e("TAG", "OnSuccess: "+json.toString() );
            handler.sendMessage(handler.obtainMessage(2));
        }
        // The loading dialog is hidden after every success, whatever the tag.
        DialogFactory.hideRequestDialog();
    }

    /**
     * Fills the views from entity in three steps: plain fields, a cancellation history text, then
     * status-dependent labels and panels; it runs only after the detail response arrives.
     */
    private void setContent() {
        orderDetailTvName.setText(entity.getOrder().getTitle());
        orderDetailTvPrice.setText("￥" + entity.getOrder().getPrice());
        orderDetailTvType.setText(entity.getOrder().getType().getName());
        orderDetailTvDate.setText(entity.getOrder().getDate() + "(" + TimeUtil.getWeeks(entity.getOrder().getDate()) + ")");
        String info = "";
        // Each booked slot becomes "name start~end ￥price" followed by a comma, for example "Court
        // A 14:00~15:00 ￥50,".
        for (int i = 0; i < entity.getOrder().getDetails().size(); i++) {
            info += (getString(entity.getOrder().getDetails().get(i).getName(), entity.getOrder().getDetails().get(i).getTime(),
                    entity.getOrder().getDetails().get(i).getPrice()) + ",");
        }
        // Dropping the trailing comma and turning the others into line breaks puts one slot per
        // line; a comma inside a name or price also becomes a line break.
        String venue = info.substring(0, info.length() - 1);
        venue = venue.replace(",", "\n");
        orderDetailTvVenueInfo.setText(venue);

        long l = entity.getOrder().getCreated_on();
        orderDetailTvOrderTime.setText(TimeUtil.getStrTime(l));
        orderDetailTvOrderNumber.setText(entity.getOrder().getOrdersn());
        orderDetailTvAddress.setText(entity.getOrder().getAddress());
        String reasonString = "";
        // A zero cancel_on means no cancellation was requested, and the reason text stays empty;
        // it also stays empty when canceled is neither "user" nor "sys".
        if (entity.getOrder().getCancel_on() != 0) {
            if (entity.getOrder().getCanceled().equals("user")) {//用户取消
                // A zero canceled_on, or one equal to cancel_on, gives only the request line and
                // reason; a later, different canceled_on also adds the line saying the venue
                // agreed.
                if (entity.getOrder().getCanceled_on() == 0) {
                    reasonString += TimeUtil.long2StringMinites(entity.getOrder().getCancel_on()) +
                            "  您申请了取消订单";
                    reasonString += "\n取消原因：" + entity.getOrder().getReason();
                } else if (entity.getOrder().getCanceled_on() == entity.getOrder().getCancel_on()) {
                    reasonString += TimeUtil.long2StringMinites(entity.getOrder().getCancel_on()) +
                            "  您申请了取消订单";
                    reasonString += "\n取消原因：" + entity.getOrder().getReason();
                } else {
                    reasonString += TimeUtil.long2StringMinites(entity.getOrder().getCancel_on()) +
                            "  您申请了取消订单";
                    reasonString += "\n取消原因：" + entity.getOrder().getReason();

                    reasonString += "\n" + TimeUtil.long2StringMinites(entity.getOrder().getCanceled_on()) + "  场馆已同意您的取消申请";
                }

            } else if (entity.getOrder().getCanceled().equals("sys")) {//场馆取消

                // Same three cases as the user branch, but the request came from the venue and the
                // extra line records that the user agreed.
                if (entity.getOrder().getCanceled_on() == 0) {
                    reasonString += TimeUtil.long2StringMinites(entity.getOrder().getCancel_on()) +
                            "  场馆取消了您的订单";
                    reasonString += "\n取消原因：" + entity.getOrder().getReason();
                } else if (entity.getOrder().getCanceled_on() == entity.getOrder().getCancel_on()) {
                    reasonString += TimeUtil.long2StringMinites(entity.getOrder().getCancel_on()) +
                            "  场馆取消了您的订单";
                    reasonString += "\n取消原因：" + entity.getOrder().getReason();
                } else {
                    reasonString += TimeUtil.long2StringMinites(entity.getOrder().getCancel_on()) +
                            "  场馆取消了您的订单";
                    reasonString += "\n取消原因：" + entity.getOrder().getReason();

                    reasonString += "\n" + TimeUtil.long2StringMinites(entity.getOrder().getCanceled_on()) + "  您已同意场馆取消的订单";
                }
            }
        }
        // Statuses 1 to 7 each set the status label and show their action panel; any other value
        // leaves the views as the layout set them.
        switch (entity.getOrder().getStatus()) {
            case 1://审核中
                orderDetailTvStatus.setText("订单审核中");
                orderDetailLlCancel.setVisibility(View.VISIBLE);
                break;
            case 2://进行中
                orderDetailTvStatus.setText("进行中");
                orderDetailLlCancel.setVisibility(View.VISIBLE);
                break;
            case 3://已取消
                orderDetailTvStatus.setText("已取消");
                orderDetailLlReason.setVisibility(View.VISIBLE);
                // A cancelled order shows the reason history and hides the accept and refuse
                // buttons.
                orderDetailLlAgree.setVisibility(View.GONE);
                orderDetailTvReason.setText(reasonString);
                break;
            case 4://已完成
                orderDetailTvStatus.setText("已完成");
                orderDetailLlFinished.setVisibility(View.VISIBLE);
                // The comment button is shown either way; an assessed order gets it disabled and
                // relabelled so it cannot be reviewed twice.
                if (entity.getOrder().isAssessmented()){
                    orderDetailBtnComment.setVisibility(View.VISIBLE);
                    orderDetailBtnComment.setEnabled(false);
                    orderDetailBtnComment.setText("已评价");
                }else {
                    orderDetailBtnComment.setVisibility(View.VISIBLE);
                    orderDetailBtnComment.setEnabled(true);
                }
                break;
            case 5://已过期
                orderDetailTvStatus.setText("已过期");
                orderDetailLlFinished.setVisibility(View.VISIBLE);
                break;
            case 6://取消审核中
                orderDetailTvStatus.setText("订单取消审核中");
                orderDetailLlReason.setVisibility(View.VISIBLE);
                orderDetailLlAgree.setVisibility(View.GONE);
                orderDetailTvReason.setText(reasonString);
                break;
            case 7://场馆取消
                orderDetailTvStatus.setText("订单被场馆取消，等您确认中");
                orderDetailLlReason.setVisibility(View.VISIBLE);
                // Only status 7, a venue cancellation waiting for the user, shows the accept and
                // refuse buttons next to the reason.
                orderDetailLlAgree.setVisibility(View.VISIBLE);
                orderDetailTvReason.setText(reasonString);
                break;
        }
    }

    /**
     * Builds a one-hour slot label from a start hour and a price; for the time "14:00:00" the hour
     * is 14, giving "name 14:00~15:00 ￥price".
     */
    private String getString(String name, String time, String price) {
        // start hour: the slot time without its last six characters
        int start = Integer.valueOf(time.substring(0, time.length() - 6));
        // The end is always the start hour plus one, so every slot is shown as exactly one hour.
        String time_all = start + ":00~" + (start + 1) + ":00";
        return name + " " + time_all + " ￥" + price;
    }

    /*--------------------动态权限处理---------------------*/
    @PermissionSuccess(requestCode = 100)
    public void agree(){
        // Runs once both phone permissions are granted and offers to call the phone number in the
        // loaded order.
        DialogFactory.showPhoneDialog(this,new String[]{entity.getOrder().getPhone()});
    }

    @PermissionFail(requestCode = 100)
    private void disagree()
    {
        Toast.makeText(this, "您没有打电话权限,请同意该权限", Toast.LENGTH_SHORT).show();
        // A refusal shows a toast; the user can tap the phone icon to ask again.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it still points here, so destroying an older
        // instance does not clear a newer one.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system's permission result to PermissionGen, which calls agree or disagree
        // according to request code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
