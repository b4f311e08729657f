/*
 * Shows one venue's details: it reads a name and an int id from the launching intent, shows a
 * loading dialog and requests gym/stadium/get with that id. On success the JSON is parsed with
 * Gson into the entity field and message 1 is posted to the handler, which calls setUiContent on
 * the main thread unless onDestroy has already set destroyed. setUiContent fills the header,
 * notice, price, facilities, services, weekly tabs, HTML intro, comments, phone row and
 * instructors, showing or hiding each section by whether its data is empty. Tapping the phone row
 * asks for phone permissions through PermissionGen, and the methods tied to request code 100
 * either show a dial dialog or a toast.
 */
package briviza.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.adapter.CommentContentAdapter;
import briviza.adapter.InstructorAdapter;
import briviza.bean.TabEntity;
import briviza.bean.VenueInfoEntity;
import briviza.fragment.venueweek.OnlineVenueFragment;
import briviza.http.YWDAPI;
import briviza.utils.GlideUtils;
import briviza.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.misaza.bwg.ui.RoutePlanDemo;

/**
 * 场馆详情
 */
public class VenueInfoActivity extends FragmentActivity implements YWDAPI.RequestCallback{
    /**
     * Set to the newest instance in onCreate; it is also handed to the loading dialog and used as
     * the request callback in ApiForInfo.
     */
    public static VenueInfoActivity activity;
    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    //星期
    @BindView(R.id.venue_info_week)
    LinearLayout venueInfoWeek;
    @BindView(R.id.venue_info_kind_ctl)
    CommonTabLayout venueInfoKindCtl;
    @BindView(R.id.venue_info_fl)
    FrameLayout venueInfoFl;
    //设备
    @BindView(R.id.venue_info_ll_other_device)
    LinearLayout venueInfoLlOtherDevice;
    @BindView(R.id.venue_info_ll_other_service)
    LinearLayout venueInfoLlOtherService;
    @BindView(R.id.venue_info_iv_image)
    ImageView venueInfoIvImage;
    @BindView(R.id.venue_info_tv_name)
    TextView venueInfoTvName;
    @BindView(R.id.venue_info_tv_price)
    TextView venueInfoTvPrice;
    @BindView(R.id.venue_info_ll_tips)
    LinearLayout venueInfoLlTips;
    //场馆公告
    @BindView(R.id.venue_info_tv_tips)
    TextView venueInfoTvTips;
    //地址
    @BindView(R.id.venue_info_tv_address)
    TextView venueInfoTvAddress;
    //场馆设备
    @BindView(R.id.venue_info_tv_device)
    TextView venueInfoTvDevice;
    @BindView(R.id.venue_info_tv_other_service)
    TextView venueInfoTvOtherService;
    @BindView(R.id.venue_info_iv_other_line)
    ImageView venueInfoIvOtherLine;
    //场馆简介webview
    @BindView(R.id.venue_info_web_intro)
    WebView venueInfoWebIntro;
    //场馆简介
    @BindView(R.id.venue_info_ll_intro)
    LinearLayout venueInfoLlIntro;
    //评论
    @BindView(R.id.venue_info_lv_comment)
    MyListView venueInfoLvComment;
    @BindView(R.id.venue_info_ll_no_comments)
    LinearLayout venueInfoLlNoComments;
    @BindView(R.id.my_scroll)
    ScrollView myScroll;
    //老师
    @BindView(R.id.culture_people_refresh)
    RecyclerView culturePeopleRefresh;
    @BindView(R.id.venue_info_ll_instructors)
    LinearLayout venueInfoLlInstructors;

    @BindView(R.id.venue_info_tv_phone)
    TextView venueInfoTvPhone;
    @BindView(R.id.venue_info_ll_phone)
    LinearLayout venueInfoLlPhone;
    @BindView(R.id.venue_info_phone_line)
    ImageView venueInfoPhoneLine;

