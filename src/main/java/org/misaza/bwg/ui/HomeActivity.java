/*
 * Home screen that loads the "/home" destination list, shows it in a paged gallery inside a
 * sliding menu, and binds to NatureService to track background playback. onCreate wires the views,
 * binds the service and sends the request. OnSuccess or onFailure then posts message 1 or 0 to the
 * handler, which either builds the gallery through initImportantDest or shows the retry panel. The
 * gallery's touch listener stores the last touch point in x and y, and onItemClick compares it
 * with x3 and y3 to pick an item on grid pages. onResume registers a broadcast receiver that
 * onPause unregisters, and copies the service's playing state into the application object.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.belnotro.media.NatureService;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.misaza.bwg.com.belnotro.adapter.GalleryView;
import org.misaza.bwg.com.belnotro.adapter.ListDestAdapter;
import org.misaza.bwg.com.belnotro.adapter.SlidingMenu;
import org.misaza.bwg.com.belnotro.bean.HomeListBean;
import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.SetContent;

public class HomeActivity extends Activity implements YWDAPI.RequestCallback{

	private YWDApplication app;
	private SlidingMenu mMenu;
	private ImageButton ivMore;
	private LinearLayout lin_home, lin_activity, lin_map;
	private RelativeLayout lin_center;
	private ImageButton btn_search, btn_scan;
	private LinearLayout rel_faile;
	private boolean isOpenMenu = false;
	private PushAgent mPushAgent;
	private List<HomeListBean> homeList = new ArrayList<HomeListBean>();
	private GalleryView gallery;
	private TextView tv_page,tv_page1;
	/**
	 * The handler is created on the activity's thread, so the request callbacks change views
	 * through it: what 0 hides the gallery and shows the retry panel, and what 1 does the reverse
	 * and rebuilds the gallery from homeList.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				gallery.setVisibility(View.GONE);
				rel_faile.setVisibility(View.VISIBLE);
				break;
			case 1:
				rel_faile.setVisibility(View.GONE);
				gallery.setVisibility(View.VISIBLE);
				initImportantDest();
				break;

			default:
				break;
			}
		};

	};
	/**
	 * Only x3 and y3 are read in this class; they are the midpoints that split a grid page into
	 * four quadrants.
	 */
	private float x1, x2,x3,x4,y1,y2,y3,y4;
	private float screenHeigth,screenWidth;
	/**
	 * Set to the selected page in onItemSelected, then overwritten in onItemClick with the first
	 * item index of the tapped page.
	 */
	private int new_position=0;
	/**
	 * Total gallery pages and the item count on the last grid page (0 when that page is full),
	 * both computed in initImportantDest.
	 */
	int page_size=0,last_page_size=0;

	/**
	 * 后台播放相关
	 */
	private NatureService.NatureBinder natureBinder;
	private ProgressReceiver progressReceiver;
	private boolean isServiceBound;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_bwg);
		mPushAgent = PushAgent.getInstance(HomeActivity.this);
		mPushAgent.enable(new IUmengRegisterCallback() {
			@Override
			public void onRegistered(String registrationId) {
				Log.i("device_token", registrationId);
			}
		});
		// Usable grid area is the screen height minus 110dp and the width minus 50px; x3 and y3
		// below are half of these.
		screenHeigth=ScreenUtils.getScreenHeight(HomeActivity.this)-DensityUtils.dp2px(HomeActivity.this, 110);
		screenWidth=ScreenUtils.getScreenWidth(HomeActivity.this)-50;
		
		x1=70;
		y1=70;
		x2=screenWidth;
		y2=screenHeigth;
		x3=(screenWidth)/2.0f;
		y3=(screenHeigth)/2.0f;
		
		app = ((YWDApplication) this.getApplicationContext());
		tv_page=(TextView) findViewById(R.id.tv_page);
		tv_page1=(TextView) findViewById(R.id.tv_page1);
		ivMore = (ImageButton) findViewById(R.id.ivMore);
		rel_faile = (LinearLayout) findViewById(R.id.rel_faile);
		// Tapping the failure panel shows the dialog again and repeats the same tagged request, so
		// the result comes back through OnSuccess or onFailure as before.
		rel_faile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFactory.showRequestDialog(HomeActivity.this);
				YWDAPI.Get("/home").setTag("home").setBelong("bwg").setCallback(HomeActivity.this).execute();
			}
		});
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);

		ivMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The flag is flipped to mirror toggle(), and Home then gets the highlight color
				// 0xff2cbceb while the other entries are reset to 0xff2f3840.
				if (isOpenMenu) {
					isOpenMenu = false;
				} else {
					isOpenMenu = true;
				}

				mMenu.toggle();
				lin_home.setBackgroundColor(0xff2cbceb);
				lin_center.setBackgroundColor(0xff2f3840);
				lin_activity.setBackgroundColor(0xff2f3840);
				lin_map.setBackgroundColor(0xff2f3840);
			}
		});
		// initView assigns lin_home, lin_center, lin_activity and lin_map, which the ivMore click
		// handler recolors.
		initView();
		// Binding completes asynchronously, so natureBinder stays null until onServiceConnected
		// runs.
		connectToNatureService();
		btn_search = (ImageButton) findViewById(R.id.btn_search);

		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						SearchActivity.class);
				startActivity(intent);
			}
		});

		btn_scan = (ImageButton) findViewById(R.id.btn_scan);
		btn_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(HomeActivity.this,
						ZXingCaptureActivity.class);
				startActivity(openCameraIntent);
				overridePendingTransition(R.anim.push_up_in,

				R.anim.layout_null);
			}
		});
		// First load; the dialog is hidden again in whichever callback handles the "home" tag.
		DialogFactory.showRequestDialog(HomeActivity.this);
		YWDAPI.Get("/home").setTag("home").setBelong("bwg").setCallback(HomeActivity.this).execute();
	}

	private void initView() {
		gallery = (GalleryView) findViewById(R.id.mygallery);

		lin_center = (RelativeLayout) findViewById(R.id.lin_center);
		lin_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				overridePendingTransition(R.anim.slide_right_in,

				R.anim.slide_left_out);
				lin_home.setBackgroundColor(0xff2f3840);
				lin_center.setBackgroundColor(0xff2cbceb);
				lin_activity.setBackgroundColor(0xff2f3840);
				lin_map.setBackgroundColor(0xff2f3840);
			}
		});
		lin_home = (LinearLayout) findViewById(R.id.lin_home);
		lin_home.setBackgroundColor(0xff2cbceb);
		lin_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpenMenu) {
					isOpenMenu = false;
				} else {
					isOpenMenu = true;
				}

				mMenu.toggle();
				lin_home.setBackgroundColor(0xff2cbceb);
				lin_center.setBackgroundColor(0xff2f3840);
				lin_activity.setBackgroundColor(0xff2f3840);
				lin_map.setBackgroundColor(0xff2f3840);
			}
		});
		lin_activity = (LinearLayout) findViewById(R.id.lin_activity);
		lin_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent(HomeActivity.this,
						MyActivityActivity.class);
				startActivity(intent3);
				overridePendingTransition(R.anim.slide_right_in,

				R.anim.slide_left_out);
				lin_home.setBackgroundColor(0xff2f3840);
				lin_center.setBackgroundColor(0xff2f3840);
				lin_activity.setBackgroundColor(0xff2cbceb);
				lin_map.setBackgroundColor(0xff2f3840);
			}
		});
		lin_map = (LinearLayout) findViewById(R.id.lin_map);
		lin_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				overridePendingTransition(R.anim.slide_right_in,

				R.anim.slide_left_out);
				lin_home.setBackgroundColor(0xff2f3840);
				lin_center.setBackgroundColor(0xff2f3840);
				lin_activity.setBackgroundColor(0xff2f3840);
				lin_map.setBackgroundColor(0xff2cbceb);

			}
		});
	}

	@Override
	public void onFailure(String responseString, int statusCode,
			YWDAPI.Request request) {
		// The failure path only hides the dialog and posts message 0, so the retry panel replaces
		// the gallery.
		if (request.getTag() == "home") {
			DialogFactory.hideRequestDialog();
			handle.sendMessage(handle.obtainMessage(0));
		}
	}

	@Override
	public void OnSuccess(JsonObject jsonObject,
			YWDAPI.Request request) {
		if (request.getTag() == "home") {
			// The parsed list replaces homeList and is also stored in SetContent for other
			// screens; an empty result is shown the same way as a failure (message 0).
			homeList = JSONContents.listHome(jsonObject.toString());
			SetContent.setListData(homeList);
			if (homeList.size() > 0) {
				handle.sendMessage(handle.obtainMessage(1));
			} else {
				handle.sendMessage(handle.obtainMessage(0));
			}
			DialogFactory.hideRequestDialog();
		}

	}

	/**
	 * 选择推荐
	 * 
	 */
	private void initImportantDest() {
		// The first three items get one page each and the rest go four to a page. For example, 12
		// items give (12-3)/4 = 2, plus 3, making 5 pages; the remainder 9%4 = 1 adds one partial
		// page, so the label shows "/6".
		if(homeList.size()>3){
			page_size=((homeList.size()-3)/4)+3;
			last_page_size=(homeList.size()-3)%4;
			if(last_page_size>0){
				page_size=page_size+1;
			}
			tv_page1.setText("/"+page_size+"");
		}else{
			tv_page1.setText("/"+homeList.size());
		}		
		tv_page.setText("1");
		keyDestAdapter = new ListDestAdapter(HomeActivity.this, homeList);
		gallery.setAdapter(keyDestAdapter);
		// The listener stops the sliding menu from stealing the swipe and records the touch point
		// for onItemClick; returning false lets the gallery still handle the event.
		gallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mMenu.requestDisallowInterceptTouchEvent(true);
				x = event.getX();
				y = event.getY();
				Log.i("sssss",x + ","+ y);
				return false;
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				tv_page.setText(position+1+"");
				new_position=position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setSelection(0);
		gallery.scrollBy(10, 0);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int arg2, long id) {
				// Pages 0 to 2 each hold a single item, so the page index is the item index.
				int position=arg2;
				if(arg2<=2){
					position=arg2;
				}else{
					// pages after the third hold a 2x2 grid; pick the cell from the last touch point
					new_position=((arg2-3)*3)+arg2;
					// On a partial last page only the first last_page_size cells exist. With 12
					// items, page 5 starts at 11 with one item, so only a top-left tap yields 11
					// and every other cell gives -1.
					if(page_size==arg2+1&last_page_size>0){
						if(x>x3){
							if(y<y3&last_page_size>1){	
								position=new_position+1;
							}else{
								position=-1;
							}
						}else{
							if(y>y3){
								if(last_page_size>2){	
									position=new_position+2;
								}else{
									position=-1;
								}
							}else{
								position=new_position;
							}
						}			
					}else{
						if(x>x3){
							if(y>y3){	
								position=new_position+3;
							}else{
								position=new_position+1;
							}
						}else{
							if(y>y3){
								position=new_position+2;
							}else{
								position=new_position;
							}
						}			
					}
				}
				// -1 marks an empty cell on the partial page, so the tap is ignored.
				if(position==-1) return;
				// The destination's id and name are passed to TestMainActivity with type "dest".
				String destid = homeList.get(position).getDestid();
				Bundle bundle = new Bundle();
				bundle.putString("dest_name", homeList.get(position).getName());
				bundle.putString("dest_id", destid);
				bundle.putString("type", "dest");
				Intent intent = new Intent(HomeActivity.this,
						TestMainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	private float x,y;

	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is registered on each resume; the unregister in onPause keeps each
		// registration paired with one removal.
		registerReceiver();
		// When the service is bound, the application's playing flag is refreshed from the binder
		// before the service is told the activity is visible again.
		if (natureBinder != null) {
			if (natureBinder.isPlaying()) {
				app.setIsPlayMusic(true);
			} else {
				app.setIsPlayMusic(false);
			}
			natureBinder.notifyActivity();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(progressReceiver);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding is skipped only when bindService did not succeed.
		if (isServiceBound) {
			unbindService(serviceConnection);
		}
	}

	/**
	 * Reacts to playback broadcasts: STOP pauses the service and clears the application's track
	 * name and playing flag, and the secondary-progress action is converted to seconds and logged.
	 */
	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.shiyou.media.UPDATE_PROGRESS".equals(action)) {
				int progress = intent.getIntExtra(
						"com.shiyou.media.UPDATE_PROGRESS", 0);
			} else if ("com.shiyou.media.STOP".equals(action)) {
				if (natureBinder != null) {
					natureBinder.pausePlay();
				}
				app.setMusic_name("");
				app.setIsPlayMusic(false);
			} else if ("com.shiyou.media.UPDATE_SECONDARYPROGRESS"
					.equals(action)) {
				int progress = intent.getIntExtra(
						"com.shiyou.media.UPDATE_SECONDARYPROGRESS", 0);
				// Converts a percentage into seconds of the track; for example, a duration of
				// 200000 ms and progress 50 give 200 * 50 / 100 = 100.
				int secondTime = (NatureService.duration/1000) * progress / 100;
				Log.i("sssss", progress + "," + secondTime);
			}
		}
	}

	/**
	 * The filter subscribes to the STOP and UPDATE_SECONDARYPROGRESS actions.
	 */
	private void registerReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.shiyou.media.STOP");
		intentFilter.addAction("com.shiyou.media.UPDATE_SECONDARYPROGRESS");
		registerReceiver(progressReceiver, intentFilter);
	}

	private void connectToNatureService() {
		Intent serviceIntent = new Intent(HomeActivity.this,
				NatureService.class);
		// The result of bindService decides in onDestroy whether unbindService is called.
		isServiceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	ListDestAdapter keyDestAdapter;

	private ServiceConnection serviceConnection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {

		}

		// The IBinder is cast to NatureService.NatureBinder, so the service must return that type
		// from its bind.
		public void onServiceConnected(ComponentName name, IBinder service) {
			natureBinder = (NatureService.NatureBinder) service;
		}
	};
	int progress=-1;
}
