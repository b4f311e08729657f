/*
 * Shows a list of events fetched from "/events", with pull-to-refresh and paged load-more driven
 * by PullToRefreshListLayout callbacks, and binds to NatureService for playback state. The network
 * callbacks branch on the request tag (get_events, refresh_events, more_events) and post numbered
 * messages to the handler. The handler switches between the loading, empty and retry views and
 * ends the refresh or load-more spinner. listData is the list the adapter shows: a refresh
 * replaces it, a load-more appends to it, and start and count give the page window. The receiver
 * is registered in onResume and unregistered in onPause, and the service binding made in onCreate
 * is released in onDestroy.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.tripbe.pulltorefresh.PullToRefreshListLayout;
import com.umeng.analytics.MobclickAgent;
import com.belnotro.media.NatureService;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.misaza.bwg.com.belnotro.adapter.ListEventAdapter;
import org.misaza.bwg.com.belnotro.bean.ListEventBean;
import org.misaza.bwg.com.belnotro.util.JSONContents;

/**
 * 活动
 * 
 */
public class MyActivityActivity extends Activity implements YWDAPI.RequestCallback,
		PullToRefreshListLayout.OnRefreshListener {
	private ListView lv_event;
	private ImageButton btn_back;
	private ListEventAdapter adapter;
	private ProgressReceiver progressReceiver;// 更新音乐进度受
	/**
	 * rel_faile is the clickable retry panel shown on failure, and lin_faile is the panel shown
	 * for an empty result.
	 */
	private LinearLayout rel_faile, lin_faile;
	private ProgressBar main_loading;
	private YWDApplication app;
	/**
	 * Stays null until onServiceConnected stores the binder, so every use is checked for null.
	 */
	private NatureService.NatureBinder natureBinder;
	/**
	 * Records bindService's result so onDestroy unbinds only a binding that was made.
	 */
	private boolean serviceBound;

	PullToRefreshListLayout spullToRefreshLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_activity);

		// Back finishes the screen with a slide-left animation.
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		// Works only if the manifest's application class is YWDApplication; otherwise the cast
		// throws.
		app = (YWDApplication) getApplicationContext();
		initView();

		connectToNatureService();

		// The first load sends no start or count parameters and is tagged get_events, so OnSuccess
		// treats it as the initial list.
		YWDAPI.Get("/events")
				.setTag("get_events")
				.setBelong("bwg")
				.setCallback(this)
				.execute();
	}

	/**
	 * The adapter is given this list when it is built. get_events and refresh responses replace
	 * the whole object, while more_events responses add to it.
	 */
	private List<ListEventBean> listData = new ArrayList<>();
	private List<ListEventBean> moreData = new ArrayList<>();
	/**
	 * Message codes: 0 empty result, 1 first data, 2 refresh done, 3 more rows added, 4 nothing
	 * more or load-more failed, 5 refresh failed, 6 request failed.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				lin_faile.setVisibility(View.VISIBLE);
				main_loading.setVisibility(View.GONE);
				break;
			case 1:
				main_loading.setVisibility(View.GONE);
				lin_faile.setVisibility(View.GONE);
				rel_faile.setVisibility(View.GONE);
				initAdapter();
				break;
			case 2:// 刷新
				// The adapter is rebuilt here because a refresh replaced listData, and the old
				// adapter still holds the previous list.
				initAdapter();
				lin_faile.setVisibility(View.GONE);
				spullToRefreshLayout.refreshFinish(0);
				break;
			case 3://加载更多
				// Rows can arrive by load-more before any adapter exists, for example after the
				// first result was empty, so one is created on demand.
				if (adapter == null) {
					initAdapter();
				}
				// A load-more appended to the same list the adapter holds, so notifying it is
				// enough to show the new rows.
				adapter.notifyDataSetChanged();
				lin_faile.setVisibility(View.GONE);

				spullToRefreshLayout.loadmoreFinish(0);
				break;
			case 4://加载更多
				// Passes 1 for both no more rows and a failed load-more, where message 3 passes 0.
				spullToRefreshLayout.loadmoreFinish(1);
				break;
			case 5:
				spullToRefreshLayout.refreshFinish(1);
				break;
			case 6:
				main_loading.setVisibility(View.GONE);
				rel_faile.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	private void initAdapter(){
		adapter = new ListEventAdapter(MyActivityActivity.this, listData);
		lv_event.setAdapter(adapter);
		lv_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyActivityActivity.this,EventDetailActivity.class);
				Bundle bundle = new Bundle();
				// The clicked position indexes listData directly, so the adapter must be showing
				// the current listData object.
				bundle.putString("eventid", listData.get(position).getEventid());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	private void initView() {
		main_loading = (ProgressBar) findViewById(R.id.main_loading);
		lin_faile = (LinearLayout) findViewById(R.id.lin_faile);
		rel_faile = (LinearLayout) findViewById(R.id.rel_faile);
		rel_faile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry resends the first request, and message 1 hides this panel again once rows
				// arrive.
				main_loading.setVisibility(View.VISIBLE);
				YWDAPI.Get("/events")
						.setTag("get_events")
						.setBelong("bwg")
						.setCallback(MyActivityActivity.this)
						.execute();
			}
		});
		lv_event = (ListView)findViewById(R.id.lv_event);
	}

	@Override
	public void onFailure(String error, int errorCode, YWDAPI.Request request) {
		// Only a request tagged get_categoryid_events hides the request dialog here.
		if (request.getTag() == "get_categoryid_events") {
			DialogFactory.hideRequestDialog();
		}
		// Every failure, whatever its tag, shows the rel_faile retry panel. A failed refresh or
		// load-more also ends its spinner, and a failed page is asked for again next time.
		handler.sendMessage(handler.obtainMessage(6));
		if (request.getTag() == "refresh_events") {
			handler.sendMessage(handler.obtainMessage(5));
		} else if (request.getTag() == "more_events") {
			// For example, a failed load-more at start 30 resets start to 15, so the next
			// onLoadMore asks for 30 again.
			start -= count;
			handler.sendMessage(handler.obtainMessage(4));
		}
	}

	@Override
	public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {
		// The tag set on each request selects how its rows are merged into listData.
		if (request.getTag() == "get_events") {
			listData = JSONContents.get_list_event(jsonObject.toString());
			if (listData.size() > 0) {
				handler.sendMessage(handler.obtainMessage(1));
			} else {
				handler.sendMessage(handler.obtainMessage(0));
			}
		} else if (request.getTag() == "refresh_events") {
			// A refresh replaces listData even when the response is empty, and message 2 then
			// rebuilds the adapter on the new list.
			listData = JSONContents.get_list_event(jsonObject.toString());
			handler.sendMessage(handler.obtainMessage(2));
		} else if (request.getTag() == "more_events") {
			moreData = JSONContents.get_list_event(jsonObject.toString());
			// Appends the page in server order after the rows already shown.
			for (int i = 0; i < moreData.size(); i++) {
				listData.add(moreData.get(i));
			}
			// An empty page sends message 4, which ends the load-more spinner in its no-more
			// state.
			if (moreData.size() > 0) {
				handler.sendMessage(handler.obtainMessage(3));
			} else {
				handler.sendMessage(handler.obtainMessage(4));
			}
		}
	}

	/**
	 * Paging window: start is the offset of the page last asked for, and count is the page size.
	 * Load-mores after the first load ask for start 15, then 30, and so on.
	 */
	private int start = 0, count = 15;

	@Override
	public void onRefresh(PullToRefreshListLayout view) {
		// Handler cases 2 to 5 use spullToRefreshLayout, which is assigned only here and in
		// onLoadMore.
		spullToRefreshLayout = view;
		// Resetting start means the next onLoadMore after a refresh asks for offset 15.
		start = 0;
		YWDAPI.Get("/events")
				.setTag("refresh_events")
				.setBelong("bwg")
				.addParam("start",start)
				.addParam("count",count)
				.setCallback(this)
				.execute();
	}

	@Override
	public void onLoadMore(PullToRefreshListLayout view) {
		// start is advanced before the request is sent, and onFailure takes the step back if the
		// page fails.
		start += count;
		spullToRefreshLayout = view;
		YWDAPI.Get("/events")
				.setTag("more_events")
				.setBelong("bwg")
				.addParam("start",start)
				.addParam("count",count)
				.setCallback(this)
				.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is registered on each resume and unregistered in onPause, so the two
		// calls have to stay paired.
		registerReceiver();

		// Skipped until the service has connected; when playback is running, the app-wide play
		// flag is set before the binder is told to notify.
		if (natureBinder != null) {
			if (natureBinder.isPlaying()) {
				app.setIsPlayMusic(true);
			}
			natureBinder.notifyActivity();
		}
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the receiver made in the latest onResume, which is the only one registered
		// at that point.
		unregisterReceiver(progressReceiver);
		// 友盟统计
		MobclickAgent.onPause(this);
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unbindService is called whenever bindService succeeded.
		if (serviceBound) {
			unbindService(serviceConnection);
		}
	}
	/**
	 * Stores the binder once connected. A disconnect leaves natureBinder as it was.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder b) {

			natureBinder = (NatureService.NatureBinder) b;// 强转

		}

		public void onServiceDisconnected(ComponentName name) {

		}
	};

	/**
	 * 注册广播
	 */
	private void registerReceiver() {
		// Each call makes a fresh receiver, and the filter accepts only the STOP and
		// UPDATE_SECONDARYPROGRESS actions.
		progressReceiver = new ProgressReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.shiyou.media.STOP");
		filter.addAction("com.shiyou.media.UPDATE_SECONDARYPROGRESS");
		registerReceiver(progressReceiver, filter);
	}

	/**
	 * 连接音乐播放服务
	 */
	private void connectToNatureService() {
		// 启动音乐播放服务
		Intent intent = new Intent(this, NatureService.class);
		// BIND_AUTO_CREATE creates the service if it is not running. The returned flag decides
		// whether onDestroy unbinds.
		serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	int progress = -1;
	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.shiyou.media.UPDATE_PROGRESS".equals(action)) {
				int current = intent
						.getIntExtra("com.shiyou.media.UPDATE_PROGRESS", 0);

			} else if ("com.shiyou.media.STOP".equals(action)) {
				// STOP pauses playback when the binder is connected, then clears the app's music
				// name and play flag.
				if (natureBinder != null) {
					natureBinder.pausePlay();
				}
				app.setMusic_name("");
				app.setIsPlayMusic(false);
				/** 更新播放音频的状态 */

			} else if ("com.shiyou.media.UPDATE_SECONDARYPROGRESS".equals(action)) {
				int current = intent.getIntExtra("com.shiyou.media.UPDATE_SECONDARYPROGRESS", 0);

				// The logged value is integer arithmetic from left to right: with duration 200000
				// and current 50 it logs 200 * 50 / 100 = 100.
				Log.i("sssss",current+","+NatureService.duration / 1000 * current / 100);
			}
		}
	}

}
