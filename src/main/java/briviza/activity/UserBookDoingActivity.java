/*
 * Shows the portal's event booking page in a WebView, signed in by appending the stored access
 * token to the page URL, and turns some in-page links into native screens. HelloWebViewClient
 * reads each URL's fragment. A login route prompts the user and records in reloadUrl where to
 * return. Event and comment routes start SignUpResultActivity or CommentNewActivity with the query
 * parameters as extras, and other links load in the WebView. When the login screen started from
 * the prompt returns anything but a cancel, onActivityResult reloads reloadUrl with the current
 * token.
 */
package briviza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.SignUpResultActivity;

import com.belnotro.util.YWDApplication;

/**
 * 活动预约
 */
public class UserBookDoingActivity extends AppCompatActivity {
    /**
     * Request code for the login screen; onActivityResult reloads the page only when this code
     * comes back.
     */
    private static final int RESULT_LOGIN = 10001;

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.id_user_doing_web)
    WebView idUserDoingWeb;

    /**
     * Prefix that still needs the access token appended; it is also the fallback return URL and
     * supplies the host that redirectOnPortal compares redirects against.
     */
    private String baseUrl=briviza.http.YWDAPI.server("http://culture-portal.example/app/event?access_token=");
    /**
     * Starts as baseUrl so that a login finishing before any redirect was recorded still reloads
     * the booking page.
     */
    String reloadUrl=baseUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_book_doing);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        navigationTitle.setText("活动预约");
        // The token is read at this moment, so a token stored later takes effect only through the
        // reload after login.
        idUserDoingWeb.loadUrl(baseUrl+ YWDApplication.getAccess_token());
        WebSettings mWebSettings = idUserDoingWeb.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        //网页内容的宽度是否可大于WebView控件的宽度
        mWebSettings.setLoadWithOverviewMode(true);
        //是否应该支持使用其屏幕缩放控件和手势缩放
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        idUserDoingWeb.setWebViewClient(new HelloWebViewClient());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED counts as a completed login.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case RESULT_LOGIN:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The token is read again here, so the page loads with whatever token
                            // the login screen stored.
                            idUserDoingWeb.loadUrl(reloadUrl + YWDApplication.getAccess_token());
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 自定义的WebViewClient对象，
     * 使得网页内容在该WebView控件内显示，
     * 而不是默认行为请求系统的网页浏览器*/
    public class HelloWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            Log.e("TAG", "shouldOverrideUrlLoading:== "+url);

            // A login route shows the prompt but does not return early; the same URL still goes
            // through the fragment checks below, which record the redirect.
            if (url.contains("#/app/login")) {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(UserBookDoingActivity.this);
                builder.setTitle("提醒");
                builder.setMessage("请先登录,登录后才可操作");
                builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(UserBookDoingActivity.this, LoginActivity.class);
                        startActivityForResult(intent, RESULT_LOGIN);
                        overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).create();
                builder.show();
            }
            String fragment=url.substring(url.indexOf("#")+1);

            Log.e("TAG", "shouldOverrideUrlLoading: fragment=="+fragment );
            if (fragment.startsWith("/app/login?")){
                // The bare fragment parses as a relative hierarchical Uri, so getQueryParameter
                // can read the part after '?'.
                Uri uri =  Uri.parse(fragment);
                // Only a same-host http or https redirect is kept; anything else falls back to
                // baseUrl.
                reloadUrl = redirectOnPortal(uri.getQueryParameter("redirect"));
            }else if (fragment.startsWith("/app/event?")){
                Uri uri =  Uri.parse(fragment);

                // A missing id parameter yields null, which is still passed on as the eventid
                // extra.
                String id= uri.getQueryParameter("id");
                Log.e("TAG", "shouldOverrideUrlLoading: id=="+id );
                Intent intent=new Intent(UserBookDoingActivity.this, SignUpResultActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("eventid",id);
                intent.putExtras(bundle);
                startActivity(intent);

            }else if (fragment.startsWith("/app/comment?")){
                Uri uri=Uri.parse(fragment);
                String type=  uri.getQueryParameter("type");
                String id= uri.getQueryParameter("id");
                String image= uri.getQueryParameter("image");
                String title= uri.getQueryParameter("title");
                Intent intent=new Intent(UserBookDoingActivity.this, CommentNewActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("type",type);
                bundle.putString("id",id);
                bundle.putString("image",image);
                bundle.putString("title",title);
                // The form extra is fixed at 1 for comments opened from this page.
                bundle.putInt("form",1);
                intent.putExtras(bundle);
                startActivity(intent);

            }else if (!url.contains("#/app/login")){
                // Any other link loads in this WebView.
                return false;
            }
            // Reached for event and comment routes and for every URL containing the login route,
            // so none of these load in the WebView; a login URL whose fragment lacks '/app/login?'
            // leaves reloadUrl unchanged.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }
    }


    /**
     * Bound to the title-bar back button; it closes the screen rather than stepping back in
     * WebView history.
     */
    @OnClick(R.id.navigation_back)
    public void onViewClicked() {
        finish();
    }

    private String redirectOnPortal(String redirect) {
        if (redirect != null) {
            Uri target = Uri.parse(redirect);
            Uri base = Uri.parse(baseUrl);
            String scheme = target.getScheme();
            if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())) {
                return redirect;
            }
        }
        return baseUrl;
    }
}
