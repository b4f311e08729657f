/*
 * Shows the art booking page in a WebView with the stored access token appended to its URL.
 * HelloWebViewClient intercepts only URLs containing '#/app/login'. For these it asks the user to
 * log in, records in reloadUrl where to return, and keeps the URL from loading; all other links
 * load in place. After the login screen returns anything but a cancel, onActivityResult reloads
 * reloadUrl with the current token. The back key walks the WebView history before leaving the
 * screen.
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
import android.view.KeyEvent;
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

import com.belnotro.util.YWDApplication;

/**
 * 淘艺吧预约
 */
public class UserTaoBookActivity extends AppCompatActivity {
    /**
     * Request code for the login screen, matched in onActivityResult.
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
    @BindView(R.id.id_user_tao_wv)
    WebView idUserTaoWv;

    /**
     * Token-less page address; it is also the fallback return URL and the host reference for
     * redirectOnPortal.
     */
    String baseUrl=briviza.http.YWDAPI.server("http://culture-portal.example/app/tyb?access_token=");
    /**
     * Empty until a login URL is seen; it is set in the same branch that offers login, so a login
     * result always finds it filled.
     */
    String reloadUrl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tao_book);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        navigationTitle.setText("淘艺吧预约");
        idUserTaoWv.loadUrl(baseUrl+ YWDApplication.getAccess_token());
        WebSettings mWebSettings = idUserTaoWv.getSettings();
        //webview setting
        mWebSettings.setJavaScriptEnabled(true);//支持js
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        idUserTaoWv.setWebViewClient(new HelloWebViewClient());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case RESULT_LOGIN:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The current token is appended to the recorded return URL.
                            idUserTaoWv.loadUrl(reloadUrl + YWDApplication.getAccess_token());
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first; only when there is none does the activity
        // handle the key itself.
        if (keyCode==KeyEvent.KEYCODE_BACK&&idUserTaoWv.canGoBack()){
            idUserTaoWv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自定义的WebViewClient对象，
     * 使得网页内容在该WebView控件内显示，
     * 而不是默认行为请求系统的网页浏览器*/
    public class HelloWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("TAG", "shouldOverrideUrlLoading:== "+url);

            // Only URLs containing the login route get special handling; this client routes no
            // other links to native screens.
            if (url.contains("#/app/login")){
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(UserTaoBookActivity.this);
                builder.setTitle("提醒");
                builder.setMessage("请先登录,登录后才可操作");
                builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(UserTaoBookActivity.this, NewLoginActivity.class);
                        // Login here goes through NewLoginActivity with request code RESULT_LOGIN.
                        startActivityForResult(intent, RESULT_LOGIN);
                        overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancelling the prompt closes the whole screen, not just the dialog.
                        finish();
                    }
                }).create();
                builder.show();

                // Fragment after the first '#'; this branch runs only for URLs containing
                // '#/app/login', so a '#' is always present.
                String url1=url.substring(url.indexOf("#")+1);

                if (url1.startsWith("/app/login?")){
                    Uri uri=  Uri.parse(url1);
                    reloadUrl=redirectOnPortal(uri.getQueryParameter("redirect"));
                } else {
                    // A login route without a query, such as #/app/login, returns to the booking
                    // page.
                    reloadUrl=baseUrl;
                }
            }

            // True consumes login URLs so that the portal's own login page never opens; false lets
            // the WebView load every other link.
            return url.contains("#/app/login");
        }

    }


    @OnClick(R.id.navigation_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Returns redirect only when its scheme is http or https and its host matches baseUrl's host,
     * ignoring case; null or anything else gives baseUrl.
     */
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
