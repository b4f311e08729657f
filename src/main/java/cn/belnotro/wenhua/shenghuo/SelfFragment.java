/*
 * Runs the personal center screen: the login header, per-user lists and web pages, two WeChat
 * account rows, a cache-clear action and a push on/off switch. onActivityCreated sets up the
 * shared app object, the "saveUser" preference helper and the UMeng share and push objects, fills
 * the WeChat titles, and on first run starts polling for a push registration id that handler1 then
 * binds on the server. Session values live in both app (memory) and util (preferences); onResume
 * redraws the header from app and Logout clears both. WeChat authorization in umAuthListener leads
 * to a server login whose reply OnSuccess stores through login, then updates the header through
 * handler. Most list entries check app's user name first and otherwise offer to open
 * NewLoginActivity for a result.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belnotro.util.CircularImage;
import com.belnotro.util.Configs;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.activity.CommentListActivity;
import briviza.activity.NewLoginActivity;
import briviza.activity.OrderListActivity;
import briviza.activity.UserBookDoingActivity;
import briviza.activity.UserTaoBookActivity;
import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.ui.MyCommentActivity;
import org.misaza.whgl.ui.LoginActivity;
import org.misaza.whhm.com.belnotro.bean.ServiceBean;

public class SelfFragment extends Fragment implements YWDAPI.RequestCallback {
    /**
     * Formatted size of the offline data folder, set in onResume only when the folder holds
     * something, and used only to build the clear-cache label.
     */
    String size = "";
    /**
     * Used both as the request code when NewLoginActivity is started and as the result code that
     * onActivityResult expects before it updates the header.
     */
    private static final int RESULT_LOGIN=10001;
    /**
     * Offline data folder under Configs.getFiles(); onResume measures it, and confirming the
     * clear-cache dialog deletes it.
     */
    private static final String DBDIR = Configs.getFiles()+"offlinedata/";//底层
    /**
     * Holds the same path as DBDIR, so onResume's equality check counts this folder only once
     * instead of adding its size twice.
     */
    private static final String GL_DBDIR = Configs.getFiles()+"offlinedata/";//GL
    /**
     * Assigned in onActivityCreated and holds the in-memory session (name, avatar, token, unionid)
     * and the URLs the click handlers open; everything that reads it must run after that point.
     */
    private YWDApplication app;
    /**
     * Both beans start empty, so the WeChat row clicks and title checks have an object even when
     * getWeixinContent cannot parse the stored JSON.
     */
    private ServiceBean list_service=new ServiceBean();
    private ServiceBean list_operate=new ServiceBean();

    private UMShareAPI mShareAPI = null;
    /**
     * Backed by the "saveUser" preferences; it mirrors the session fields kept in app so they
     * outlive the process, and it also stores the device token, first-run flag and push-enabled
     * flag.
     */
    private SharePreferenceUtil util;
    /**
     * Refreshed from app on every onResume and used only to choose between the logged-in and
     * logged-out header.
     */
    private String userName="";
    /**
     * Loaded from preferences in initEvent, filled by MyThread while it is empty, and sent with
     * every bind and unbind request.
     */
    private String device_token="";
    /**
     * Receives MyThread's message once a registration id exists and runs the UI change and the
     * bind request on the thread whose looper this no-argument Handler was created with. The
     * message's what value is not read. It sets the switch icon to on and posts /device/bind with
     * the token and os "android", and the reply comes back to this fragment's callbacks.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            btnSetting.setImageResource(R.mipmap.open_button);
            YWDAPI.Post("/device/bind").setTag("bind").setBelong("whhm").addParam("device_token", device_token).addParam("os", "android").setCallback(SelfFragment.this).execute();
            super.handleMessage(msg);
        }
    };
    // 轮询直到拿到推送注册 id，然后绑定设备
    public class MyThread implements Runnable {
        @Override
        public void run() {
            // The loop ends only when device_token is non-empty. Each pass asks the registrar for
            // the id, then sleeps one second. Example: if the id first appears on the third pass,
            // the first two passes only sleep; the third sends the message, saves the token and
            // sleeps once more before the check ends the loop. An interrupt is swallowed, so the
            // thread keeps polling.
            while (device_token.equals("")){
                try {
                    device_token = UmengRegistrar.getRegistrationId(app);
                    // Only a non-empty id triggers the bind. The work goes through handler1 so the
                    // view and request are handled off this worker thread, and the token is saved
                    // so a later initEvent reloads it instead of polling again.
                    if(device_token.length()>0){
                        Message msg=new Message();
                        msg.what=1;
                        handler1.sendMessage(msg);
                        util.setDevice_token(device_token);
                    }
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
    }
    /**
     * Assigned in onActivityCreated; its isEnabled state decides which branch the push switch
     * takes and which icon it shows.
     */
    private PushAgent mPushAgent;
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };
    /**
     * Kept in fields so the nested profile callback can send the authorization token and expiry;
     * nickname is also read by login when the server returns an empty name and by handler message
     * 2.
     */
    private  String access_token="";
    private String expires_in="";
    private String nickname="";
    /**
     * First step of WeChat login: on success it stores the token and expiry, then asks UMeng for
     * the platform profile. Its result reaches this listener only because onActivityResult
     * forwards every result to mShareAPI.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getActivity().getApplicationContext(), "授权成功！", Toast.LENGTH_SHORT).show();

            access_token=data.get("access_token").toString();
            expires_in=data.get("expires_in").toString();
            mShareAPI.getPlatformInfo(getActivity(), platform,
                    new UMAuthListener() {
                        @Override
                        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                            // With null profile data no login request is sent and no message is
                            // shown, so the user sees only the earlier success toast.
                            if (data != null) {
                                String avatar = data.get("headimgurl").toString();
                                nickname = data.get("nickname").toString();
                                String unionid = data.get("unionid").toString();
                                String openid = data.get("openid").toString();
                                // The unionid is stored before the server replies, so it stays set
                                // even if the login below fails; Logout is what clears it.
                                app.setUnionid(unionid);
                                util.setUnionid(unionid);
                                // The reply arrives in OnSuccess or onFailure of this fragment;
                                // the tag "weixin_login" is what OnSuccess matches on to run
                                // login.
                                YWDAPI.Post("/user/login/openid")
                                        .setTag("weixin_login")
                                        .setBelong("user")
                                        .addParam("site", "weixin").addParam("site_access_token",
                                        access_token).addParam("expires_in",
                                        expires_in).addParam("openid",
                                        openid).addParam("screen_name",
                                        nickname).addParam("avatar",
                                        avatar).setCallback(SelfFragment.this).execute();
                            }
                        }


                        @Override
                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                            // A failure here comes after the earlier authorization success toast,
                            // so the user can see both messages.
                            Toast.makeText(getActivity().getApplicationContext(), "授权失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform, int action) {
                            Toast.makeText(getActivity().getApplicationContext(), "取消授权！", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getActivity().getApplicationContext(), "授权失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getActivity().getApplicationContext(), "取消授权！", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Carries the login outcome from the request callbacks to the UI. what 1 shows the failure
     * toast, what 2 shows the logout button, the WeChat nickname as the header label and the
     * avatar already stored in app; any other value is ignored.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    btnLogout.setVisibility(View.VISIBLE);
                    // Uses the WeChat nickname, not the possibly different server name that login
                    // stored; the next onResume replaces it with app's user name.
                    btnLogin.setText(nickname);
                    YWDImage.Create(getActivity(),app.getUserAvatar(),200,200,1,80,false).into(imAvatar);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching to the container, and ButterKnife binds every
        // @BindView field to it, so those fields are null until this method has run.
        View view= inflater.inflate(R.layout.fragment_myself, container, false);

        ButterKnife.bind(this, view);


        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the bound text views already exist when getWeixinContent
        // writes the account titles.
        super.onActivityCreated(savedInstanceState);

        // app and util must be assigned before getWeixinContent and initEvent, which both read
        // them.
        app=(YWDApplication)getActivity().getApplicationContext();
        util=new SharePreferenceUtil(getActivity(),"saveUser");
        mShareAPI= UMShareAPI.get( getActivity() );//友盟用来第三方登录付分享的
        mPushAgent = PushAgent.getInstance(getActivity());
        getWeixinContent();
        initEvent();
    }

    /**
     * Restores the saved token first, so MyThread's loop exits at once when a token was already
     * stored.
     */
    private void initEvent() {
        device_token=util.getDevice_token();
        // The first-run flag is cleared right after, so push is enabled and the polling thread
        // started only once while the preference keeps its value.
        if(util.getisFirst()){
            initUMeng();
            util.setIsFirst(false);
        }

    }

    /**
     * Enables the push agent, whose callback only logs the id, and starts the poller on a thread
     * named "td1". That thread is not tied to the fragment's lifecycle and keeps running until a
     * token is found.
     */
    private void initUMeng() {
        mPushAgent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String registrationId) {
                Log.e("device_token",registrationId);
            }
        });
        MyThread myThread = new MyThread();
        Thread thread = new Thread(myThread,"td1");
        thread.start();
    }

    /**
     * Reads app's WeChat JSON, which must contain a "service" and an "operate" entry. The service
     * bean gets id, appkey, appsecret, title and qrcode; the operate bean gets id, title and
     * qrcode. A JSONException stops parsing at that point: if "operate" is missing, list_service
     * has already been replaced but list_operate keeps its empty default.
     */
    private void getWeixinContent() {
        try {
            JSONObject json = new JSONObject(app.getWeixin());
            Log.e("TAG","getWeixin");
            // getString returns a nested object's text, which is parsed again, so this accepts the
            // entry either as an object or as a JSON string.
            JSONObject json_service = new JSONObject(json.getString("service"));

            list_service=new ServiceBean(json_service.getString("id"),json_service.getString("appkey"),
                    json_service.getString("appsecret"),json_service.getString("title"),json_service.getString("qrcode"));


            JSONObject json_operate = new JSONObject(json.getString("operate"));

            list_operate=new ServiceBean(json_operate.getString("id"),json_operate.getString("title"),
                    json_operate.getString("qrcode"));

        }catch (JSONException e){
            e.printStackTrace();
        }
        // A null title leaves the layout's text in place instead of writing null to the view.
        if(list_service.getTitle()!=null){
            tvWeixin2.setText(list_service.getTitle());
        }
        if(list_operate.getOperate_title()!=null){
            tvWeixin1.setText(list_operate.getOperate_title());
        }
    }

    /**
     * Bound in onCreateView; tvClear, btnLogin, btnLogout, btnSetting and imAvatar are rewritten
     * later by the session and cache code.
     */
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;
    @BindView(R.id.rel_map)
    RelativeLayout relMap;
    @BindView(R.id.rel_public)
    RelativeLayout relPublic;
    @BindView(R.id.tv_map_guanzhu)
    TextView tvMapGuanzhu;
    @BindView(R.id.tv_public_guanzhu)
    TextView tvPublicGuanzhu;
    @BindView(R.id.tv_is_map_guanzhu)
    TextView tvIsMapGuanzhu;
    @BindView(R.id.tv_is_public_guanzhu)
    TextView tvIsPublicGuanzhu;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.btn_logout)
    TextView btnLogout;
    @BindView(R.id.btn_my_news)
    TextView btnMyNews;
    @BindView(R.id.btn_manager)
    TextView btnManager;
    @BindView(R.id.btn_my_collect)
    LinearLayout btnMyCollect;
    @BindView(R.id.btn_my_follow)
    LinearLayout btnMyFollow;
    @BindView(R.id.btn_my_order)
    LinearLayout btnMyOrder;
    @BindView(R.id.btn_my_signup)
    LinearLayout btnMySignup;
    @BindView(R.id.btn_myself_art_comment)
    LinearLayout btnMyselfArtComment;
    @BindView(R.id.btn_myself_venue_comment)
    LinearLayout btnMyselfVenueComment;
    @BindView(R.id.btn_book_activity)
    LinearLayout btnBookActivity;
    @BindView(R.id.btn_book_tao)
    LinearLayout btnBookTao;
    @BindView(R.id.btn_my_comment)
    RelativeLayout btnMyComment;
    @BindView(R.id.btn_my_memory)
    RelativeLayout btnMyMemory;
    @BindView(R.id.btn_setting)
    ImageView btnSetting;
    @BindView(R.id.tv_weixin1)
    TextView tvWeixin1;
    @BindView(R.id.tv_weixin2)
    TextView tvWeixin2;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.tv_feed_back)
    TextView tvFeedBack;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.im_avatar)
    CircularImage imAvatar;
    @BindView(R.id.rel_login)
    RelativeLayout relLogin;



    /**
     * A single handler for every listed id, dispatched on the view id. The per-user entries go
     * through helpers that check app's user name; news, manager, about, feedback, the WeChat rows
     * and clear-cache open without that check.
     */
    @OnClick({R.id.btn_myself_art_comment,R.id.btn_myself_venue_comment,R.id.btn_login,R.id.btn_logout,R.id.btn_my_signup,R.id.btn_my_collect,R.id.btn_my_follow,R.id.btn_my_order,R.id.tv_about,R.id.tv_feed_back,R.id.tv_clear,R.id.btn_my_comment,R.id.btn_my_memory,R.id.btn_setting,R.id.btn_manager,R.id.btn_my_news,R.id.rel_map,R.id.rel_public,R.id.btn_book_activity,R.id.btn_book_tao})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_my_news:
                Bundle bundle=new Bundle();
                // The opened page gets app's access token in its query; the logged URL uses a
                // unionid query instead and only goes to the log.
                bundle.putString("url",app.getNews()+"?access_token="+app.getAccess_token());
                Logger.e(app.getNews()+"?unionid="+util.getUnionid());
                bundle.putString("title","新闻报道");
                Intent intent_news = new Intent(getActivity(), CenterNewsWebViewActivity.class);
                intent_news.putExtras(bundle);
                startActivity(intent_news);
                break;
            case R.id.btn_manager:
                Intent intent=new Intent();
                // Opens LoginActivity without starting it for a result, so its outcome does not
                // pass through onActivityResult.
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // Uses the saved token's length as the login test: an empty token (length 0) opens
                // NewLoginActivity, while any token of four or more characters makes the tap do
                // nothing.
                int userMsg = util.getAccess_token().length();
                if(userMsg<4){
                    // onActivityResult tests the result code against RESULT_LOGIN and does not check this
                    // request code.
                    startActivityForResult(new Intent(getActivity(), NewLoginActivity.class), RESULT_LOGIN);
                    // Called right after starting the activity so that transition uses the
                    // slide-up animation.
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                }

                break;
            case R.id.btn_logout:
                Logout();

                break;

            case R.id.btn_my_collect:
                UserbloFlag();
                break;
            case R.id.btn_my_follow:
                UserFlag();
                break;
            case R.id.btn_my_order:
                UserOFlag();
                break;
            case R.id.btn_my_signup:
                UserEFlag();
                break;
            case R.id.btn_myself_art_comment:
                UserActFlag();
                break;
            case R.id.btn_myself_venue_comment:
                UserVenFlag();
                break;
            case R.id.tv_about:
                Bundle bundle1=new Bundle();
                bundle1.putString("url", app.getAbout_url());
                bundle1.putString("title","关于");
                Intent intent1 = new Intent(getActivity(), CenterWebViewActivity.class);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.tv_feed_back:
                Bundle bundle2=new Bundle();
                bundle2.putString("url", app.getFeedback_url());
                bundle2.putString("title","意见反馈");
                Intent intent2 = new Intent(getActivity(), CenterWebViewActivity.class);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.tv_clear:

                // Asks for confirmation first; only the positive button deletes anything.
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                builder.setTitle("提醒");
                builder.setMessage("确定要清除所有缓存吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DensityUtils.deleteFolderFile(DBDIR, true);
                        // Clears the "package" preferences, not the "saveUser" ones, so the login
                        // session survives; commit writes synchronously before the label is reset.
                        getActivity().getSharedPreferences("package", Context.MODE_PRIVATE).edit().clear().commit();
                        tvClear.setText("清除缓存");
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create();
                builder.show();
                break;
            case R.id.btn_my_comment:
                UserFlag1();
                break;
            case R.id.btn_book_activity:
                UserBookAct();
                break;
            case R.id.btn_book_tao:
                UserBookTao();
                break;
            case R.id.btn_my_memory:
                UserFlag3();
                break;
            case R.id.rel_map:
                Bundle bundle7=new Bundle();
                // The map row opens the operate bean's QR code and title, the public row the
                // service bean's. If parsing failed these come from the empty default beans.
                bundle7.putString("url", list_operate.getOperate_qrcode());
                bundle7.putString("title", list_operate.getOperate_title());
                Intent intent7 = new Intent(getActivity(), WeChatActivity.class);
                intent7.putExtras(bundle7);
                startActivity(intent7);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);

                break;
            case R.id.rel_public:
                Bundle bundle8=new Bundle();
                bundle8.putString("url", list_service.getQrcode());
                bundle8.putString("title", list_service.getTitle());

                Intent intent8 = new Intent(getActivity(), WeChatActivity.class);
                intent8.putExtras(bundle8);
                startActivity(intent8);

                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                break;
            case R.id.btn_setting:
                Log.e("TAG","onClick: "+mPushAgent.isEnabled());
                // Push counts as on when the agent is enabled or the device is registered. When
                // on: unbind with the current token, reload the token from the registrar, save it,
                // disable the agent and save enabled false. When off: bind with the current token,
                // save enabled true, and enable the agent.
                if(mPushAgent.isEnabled()||UmengRegistrar.isRegistered(getActivity())){
                    // The unbind request is built with the token as it was before the refresh on
                    // the next line.
                    YWDAPI.Post("/device/unbind").setTag("unbind").setBelong("whhm").addParam("device_token", device_token).setCallback(this).execute();
                    device_token=UmengRegistrar.getRegistrationId(getActivity());
                    util.setDevice_token(device_token);
                    mPushAgent.disable();
                    util.setEnabled(false);
                }else {
                    YWDAPI.Post("/device/bind").setTag("bind").setBelong("whhm").addParam("device_token", device_token).addParam("os", "android").setCallback(this).execute();
                    util.setEnabled(true);
                    mPushAgent.enable(new IUmengRegisterCallback() {
                        @Override
                        public void onRegistered(String registrationId) {
                            Log.e("device_token",registrationId);
                        }
                    });
                }
                Log.e("TAG","onClick11111: "+mPushAgent.isEnabled());
                // The toast and icon follow the agent's isEnabled value read after the toggle, not
                // the branch that was taken.
                if(mPushAgent.isEnabled()){
                    Toast.makeText(getActivity(), "推送已开启！", Toast.LENGTH_SHORT).show();
                    btnSetting.setImageResource(R.mipmap.open_button);
                }
                else{
                    Toast.makeText(getActivity(), "推送已关闭！", Toast.LENGTH_SHORT).show();
                    btnSetting.setImageResource(R.mipmap.close_button);
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Total size of the offline folders; because the two paths are equal only DBDIR is
        // measured. A missing or empty folder gives 0 and the plain label; otherwise the size is
        // formatted by DensityUtils and shown in parentheses after the label.
        double offlineFoldersize = getFileSize(DBDIR)+(GL_DBDIR.equals(DBDIR)?0:getFileSize(GL_DBDIR));
        if (offlineFoldersize > 0) {
            size = DensityUtils.getFormatSize(offlineFoldersize);
            tvClear.setText("清理缓存 (" + size + ")");
        } else {
            tvClear.setText("清理缓存");
        }
        // The header is redrawn from app each time the fragment resumes, so a login or logout done
        // elsewhere shows here. A non-empty name shows the name, logout button and stored avatar;
        // an empty one shows the default avatar and the login prompt.
        userName=app.getUserName();
        if (userName.length()>0){
            btnLogin.setText(userName);
            btnLogout.setVisibility(View.VISIBLE);
            YWDImage.Create(getActivity(),app.getUserAvatar(),200,200,1,80,false).into(imAvatar);
        }else{
            imAvatar.setImageResource(R.mipmap.headdefault);
            btnLogin.setText("点此登录");
            btnLogout.setVisibility(View.GONE);
        }
    }

    /**
     * A missing path returns 0 instead of handing a nonexistent folder to
     * DensityUtils.getFolderSize.
     */
    private double getFileSize(String path) {
        File f= new File(path);
        if(!f.exists())
        {
            return 0;
        }
        else
        {
            return DensityUtils.getFolderSize(f);
        }
    }

    /**
     * Clears the session locally in three places: util (preferences), app (memory) and YWDAPI's
     * token, so later requests are sent without one. No server call is made, and push binding is
     * left as it is.
     */
    private void Logout() {
        util.setUserName("");
        app.setUserName("");
        util.setAccess_token("");
        util.setUserAvatar("");
        YWDAPI.SetAccessToken("");
        app.setUserAvatar("");
        app.setAccess_token("");
        app.setUnionid("");
        util.setUnionid("");
        imAvatar.setImageResource(R.mipmap.headdefault);
        btnLogin.setText("点此登录");
        btnLogout.setVisibility(View.GONE);
    }
    /**
     * Login gate for the sign-up list: a non-empty name in app opens it directly; otherwise a
     * dialog offers to open NewLoginActivity. The helpers below follow the same pattern and differ
     * only in the activity they open and the extras they pass.
     */
    private void UserEFlag() {
        if(app.getUserName().length()>0){
            Intent intent=new Intent(getActivity(),MySignUpEventActivity.class);
            startActivity(intent);
        }
        else{
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            builder.setTitle("提醒");
            builder.setMessage("请先登录,登录后才可操作");
            builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    // Uses RESULT_LOGIN as the request code so onActivityResult does not take its
                    // early return for request code 0.
                    startActivityForResult(intent, RESULT_LOGIN);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            }).create();
            builder.show();
        }
    }
    /**
     * Login gate for the liked-events list, following the same check-then-dialog pattern.
     */
    private void UserbloFlag() {
        if(app.getUserName().length()>0){
            Intent intent=new Intent(getActivity(),MyLikedEventActivity.class);
            startActivity(intent);
        }else{
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            builder.setTitle("提醒");
            builder.setMessage("请先登录,登录后才可操作");
            builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivityForResult(intent, RESULT_LOGIN);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            }).create();
            builder.show();
        }
    }
    /**
     * Login gate for the order list.
     */
    private void UserOFlag() {
        if(app.getUserName().length()>0){
            Intent intent=new Intent(getActivity(),OrderListActivity.class);
            startActivity(intent);
        }
        else{
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            builder.setTitle("提醒");
            builder.setMessage("请先登录,登录后才可操作");
            builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivityForResult(intent, RESULT_LOGIN);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            }).create();
            builder.show();
        }
    }
    /**
     * Login gate for UserTaoBookActivity.
     */
    private void UserBookTao() {
        if(app.getUserName().length()>0){
            Intent intent=new Intent(getActivity(),UserTaoBookActivity.class);
            startActivity(intent);
        }
        else{
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            builder.setTitle("提醒");
            builder.setMessage("请先登录,登录后才可操作");
            builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivityForResult(intent, RESULT_LOGIN);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            }).create();
            builder.show();
        }
    }
    /**
     * Login gate for UserBookDoingActivity.
     */
    private void UserBookAct() {
        if(app.getUserName().length()>0){
            Intent intent=new Intent(getActivity(),UserBookDoingActivity.class);
            startActivity(intent);
        }
        else{
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            builder.setTitle("提醒");
            builder.setMessage("请先登录,登录后才可操作");
            builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivityForResult(intent, RESULT_LOGIN);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            }).create();
            builder.show();
        }
    }

    /**
     * Login gate for MyCommentActivity, reached from btn_my_comment.
     */
    private void UserFlag1() {
        if(app.getUserName().length()>0){
            Intent intent=new Intent(getActivity(),MyCommentActivity.class);
            startActivity(intent);
        }
        else{
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            builder.setTitle("提醒");
            builder.setMessage("请先登录,登录后才可操作");
            builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivityForResult(intent, RESULT_LOGIN);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            }).create();
            builder.show();
        }
    }

    /**
     * Opens CommentListActivity with type 1 for the art-comment button; the venue-comment helper
     * below passes type 2 to the same activity.
     */
    private void UserActFlag() {
        if(app.getUserName().length()>0){
            Intent intent=new Intent(getActivity(),CommentListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else{
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            builder.setTitle("提醒");
            builder.setMessage("请先登录,登录后才可操作");
            builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivityForResult(intent, RESULT_LOGIN);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            }).create();
            builder.show();
        }
    }
    /**
     * Same gate as UserActFlag, but passes type 2 so CommentListActivity receives a different
     * value for the venue-comment button.
     */
    private void UserVenFlag() {
        if(app.getUserName().length()>0){
            Intent intent=new Intent(getActivity(),CommentListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else{
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            builder.setTitle("提醒");
            builder.setMessage("请先登录,登录后才可操作");
            builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivityForResult(intent, RESULT_LOGIN);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            }).create();
            builder.show();
        }
    }
    /**
     * Login gate for MyMemoryActivity.
     */
    private void UserFlag3() {
        if(app.getUserName().length()>0){
            Intent intent=new Intent(getActivity(),MyMemoryActivity.class);
            startActivity(intent);
        }
        else{
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            builder.setTitle("提醒");
            builder.setMessage("请先登录,登录后才可操作");
            builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivityForResult(intent, RESULT_LOGIN);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            }).create();
            builder.show();
        }
    }


    /**
     * Only gated helper that builds a URL. It uses util's saved unionid and token, not app's.
     */
    private void UserFlag() {
        if(app.getUserName().length()>0){
            Bundle bundle=new Bundle();
            // The base string is joined directly to "unionid=", so app.getFollows() must already
            // end with "?" or "&". Example: a base ending in "?" with unionid U and token T gives
            // "...?unionid=U&access_token=T".
            bundle.putString("url",app.getFollows()+"unionid="+util.getUnionid()+"&access_token="+util.getAccess_token());
            bundle.putString("title","我的关注");
            Intent intent = new Intent(getActivity(), CenterWebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            builder.setTitle("提醒");
            builder.setMessage("请先登录,登录后才可操作");
            builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivityForResult(intent, RESULT_LOGIN);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            }).create();
            builder.show();
        }
    }
    /**
     * The result is passed to mShareAPI first so the UMeng auth flow can finish and call
     * umAuthListener. Request code 0 is ignored. Otherwise only result code RESULT_LOGIN updates the
     * header, taking the name from the "name" extra and the avatar from app.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to mShareAPI before anything else so the UMeng authorization can finish
        // and call umAuthListener.
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 ) {
            return;
        } else {
            // Only RESULT_LOGIN from the login screen updates the header. The name comes from the
            // returned "name" extra, while the avatar is read from app, which the login screen is
            // expected to have set.
            if(resultCode==RESULT_LOGIN){
                btnLogout.setVisibility(View.VISIBLE);
                btnLogin.setText(data.getExtras().getString("name"));
                YWDImage.Create(getActivity(),app.getUserAvatar(),200,200,1,80,false).into(imAvatar);
            }
        }
    }
    @Override
    public void onFailure(String error, int code, YWDAPI.Request request) {
        // Every failed request, including device bind and unbind, posts message 1, so any of them
        // shows the authorization failure toast and hides the request dialog.
        handler.sendMessage(handler.obtainMessage(1));
        DialogFactory.hideRequestDialog();
    }
    @Override
    public void OnSuccess(JsonObject object, YWDAPI.Request request) {
        // Only the WeChat login reply is handled; bind and unbind successes need no UI change and
        // are ignored here.
        if(request.getTag()=="weixin_login"){
            if(login(object.toString())){
                // Sets the client's token so later requests are authenticated, then posts message
                // 2 so the header update runs through handler.
                YWDAPI.SetAccessToken(object.get("access_token").getAsString());
                handler.sendMessage(handler.obtainMessage(2));
                DialogFactory.hideRequestDialog();
            }else{
                handler.sendMessage(handler.obtainMessage(1));
                DialogFactory.hideRequestDialog();
            }
        }
    }
    /**
     * Parses the login reply and stores the session. It expects a boolean "error", a top-level
     * "access_token" and a "user" entry with name, avatar and userid. Example: error false,
     * access_token T, user with name "", avatar A and userid 7 stores the WeChat nickname as the
     * name, plus T, A and 7, and returns true.
     */
    private boolean login(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString.toString());
            // error true returns false before anything is written.
            boolean error = json.getBoolean("error");
            if (!error) {
                String userString = json.getString("user");
                JSONObject user = new JSONObject(userString);
                // An empty server name falls back to the WeChat nickname from the profile
                // callback, so the header never shows a blank name after a successful login.
                if (user.getString("name").length() == 0) {
                    util.setUserName(nickname);
                    app.setUserName(nickname);
                } else {
                    util.setUserName(user.getString("name"));
                    app.setUserName(user.getString("name"));
                }
                // Values are written one by one, so a missing key later in this block throws after
                // the name has already been saved, and the method returns false.
                util.setAccess_token(json.getString("access_token"));
                util.setUserAvatar(user.getString("avatar"));
                util.setUserId(user.getString("userid"));
                app.setUserId(user.getString("userid"));
                app.setUserAvatar(user.getString("avatar"));
                app.setAccess_token(json.getString("access_token"));
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
    }
}
