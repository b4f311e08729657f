/*
 * Scans QR codes with the camera and opens a detail page for each recognized link. It also lists
 * the viewing history kept by the application object and shows a draggable progress bar for audio
 * played by a bound NatureService. onResume creates a CameraManager and opens the camera at once
 * if the preview surface already exists; otherwise surfaceCreated opens it on a worker thread.
 * Either way, message 3 then reaches messageHandler on the main thread, which builds the
 * CaptureActivityHandler, computes the crop rectangle and starts the scan-line animation. Decoded
 * text comes back through handleDecode. The click listener, onTouch and ProgressReceiver share
 * max, left, isMove, isPlay and currentPosition to keep the bar in step with the service.
 */
package org.misaza.bwg.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.google.zxing.Result;
import com.belnotro.media.FormatHelper;
import com.belnotro.media.NatureService;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.dtr.zxing.camera.CameraManager;
import org.misaza.bwg.com.dtr.zxing.utils.BeepManager;
import org.misaza.bwg.com.dtr.zxing.utils.CaptureActivityHandler;
import org.misaza.bwg.com.dtr.zxing.utils.InactivityTimer;
import org.misaza.bwg.com.belnotro.adapter.ListViewLishiDestAdapter;
import org.misaza.bwg.com.belnotro.bean.GuideDetail;
import org.misaza.bwg.com.belnotro.bean.Lishi;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.JSONContents;

/**
 * This activity opens the camera on a background thread and scans QR codes,
 * opening the matching page for a recognized code. It also shows the browsing
 * history and a small audio player bar.
 */
public final class ZXingCaptureActivity extends Activity implements SurfaceHolder.Callback, YWDAPI.RequestCallback, View.OnTouchListener
{
	private static final String TAG = ZXingCaptureActivity.class.getSimpleName();
	private CameraManager cameraManager;
	private CaptureActivityHandler handler;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;
	private ImageButton btn_back;
	private ImageButton btn_close_light,btn_open_light;
	private ImageButton btn_loc_pic;
	private RelativeLayout scanContainer;
	private RelativeLayout scanCropView;
	private ImageView scanLine;
	
	private LinearLayout mid,btn_lishi;
	private RelativeLayout layout_bottom;
	private ListView listview1;
	private ImageView img_lishi;
	