    InstructorAdapter adapters;
    /**
     * Replaced as a whole in OnSuccess before the handler runs setUiContent; the address listener
     * and agree read whatever it holds at click time.
     */
    private VenueInfoEntity entity= new VenueInfoEntity();
    private List<VenueInfoEntity.StadiumEntity.FacilitiesEntity> list_device= new ArrayList<>();
    private List<VenueInfoEntity.StadiumEntity.ServicesEntity> list_service= new ArrayList<>();
    //星期对应的标题
    private List<String> list = new ArrayList<>();
    CommentContentAdapter adapter;//评论
    //星期
    private List<VenueInfoEntity.StadiumEntity.WeeksEntity> list_week= new ArrayList<>();
    /**
     * These four lists are filled in parallel with one entry per week, so index i in each refers
     * to the same week and the same tab.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Integer> mIconUnselectIds = new ArrayList<>();
    private ArrayList<Integer> mIconSelectIds = new ArrayList<>();
    private YWDApplication app;
    private String telPhone;//拨号号码
    /**
     * Built on the main thread, so handleMessage runs there; OnSuccess posts what=1 here so that
     * setUiContent touches views on the UI thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The destroyed check keeps a response that arrives after onDestroy from touching
            // views of a finished activity.
            if(msg.what==1 && !destroyed){
                setUiContent();
            }
        }
    };
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        // Setting the flag and removing every queued message and callback (null matches all of
        // them) stops setUiContent from running once the activity is destroyed.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//省去标题显示
        setContentView(R.layout.activity_venue_info);
        activity = this;
        // ButterKnife can bind only after the layout is set, and initEvent uses the bound views,
        // so this order must hold.
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        app = (YWDApplication)getApplicationContext();
        // Precondition: the extras carry a String "name" for the title and an int "id" for the
        // venue request.
        Bundle intent_bundle = this.getIntent().getExtras();
        navigationTitle.setText(intent_bundle.getString("name"));
        // The loading dialog shown here is hidden again in both OnSuccess and onFailure.
        DialogFactory.showMainDialog(activity);
        ApiForInfo(intent_bundle.getInt("id"));
        //跳转地图
        venueInfoTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VenueInfoActivity.this, RoutePlanDemo.class);
                Bundle bundle  = new Bundle();
                // Coordinates are stored as [longitude, latitude]: index 1 goes to "lat" and index
                // 0 to "lon", each turned into a String; with an empty list the tap does nothing.
                if(entity.getStadium().getBaidu_lnglat().size()>0){
                    bundle.putString("lat",entity.getStadium().getBaidu_lnglat().get(1)+"");
                    bundle.putString("lon",entity.getStadium().getBaidu_lnglat().get(0)+"");
                    bundle.putString("name",entity.getStadium().getName());
                    bundle.putString("address",entity.getStadium().getAddress());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

    }
    private void ApiForInfo(int id) {
        // The tag "venue_info" is what OnSuccess checks to recognise this response; the id is sent
        // as stadiumid.
        YWDAPI.Get("gym/stadium/get").setTag("venue_info").addParam("stadiumid",id).setCallback(activity).execute();
    }



    /**
     * Wired by the generated ViewBinding class through debounced click listeners on these two
     * views; the switch picks the action by view id.
     */
    @OnClick({R.id.navigation_back, R.id.venue_info_ll_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.venue_info_ll_phone:
                applyPermission();
                break;

        }
    }
    private void applyPermission() {//申请打电话权限
        // Request code 100 routes the grant or denial to agree or disagree, which carry the same
        // code in their annotations.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE)
                .request();
    }

