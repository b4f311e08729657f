/*
 * Shows the destinations of one line. It requests the line by the "lineid" intent extra, parses
 * its destination list into row maps, marks the destination nearest to the user, and lists them
 * with expandable rows. Network callbacks post message 1 (show the retry layout) or 2 (build the
 * list) to a handler that does the UI work. The activity also binds a media service to show a
 * playing or scan icon on the bottom button, and hears stop and progress broadcasts while resumed.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.belnotro.adapter.MyScrollView;
import com.belnotro.media.NatureService;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.ListViewLineDestAdapter;
import org.misaza.bwg.com.belnotro.bean.Line;
import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.SetContent;

public class LineDetailActivity extends Activity implements MyScrollView.OnScrollListener,YWDAPI.RequestCallback{
	public static final String EXTRA_LINE_CONTENT = "line_content";
	public final static String EXTRA_DATA_INDEX = "";
	private ListView lv_line_dest;
	private ListViewLineDestAdapter lineDestAdapter;
	/**
	 * One map per destination, filled by get_line_dest and shared with the adapter and both map
	 * screens; "long" holds the distance in km and "zuijin" marks the nearest row.
	 */
	private ArrayList<HashMap<String, Object>> line_dest_data = new ArrayList<HashMap<String, Object>>();
	private Line line_data;
	private int oldPostion = -1;
	private String lineid = "";
	

	private ImageButton btn_photo;// 底部摄像头
	private LinearLayout layout_bottom;// 底部栏背景
	private ImageButton btn_back;// 返回键
	private LinearLayout rel_faile;
	private NatureService.NatureBinder natureBinder;
	private YWDApplication app;
	private ProgressReceiver progressReceiver;
	
	/**
	 * BIND_AUTO_CREATE creates the service if needed; the binding is released in onDestroy.
	 */
	private void connectToNatureService() {
		Intent intent = new Intent(this, NatureService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			natureBinder = (NatureService.NatureBinder) service;

			if (natureBinder.isPlaying()) {
				btn_photo.setImageResource(R.drawable.music_playing);
				((AnimationDrawable) btn_photo.getDrawable()).start();
			}else {
				btn_photo.setImageResource(R.drawable.btn_bottom_scan);
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

	};

	/**
	 * Registered in each onResume and unregistered in each onPause, so a fresh receiver is made
	 * every time and the pair stays balanced.
	 */
	private void initReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.shiyou.media.STOP");
		intentFilter.addAction("com.shiyou.media.UPDATE_SECONDARYPROGRESS");
		registerReceiver(progressReceiver, intentFilter);
	}

	
	/**
	 * isFirst skips the adapter refresh on the first resume and refreshes rows on later ones;
	 * line_check_time holds the expanded row's position, or -1 for none.
	 */
	private boolean isFirst =false;
	private int line_check_time =0;
	@Override
	protected void onResume() {
		super.onResume();
		initReceiver();
		if (isFirst && lineDestAdapter != null) {
			lineDestAdapter.notifyDataSetChanged();
		}
		isFirst =true;
		
		// natureBinder stays null until the service connects, so on the first resume
		// onServiceConnected sets the icon; on later resumes the app's play flag and the icon are
		// synced with the service.
		if (natureBinder != null) {
			if (natureBinder.isPlaying()) {
				app.setIsPlayMusic(true);
				btn_photo.setImageResource(R.drawable.music_playing);
				((AnimationDrawable) btn_photo.getDrawable()).start();
			}else {
				app.setIsPlayMusic(false);
				btn_photo.setImageResource(R.drawable.btn_bottom_scan);
			}
			natureBinder.notifyActivity();
		}
	
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(progressReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
		if (lineDestAdapter != null) {
			lineDestAdapter.onDestroy();
		}
		
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			// Callbacks only post messages here, so view changes and list building run on the
			// thread that owns this handler.
			switch (msg.what) {
			case 1:
				rel_faile.setVisibility(View.VISIBLE);
				
				
				break;

			case 2:
				rel_faile.setVisibility(View.GONE);
				get_line_dest();
				

				break;

			default:
				break;
			}
		};

	};

	private void list_line() {
		line_check_time =-1;
		lineDestAdapter = new ListViewLineDestAdapter(
				LineDetailActivity.this, line_dest_data, line_data,btn_photo);
		lv_line_dest.setAdapter(lineDestAdapter);// 设置显示adapter

		lv_line_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 点击展开

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping the expanded row again collapses it: tap 2 selects 2, tap 2 again gives
				// -1, then tap 4 selects 4.
				if (line_check_time ==position) { //二次点击取消

					lineDestAdapter.setSelectIndex(-1);
					lineDestAdapter.notifyDataSetChanged();
					line_check_time =-1;
					
				}else {
					line_check_time =position;
					lineDestAdapter.setSelectIndex(position);
					lineDestAdapter.notifyDataSetChanged();

				}
				

			}
		});
	}

	/**
	 * Builds rows in two passes over the line's dests JSON: the first finds the nearest
	 * destination, the second fills and flags one map per destination. Any JSONException clears
	 * the rows and shows the retry layout; the list is built only when at least one row exists.
	 */
	private void get_line_dest() {
		try {
			JSONArray json_dest =new JSONArray(line_data.getDests());
			// 找出离当前位置最近的景点
			double zuijinlong =1000;
			int nearestIndex =-1;
			// Only destinations within 1000 km can win, since missing coordinates keep the
			// distance at 10000, and <= gives ties to the later index. For distances 5, 3, 3 the
			// nearest index is 2; if none is within 1000 km nearestIndex stays -1 and no row is
			// marked.
			for (int i = 0; i < json_dest.length(); i++) {

				JSONObject json = (JSONObject) json_dest.opt(i);
				double long4 =10000;
				String baidu =json.getString("baidu_lnglat");
				if (!baidu.equals("null")) {
					JSONArray baidu_lnglat =new JSONArray(baidu);
					if (baidu_lnglat.length() > 0) {
						// The array is ordered longitude then latitude, while LatLng takes
						// latitude first.
						double baidu_lon = Double.valueOf(baidu_lnglat.get(0).toString());
						double baidu_lat = Double.valueOf(baidu_lnglat.get(1).toString());
						long4 = getDistance(new LatLng(baidu_lat, baidu_lon),
								new LatLng(app.getLat(), app.getLon()));
					}
				}
				if (long4 <= zuijinlong) {
					zuijinlong =long4;
					nearestIndex =i;
				}
			}
			
			
			for (int i = 0; i < json_dest.length(); i++) {
				JSONObject json = (JSONObject) json_dest.opt(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("destid", json.getString("destid"));
				map.put("name", json.getString("name"));
				map.put("cover", json.getString("cover"));
				map.put("desc", json.getString("desc"));
				
				String baidu =json.getString("baidu_lnglat");
				// A "null" coordinate string gives empty coordinates and distance 10000, while an
				// empty array adds none of the three keys.
				if (baidu.equals("null")) {
					map.put("baidu_lon", "");
					map.put("baidu_lat", "");
					map.put("long", 10000 + "");
				}else {
					JSONArray baidu_lnglat =new JSONArray(baidu);
					if (baidu_lnglat.length() > 0) {
						double baidu_lon = Double.valueOf(baidu_lnglat.get(0).toString());
						double baidu_lat = Double.valueOf(baidu_lnglat.get(1).toString());
						
						map.put("baidu_lon", baidu_lon);
						map.put("baidu_lat", baidu_lat);
						
						map.put("long", getDistance(new LatLng(baidu_lat, baidu_lon),
								new LatLng(app.getLat(), app.getLon())));
					}

				}

				String xy =json.getString("xy");
				if (xy.equals("null")) {
					map.put("x", "");
					map.put("y", "");
				}else {
					JSONArray xy_json =new JSONArray(xy);
					if (xy_json.length() > 0) {
						map.put("x", xy_json.get(0).toString());
						map.put("y", xy_json.get(1).toString());
					}
				}
				
				map.put("videos", json.getString("videos"));
				map.put("audios", json.getString("audios"));
				if (nearestIndex == i ) {
					map.put("zuijin", "true");
					
				}else {
					map.put("zuijin", "false");
				}
				line_dest_data.add(map);

			}

			if (line_dest_data.size() > 0) {
				list_line();
			}

		} catch (JSONException e) {
			line_dest_data.clear();
			rel_faile.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
		setContentView(R.layout.activity_line_detail);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置屏幕常亮
		
		
		app =(YWDApplication) getApplicationContext();
		btn_back =(ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			
			}
		});
		
		rel_faile =(LinearLayout) findViewById(R.id.rel_faile);
		// Tapping the failure layout hides it and repeats the same request with the same tag and
		// lineid.
		rel_faile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				rel_faile.setVisibility(View.GONE);
				DialogFactory.showRequestDialog(LineDetailActivity.this);
				YWDAPI.Get("/dest/line").setTag("get_dest_line").setBelong("bwg").addParam("lineid", lineid).setCallback(LineDetailActivity.this).execute();
				
			}
		});
		
		layout_bottom =(LinearLayout) findViewById(R.id.layout_bottom);
		layout_bottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

				
			}
		});

		btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LineDetailActivity.this,
						ZXingCaptureActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
			}
		});
		ImageButton btn_bottom_map = (ImageButton) findViewById(R.id.btn_bottom_map);
		btn_bottom_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The map content is a JSON object with "path" and an optional "size" of [height,
				// width]; the sizes stay 0 when "size" is "null" or empty, and a parse failure
				// only prints the stack trace.
				if (!SetContent.getDest_content().getMap().equals("")
						& !SetContent.getDest_content().getMap().equals("null")) {
					
					
					try {
						JSONObject json=new JSONObject(SetContent.getDest_content().getMap());
						String mapUrl =json.getString("path");
						int size_height =0, size_width =0;
						if (!json.getString("size").equals("null")) {
							JSONArray size =json.getJSONArray("size");
							if (size.length() > 0) {
								size_height =size.getInt(0);
								size_width =size.getInt(1);
							}
							
						}
						Bundle mBundle = new Bundle();  
						Intent intent =new Intent(LineDetailActivity.this, LineHandMapActivity.class);
						mBundle.putString("mapUrl", mapUrl);
						mBundle.putInt("size_height", size_height);
						mBundle.putInt("size_width", size_width);
						mBundle.putString("dest_name", "天一阁景区");
						mBundle.putString("dest_id", "57698");
						intent.putExtras(mBundle);
						
						intent.putExtra("line_dest", line_dest_data);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					
					Intent intent =new Intent(LineDetailActivity.this, LineBaiduMapActivity.class);
					Bundle mBundle = new Bundle();  
					mBundle.putInt("posit", -1);
					intent.putExtra("line_dest", line_dest_data);
					intent.putExtras(mBundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					
				}

			}
		});

		lv_line_dest = (ListView) findViewById(R.id.lv_line_dest);

		// The result arrives in OnSuccess or onFailure, and both hide the dialog shown here.
		Intent intent = getIntent();
		lineid = intent.getStringExtra("lineid");
		DialogFactory.showRequestDialog(LineDetailActivity.this);
		YWDAPI.Get("/dest/line").setTag("get_dest_line").setBelong("bwg").addParam("lineid", lineid).setCallback(this).execute();
		
		connectToNatureService();
	}

	// 球面距离，单位公里
	public double getDistance(LatLng p1, LatLng p2) {

		// Spherical law of cosines on radians with an Earth radius of 6371 km; two points on one
		// meridian at latitudes 0 and 1 give acos(cos 1°) ≈ 0.01745 rad, about 111.2 km.
		double radLat1 = p1.latitude * (Math.PI / 180);
		double radLat2 = p2.latitude * (Math.PI / 180);
		double radLong1 = p1.longitude * (Math.PI / 180);
		double radLong2 = p2.longitude * (Math.PI / 180);
		double a = Math.cos(radLat1) * Math.cos(radLat2)
				* Math.cos(radLong2 - radLong1);
		double b = Math.sin(radLat1) * Math.sin(radLat2);
		double d = 6371 * Math.acos(a + b);

		return d;
	}

	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Stop pauses playback if the service is bound, clears the app's music name and play
			// flag, and resets the icon; a secondary progress above 10 hides the request dialog.
			if ("com.shiyou.media.STOP".equals(action)) {
				if (natureBinder != null) {
					natureBinder.pausePlay();
				}
				
				app.setMusic_name("");
				app.setIsPlayMusic(false);
				btn_photo.setImageResource(R.drawable.btn_bottom_scan);
			} else if ("com.shiyou.media.UPDATE_SECONDARYPROGRESS"
					.equals(action)
					&& intent.getIntExtra(
							"com.shiyou.media.UPDATE_SECONDARYPROGRESS", 0) > 10) {
				DialogFactory.hideRequestDialog();
			}
		}

	}

	@Override
	public void onScroll(int scrollY) {
		
		
	}

	@Override
	public void onFailure(String tag, int errorCode, YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject data, YWDAPI.Request request) {
		// A parsed line posts message 2 to build the list, and a null parse result shows the retry
		// layout as a failure does.
		if (request.getTag()=="get_dest_line") {
			line_data =JSONContents.get_line_detail(data.toString());
			if (line_data != null) {
				handler.sendMessage(handler.obtainMessage(2));
			}else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
			
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// When the app's isbacks flag is set, this start clears it and closes the screen.
		if (app.isIsbacks()) {
			app.setIsbacks(false);
			finish();
		}
	}
	
	
}
