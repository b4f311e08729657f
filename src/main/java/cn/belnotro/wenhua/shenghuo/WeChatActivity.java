/*
 * Full-screen page that shows a title and one image, both taken from the launching intent's title
 * and url extras in onCreate. The back button and the system back key both finish the activity
 * with the same slide-down exit animation.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

public class WeChatActivity
        extends Activity
        implements YWDAPI.RequestCallback{
    private SharePreferenceUtil util;
    private YWDApplication app;
    private Bundle getBundle;
    private ImageButton btn_back;
    private TextView tv_name;
    private ImageView img_cover;

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_we_chat);
        util = new SharePreferenceUtil(WeChatActivity.this,
                "saveUser");
        app = ((YWDApplication) getApplicationContext());
        tv_name = (TextView) findViewById(R.id.tv_name);
        img_cover = (ImageView) findViewById(R.id.img_cover);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Applied right after finish so it replaces the default exit animation.
                overridePendingTransition(R.anim.layout_null,
                        R.anim.slide_down_out);
            }
        });
        // Expects extras holding title and url; with no extras getBundle is null and the next line
        // throws.
        getBundle = getIntent().getExtras();
        tv_name.setText(getBundle.getString("title"));
        // YWDImage builds a request from the url extra and puts the result into img_cover.
        YWDImage.Create(WeChatActivity.this, getBundle.getString("url"), 800,
              800, 1, 80, false).into(img_cover);
    }

    @Override
    public void onFailure(String responseString, int statusCode, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(2));
    }

    @Override
    public void OnSuccess(JsonObject response, YWDAPI.Request request) {

    }

    @Override
    public void onBackPressed() {
        // Repeats the back button's transition so both ways of leaving look the same.
        super.onBackPressed();
        overridePendingTransition(R.anim.layout_null,
                R.anim.slide_down_out);
    }
}
