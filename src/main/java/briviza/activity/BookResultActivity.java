/*
 * Shows the state of a user's sign-up for one event. onCreate binds the views, opens a loading
 * dialog and requests "/event/status" with the event id from the launching intent's "id" extra. On
 * success the reply is parsed into the entity field and message 0 is posted to the handler, which
 * fills the screen through setUi and closes the dialog. On failure, message 1 only closes the
 * dialog, so the screen keeps its unfilled layout. The entity must be assigned before message 0 is
 * sent, because setUi reads it.
 */
package briviza.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;

import briviza.bean.EventArtEntity;
import briviza.http.YWDAPI;
import briviza.utils.TimeUtil;

public class BookResultActivity extends AppCompatActivity implements YWDAPI.RequestCallback {
    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.id_book_result_ll_check)
    LinearLayout idBookResultLlCheck;
    @BindView(R.id.id_book_result_tv_join_time)
    TextView idBookResultTvJoinTime;
    @BindView(R.id.id_book_result_ll_agree)
    LinearLayout idBookResultLlAgree;
    @BindView(R.id.id_book_result_tv_reason)
    TextView idBookResultTvReason;
    @BindView(R.id.id_book_result_ll_refuse)
    LinearLayout idBookResultLlRefuse;
    @BindView(R.id.id_book_result_tv_title)
    TextView idBookResultTvTitle;
    @BindView(R.id.id_book_result_ll_title)
    LinearLayout idBookResultLlTitle;
    @BindView(R.id.id_book_result_tv_doing_time)
    TextView idBookResultTvDoingTime;
    @BindView(R.id.id_book_result_tv_address)
    TextView idBookResultTvAddress;
    @BindView(R.id.id_book_result_ll_address)
    LinearLayout idBookResultLlAddress;
    @BindView(R.id.id_book_result_tv_name)
    TextView idBookResultTvName;
    @BindView(R.id.id_book_result_tv_num)
    TextView idBookResultTvNum;
    @BindView(R.id.id_book_result_tv_phone)
    TextView idBookResultTvPhone;
    @BindView(R.id.id_book_result_tv_time_book)
    TextView idBookResultTvTimeBook;
    @BindView(R.id.id_book_result_tv_remark)
    TextView idBookResultTvRemark;
/**
 * Starts as an empty instance and is replaced as a whole by a successful reply; it is read only
 * after message 0 arrives.
 */
EventArtEntity entity =new EventArtEntity();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_result);
        ButterKnife.bind(this);
        DialogFactory.showMainDialog(this);
    ApiForResult();
    }
    /**
     * Requires the launching intent to carry extras with an "id" string: getExtras() returns null
     * when there are none, and the chain would throw before any request is sent.
     */
    private void ApiForResult() {
        YWDAPI.Get("/event/status").setBelong("whhm").setTag("get_status").addParam("eventid",getIntent().getExtras().getString("id")).setCallback(this).execute();
    }
    /**
     * Built during field initialisation on the main thread, so its messages run there. This is why
     * view updates are posted here rather than made inside the callbacks.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    /*获取的数据*/
                    setUi();
                    DialogFactory.hideRequestDialog();
                    break;
                case 1:
                    DialogFactory.hideRequestDialog();
                    break;

            }
        }
    };

    /**
     * One handler serves all three bound views; the view id picks the action, and the back button
     * closes the screen.
     */
    @OnClick({R.id.navigation_back, R.id.id_book_result_ll_title, R.id.id_book_result_ll_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.id_book_result_ll_title:
                break;
            case R.id.id_book_result_ll_address:
                break;
        }
    }

    @Override
    public void onFailure(String e, int code, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        // Only the status request is handled. Gson maps its reply onto EventArtEntity, and the UI
        // work is handed to the handler instead of being done here.
        if (request.getTag() == "get_status") {
            entity= new Gson().fromJson(result.toString(), EventArtEntity.class);
            handler.sendMessage(handler.obtainMessage(0));
        }
    }

    /**
     * Signup status 2, 3 or 4 each reveals one panel, and any other value reveals none. The title,
     * time range, address and name are filled in every case, so the reply must contain both a
     * signup and an event. For example, status 3 shows the agree panel and puts the event start
     * time into the join-time text.
     */
    private void setUi(){
        if(entity.getSignup().getStatus()==2){
            idBookResultLlCheck.setVisibility(View.VISIBLE);
        }else if(entity.getSignup().getStatus()==3){
            idBookResultLlAgree.setVisibility(View.VISIBLE);
            idBookResultTvJoinTime.setText("请于"+ TimeUtil.long2StringMinites(entity.getEvent().getStarttime())+"按时参加活动");
        }else if(entity.getSignup().getStatus()==4){
            idBookResultLlRefuse.setVisibility(View.VISIBLE);
            idBookResultTvReason.setText(addRedTxt("原因：",entity.getSignup().getReject_reason()));
        }
        idBookResultTvTitle.setText(addRedTxt("["+entity.getEvent().getCategory()+"]",entity.getEvent().getTitle()));
        // Start and end are formatted by the same helper and joined with "至".
        idBookResultTvDoingTime.setText(TimeUtil.long2StringMinites(entity.getEvent().getStarttime())+"至"+TimeUtil.long2StringMinites(entity.getEvent().getEndtime()));
        idBookResultTvAddress.setText(entity.getEvent().getAddress().getAddress());
        idBookResultTvName.setText("姓名： "+entity.getSignup().getName());
    }

    /**
     * Joins s1 and s2 and colours only the s1 part with gray_92. For example, s1 "原因：" (3 chars)
     * and s2 "late" gives a span over 0 to 3, so "late" keeps the view's default colour.
     */
    private SpannableStringBuilder addRedTxt(String s1,String s2){
        String s3=s1+s2;
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(s3);
        // An exclusive-exclusive span does not grow over text inserted later at either of its
        // edges.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_92)),0,s1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
