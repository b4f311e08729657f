/*
 * A JavaScript bridge for a WebView that lets page script open an image pager, play a video,
 * resize the hosting WebView and ask whether the page has loaded. Most entry points parse a JSON
 * string, with Gson into the small inner classes or with org.json. UI changes that come from
 * script or from YWDAPI failures are posted to a Handler rather than applied directly. That
 * Handler is bound to the looper of the thread that created the bridge, and it reads the shared
 * fields height, bar_loading and webView. Both constructors clear YWDApplication.isFinish, which
 * htmlLoaded later reports back to the page.
 */
package com.belnotro.bean;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.WebImagePagerActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class YWDJSBridge implements YWDAPI.RequestCallback {

    /**
     * Field names in these holders must match the JSON keys the page sends, because Gson fills
     * them by name.
     */
    public class BridgeObjectImage {
	public String[] urls;
	public String current;
    }
    
    public class BridgeObjectVideo {
    	public String path;
        }
    public class BridgeObjectPanorama {
    	public int panoramaid;
    	public String title;
        }
    public class BridgeObjectDest {
    	public String type;
    	public int destid;
        }
    public class BridgeObjectHeight {
    	public int height;
        }
    
    Context context;
    private int type = 0;
    private Dialog mDialog = null;
    private ProgressBar bar_loading;
	private WebView webView;
	private int height;
	private String activity_type ="";
	private int destid;
	YWDApplication app;
	
	private YWDApplication application;
    public YWDJSBridge(Context ctx) {

	context = ctx;
	app = (YWDApplication)context.getApplicationContext();
	YWDApplication.isFinish = false;
    }

    public YWDJSBridge(Context ctx, WebView webView, ProgressBar bar_loading) {
    	context = ctx;
    	this.bar_loading = bar_loading;
    	this.webView = webView;
    	Log.i("ssssss", "aaaaaaaaaaaaaaaaaaaaa");
    	app = (YWDApplication)context.getApplicationContext();
    	YWDApplication.isFinish = false;
        }
    

    @JavascriptInterface
    public void send(String message) {

	Log.i("javascript", message.toString());

    }
    
    
    @JavascriptInterface
    public void PreviewImage(String json) {
	// If the page omits "urls", the array stays null and the loop below throws a
	// NullPointerException.
	BridgeObjectImage image = new Gson().fromJson(json,
		BridgeObjectImage.class);
	Log.i("javascript", "PreviewImage" + image.current);

	Intent intent = new Intent(context, WebImagePagerActivity.class);

	intent.putExtra("image_urls", image.urls);

	// The loop does not break, so when the current URL occurs more than once the last match sets
	// image_index; when nothing matches, no index extra is added.
	for (int i = 0; i < image.urls.length; i++) {
	    if (image.urls[i].equals(image.current)) {
		intent.putExtra("image_index", i);
	    }
	}

	context.startActivity(intent);
    }
    
    @JavascriptInterface
    public void WindowHeight(String json) {
    	Log.i("ssssss", json);
    	// Height is reset first, so malformed JSON leaves it at 0; the Handler message is sent
    	// only for a positive height, so the WebView is never shrunk to zero.
    	height = 0;
    	 try {
			JSONObject object = new JSONObject(json);
			height = object.getInt("height");
			if(height>0)
				handler.sendMessage(handler.obtainMessage(3));
    	 }catch (JSONException e) {
    			e.printStackTrace();
    		}
    }
    
    @JavascriptInterface
    public boolean isAndroid() {
	return true;
    }

    
    @JavascriptInterface
    public boolean htmlLoaded() {
    	// Reports the shared static flag, which each constructor resets to false.
    	return YWDApplication.isFinish;
    }
    


    
    @JavascriptInterface
    public void Panorama(String json) {
    	
    }
    @JavascriptInterface
    public void Dest(String json) {
    	
    }
    
    
    @JavascriptInterface
    public void PlayVideo(String json) {
    	Gson json2 = new Gson();
    	BridgeObjectVideo videojson = json2.fromJson(json, BridgeObjectVideo.class);

		Uri uri = Uri.parse( videojson.path );
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		Log.v("URI:::::::::",uri.toString());
    	
    	intent.setDataAndType(uri, "video/mp4");
    	// NEW_TASK allows the viewer to start even when the context is not an Activity.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
    }

    

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request reqeust) {
		

	}

	@Override
	public void onFailure(String paramString, int paramInt,YWDAPI.Request paramRequest) {
		// Posts message 1, which shows a short toast on the handler's thread.
		handler.sendMessage(handler.obtainMessage(1));
	}
	
	/**
	 * Message 1 and message 2 each show a short toast (duration 0 is LENGTH_SHORT); message 3
	 * applies the height stored by WindowHeight.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "数据错误!", 0).show();
				break;
			case 2:
				Toast.makeText(context, "网络不给力", 0).show();
				break;
			case 3:
				// Either view may be null when the single-argument constructor was used, so each
				// one is checked separately.
				if(bar_loading!=null)
				bar_loading.setVisibility(View.GONE);
				
				if(webView != null){
					// This cast requires the WebView to sit directly inside a RelativeLayout;
					// otherwise it throws ClassCastException.
					RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) webView.getLayoutParams();
					linearParams.height = DensityUtils.dp2px(context, height);
					webView.setLayoutParams(linearParams);
				}
				break;
			}
		}
	};
}
