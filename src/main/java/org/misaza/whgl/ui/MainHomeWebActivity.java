/*
 * Shows a web page in a WebView, loading a path from the application object with an access token
 * added as a query parameter. HelloWebViewClient sends links containing "#eventid" to
 * NewUplaodsActivity and loads all other links in the same view; after each page finishes, it
 * shows or hides the header back-text and close controls from the WebView history.
 * MyWebChromeClient copies page titles into the header and stores the page's file-chooser
 * callback, then opens a single-image picker under request code 256. onActivityResult passes the
 * picked file URI to whichever callback is waiting and then clears it.
 */
package org.misaza.whgl.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.belnotro.util.YWDApplication;

import java.io.File;
import java.util.ArrayList;

public class MainHomeWebActivity extends AppCompatActivity {
    private YWDApplication app;
    private String url;
    /**
     * Callback from the older openFileChooser variants; it takes a single Uri and is set to null
     * once a result is delivered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser; it takes a Uri array and is checked before uploadMessage,
     * so it wins if both are set.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Updated only in onPageFinished, so it reflects the history as of the last completed page;
     * the header back button reads it.
     */
    private boolean isCanBack = false;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.whgl_home_web)
    WebView whglHomeWeb;
    @BindView(R.id.lin_top_text_back)
    TextView linTopTextBack;
    @BindView(R.id.lin_top_back)
    LinearLayout linTopBack;
    @BindView(R.id.lin_top_close)
    LinearLayout linTopClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home_web);
        ButterKnife.bind(this);
        app = (YWDApplication) getApplication();
        // Runs after ButterKnife.bind because it uses the bound whglHomeWeb field.
        initEvent();

    }

    private void initEvent() {
        url = app.getWhgl_home_web_path();
        // The URL is the configured path plus "?sys_accesstoken=" plus the token, which is read
        // from a static getter on YWDApplication.
        whglHomeWeb.loadUrl(url + "?sys_accesstoken=" + YWDApplication.getWhgl_access_token());
        WebSettings webSettings = whglHomeWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        whglHomeWeb.setWebViewClient(new HelloWebViewClient());
        whglHomeWeb.setWebChromeClient(new MyWebChromeClient());
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
    }

    public class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("TAG", "shouldOverrideUrlLoading: " + url);
            // contains() matches "#eventid" anywhere, but indexOf takes the first '#'. For
            // "page#eventid=42", main_url becomes "eventid=42", and substring(8) skips those eight
            // characters to give id "42".
            if (url.contains("#eventid")) {
                String main_url = url.substring(url.indexOf("#") + 1);
                String id = main_url.substring(8);
                Log.e("TAG", "id== " + id);
                Intent intent = new Intent();
                intent.setClass(MainHomeWebActivity.this,
                        NewUplaodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // Returning true after loadUrl means this client handles every link itself, so
                // ordinary links stay inside this WebView.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isCanBack = whglHomeWeb.canGoBack();
            // The close button and the back text appear only when there is WebView history to go
            // back through.
            if (whglHomeWeb.canGoBack()) {
                linTopClose.setVisibility(View.VISIBLE);
                linTopTextBack.setVisibility(View.VISIBLE);
            } else {
                linTopClose.setVisibility(View.GONE);
                linTopTextBack.setVisibility(View.GONE);
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            tvTopTitle.setText(title);
        }

        // Hidden file chooser callbacks used by older WebView versions
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Stored here and answered in onActivityResult once the picker returns.
            uploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback uploadMsg) {
            uploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the app will answer filePathCallback later,
            // from onActivityResult.
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }
    }

    @OnClick({R.id.lin_top_back, R.id.lin_top_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_top_back:
                // Goes back in the page history when possible; otherwise it leaves the screen. The
                // close button always leaves.
                if (isCanBack) {
                    whglHomeWeb.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.lin_top_close:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key first walks the WebView history and falls through to the default
        // behaviour only when there is none left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && whglHomeWeb.canGoBack()) {
            whglHomeWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openImageChooserActivity() {
        Intent pickImageIntent = new Intent(this, ImagePickActivity.class);
        // Extras read by ImagePickActivity: offer the camera and limit the pick count to one.
        pickImageIntent.putExtra("IsNeedCamera", true);
        pickImageIntent.putExtra("MaxNumber", 1);
        // The code 256 must match the checks in onActivityResult and onActivityResultAboveL.
        startActivityForResult(pickImageIntent, 256);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 256) {
            // A picker result with no pending callback is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // picked is null when the picker was cancelled or returned no data.
            ArrayList<ImageFile> picked = data == null || resultCode != RESULT_OK ? null : data.<ImageFile>getParcelableArrayListExtra("ResultPickImage");
            Uri result = picked == null || picked.isEmpty() ? null : Uri.fromFile(new File(picked.get(0).getPath()));
            if (uploadMessageAboveL != null) {
                Log.e("TAG", "onActivityResult: 5.0+");
                // The array callback reads the intent again in onActivityResultAboveL; the result
                // computed above serves only the single-Uri callback.
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                Log.e("TAG", "onActivityResult: <5.0");
                uploadMessage.onReceiveValue(result);
                // Cleared so a later picker result cannot reach a callback that has already been
                // answered.
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 256 || uploadMessageAboveL == null)
            return;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                ArrayList<ImageFile> mList = intent.getParcelableArrayListExtra("ResultPickImage");
                // An empty or missing list is answered with null, so the page's file input does
                // not stay waiting.
                if (mList == null || mList.size() <= 0) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                    return;
                }
                // Each picked file is sent as its own one-element array, in a separate
                // onReceiveValue call.
                for (int i = 0; i < mList.size(); i++) {
                    Uri[] results = new Uri[]{Uri.fromFile(new File(mList.get(i).getPath()))};
                    uploadMessageAboveL.onReceiveValue(results);
                }
            }
        } else {
            // A cancelled or failed pick is answered with null.
            uploadMessageAboveL.onReceiveValue(null);
        }
        uploadMessageAboveL = null;

    }

}
