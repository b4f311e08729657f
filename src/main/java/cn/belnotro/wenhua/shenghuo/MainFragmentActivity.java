/*
 * Runs the app's main screen: a five-page NoScrollViewPager whose fragments MyPagerAdapter builds
 * on demand, under a bottom tab bar whose labels and icons are switched between red 0xffE43D2A and
 * gray 0xff999999. Tab clicks, the pager's page-change listener and messages from the home
 * fragment, routed through handler, all move the pager and repaint the bar. onCreate wires the
 * views before installing the adapter, may forward a destination extra to TestMainActivity, and
 * checks Bluetooth before starting the beacon service. While the activity is resumed, a worker
 * thread posts to handler1 every 40 seconds, and handler1 fires a GET request that reports back to
 * this activity.
 */
package cn.belnotro.wenhua.shenghuo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.belnotro.adapter.NoScrollViewPager;
import com.belnotro.util.Configs;
import com.belnotro.util.YWDApplication;

import briviza.fragment.ArtTogetherFragment;
import briviza.fragment.HomeMainFragment;
import briviza.fragment.MuseumFragment;
import briviza.fragment.BelnotroCultureFragment;
import briviza.http.YWDAPI;
import briviza.service.MyBeaconService;
import briviza.utils.MyBluetoothManager;
import briviza.utils.SharePreferenceUtil;

import java.io.File;

import org.misaza.bwg.ui.TestMainActivity;

/**
 * Silences deprecation warnings, such as the one for setOnPageChangeListener in onCreate.
 */
