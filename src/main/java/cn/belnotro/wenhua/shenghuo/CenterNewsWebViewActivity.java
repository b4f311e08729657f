/*
 * Shows a news list page in a WebView, with a drop-down filter that reloads the page as all,
 * unread or read items. The page address and title come from the launching intent's extras.
 * onCreate only wires the views and web settings; onResume does the loading, using the current
 * flag, so the list is fetched again every time the screen returns to the foreground. The filter
 * popup is rebuilt by initmPopupWindowView on each opening, and each of its choices sets flag, the
 * label and the arrow icon before loading the matching address. The WebViewClient adds the user's
 * unionid to links containing "newsid" and, when such a page finishes loading, opens the detail
 * screen for that id.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDApplication;

import briviza.utils.SharePreferenceUtil;

public class CenterNewsWebViewActivity extends Activity {
    private WebView webview;
    private WebSettings settings;
    private Bundle setBundle;
    private TextView tv_title;
    private ImageButton btn_back;
    private SharePreferenceUtil util;
    private YWDApplication app;
    private ProgressBar bar_loading;
    /**
     * Current filter: "all", "unread" or "available". It starts as "all", so the first onResume
     * loads the unfiltered address; onResume sends "available" to filter_read=1 and every other
     * non-"all" value to filter_read=2.
     */
    private String flag = "all";
    private LinearLayout btn_news_check;
    private TextView tv_news_check;
    private ImageView jiantou;
    /**
     * Replaced by a new instance each time the menu opens and set back to null when a choice or a
     * touch closes it, which is why the toggle checks both null and isShowing.
     */
    private PopupWindow popupwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_center_news_web_view);
        // The extras are read again on every load, so they must hold "url" and "title" for the
        // whole life of the activity.
        setBundle = getIntent().getExtras();
        app = (YWDApplication) getApplicationContext();
        // The "saveUser" preferences supply the unionid that is added to news links.
        util = new SharePreferenceUtil(this, "saveUser");
        jiantou = (ImageView) findViewById(R.id.jiantou);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        bar_loading = (ProgressBar) findViewById(R.id.bar_loading);
        btn_news_check = (LinearLayout) findViewById(R.id.btn_news_check);
        btn_news_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: if the menu is showing it is closed and the arrow points down;
                // otherwise a fresh popup is built, shown under the button, and the arrow points
                // up.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    jiantou.setImageResource(R.mipmap.icon_around_down);
                } else {
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(v, 0, 0);
                    jiantou.setImageResource(R.mipmap.icon_around_up);
                }

            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_news_check = (TextView) findViewById(R.id.tv_news_check);
        tv_title = (TextView) findViewById(R.id.tv_title);
        webview = (WebView) findViewById(R.id.webview);
        tv_title.setText(setBundle.getString("title"));
        settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        webview.setWebViewClient(new MyWebView());
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓冲策略，不使用本地缓存，每次都从网络请求
        settings.setLoadWithOverviewMode(true);// 设置缩放页面大小自适应屏幕大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置JS可以弹窗
        settings.setLoadsImagesAutomatically(true);// 设置自动加载确定图片

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView only after the activity's own teardown; nothing may touch webview
        // after this.
        webview.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling finishes the activity, and the WebView is then paused before
        // onDestroy destroys it.
        webview.onPause();
    }

    class MyWebView extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The link is reloaded by this code with the unionid added: "&" is used when the URL
            // already has a query, "?" otherwise. For example, "list?newsid=12" becomes
            // "list?newsid=12&unionid=U". Returning true marks the load as handled; any other URL
            // returns false and loads normally.
            if (url.contains("newsid")) {
                view.loadUrl(url + (url.contains("?") ? "&" : "?") + "unionid=" + util.getUnionid());
                return true;
            }
            return false;
        }

        ;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            bar_loading.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);

            // 新闻链接：取出 newsid 并打开详情页
            if (url.contains("newsid")) {
                // Everything after "newsid=" up to the end of the URL is taken as the id. With the
                // unionid already added, "list?newsid=12&unionid=U" gives "12&unionid=U", so the
                // detail address ends with "newsid=12&unionid=U".
                String id = url.substring(url.indexOf("newsid=") + 7, url.length());
                Bundle bd = new Bundle();
                bd.putString("url", app.getNews_view()
                        + "?unionid=" + util.getUnionid() + "&newsid=" + id);
                bd.putString("title", "新闻详情");
                Intent mIntent = new Intent(CenterNewsWebViewActivity.this,
                        CenterNewsDetailWebViewActivity.class);
                mIntent.putExtras(bd);
                // The list page stays underneath the detail screen, and onResume reloads it with
                // the current filter when the user comes back.
                startActivity(mIntent);
            }
        }

    }

    /**
     * Builds a full-screen popup (screen width × height) with a fade animation, marks the current
     * filter, and attaches the choice handlers. The caller is the one that shows it.
     */
    public void initmPopupWindowView() {
        View customView = getLayoutInflater().inflate(R.layout.popview_news_item,
                null, false);
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        // 创建PopupWindow实例
        popupwindow = new PopupWindow(customView, width,
                height);
        // 动画效果
        popupwindow.setAnimationStyle(R.style.AnimationFade1);
        // Touching anywhere on the popup's content closes it, clears the field and resets the
        // arrow. Returning false leaves the touch event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                jiantou.setImageResource(R.mipmap.icon_around_down);
                return false;
            }
        });

        TextView btn_notice_all = (TextView) customView.findViewById(R.id.btn_notice_all);
        ImageView img_notice_all = (ImageView) customView.findViewById(R.id.img_notice_all);
        LinearLayout btn_notice_unread = (LinearLayout) customView.findViewById(R.id.btn_notice_unread);
        TextView tv_notice_unread = (TextView) customView.findViewById(R.id.tv_notice_unread);
        ImageView img_notice_unread = (ImageView) customView.findViewById(R.id.img_notice_unread);
        TextView btn_notice_available = (TextView) customView.findViewById(R.id.btn_notice_available);
        ImageView img_notice_available = (ImageView) customView.findViewById(R.id.img_notice_available);

        // The selected entry shows its check image and colour 0xff2cbceb, while the others hide
        // their images and use 0xff787878. The final branch covers "available".
        if (flag == "all") {
            img_notice_all.setVisibility(View.VISIBLE);
            btn_notice_all.setTextColor(0xff2cbceb);
            img_notice_unread.setVisibility(View.GONE);
            tv_notice_unread.setTextColor(0xff787878);
            img_notice_available.setVisibility(View.GONE);
            btn_notice_available.setTextColor(0xff787878);
        } else if (flag == "unread") {
            img_notice_all.setVisibility(View.GONE);
            btn_notice_all.setTextColor(0xff787878);
            img_notice_unread.setVisibility(View.VISIBLE);
            tv_notice_unread.setTextColor(0xff2cbceb);
            img_notice_available.setVisibility(View.GONE);
            btn_notice_available.setTextColor(0xff787878);
        } else {
            img_notice_all.setVisibility(View.GONE);
            btn_notice_all.setTextColor(0xff787878);
            img_notice_unread.setVisibility(View.GONE);
            tv_notice_unread.setTextColor(0xff787878);
            img_notice_available.setVisibility(View.VISIBLE);
            btn_notice_available.setTextColor(0xff2cbceb);
        }

        // Each choice closes and drops the popup, resets the arrow, stores flag, updates the label
        // and loads the matching address at once, without waiting for onResume.
        btn_notice_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                jiantou.setImageResource(R.mipmap.icon_around_down);
                flag = "all";
                tv_news_check.setText("全部");
                webview.loadUrl(setBundle.getString("url"));
            }
        });
        btn_notice_unread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }

                jiantou.setImageResource(R.mipmap.icon_around_down);
                flag = "unread";
                tv_news_check.setText("未读");
                // The filter is added with "&", so the intent's url must already contain a query
                // string. "unread" sends filter_read=2 and "available" sends filter_read=1.
                webview.loadUrl(setBundle.getString("url") + "&filter_read=" + 2);

            }
        });
        btn_notice_available.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                jiantou.setImageResource(R.mipmap.icon_around_down);
                flag = "available";
                tv_news_check.setText("已读");
                webview.loadUrl(setBundle.getString("url") + "&filter_read=" + 1);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This is the only place the page loads on start; the filter set here stays in effect
        // across pauses and resumes.
        if (flag.equals("all")) {
            webview.loadUrl(setBundle.getString("url"));

        } else if (flag.equals("available")) {
            webview.loadUrl(setBundle.getString("url") + "&filter_read=" + 1);

        } else {
            webview.loadUrl(setBundle.getString("url") + "&filter_read=" + 2);

        }
    }

}