	private String destid;
	/**
	 * Track length as last reported by the service; it is the divisor for thumb placement, so it
	 * must be above zero before the bar can move.
	 */
	private int max;
	private String music_name="";
	private YWDApplication application;
	private int currentPosition=0;
	private NatureService.NatureBinder natureBinder;
	private TextView tv_music_name;
	private TextView tv_music_time;
	/**
	 * Seeds max from NatureService's static duration and sets the play button icon and the bar's
	 * visibility from the service's current playing state, so the bar is correct before any
	 * broadcast arrives.
	 */
	private final ServiceConnection serviceConnection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			natureBinder = (NatureService.NatureBinder) service;
			max=NatureService.duration;
			if(natureBinder.isPlaying()){
				isPlay=true;
				img_btn.setImageResource(R.drawable.seekbar_thumb_normal);
				rel_seekBar.setVisibility(View.VISIBLE);
			}else{
				isPlay=false;
				img_btn.setImageResource(R.drawable.seekbar_thumb_pressed);
				rel_seekBar.setVisibility(View.GONE);
			}
		}
		public void onServiceDisconnected(ComponentName className)
		{
		}
	};
	
	private SurfaceView scanPreview = null;
	private Rect mCropRect = null;
	private GuideDetail detail;
	private ListViewLishiDestAdapter listAdapter;
	/**
	 * Filled only by listLine, which clears it and then adds exactly one map per successful parse.
	 */
	private ArrayList<HashMap<String, Object>> line_data=new ArrayList<HashMap<String,Object>>();
	private boolean isHasSurface = false;
	ArrayList<HashMap<String, Object>> lvdata=new ArrayList<HashMap<String,Object>>();
	/**
	 * Click counter for the history toggle; even values open the list and odd values close it.
	 */
	private int isclose =0;
	/**
	 * Page kind chosen by the last history click or decode; the two paths number the kinds
	 * differently.
	 */
	private int event_type=0;
	private ArrayList<Lishi> lv_lishi=new ArrayList<Lishi>();
	private boolean isPlay=false;
	private RelativeLayout rel_seekBar;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		
		setContentView(R.layout.activity_zxingcapture);
		
		img_btn_small = (ImageButton) findViewById(R.id.img_btn_small);
		lin_loading=(LinearLayout) findViewById(R.id.lin_loading);
		bar_loading=(ProgressBar) findViewById(R.id.bar_loading);
		img_btn=(ImageButton) findViewById(R.id.img_btn);
		rel_seekBar1=(ImageView) findViewById(R.id.rel_seekBar1);
		rel_seekBar2=(ImageView) findViewById(R.id.rel_seekBar2);
		img_btn.setOnTouchListener(this);
		lp_btn = (RelativeLayout.LayoutParams) img_btn
				.getLayoutParams();
		lp_seekBar2 = (RelativeLayout.LayoutParams) rel_seekBar2
				.getLayoutParams();
		lp_seekBar3 = (RelativeLayout.LayoutParams) img_btn_small
				.getLayoutParams();
		// onTouch returns false, so this click still fires at the end of a drag; isMove then skips
		// the play/pause toggle and is reset for the next touch.
		img_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("ssssssssssss", "onClick" + isMove);
				if (!isMove) {
					if (isPlay) {
						if (natureBinder != null) {
							// A pause only reaches the service once playback has advanced past
							// position 0.
							if(currentPosition!=0){
								natureBinder.pausePlay();
								application.setIsPlayMusic(false);
								listAdapter.setSelectIndex(-1);
								listAdapter.setVadio_position(-1);
								listAdapter.setIsFirst(false);
							}
							natureBinder.notifyActivity();
							listAdapter
									.notifyDataSetChanged();
						}
						isPlay = false;
						img_btn.setImageResource(R.drawable.seekbar_thumb_pressed);
					} else {
						if (natureBinder != null) {
							// After a STOP broadcast the track restarts from position 0; otherwise
							// playback resumes where it paused.
							if (application.isStop()) {
								natureBinder.changeProgress(0);
								application.setStop(false);
							} else {
								natureBinder.toStart();
							}
							natureBinder.notifyActivity();
							listAdapter
									.notifyDataSetChanged();
							listAdapter.setSelectIndex(-1);
							listAdapter.setVadio_position(-1);
							listAdapter.setIsFirst(true);
							application.setIsPlayMusic(true);
						}
						isPlay = true;
						img_btn.setImageResource(R.drawable.seekbar_thumb_normal);
					}
				}
				isMove = false;
			}
		});
		// Returning true consumes the long press, so no click follows it and play/pause is not
		// toggled.
		img_btn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// Pixel sizes of the seek track (200dp), the span used to map the thumb to a position
		// (165dp) and the bar height (32dp); these depend on screen density.
		screenWidth200 = DensityUtils.dp2px(this, 200);
		screenWidth165 = DensityUtils.dp2px(this, 165);
		screenHeight = DensityUtils.dp2px(this, 32);
		application = (YWDApplication) getApplicationContext();
		music_name=application.getMusic_name();
		tv_music_name=(TextView) findViewById(R.id.tv_music_name);
		tv_music_time=(TextView) findViewById(R.id.tv_music_time);
		tv_music_name.setText(music_name);
		rel_seekBar=(RelativeLayout) findViewById(R.id.rel_seekBar);
		connectToNatureService();
		
		scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
		scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
		scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
		
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);

		// The history list and its adapter are built here, so listAdapter exists only after this
		// call.
		findViewById();
	}
	
	private void connectToNatureService()
	{
		Intent intent = new Intent(this, NatureService.class);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}
	
	/**
	 * unused
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}
	
	public Handler getHandler()
	{
		return handler;
	}
	
	public CameraManager getCameraManager()
	{
		return cameraManager;
	}
	
	private ImageButton img_btn,img_btn_small;
	int lastX,lastY;
	private int screenWidth200,screenWidth165,screenHeight;
	private float xLast,yLast,xDistance;
	private RelativeLayout.LayoutParams lp_btn,lp_seekBar2,lp_seekBar3;
	private ImageView rel_seekBar1,rel_seekBar2;
	private ProgressBar bar_loading;
	private LinearLayout lin_loading;
	private boolean isMove=false;
	private int changeProgress=-1;
	int left=0;

	/**
	 * Drags the play button along the track and seeks on release. ACTION_MOVE moves the button,
	 * loading spinner and small thumb by the raw x delta. It clamps so left stays at least 0 and
	 * right stays within screenWidth200. For example, with screenWidth200=400 and a 40px button
	 * dragged to left=380, right=420 is clamped, giving left=360.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int x;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log.i("ssssssssssss", "ACTION_DOWN");
			isMove = false;
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			Log.i("ssssssssssss", "ACTION_MOVE");
			x = (int) event.getRawX();
			int dx = x - lastX;
			if (dx != 0) {
				isMove = true;
			}
			left = img_btn.getLeft() + dx;
			int right = img_btn.getRight() + dx;
			if (left < 0) {
				left = 0;
				right = left + img_btn.getWidth();
			}
			if (right > screenWidth200) {
				left = screenWidth200 - img_btn.getWidth();
			}
			lp_btn.setMargins(left, 0, 0, 0);
			img_btn.setLayoutParams(lp_btn);
			bar_loading.setLayoutParams(lp_btn);
			lp_seekBar3.setMargins(left, 0, 0, 0);
			img_btn_small.setLayoutParams(lp_seekBar3);
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if(isMove){
				// Maps the pixel offset to a track position. With max=300000, left=110 and
				// screenWidth165=330, changeProgress is 100000.
				changeProgress=(max*left/screenWidth165);
					if (natureBinder != null) {
						natureBinder.changeProgress(changeProgress);
						natureBinder.notifyActivity();
						listAdapter.notifyDataSetChanged();
						listAdapter.setSelectIndex(-1);
						listAdapter.setVadio_position(-1);
						listAdapter.setIsFirst(true);
						application.setIsPlayMusic(true);
					}
					isPlay=true;
			}
			Log.i("ssssssssssss", "ACTION_UP"+left+","+screenWidth200+","+changeProgress);
			break;
		}
		// Returning false leaves the event to the button's own handling, so click and long-click
		// listeners still run.
		return false;
	}

	/**
	 * Created on the main thread during construction, so it runs on the main looper and may touch
	 * views. Message 1 shows a network-error toast, 2 shows a data-error toast, and 3 finishes
	 * camera start-up.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "数据错误!", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					try
					{
						if (handler == null)
						{
							// A handler surviving from earlier is reused; onResume and onPause set
							// it to null, so each resume builds a fresh one.
							handler = new CaptureActivityHandler(ZXingCaptureActivity.this, cameraManager, 768);
							
						}
						
						initCrop();
					}
					catch (RuntimeException e)
					{
						Log.w(TAG, "Unexpected error initializing camera", e);
						// A RuntimeException here, whether building the handler or the crop
						// rectangle, shows the camera-permission dialog, which finishes the
						// activity when dismissed.
						displayFrameworkBugMessageAndExit();
					}
					
					// The loading cover hides and the preview background becomes fully transparent
					// so the camera image shows through.
					lin_loading.setVisibility(View.GONE);
					scanPreview.setBackgroundColor(0x00000000);
					 // Moves the scan line from the top of its parent down to 90% of the parent's
					 // height over 4.5 seconds, restarting from the top forever.
					 TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
					         0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,

					         TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
					         
					         animation.setDuration(4500);

					         animation.setRepeatCount(Animation.INFINITE);

					         animation.setRepeatMode(Animation.RESTART);

					         scanLine.startAnimation(animation);
				default:
					break;
			}
		}
	};

	private void findViewById()
	{
		layout_bottom=(RelativeLayout) findViewById(R.id.layout_bottom);
		listview1=(ListView) findViewById(R.id.listview1);
		img_lishi=(ImageView) findViewById(R.id.img_lishi);
		btn_back = (ImageButton)this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				ZXingCaptureActivity.this.overridePendingTransition(R.anim.layout_null, R.anim.slide_down_out);
			}
		});

		btn_lishi=(LinearLayout) findViewById(R.id.btn_lishi);
		mid=(LinearLayout) findViewById(R.id.mid);
		btn_lishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With isclose at 0 the first tap shows the list; the second tap, at 1, hides it.
				if (isclose % 2 == 0) {
					mid.setVisibility(View.VISIBLE);
					img_lishi
							.setImageResource(R.drawable.lishi_top_icon);
				} else {
					mid.setVisibility(View.GONE);
					img_lishi
							.setImageResource(R.drawable.lishi_top_icon1);
				}
				isclose++;
			}
		});
		initView();
		
		btn_close_light = (ImageButton)this.findViewById(R.id.btn_close_light);
		btn_close_light.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Each light button hides itself and shows the other, so only one is visible at a
				// time.
				btn_close_light.setVisibility(View.GONE);
				btn_open_light.setVisibility(View.VISIBLE);
			}
		});
		
		btn_open_light = (ImageButton)this.findViewById(R.id.btn_open_light);
		btn_open_light.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				btn_close_light.setVisibility(View.VISIBLE);
				btn_open_light.setVisibility(View.GONE);
			}
		});
		
		btn_loc_pic = (ImageButton)this.findViewById(R.id.btn_loc_pic);
		btn_loc_pic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//打开本地图片
				Intent intent = new Intent();    
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Request code 1 marks the image-pick result.
				startActivityForResult(intent,1);
			}
		});
	}
	
	private void initView() {
		// Shares the application's history list by reference; the click handler indexes the same
		// list the adapter shows.
		lv_lishi=application.getLv_lishi();
		listAdapter = new ListViewLishiDestAdapter(this, lv_lishi,img_btn);
		listview1.setAdapter(listAdapter);
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the history type to a local code: scenic 0, hotel 1, food 2, guide 3, dest
				// 4. For any other type, event_type and destid keep the values from the previous
				// click or decode.
				String desttype=lv_lishi.get(position).getDesttype();
				if(desttype.equals("hotel")){
					event_type=1;
					destid=lv_lishi.get(position).getDestid();
				}else if(desttype.equals("scenic")){
					event_type=0;
					destid=lv_lishi.get(position).getDestid();
				}else if(desttype.equals("food")){
					event_type=2;
					destid=lv_lishi.get(position).getDestid();
				}else if(desttype.equals("guide")){
					event_type=3;
					destid=lv_lishi.get(position).getDestid();
				}else if(desttype.equals("dest")){
					event_type=4;
					destid=lv_lishi.get(position).getDestid();
				}
				// Scenic, hotel and food rows all open TestMainActivity as a scenic page, passing
				// the row's name.
				if(event_type==0||event_type==1||event_type==2){
					Bundle bundle = new Bundle();
					bundle.putString("dest_name",lv_lishi.get(position).getDestname());
					bundle.putString("dest_id", destid);
					bundle.putString("type", "scenic");
					Intent in = new Intent(ZXingCaptureActivity.this,TestMainActivity.class);
					in.putExtras(bundle);
					startActivity(in);
				}else if(event_type==3){
					// Guide rows load guide data from the server first; the result returns through
					// OnSuccess or onFailure, which close this dialog.
					DialogFactory.showRequestDialog(ZXingCaptureActivity.this);
					YWDAPI.Get("/guide/get")
						.setTag("get_guide")
						.setBelong("bwg")
						.addParam("guideid", destid)
						.setCallback(ZXingCaptureActivity.this)
						.execute();
				}else if(event_type==4){
					Bundle bundle = new Bundle();
					bundle.putString("dest_name",lv_lishi.get(position).getDestname());
					bundle.putString("dest_id", destid);
					bundle.putString("type", "dest");
					Intent in = new Intent(ZXingCaptureActivity.this,TestMainActivity.class);
					in.putExtras(bundle);
					startActivity(in);
				}
			}
		});
	}
	
	/**
	 * Mirrors the music service's broadcasts on the progress bar. Progress moves the thumb and
	 * shows remaining time, duration sets max, the music id updates the title, stop marks playback
	 * stopped, and secondary progress sizes the buffered bar.
	 */
	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if ("com.shiyou.media.UPDATE_PROGRESS".equals(action)) {
				int position =intent.getIntExtra("com.shiyou.media.UPDATE_PROGRESS",currentPosition);
				// Position 0 updates are ignored, so the thumb never snaps back to the start from
				// a broadcast.
				if (position>0) {
					isPlay=true;
					rel_seekBar.setVisibility(View.VISIBLE);
					img_btn.setImageResource(R.drawable.seekbar_thumb_normal);
					// Skipped while the user is dragging, and when max is 0 to avoid dividing by
					// zero. With screenWidth165=330, position=150000 and max=300000, the margin is
					// 165.
					if(!isMove && max > 0){
						lp_btn.setMargins(screenWidth165 * position / max, 0, 0, 0);
						img_btn.setLayoutParams(lp_btn);
						bar_loading.setLayoutParams(lp_btn);
						lp_seekBar3.setMargins(screenWidth165 * position / max, 0, 0, 0);
						img_btn_small.setLayoutParams(lp_seekBar3);
					}

					currentPosition = position;
					tv_music_time.setText(FormatHelper.formatDuration(max-position));
				}
			} else if ("com.shiyou.media.UPDATE_MUSIC_ID".equals(action)) {
				music_name=intent.getStringExtra("com.shiyou.media.UPDATE_MUSIC_NAME");
				tv_music_name.setText(music_name);
			} else if ("com.shiyou.media.UPDATE_DURATION".equals(action)) {
				max=intent.getIntExtra("com.shiyou.media.UPDATE_DURATION", 0);
			} else if ("com.shiyou.media.STOP".equals(action)) {
				Log.i("ssssssssssss", "ACTION_STOP");
				isPlay=false;
				// The stop flag makes the next play click restart from position 0.
				application.setStop(true);
				application.setIsPlayMusic(false);
				img_btn.setImageResource(R.drawable.seekbar_thumb_pressed);
			} else if ("com.shiyou.media.UPDATE_SECONDARYPROGRESS".equals(action)) {
				// Treats the extra as a buffered percentage. With max=300000 and 40%, the buffered
				// point is 120000; a position of 130000 is past it, so the loading spinner shows.
				// The buffered bar is 40% of screenWidth200 wide.
				int duration = intent.getIntExtra("com.shiyou.media.UPDATE_SECONDARYPROGRESS", 0);
				int position =intent.getIntExtra("com.shiyou.media.UPDATE_PROGRESS",currentPosition);
				if (position >= max * duration / 100) {
					bar_loading.setVisibility(View.VISIBLE);
				} else {
					bar_loading.setVisibility(View.GONE);
				}
				lp_seekBar2.width = screenWidth200 * duration / 100;
				rel_seekBar2.setLayoutParams(lp_seekBar2);
			}
		}
	}
	
	private ProgressReceiver progressReceiver;
	/**
	 * A new receiver is registered on each resume and unregistered in onPause, so registrations
	 * stay paired.
	 */
	private void initReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.shiyou.media.UPDATE_PROGRESS");
		filter.addAction("com.shiyou.media.UPDATE_DURATION");
		filter.addAction("com.shiyou.media.UPDATE_MUSIC_ID");
		filter.addAction("com.shiyou.media.UPDATE_SECONDARYPROGRESS");
		filter.addAction("com.shiyou.media.STOP");
		registerReceiver(progressReceiver, filter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initReceiver();
		// natureBinder stays null until the service connects, which may happen after the first
		// resume.
		if (natureBinder != null) {
			natureBinder.notifyActivity();
			if (natureBinder.isPlaying()) {
				application.setIsPlayMusic(true);
			} else {
				application.setIsPlayMusic(false);
			}
			listAdapter.setIsFirst(true);
			listAdapter.setSelectIndex(-1);
			listAdapter.setVadio_position(-1);
			listAdapter.notifyDataSetChanged();
		}
		
		// A new CameraManager on each resume replaces the one whose driver onPause closed.
		cameraManager = new CameraManager(getApplication());
		
		handler = null;
		
		if (isHasSurface)
		{
			// With the surface already present the camera opens synchronously on the main thread
			// before message 3 is posted.
			initCamera(scanPreview.getHolder());
			messageHandler.sendMessage(messageHandler.obtainMessage(3));
		}
		else
		{
			// Without a surface, camera start-up waits for surfaceCreated.
			scanPreview.getHolder().addCallback(this);
		}
		
		inactivityTimer.onResume();
	}
	
	@Override
	protected void onPause()
	{
		// The decode handler is stopped and cleared before the camera driver closes; getHandler
		// returns null until message 3 builds a new one.
		if (handler != null)
		{
			handler.quitSynchronously();
			handler = null;
		}
		unregisterReceiver(progressReceiver);
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// The callback is removed only when it was still waiting; with a live surface it stays so
		// surfaceDestroyed can clear isHasSurface.
		if (!isHasSurface)
		{
			scanPreview.getHolder().removeCallback(this);
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		inactivityTimer.shutdown();
		// The binding made in onCreate is released whether or not the connection completed.
		unbindService(serviceConnection);
		listAdapter.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if (holder == null)
		{
			Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The flag stops a second surfaceCreated from starting another opening thread. The camera
		// opens off the main thread, and message 3 is posted even when opening failed, because
		// initCamera only logs failures.
		if (!isHasSurface)
		{
			isHasSurface = true;
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					initCamera(holder);	
					Log.e("1111", "111111111");
					messageHandler.sendMessage(messageHandler.obtainMessage(3));
					
				}
			}).start();
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		isHasSurface = false;
		
	}
	
	/**
	 * A valid barcode has been found, so give an indication of success and
	 * open the matching page.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param bundle
	 *            The extras
	 */
	public void handleDecode(Result rawResult, Bundle bundle)
	{
		// Resets the inactivity timer, then beeps and vibrates before inspecting the text.
		inactivityTimer.onActivity();
		
		beepManager.playBeepSoundAndVibrate();
		
		String resultString = rawResult.getText();
		Log.i("result", resultString);
		// The segment checks run in sequence, so a later match overrides an earlier one. For
		// "…/dest/scenic/12.html" the "/dest/" branch first yields "scenic/12", then the
		// "dest/scenic/" branch sets event_type 1 and destid "12". Each matching branch needs
		// ".html" after its segment; links without ".html" are treated as invalid codes, and so
		// are links where no segment matches.
		if (resultString.contains("http://culture.example/") && resultString.contains(".html"))
		{
			event_type = -1;
			// 解析至另一个界面
			if (resultString.contains("/dest/"))
			{
				event_type = 0;
				// Takes the text between the segment and the first ".html". For ".../dest/45.html"
				// destid is "45".
				destid = resultString.substring(resultString.indexOf("dest/") + 5, resultString.indexOf(".html"));
			}
			if (resultString.contains("dest/scenic/"))
			{
				event_type = 1;
				destid = resultString.substring(resultString.indexOf("scenic/") + 7, resultString.indexOf(".html"));
			}
			if (resultString.contains("dest/hotel/"))
			{
				event_type = 2;
				destid = resultString.substring(resultString.indexOf("hotel/") + 6, resultString.indexOf(".html"));
			}
			if (resultString.contains("dest/food/"))
			{
				event_type = 3;
				destid = resultString.substring(resultString.indexOf("food/") + 5, resultString.indexOf(".html"));
			}
			if (resultString.contains("road/"))
			{
			}
			if (resultString.contains("track/"))
			{
			}
			if (resultString.contains("panorama/"))
			{
			}
			if (resultString.contains("guide/"))
			{
				event_type = 4;
				destid = resultString.substring(resultString.indexOf("guide/") + 6, resultString.indexOf(".html"));
			}
			if (resultString.contains("line/"))
			{
				event_type = 5;
				destid = resultString.substring(resultString.indexOf("line/") + 5, resultString.indexOf(".html"));
			}
			if (resultString.contains("topic/"))
			{
				event_type = 6;
				destid = resultString.substring(resultString.indexOf("topic/") + 6, resultString.indexOf(".html"));
			}
			
			if (event_type == 0)
			{
				Bundle bundle1 = new Bundle();
				bundle1.putString("dest_name", "");
				bundle1.putString("dest_id", destid);
				bundle1.putString("type", "dest");
				Intent in = new Intent(ZXingCaptureActivity.this,TestMainActivity.class);
				in.putExtras(bundle1);
				startActivity(in);
				finish();
			}
			else if (event_type == 1 || event_type == 2 || event_type == 3)
			{
				// Hotel and food pages open as scenic ones, as their history rows do.
				Bundle bundle1 = new Bundle();
				bundle1.putString("dest_name", "");
				bundle1.putString("dest_id", destid);
				bundle1.putString("type", "scenic");
				Intent in = new Intent(ZXingCaptureActivity.this,TestMainActivity.class);
				in.putExtras(bundle1);
				startActivity(in);
				finish();
			}
			else if (event_type == 4)
			{
				DialogFactory.showRequestDialog(ZXingCaptureActivity.this);
				YWDAPI.Get("/guide/get")
					.setTag("get_guide")
					.setBelong("bwg")
					.addParam("guideid", destid)
					.setCallback(ZXingCaptureActivity.this)
					.execute();
			}
			else if (event_type == 5)
			{
				Intent in = new Intent(ZXingCaptureActivity.this, LineDetailActivity.class);
				in.putExtra("lineid", destid);
				startActivity(in);
				finish();
			}
			else if (event_type == 6)
			{
				DialogFactory.showRequestDialog(ZXingCaptureActivity.this);
				YWDAPI.Get("/topic/get")
					.setTag("get_topic")
					.setBelong("bwg")
					.addParam("topicid", destid)
					.setCallback(ZXingCaptureActivity.this)
					.execute();
			}
			else
			{
				// No known page: refused like any other code.
				Toast.makeText(getApplicationContext(), "无效二维码", Toast.LENGTH_SHORT).show();
				// Runs the pause and resume steps directly to stop the decode handler, close and
				// reopen the camera, and post message 3 again so scanning resumes.
				onPause();
				onResume();
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), "无效二维码", Toast.LENGTH_SHORT).show();
			onPause();
			onResume();
		}
	}
	
	
	
	private void initCamera(SurfaceHolder surfaceHolder)
	{
		Log.i("sssss","initCamera开始");
		if (surfaceHolder == null)
		{
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Returns early if the camera is already open, so a late second call does not reopen it.
		if (cameraManager.isOpen())
		{
			Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		// Open failures are only logged; the caller still posts message 3.
		try {
			cameraManager.openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Log.w(TAG, "sssssssssss"+ioe);
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
		}
		Log.i("sssss","initCamera结束");
	}
	
	private void displayFrameworkBugMessageAndExit()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage("相机打开失败,请检查相机权限!");
		// Confirming or cancelling the dialog finishes the activity either way.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				finish();
			}
		});
		builder.show();
	}
	
	public void restartPreviewAfterDelay(long delayMS)
	{
		// Does nothing when no decode handler exists, for example between onPause and the next
		// message 3.
		if (handler != null)
		{
			handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}
	}
	
	/**
	 * Null until message 3 has run initCrop.
	 */
	public Rect getCropRect()
	{
		return mCropRect;
	}
	
	/**
	 * Scales the crop view's on-screen frame into camera-resolution pixels. The resolution is read
	 * with x and y swapped, so cameraWidth comes from y. For a 720x1280 container and a
	 * (1920,1080) resolution, a crop at left 160, top 300, size 400x400 becomes Rect(240, 450,
	 * 840, 1050).
	 */
	private void initCrop() {
		int cameraWidth = cameraManager.getCameraResolution().y;
		int cameraHeight = cameraManager.getCameraResolution().x;

		/** 获取布局中扫描框的位置信息 */
		int[] location = new int[2];
		scanCropView.getLocationInWindow(location);

		int cropLeft = location[0];
		// Takes the status bar height off the window-relative top; when the lookup fails, nothing
		// is subtracted.
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = scanCropView.getWidth();
		int cropHeight = scanCropView.getHeight();

		/** 获取布局容器的宽高 */
		int containerWidth = scanContainer.getWidth();
		int containerHeight = scanContainer.getHeight();

		/** 计算最终截取的矩形的左上角顶点x坐标 */
		int x = cropLeft * cameraWidth / containerWidth;
		/** 计算最终截取的矩形的左上角顶点y坐标 */
		int y = cropTop * cameraHeight / containerHeight;

		/** 计算最终截取的矩形的宽度 */
		int width = cropWidth * cameraWidth / containerWidth;
		/** 计算最终截取的矩形的高度 */
		int height = cropHeight * cameraHeight / containerHeight;

		/** 生成最终的截取的矩形 */
		mCropRect = new Rect(x, y, width + x, height + y);
	}

	/**
	 * Reads the status_bar_height resource id from the platform's internal dimen class by
	 * reflection and converts it to pixels. Any exception, such as a missing class or field,
	 * yields 0.
	 */
	private int getStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			return getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
		}
		
		return 0;
	}

	/**
	 * Expects an "error" flag and a "guide" object. On success it builds the detail field from ten
	 * guide keys and returns true. The flag being true, or any missing key or bad JSON, returns
	 * false and leaves detail unchanged.
	 */
	private boolean guidedetail(String string) {
		try {
			JSONObject root = new JSONObject(string);
			boolean error = root.getBoolean("error");
			if (!error) {
				string = root.getString("guide");
				JSONObject dest = new JSONObject(string);
				string = dest.getString("guideid");
				String title = dest.getString("title");
				String summary = dest.getString("summary");
				String cover = dest.getString("cover");
				String content = dest.getString("content");
				String dests = dest.getString("dests");
				String photogroups = dest.getString("photogroups");
				String photo_count = dest.getString("photo_count");
				String videos = dest.getString("videos");
				String audios = dest.getString("audios");
				detail = new GuideDetail(string, title, summary, cover,
						content, dests, photogroups, photo_count, videos,
						audios);
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			return false;
		}

	}
	
	/**
	 * Expects an "error" flag and a "line" object, and stores the line's six fields as one map in
	 * line_data. Returns false on an error flag or any JSON failure.
	 */
	private boolean listLine(String string) {
		try {
			JSONObject root = new JSONObject(string);
			boolean error = root.getBoolean("error");
			if (!error) {
				line_data.clear();
				string = root.getString("line");
				JSONObject dest = new JSONObject(string);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lineid", dest.getString("lineid"));
				map.put("title", dest.getString("title"));
				map.put("hour", dest.getString("hour"));
				map.put("km", dest.getString("km"));
				map.put("memo", dest.getString("memo"));
				map.put("dests", dest.getString("dests"));
				line_data.add(map);
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			return false;
		}	
	}

	
	/**  
	 * 过滤掉不合法的字符: [ / : * ? " < > | ] 以及换行、制表符和空格
	 */ 
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Inside the character class \: matches a colon, so a backslash is not removed. For
		// example, "a b/c:d" becomes "abcd".
		String regEx = "[/\\:*?<>|\"\n\t ]"; // 要过滤掉的字符  
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	@Override
	public void onFailure(String error, int errorCode, YWDAPI.Request request) {
		// Posted to messageHandler so the toast is shown on the main thread.
		messageHandler.sendMessage(messageHandler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject response, YWDAPI.Request request) {
		// Tags are set on each request before it runs. A reply that fails to parse posts message
		// 2; the request dialog closes on every success path.
		if (request.getTag() == "get_guide") {
			if (guidedetail(response.toString())) {
			} else {
				messageHandler.sendMessage(messageHandler.obtainMessage(2));
			}
		}else if (request.getTag() == "get_topic") {
			if (JSONContents.gettopic(response.toString())) {
			} else {
				messageHandler.sendMessage(messageHandler.obtainMessage(2));
			}
		}
		DialogFactory.hideRequestDialog();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same slide-down exit as the back button.
		overridePendingTransition(R.anim.layout_null,R.anim.slide_down_out);
	}
}