@SuppressWarnings("deprecation")
public class MainFragmentActivity extends FragmentActivity implements
		YWDAPI.RequestCallback {
	private static String PACKAGE_NAME = "cn.belnotro.wenhua.shenghuo";
	/**
	 * Both paths are concatenated once, when the class is initialized, so they hold whatever
	 * Configs.getFiles() returned at that moment.
	 */
	private static final String DBDIR3 = Configs.getFiles() + "config/html_tpl.txt";
	private static final String DBDIR2 = Configs.getFiles()
			+ "config/home_tpl.txt";

	/**
	 * Returned by MyPagerAdapter.getCount, so the pager has positions 0 to 4; getItem sends any
	 * position of 4 or more to SelfFragment.
	 */
	private int viewCount = 5;
	private NoScrollViewPager mViewPager;
	private TextView btn_main, btn_rili, btn_feiyi, btn_map, btn_center;
	private ImageView img_main, img_rili, img_feiyi, img_map, img_center;
	private PagerAdapter mPagerAdapter;
	private LinearLayout rel_faile;
	private LinearLayout lin_main, lin_rili, lin_feiyi, lin_map, lin_center,
			lin_whhm, lin_yzwh, lin_bwg;
	private TextView btn_whhm, btn_yzwh, btn_bwg;
	private ImageView img_whhm, img_yzwh, img_bwg;

	private int Selected = -1;
	private SharePreferenceUtil util;
	/**
	 * Time of the last back press that showed the exit hint; it starts at zero, so the first back
	 * press always shows the hint.
	 */
	private long mExitTime;
	private YWDApplication app;
	/**
	 * Holds the newest worker thread. It is volatile so that workers running on other threads see
	 * the assignment made on the main thread in onResume.
	 */
	private volatile Thread mWorker;

	/**
	 * Each branch calls resetBtn and then highlights one tab. When setCurrentItem changes the
	 * page, the ViewPager may call mPageChangeListener at once, and that listener repaints the
	 * bar. The lines after setCurrentItem run later, so their colors are the ones left on screen.
	 */
	private android.view.View.OnClickListener mTabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_whhm:
				mViewPager.setCurrentItem(1);
				resetBtn();
				btn_whhm.setTextColor(0xffE43D2A);
				img_whhm.setImageResource(R.mipmap.icon_tabbar_whhm_selected);
				break;
			case R.id.ll_yzwh:
				mViewPager.setCurrentItem(2);
				resetBtn();
				btn_yzwh.setTextColor(0xffE43D2A);
				img_yzwh.setImageResource(R.mipmap.icon_tabbar_culture_selected);
				break;
			case R.id.ll_bwg:
				mViewPager.setCurrentItem(3);
				resetBtn();
				btn_bwg.setTextColor(0xffE43D2A);
				img_bwg.setImageResource(R.mipmap.icon_tabbar_museum_selected);
				break;
			case R.id.lin_main:
				mViewPager.setCurrentItem(0);
				resetBtn();
				// 改变文字颜色
				btn_main.setTextColor(0xffE43D2A);
				// resetBtn covers only main, whhm, yzwh, bwg and center, so the rili, feiyi and
				// map views are grayed here by hand.
				btn_rili.setTextColor(0xff999999);
				btn_feiyi.setTextColor(0xff999999);
				btn_map.setTextColor(0xff999999);
				btn_center.setTextColor(0xff999999);
				// 改变图片
				img_main.setImageResource(R.mipmap.icon_tabbar_home_selected);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_feiyi.setImageResource(R.mipmap.btn_bottom_feiyi);
				img_map.setImageResource(R.mipmap.btn_bottom_map);
				img_center.setImageResource(R.mipmap.icon_tabbar_personal);
				break;
			case R.id.lin_rili:

				// This branch only repaints the bar; it makes no setCurrentItem call, so the
				// visible page stays where it was.
				resetBtn();
				// 改变文字颜色
				btn_main.setTextColor(0xff999999);
				btn_rili.setTextColor(0xffE43D2A);
				btn_feiyi.setTextColor(0xff999999);
				btn_map.setTextColor(0xff999999);
				btn_center.setTextColor(0xff999999);
				// 改变图片
				img_main.setImageResource(R.mipmap.icon_tabbar_home);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili_select);
				img_feiyi.setImageResource(R.mipmap.btn_bottom_feiyi);
				img_map.setImageResource(R.mipmap.btn_bottom_map);
				img_center.setImageResource(R.mipmap.icon_tabbar_personal);
				break;
			case R.id.lin_feiyi:
				resetBtn();
				// 改变文字颜色
				btn_main.setTextColor(0xff999999);
				btn_rili.setTextColor(0xff999999);
				btn_feiyi.setTextColor(0xffE43D2A);
				btn_map.setTextColor(0xff999999);
				// Page 2 is also the target of ll_yzwh, so both tabs lead to
				// BelnotroCultureFragment.
				mViewPager.setCurrentItem(2);
				btn_center.setTextColor(0xff999999);
				// 改变图片
				img_main.setImageResource(R.mipmap.icon_tabbar_home);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_feiyi.setImageResource(R.mipmap.btn_bottom_feiyi_select);
				img_map.setImageResource(R.mipmap.btn_bottom_map);
				img_center.setImageResource(R.mipmap.icon_tabbar_personal);
				break;
			case R.id.lin_map:
				resetBtn();
				// 改变文字颜色
				btn_main.setTextColor(0xff999999);
				btn_rili.setTextColor(0xff999999);
				btn_feiyi.setTextColor(0xff999999);
				btn_map.setTextColor(0xffE43D2A);
				btn_center.setTextColor(0xff999999);
				// 改变图片
				img_main.setImageResource(R.mipmap.icon_tabbar_home);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_feiyi.setImageResource(R.mipmap.btn_bottom_feiyi);
				img_map.setImageResource(R.mipmap.btn_bottom_map_select);
				img_center.setImageResource(R.mipmap.icon_tabbar_personal);

				break;
			case R.id.lin_center:
				// Position 4 is the SelfFragment page in MyPagerAdapter.getItem.
				mViewPager.setCurrentItem(4);
				resetBtn();
				// 改变文字颜色
				btn_main.setTextColor(0xff999999);
				btn_rili.setTextColor(0xff999999);
				btn_feiyi.setTextColor(0xff999999);
				btn_map.setTextColor(0xff999999);
				btn_center.setTextColor(0xffE43D2A);
				// 改变图片
				img_main.setImageResource(R.mipmap.icon_tabbar_home);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_feiyi.setImageResource(R.mipmap.btn_bottom_feiyi);
				img_map.setImageResource(R.mipmap.btn_bottom_map);
				img_center.setImageResource(R.mipmap.icon_tabbar_personal_selected);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs on
	 * the UI thread. The home fragment's callbacks post here, and the tab change runs on a later
	 * loop pass instead of inside the fragment callback. Any value of what other than 0 or 1 is
	 * ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 从首页跳到文化活动
				resetBtn();
				btn_whhm.setTextColor(0xffE43D2A);
				img_whhm.setImageResource(R.mipmap.icon_tabbar_whhm_selected);
				mViewPager.setCurrentItem(1);
				break;
			case 1:// 从首页跳到博物馆页面
				resetBtn();
				btn_bwg.setTextColor(0xffE43D2A);
				img_bwg.setImageResource(R.mipmap.icon_tabbar_museum_selected);
				mViewPager.setCurrentItem(3);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after the content is set
		// throws an AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_fragment_main);

		// The cast needs the manifest's application class to be YWDApplication; otherwise it
		// throws a ClassCastException.
		app = (YWDApplication) getApplicationContext();
		rel_faile = (LinearLayout) findViewById(R.id.rel_faile);
		lin_main = (LinearLayout) findViewById(R.id.lin_main);
		lin_rili = (LinearLayout) findViewById(R.id.lin_rili);
		lin_feiyi = (LinearLayout) findViewById(R.id.lin_feiyi);
		lin_map = (LinearLayout) findViewById(R.id.lin_map);
		lin_center = (LinearLayout) findViewById(R.id.lin_center);

		btn_main = (TextView) findViewById(R.id.btn_main);
		// Matches the default page 0 set further down, so the home tab starts out highlighted.
		btn_main.setTextColor(0xffE43D2A);
		btn_rili = (TextView) findViewById(R.id.btn_rili);
		btn_feiyi = (TextView) findViewById(R.id.btn_feiyi);
		btn_map = (TextView) findViewById(R.id.btn_map);
		btn_center = (TextView) findViewById(R.id.btn_center);
		img_main = (ImageView) findViewById(R.id.img_main);
		img_rili = (ImageView) findViewById(R.id.img_rili);
		img_feiyi = (ImageView) findViewById(R.id.img_feiyi);
		img_map = (ImageView) findViewById(R.id.img_map);
		img_center = (ImageView) findViewById(R.id.img_center);

		lin_whhm = (LinearLayout) findViewById(R.id.ll_whhm);
		lin_yzwh = (LinearLayout) findViewById(R.id.ll_yzwh);
		lin_bwg = (LinearLayout) findViewById(R.id.ll_bwg);
		btn_whhm = (TextView) findViewById(R.id.btn_whhm);
		btn_yzwh = (TextView) findViewById(R.id.btn_yzwh);
		btn_bwg = (TextView) findViewById(R.id.btn_bwg);
		img_whhm = (ImageView) findViewById(R.id.img_whhm);
		img_yzwh = (ImageView) findViewById(R.id.img_yzwh);
		img_bwg = (ImageView) findViewById(R.id.img_bwg);

		// The listener reads the view fields, so every findViewById above has to run before any
		// click can arrive.
		lin_bwg.setOnClickListener(mTabClickListener);
		lin_yzwh.setOnClickListener(mTabClickListener);
		lin_whhm.setOnClickListener(mTabClickListener);

		lin_main.setOnClickListener(mTabClickListener);
		lin_rili.setOnClickListener(mTabClickListener);
		lin_feiyi.setOnClickListener(mTabClickListener);
		lin_map.setOnClickListener(mTabClickListener);
		lin_center.setOnClickListener(mTabClickListener);
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager1);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		// 启动时默认选中首页
		mViewPager.setCurrentItem(0);
		// With a limit of 5 on 5 pages, every fragment stays attached once it has been created,
		// instead of being destroyed and rebuilt by FragmentStatePagerAdapter.
		mViewPager.setOffscreenPageLimit(5);
		// Tapping the failure panel hides it.
		rel_faile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				rel_faile.setVisibility(View.GONE);
			}
		});
		// Forwarding happens only when dest_id is non-null. dest_name is copied even when it is
		// absent, and type is always "dest". This activity stays underneath the one that is
		// started.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getString("dest_id") != null) {
				String destid = getIntent().getExtras().getString("dest_id");
                Log.e("TAG", "onCreate: MainActivity:destid=="+destid );
                Bundle bundle = new Bundle();
                bundle.putString("dest_name", getIntent().getExtras().getString("dest_name"));
                bundle.putString("dest_id", destid);
                bundle.putString("type", "dest");
				Intent intent = new Intent(this, TestMainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		}

		// There are three outcomes: no Bluetooth support shows a toast, Bluetooth switched on
		// starts MyBeaconService, and Bluetooth switched off offers the system settings. The check
		// runs only in onCreate, so switching Bluetooth on from the dialog does not start the
		// service in this instance.
		if(MyBluetoothManager.isBluetoothSupported()){
			if (MyBluetoothManager.isBluetoothEnabled()) {
				Log.e("TAG", "initBluetooth: 蓝牙打开");
				Intent intent1 = new Intent(this, MyBeaconService.class);
				startService(intent1);
			}else {
				new AlertDialog.Builder(MainFragmentActivity.this).setTitle("提示").setMessage("蓝牙未打开")
						.setPositiveButton("去打开", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MainFragmentActivity.this.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
							}
						}).setNegativeButton("取消", null).show();
			}
		}else {
			Toast.makeText(MainFragmentActivity.this,"您的手机未支持蓝牙",0).show();
		}
	}

	/**
	 * Deletes depth-first: files go at once, and a directory goes after its children. A directory
	 * whose listing is null or empty is deleted directly. The results of delete are ignored, and a
	 * path that is neither a file nor a directory is left untouched.
	 */
	public static void RecursionDeleteFile(File fileOrDirectory) {
		if (fileOrDirectory.isFile()) {
			fileOrDirectory.delete();
			return;
		}
		if (fileOrDirectory.isDirectory()) {
			File[] childFile = fileOrDirectory.listFiles();
			if (childFile == null || childFile.length == 0) {
				fileOrDirectory.delete();
				return;
			}
			for (File child : childFile) {
				RecursionDeleteFile(child);
			}
			fileOrDirectory.delete();
		}
	}

	/**
	 * Grays five of the tabs (main, whhm, yzwh, bwg, center) so that the caller can highlight
	 * exactly one of them afterward.
	 */
	private void resetBtn() {
		img_main.setImageResource(R.mipmap.icon_tabbar_home);
		img_whhm.setImageResource(R.mipmap.icon_tabbar_whhm);
		img_yzwh.setImageResource(R.mipmap.icon_tabbar_culture);
		img_bwg.setImageResource(R.mipmap.icon_tabbar_museum);
		img_center.setImageResource(R.mipmap.icon_tabbar_personal);

		btn_main.setTextColor(0xff999999);
		btn_whhm.setTextColor(0xff999999);
		btn_yzwh.setTextColor(0xff999999);
		btn_bwg.setTextColor(0xff999999);
		btn_center.setTextColor(0xff999999);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mViewPager = null;
		mPagerAdapter = null;
		// Clearing the flag ends the worker loop at its next check.
		app.setThread(false);
	}

	/**
	 * Builds a new fragment for each position through getItem whenever the state adapter needs
	 * one.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return viewCount;
		}

		@Override
		public Fragment getItem(int position) {
			// The home page is the only one given callbacks. onMuseum leads to message 1, which
			// opens page 3. onChangeListenr broadcasts and then sends message 0, which opens page
			// 1.
			if (position == 0) {
				HomeMainFragment homePageFrament = new HomeMainFragment();
				homePageFrament
						.setOnChangePagerListener(new HomeMainFragment.onChangePagerListener() {

							@Override
							public void onMuseum() {
								handler.sendMessage(handler.obtainMessage(1));

							}

							@Override
							public void onChangeListenr(int type, String url) {
								// The int argument goes into the "id" extra and the string into
								// "type". The broadcast is sent before the page switch is queued.
								Intent intent = new Intent();
								intent.putExtra("id", type);
								intent.putExtra("type", url);
								intent.setAction("com.viewpager.setItem");
								sendBroadcast(intent);
								handler.sendMessage(handler.obtainMessage(0));
							}
						});
				return homePageFrament;
			} else if (position == 1) {
				return new ArtTogetherFragment();
			} else if (position == 2) {
				return new BelnotroCultureFragment();
			} else if (position == 3) {
				return new MuseumFragment();
			} else {
				return new SelfFragment();
			}
		}
	}

	/**
	 * Only onPageSelected does any work, so swipes and programmatic moves repaint the bar once the
	 * page is chosen.
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// Each branch sets main, rili, feiyi, map and center; the whhm, yzwh and bwg tabs are
			// not touched here. Positions 1 and 3 leave all five of these gray, and their whhm or
			// bwg highlight comes from the click listener or handler, which paint after the pager
			// moves.
			int position = arg0;
			if (0 == position) {
				// 改变文字颜色
				btn_main.setTextColor(0xffE43D2A);
				btn_rili.setTextColor(0xff999999);
				btn_feiyi.setTextColor(0xff999999);
				btn_map.setTextColor(0xff999999);
				btn_center.setTextColor(0xff999999);
				// 改变图片
				img_main.setImageResource(R.mipmap.icon_tabbar_home_selected);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_feiyi.setImageResource(R.mipmap.btn_bottom_feiyi);
				img_map.setImageResource(R.mipmap.btn_bottom_map);
				img_center.setImageResource(R.mipmap.icon_tabbar_personal);
			} else if (1 == position) {
				// 改变文字颜色
				btn_main.setTextColor(0xff999999);
				btn_rili.setTextColor(0xff999999);
				btn_feiyi.setTextColor(0xff999999);
				btn_map.setTextColor(0xff999999);
				btn_center.setTextColor(0xff999999);
				// 改变图片
				img_main.setImageResource(R.mipmap.icon_tabbar_home);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_feiyi.setImageResource(R.mipmap.btn_bottom_feiyi);
				img_map.setImageResource(R.mipmap.btn_bottom_map);
				img_center.setImageResource(R.mipmap.icon_tabbar_personal);
			} else if (2 == position) {
				// 改变文字颜色
				btn_main.setTextColor(0xff999999);
				btn_rili.setTextColor(0xff999999);
				btn_feiyi.setTextColor(0xffE43D2A);
				btn_map.setTextColor(0xff999999);
				btn_center.setTextColor(0xff999999);
				// 改变图片
				img_main.setImageResource(R.mipmap.icon_tabbar_home);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_feiyi.setImageResource(R.mipmap.btn_bottom_feiyi_select);
				img_map.setImageResource(R.mipmap.btn_bottom_map);
				img_center.setImageResource(R.mipmap.icon_tabbar_personal);
			} else if (3 == position) {
				// 改变文字颜色
				btn_main.setTextColor(0xff999999);
				btn_rili.setTextColor(0xff999999);
				btn_feiyi.setTextColor(0xff999999);
				btn_map.setTextColor(0xff999999);
				btn_center.setTextColor(0xff999999);
				// 改变图片
				img_main.setImageResource(R.mipmap.icon_tabbar_home);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_feiyi.setImageResource(R.mipmap.btn_bottom_feiyi);
				img_map.setImageResource(R.mipmap.btn_bottom_map);
				img_center.setImageResource(R.mipmap.icon_tabbar_personal);

			} else if (4 == position) {
				btn_main.setTextColor(0xff999999);
				btn_rili.setTextColor(0xff999999);
				btn_feiyi.setTextColor(0xff999999);
				btn_map.setTextColor(0xff999999);
				btn_center.setTextColor(0xffE43D2A);
				// 改变图片
				img_main.setImageResource(R.mipmap.icon_tabbar_home);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_feiyi.setImageResource(R.mipmap.btn_bottom_feiyi);
				img_map.setImageResource(R.mipmap.btn_bottom_map);
				img_center.setImageResource(R.mipmap.icon_tabbar_personal_selected);

			}

		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics expects onResume and onPause to be paired on each visible activity.
		MobclickAgent.onResume(this);
		// The flag is set before the thread starts; otherwise the new worker's first loop check
		// would fail and it would exit at once.
		app.setThread(true);
		// A new worker starts on every resume. It stops by seeing the application flag false,
		// which onPause and onDestroy set, or by seeing that a newer worker has replaced it.
		MyThread thread = new MyThread();
		Thread td = new Thread(thread, "td1");
		// Assigned before start, so the new thread's first identity check sees itself. Any older
		// worker then fails that check and stops after its current sleep.
		mWorker = td;
		td.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The worker is not interrupted, so it notices the flag only after its sleep of up to 40
		// s. If onResume runs within that time, the mWorker swap still retires the old worker.
		app.setThread(false);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a first press at t shows the hint and stores t; a second press at t+1500
			// finishes the activity, while one at t+2500 shows the hint again and stores the new
			// time.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(MainFragmentActivity.this, "再按一次退出",
						Toast.LENGTH_SHORT).show();

				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Both branches consume the back key, so the default back handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both callbacks are empty, so the result of the periodic request is not used.
	 */
	@Override
	public void OnSuccess(JsonObject arg0, YWDAPI.Request arg1) {

	}

	@Override
	public void onFailure(String arg0, int arg1, YWDAPI.Request arg2) {

	}

	public class MyThread implements Runnable {

		@Override
		public void run() {
			// The conditions are checked before each sleep, so a worker already sleeping still
			// sends one message after the flag turns false. The first request comes 40 s after
			// resume.
			while (app.isThread() && Thread.currentThread() == mWorker) {
				try {
					Thread.sleep(40000);
					Message msg = new Message();
					msg.what = 1;
					handler1.sendMessage(msg);
				} catch (InterruptedException e) {

				}
			}
		}

	}

	/**
	 * Created on the main thread along with the activity. Every message, whatever its what value,
	 * fires a GET to "/law/feedback/a" tagged "stat", with this activity receiving the callbacks.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			YWDAPI.Get("/law/feedback/a").setTag("stat")
					.setCallback(MainFragmentActivity.this).execute();
			super.handleMessage(msg);
		}
	};
}