    /**
     * Runs once entity holds parsed data; each section is hidden when its source string or list is
     * empty and shown otherwise.
     */
    private void setUiContent() {
        Glide.with(this).load(entity.getStadium().getCover()).apply(GlideUtils.options).into(venueInfoIvImage);
        venueInfoTvName.setText(entity.getStadium().getName());
        // An empty notice hides the notice row, but the "公告：" text is set either way.
        if(entity.getStadium().getNotice().equals("")){
            venueInfoLlTips.setVisibility(View.GONE);
        }else {
            venueInfoLlTips.setVisibility(View.VISIBLE);
        }
        venueInfoTvTips.setText("公告："+entity.getStadium().getNotice());
        venueInfoTvAddress.setText(entity.getStadium().getAddress());
        // Only the exact string "0.00" hides the price; any other value, such as "12.50", keeps
        // the layout's visibility and is shown as "￥12.50".
        if(entity.getStadium().getPrice().equals("0.00")){
            venueInfoTvPrice.setVisibility(View.GONE);
        }
        venueInfoTvPrice.setText("￥"+entity.getStadium().getPrice());
        venueInfoTvPhone.setText(entity.getStadium().getPhone());
        telPhone = entity.getStadium().getPhone();
        // Each facility and service entry inflates one venue_other row, with its key as the title
        // and its value as the content, appended to its container.
        list_device = entity.getStadium().getFacilities();
        list_service = entity.getStadium().getServices();
        //添加其他设施内容
        if(list_device.size()<=0){
            venueInfoTvDevice.setVisibility(View.GONE);
            venueInfoLlOtherDevice.setVisibility(View.GONE);
            venueInfoIvOtherLine.setVisibility(View.GONE);
        }else {
            venueInfoTvDevice.setVisibility(View.VISIBLE);
            venueInfoLlOtherDevice.setVisibility(View.VISIBLE);
            venueInfoIvOtherLine.setVisibility(View.VISIBLE);
            for(int i = 0; i<list_device.size(); i++){
                // Inflated with a null parent, so the row root's own layout params are not
                // applied; addView gives it the container's defaults.
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.venue_other, null);
                TextView tv_title = (TextView)linearLayout.findViewById(R.id.venue_other_title);
                TextView tv_content = (TextView)linearLayout.findViewById(R.id.venue_other_content);
                tv_title.setText(list_device.get(i).getKey());
                tv_content.setText(list_device.get(i).getValue());
                venueInfoLlOtherDevice.addView(linearLayout);
            }
        }
        //添加其他服务内容
        if(list_service.size()<=0){
            venueInfoTvOtherService.setVisibility(View.GONE);
            venueInfoLlOtherService.setVisibility(View.GONE);
            venueInfoIvOtherLine.setVisibility(View.GONE);
        }else {
            venueInfoTvOtherService.setVisibility(View.VISIBLE);
            venueInfoLlOtherService.setVisibility(View.VISIBLE);
            for(int i = 0; i<list_service.size(); i++){
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.venue_other, null);
                TextView tv_title = (TextView)linearLayout.findViewById(R.id.venue_other_title);
                TextView tv_content = (TextView)linearLayout.findViewById(R.id.venue_other_content);
                tv_title.setText(list_service.get(i).getKey());
                tv_content.setText(list_service.get(i).getValue());
                venueInfoLlOtherService.addView(linearLayout);
            }
        }


        /**
         * tablayout
         */
        list_week = entity.getStadium().getWeeks();
        // With no weeks the week section is hidden and no tabs or fragments are built.
        if(list_week.size()<=0){
            venueInfoWeek.setVisibility(View.GONE);
        }else {
            venueInfoWeek.setVisibility(View.VISIBLE);
        }
        // Titles come first, then per week the launcher icon for both tab states and an
        // OnlineVenueFragment built from the stadium id and name plus that week's type id, name
        // and dates.
        for(int i = 0; i<list_week.size(); i++){
            list.add(list_week.get(i).getName());
        }
        for (int i = 0; i < list_week.size(); i++) {
            mIconSelectIds.add(R.mipmap.ic_launcher);
            mIconUnselectIds.add(R.mipmap.ic_launcher);
            mFragments.add(OnlineVenueFragment.getInstance(entity.getStadium().getStadiumid(),entity.getStadium().getName(),list_week.get(i).getTypeid(),list_week.get(i).getName(),list_week.get(i).getDates()));
        }
        // setTabData gets this activity and the frame id so the tab layout can show the matching
        // fragment from mFragments in venueInfoFl; it is skipped when there are no weeks.
        if(list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                mTabEntities.add(new TabEntity(list.get(i), mIconSelectIds.get(i), mIconUnselectIds.get(i)));
            }
            venueInfoKindCtl.setTabData(mTabEntities, this, R.id.venue_info_fl, mFragments);
        }


        // Empty content hides the intro section; the literal text "null" keeps the section visible
        // but loads nothing into the WebView.
        if(!entity.getStadium().getContent().equals("")){
            venueInfoLlIntro.setVisibility(View.VISIBLE);
            String content = entity.getStadium().getContent();
            if(!content.equals("null")){
                String tpl = app.getHtml_tpl();
                WebSettings mWebSettings = venueInfoWebIntro.getSettings();
                mWebSettings.setJavaScriptEnabled(true);
                venueInfoWebIntro.setWebViewClient(new HelloWebViewClient());
                mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                mWebSettings.setUseWideViewPort(true);
                mWebSettings.setLoadsImagesAutomatically(true);
                // The app-wide template has its <!--{HTML}--> marker replaced by the content, so a
                // template body holding the marker and content "<p>Hi</p>" yields that paragraph
                // inside the template page.
                String html=tpl.replace("<!--{HTML}-->",content);
                // With a null base URL, WebView uses about:blank as the base, so relative links in
                // the content resolve against it.
                venueInfoWebIntro.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }

        }else {
            venueInfoLlIntro.setVisibility(View.GONE);
        }
        //评论
        if(entity.getStadium().getAssessments().size()<=0){
            venueInfoLlNoComments.setVisibility(View.VISIBLE);
            venueInfoLvComment.setVisibility(View.GONE);
        }else {
            venueInfoLlNoComments.setVisibility(View.GONE);
            venueInfoLvComment.setVisibility(View.VISIBLE);
            adapter = new CommentContentAdapter(VenueInfoActivity.this,entity.getStadium().getAssessments());
            venueInfoLvComment.setAdapter(adapter);

            myScroll.smoothScrollBy(0,0);
        }
        // An empty phone hides the row and its divider, and that row is the only way into the call
        // permission flow.
        if(entity.getStadium().getPhone().equals("")){
            venueInfoLlPhone.setVisibility(View.GONE);
            venueInfoPhoneLine.setVisibility(View.GONE);
        }else{
            venueInfoLlPhone.setVisibility(View.VISIBLE);
            venueInfoPhoneLine.setVisibility(View.VISIBLE);
        }

        //老师信息
        if(entity.getStadium().getInstructors().size()<=0){
            venueInfoLlInstructors.setVisibility(View.GONE);
        }else{
            venueInfoLlInstructors.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            culturePeopleRefresh.setLayoutManager(layoutManager);
            adapters = new InstructorAdapter(VenueInfoActivity.this,entity.getStadium().getInstructors());
            culturePeopleRefresh.setAdapter(adapters);
        }
    }



    //复写回退按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first steps through the intro WebView's history, which grows because
        // HelloWebViewClient opens links inside it; without history the key falls through to the
        // activity, which finishes it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && venueInfoWebIntro.canGoBack()) {
            venueInfoWebIntro.goBack(); //goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Calling loadUrl and returning true keeps every link navigation inside this WebView instead
     * of handing it to another app.
     */
    public class HelloWebViewClient extends WebViewClient{
        @Override
        public boolean  shouldOverrideUrlLoading(WebView view , String url){
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onFailure(String error, int id, YWDAPI.Request request) {
        // On failure only the dialog is hidden; the page keeps its initial views and no message is
        // shown.
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {
        // Only the venue request is parsed; the dialog is hidden for any response. The JsonObject
        // is turned back into text and parsed by Gson into VenueInfoEntity.
        if(request.getTag()=="venue_info"){
            Log.e("TAG", "OnSuccess: json=="+jsonObject.toString() );
            Gson gson = new Gson();
            entity = gson.fromJson(jsonObject.toString(),VenueInfoEntity.class);
            // Posting rather than calling setUiContent directly moves view work onto the handler's
            // thread and through its destroyed check.
            handler.sendMessage(handler.obtainMessage(1));
        }
        DialogFactory.hideRequestDialog();
    }

    @PermissionSuccess(requestCode = 100)
    public void agree() {
        // The dial dialog gets a one-element array holding the stadium phone read from entity at
        // the moment permission is granted.
        DialogFactory.showPhoneDialog(this,new String[]{entity.getStadium().getPhone()});
    }

    @PermissionFail(requestCode = 100)
    private void disagree() {
        // Shown when either phone permission is refused, asking the user to grant it.
        Toast.makeText(this,"您没有打电话权限,请同意该权限",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result is what lets PermissionGen call the annotated agree or disagree
        // method for request code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
