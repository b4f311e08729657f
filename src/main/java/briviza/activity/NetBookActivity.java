/*
 * Shows a web page in an embedded WebView and answers requests the page makes through "jtbridge"
 * links. onCreate binds the views and calls initEvent, which picks the start address (the intent's
 * "url" extra, or the application's configured address when that extra is empty), configures the
 * WebView and installs HelloWebViewClient. That client intercepts every navigation: ordinary links
 * load in the same view, while bridge links either ask the user about login and answer the page's
 * JavaScript, or append the stored user profile and a signature to a same-host address and load
 * it. The back key walks the WebView history before the screen closes.
 */
package briviza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

import com.orhanobut.logger.Logger;
import com.belnotro.util.YWDApplication;

import briviza.utils.MD5;
import briviza.utils.PhoneUtil;

public class NetBookActivity extends AppCompatActivity{

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.book_web)
    WebView bookWeb;
    /**
     * Application object holding the user profile, location and default address; set in initEvent
     * and read later by the client and by isAppHost.
     */
    private YWDApplication app;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_book);
        // Binding must come before initEvent, which uses navigationTitle and bookWeb.
        ButterKnife.bind(this);
        initEvent();

    }

    private void initEvent() {
        navigationTitle.setText("网约书");
        app = (YWDApplication) getApplicationContext();
        url = app.getWys();
        // An empty "url" extra falls back to the application's default address
        if (getIntent().getExtras().getString("url").equals("")) {
            bookWeb.loadUrl(url);
        } else {
            bookWeb.loadUrl(getIntent().getExtras().getString("url"));
        }
        WebSettings webSettings = bookWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The user agent carries the system version and this app's version name, so the page can
        // identify the app.
        webSettings.setUserAgentString("yzwh android (android; " + PhoneUtil.getSystemVersion() + ") " + getVersionName());

        //为WebView设置自定义客户端，由其接管页面跳转和jtbridge调用
        bookWeb.setWebViewClient(new HelloWebViewClient());
        webSettings.setLoadWithOverviewMode(true);
        //默认为true，用于设定是否支持访问文件。
        webSettings.setAllowFileAccess(true);
        //支持播放网页中的flash
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置支持HTML5,如果不设置的话，部分HTML5的内容将不显示
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
    }

    /**
     * Inner (non-static) class so it can reach NetBookActivity.this for dialogs and the activity's
     * app field.
     */
    public class HelloWebViewClient extends WebViewClient {
        /**
         * 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
         * 则返回true,否则返回false
         * return true  意思是不用系统WebView 对当前URL进行加载
         * return false 意思是使用系统WebView对URL进行加载
         * return super.shouldOverrideUrlLoading(view, url) 意思是使用系统默认方法
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Logger.e("TAG", "shouldOverrideUrlLoading: " + url);
            // Bridge links are requests from the page, not pages to display.
            if (url.startsWith("jtbridge")) {
                final String urlString = url.substring(11);
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                // Without this the sanitizer discards parameters it was not told about, and
                // getValue would return null for action and fn.
                sanitizer.setAllowUnregisteredParamaters(true);
                sanitizer.parseQuery(urlString);
                String action = sanitizer.getValue("action");
                Logger.e("TAG", "shouldOverrideUrlLoading: " + action + ",url=" + url.substring(11));
                if ("isLogin".equals(action)) {
                    // fn names a JavaScript function on the page that receives the answer.
                    final String method = sanitizer.getValue("fn");
                    new AlertDialog.Builder(NetBookActivity.this).setTitle("提示").setMessage("是否登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Choosing the login button calls fn(true,1) in the page.
                            view.loadUrl("javascript: " + method + "(true" + "," + 1 + ")");
                        }
                    }).setNegativeButton("未登录", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Choosing the other button calls fn(true,0), so the page always gets
                            // a call, differing only in the second argument.
                            view.loadUrl("javascript: " + method + "(true" + "," + 0 + ")");
                        }
                    }).show();

                } else if ("login".equals(action)) {
                    String requestString = sanitizer.getValue("requestString");
                    // User data is only sent to http or https addresses on the same host as the
                    // configured default address; anything else is dropped.
                    if (!isAppHost(requestString)) {
                        Logger.e("TAG", "shouldOverrideUrlLoading: ignored login request for " + requestString);
                        return true;
                    }
                    // The user id sent is the MD5 of "a" followed by the stored id.
                    String FUserId = MD5.md5("a" + app.getUserId_2());
                    String FUserName = app.getUserName();
                    String FUserPhone = app.getUserPhone();
                    String FUserAvatar = app.getUserAvatar();
                    String FPhoneID = PhoneUtil.getDeviceId(NetBookActivity.this);
                    String platform = "Android";
                    String FVersion = getVersionName();
                    // sign is MD5 of (MD5 of userid + deviceid + "Android" + version) followed by
                    // a fixed string, letting the server check those four values.
                    String token = MD5.md5(MD5.md5(FUserId + FPhoneID + "Android" + FVersion) + "BRIDGE_SIGN_SECRET");
                    String lat = app.getLat() + "";
                    String log = app.getLon() + "";

                    // Parameters are appended, so any query already in requestString is kept ahead
                    // of them.
                    Uri uri = Uri.parse(requestString);
                    Uri url2 = uri.buildUpon().appendQueryParameter("userid", FUserId + "").appendQueryParameter("name", FUserName)
                            .appendQueryParameter("phone", FUserPhone)
                            .appendQueryParameter("avatar", FUserAvatar).appendQueryParameter("deviceid", FPhoneID).appendQueryParameter("platform", platform)
                            .appendQueryParameter("version", FVersion).appendQueryParameter("sign", token).appendQueryParameter("latitude", lat)
                            .appendQueryParameter("longitude", log).build();

                    String urlString2 = url2.toString();

                    Logger.e("TAG", ";loadUrl: urlString====" + "====" + requestString);
                    view.loadUrl(urlString2);
                }
            } else {
                // Loading other links here keeps navigation inside this WebView.
                view.loadUrl(url);
            }
            // Every URL counts as handled, so bridge links with an unknown action just do nothing.
            return true;
        }
    }

    /**
     * 判断链接是否属于应用配置的网约书地址所在的主机
     */
    private boolean isAppHost(String link) {
        // Any missing value means no match.
        if (link == null || app == null || app.getWys() == null) {
            return false;
        }
        Uri target = Uri.parse(link);
        String scheme = target.getScheme();
        String host = target.getHost();
        String appHost = Uri.parse(app.getWys()).getHost();
        return scheme != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && appHost != null && host.equalsIgnoreCase(appHost);
    }

    /**
     * Webview的keyDown事件回调
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 判断是否可以回退
            if (bookWeb.canGoBack()) {
                bookWeb.goBack();// 返回上一级页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     */
    public String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo.versionName;
    }

    /**
     * Tapping the navigation back area closes the screen.
     */
    @OnClick(R.id.navigation_back)
    public void onViewClicked() {
        finish();
    }
}
