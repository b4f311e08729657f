/*
 * Shows an ordered route of destinations as markers on a Baidu map, with one destination selected
 * at a time and a bottom panel showing that stop's number, name and cover, plus buttons to listen,
 * watch, read or open more details. The route arrives as a serialized list of maps under
 * EXTRA_LINE_DEST, and the field position indexes both that list and listMarker. Marker taps, the
 * previous and next buttons, and initMap all follow the same steps: repaint the old selection
 * (chexk_marker at last_mark) in its plain style, move position, reload the media lists through
 * initView, draw the new marker with its name label, refresh the header and recenter through
 * center2destLoc. Each interaction with a stop appends its destid to the application's line
 * history, and that history chooses the visited marker and cover images. Audio plays through a
 * bound NatureService, whose state drives the animated btn_scan icon, and ProgressReceiver handles
 * the service's broadcasts while the activity is resumed.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.belnotro.adapter.HorizontalListView;
import com.belnotro.media.MusicInfo;
import com.belnotro.media.NatureService;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.misaza.bwg.com.belnotro.adapter.HorizontalListViewAudioBigAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListViewMusicAdapter;
import org.misaza.bwg.com.belnotro.bean.Audios;
import org.misaza.bwg.com.belnotro.bean.LineLishi;
import org.misaza.bwg.com.belnotro.bean.Videos;
import org.misaza.bwg.com.belnotro.bean.YWDScenic;
import org.misaza.bwg.com.belnotro.util.DensityUtils;

public class LineBaiduMapActivity extends Activity implements YWDAPI.RequestCallback {

	/**
	 * Intent extra key under which the caller passes the ArrayList of destination maps that
	 * onCreate reads and uses to replace line_dest_data.
	 */
	public static final String EXTRA_LINE_DEST = "line_dest";
	private RelativeLayout layout_front, layout_next, rel_looked;
	private ImageView img_bg, img_cover;

	private LinearLayout lay_other;
	private ImageButton btn_ting, btn_kan, btn_du, btn_more, btn_hand_map;
	private YWDScenic scenic_main_contents;

	/**
	 * Ordered destination maps for the route, keyed by "destid", "name", "baidu_lat", "baidu_lon",
	 * "long", "desc", "audios" and "videos"; index i here matches listMarker index i and the
	 * marker title "i".
	 */
	private ArrayList<HashMap<String, Object>> line_dest_data = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> line_dest_icon = new ArrayList<HashMap<String, Object>>();

	/**
	 * Audio tracks of the selected destination, rebuilt as a new list by initView whenever
	 * position changes; the listen button plays index 0 and the list rows play the tapped index.
	 */
	private List<MusicInfo> musicList = new ArrayList<MusicInfo>();

	/**
	 * position is the index into line_dest_data of the selected destination; it starts from the
	 * "posit" extra, where -1 asks onCreate to pick the nearest destination instead.
	 */
	private int position, type = 0;

	private TextView tv_num;

	private Dialog mDialog = null;

	/**
	 * Video entries of the selected destination as maps with keys type, mediaid, title, path,
	 * cover and duration, rebuilt by initView and shown by initVideo.
	 */
	private ArrayList<HashMap<String, Object>> list_video;
	private int vadio_position = -1;
	private HorizontalListView hListViewVideo;
	private HorizontalListViewAudioBigAdapter hListViewVideoAdapter;
	private ListView lv_music;
	private ListViewMusicAdapter MusicAdapter;

	private TextView tv_number, tv_dest_name, tv_name;

	/**
	 * Assigned the same value as position at each place that changes position.
	 */
	private int last_check_id = -1;
	private YWDApplication app;

	private float xDistance, xLast, yLast;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private InfoWindow mInfoWindow;

	// 定位相关
	LocationClient mLocClient;
	private CheckBox btn_my_loc;
	BitmapDescriptor mCurrentMarker;

	// 定位相关
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Scratch descriptor shared by every icon-building block; each block assigns it just before
	 * the matching setIcon call, so its value only matters between those two steps.
	 */
	private BitmapDescriptor markerIcon;
	/**
	 * Markers added by initOverlay in route order, so listMarker.get(i) is destination i; initMap
	 * and the previous and next handlers index it with position.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	/**
	 * Latest fix from MyLocationListenner, written on every location callback.
	 */
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	private ImageButton btn_scan;
	private Bundle getBundle;

	/**
	 * Running minimum for the nearest-destination scan in onCreate; starting at 1000 means only
	 * "long" values of 1000 or less can mark a destination as nearby.
	 */
	double longs = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws when the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_line_map);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		app = (YWDApplication) getApplicationContext();
		// The extras must be present, because getBundle is dereferenced right away; a missing
		// "posit" key reads as 0, which selects the first stop rather than triggering the
		// nearest-stop search.
		getBundle = getIntent().getExtras();

		position = getBundle.getInt("posit");

		last_check_id = position;
		lay_other = (LinearLayout) findViewById(R.id.lay_other);
		rel_looked = (RelativeLayout) findViewById(R.id.rel_looked);
		hListViewVideo = (HorizontalListView) findViewById(R.id.horizon_listview_audio);

		lv_music = (ListView) findViewById(R.id.lv_music);

		layout_front = (RelativeLayout) findViewById(R.id.layout_front);
		layout_next = (RelativeLayout) findViewById(R.id.layout_next);

		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_dest_name = (TextView) findViewById(R.id.tv_dest_name);

		img_cover = (ImageView) findViewById(R.id.img_cover);

		// Stores the current stop and a flag in the application before finishing, so whatever
		// screen resumes next can read which stop was selected.
		btn_hand_map = (ImageButton) findViewById(R.id.btn_hand_map);
		btn_hand_map.setColorFilter(0xffB33E3E);
		btn_hand_map.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				app.setCheck_id(position);
				app.setIsFromBaiduMap(true);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		// Toggles the audio panel by parity of play_music_type: 0 opens it and plays, 1 closes it,
		// 2 opens it again, and so on. Tapping here resets play_audio_type so the next watch tap
		// opens the video panel instead of closing it.
		btn_ting = (ImageButton) findViewById(R.id.btn_ting);
		btn_ting.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				play_audio_type = 0;

				if (play_music_type % 2 == 0) {

					lay_other.setVisibility(View.VISIBLE);
					hListViewVideo.setVisibility(View.GONE);
					lv_music.setVisibility(View.VISIBLE);
					btn_ting.setColorFilter(0xffB33E3E);
					btn_kan.setColorFilter(0xffA3A3A3);

					setMusicAdapter();

					// Records the visit by appending a LineLishi for this destid only when the
					// history has no entry with the same destid, so repeated taps add nothing.
					LineLishi ll = new LineLishi(line_dest_data.get(position)
							.get("destid").toString());
					ArrayList<LineLishi> al = app.getLine_lishi();

					boolean isok = false;
					for (int i = 0; i < al.size(); i++) {
						if (ll.getDestid().equals(al.get(i).getDestid())) {
							isok = true;
						}
					}

					if (!isok) {
						al.add(ll);
						app.setLine_lishi(al);
					}

					tv_dest_name.setTextColor(0xffA2A2A2);

					img_cover.setImageResource(R.drawable.img_line_dest_checked);

					rel_looked.setVisibility(View.VISIBLE);

					// The listen button is INVISIBLE when musicList is empty, so index 0 exists
					// here, and natureBinder must already be set by onServiceConnected. If the
					// first track is the one the application last started, playback resumes only
					// when paused; otherwise track 0 starts from the beginning and its title is
					// stored as the current music name.
					if (musicList.get(0).getTitle().equals(app.getMusic_name())) {
						if (!natureBinder.isPlaying()) {
							natureBinder.toStart();
							app.setIsPlayMusic(true);
						}

					} else {
						app.setIsPlayMusic(true);
						natureBinder.startPlay(0, musicList.get(0));
						app.setMusic_name(musicList.get(0).getTitle());
					}
					// music_playing is started as an AnimationDrawable, so that resource has to
					// stay an animation drawable for this cast.
					btn_scan.setImageResource(R.drawable.music_playing);

					((AnimationDrawable) btn_scan.getDrawable()).start();

					MusicAdapter.notifyDataSetChanged();

				} else {

					btn_ting.setColorFilter(0xffA3A3A3);
					lay_other.setVisibility(View.GONE);
					lv_music.setVisibility(View.GONE);

				}

				play_music_type++;

			}
		});

		// Looked up before connectToNatureService below, whose onServiceConnected callback sets
		// this button's image.
		btn_scan = (ImageButton) findViewById(R.id.btn_photo);
		// Opens the QR capture screen with a slide-up transition.
		btn_scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LineBaiduMapActivity.this,
						ZXingCaptureActivity.class);
				startActivity(intent);
				LineBaiduMapActivity.this.overridePendingTransition(
						R.anim.push_up_in, R.anim.layout_null);
			}
		});

		((ImageButton) findViewById(R.id.btn_bottom_map))
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Flags a bottom-bar exit in the application before finishing, for the
						// screen that resumes next.
						app.setIsBottomBack(true);
						finish();
						// 底部返回
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				});

		connectToNatureService();

		btn_my_loc = (CheckBox) findViewById(R.id.btn_my_loc);
		// Checking the box pans to the coordinates stored in the application, and unchecking it
		// copies the selected destination's coordinates into myLon1 and myLat1 so center2destLoc
		// pans back to that stop.
		btn_my_loc.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (btn_my_loc.isChecked()) {
					LatLng cenpt = new LatLng(app.getLat(), app.getLon());
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(cenpt);
					mBaiduMap.animateMapStatus(u);

				} else {
					myLon1 = Double
							.valueOf(line_dest_data.get(position)
									.get("baidu_lon").toString());
					myLat1 = Double
							.valueOf(line_dest_data.get(position)
									.get("baidu_lat").toString());
					center2destLoc();
				}

			}
		});

		// Mirrors the listen toggle with play_audio_type: an even count shows the video strip and
		// rebuilds its adapter, an odd count hides the panel; play_music_type is reset so the next
		// listen tap opens its panel.
		btn_kan = (ImageButton) findViewById(R.id.btn_kan);
		btn_kan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				play_music_type = 0;

				if (play_audio_type % 2 == 0) {

					hListViewVideo.setVisibility(View.VISIBLE);
					lay_other.setVisibility(View.VISIBLE);
					lv_music.setVisibility(View.GONE);
					btn_ting.setColorFilter(0xffA3A3A3);
					btn_kan.setColorFilter(0xffB33E3E);
					initVideo();
				} else {

					btn_ting.setColorFilter(0xffA3A3A3);
					btn_kan.setColorFilter(0xffA3A3A3);
					lay_other.setVisibility(View.GONE);

					hListViewVideo.setVisibility(View.GONE);
				}

				play_audio_type++;
			}
		});

		// Marks the destination visited, repaints the header in its visited style and opens the
		// intro screen with the destination's "desc" text as the only extra.
		btn_du = (ImageButton) findViewById(R.id.btn_du);
		btn_du.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				LineLishi ll = new LineLishi(line_dest_data.get(position)
						.get("destid").toString());
				ArrayList<LineLishi> al = app.getLine_lishi();

				boolean isok = false;
				for (int i = 0; i < al.size(); i++) {
					if (ll.getDestid().equals(al.get(i).getDestid())) {
						isok = true;
					}
				}

				if (!isok) {
					al.add(ll);
					app.setLine_lishi(al);
				}
				rel_looked.setVisibility(View.VISIBLE);
				tv_dest_name.setTextColor(0xffA2A2A2);

				img_cover.setImageResource(R.drawable.img_line_dest_checked);

				Bundle bundle = new Bundle();

				bundle.putString("desc",
						line_dest_data.get(position).get("desc").toString());

				Intent intent = new Intent(LineBaiduMapActivity.this,
						LineDestIntroActivity.class);
				intent.putExtras(bundle);

				startActivity(intent);

			}
		});

		// Marks the destination visited and opens the detail screen with dest_id, dest_name and
		// type "scenic"; the destid is also kept in the destid field.
		btn_more = (ImageButton) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				LineLishi ll = new LineLishi(line_dest_data.get(position)
						.get("destid").toString());
				ArrayList<LineLishi> al = app.getLine_lishi();

				boolean isok = false;
				for (int i = 0; i < al.size(); i++) {
					if (ll.getDestid().equals(al.get(i).getDestid())) {
						isok = true;
					}
				}

				if (!isok) {
					al.add(ll);
					app.setLine_lishi(al);
				}

				rel_looked.setVisibility(View.VISIBLE);
				tv_dest_name.setTextColor(0xffA2A2A2);

				img_cover.setImageResource(R.drawable.img_line_dest_checked);

				destid = line_dest_data.get(position).get("destid").toString();

				Bundle bundle = new Bundle();
				bundle.putString("dest_id", destid);
				bundle.putString("dest_name",
						line_dest_data.get(position).get("name").toString());
				bundle.putString("type", "scenic");

				Intent intent = new Intent(LineBaiduMapActivity.this,
						TestMainActivity.class);
				intent.putExtras(bundle);

				startActivity(intent);

			}
		});

		// The click listeners above read line_dest_data only when clicked, so replacing it here is
		// early enough; all setup from this point on needs this extra to be a non-null list.
		line_dest_data = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra(EXTRA_LINE_DEST);

		((ImageButton) findViewById(R.id.btn_back))
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// Flags a back exit in the application before finishing.
						app.setIsbacks(true);
						finish();
					}
				});

		// Picks the starting destination when "posit" was -1, and finds the nearest one. A value
		// at or below the running minimum (seeded with 1000) moves isnearby, so ties go to the
		// later index. position is taken only from the first entry that qualifies, not from the
		// minimum. With "long" values 1200, 800, 300 this gives position 1 and isnearby 2. If
		// every value is above 1000, isnearby stays -1 and position keeps the value it was passed,
		// or becomes 0 if that value was -1.
		for (int i = 0; i < line_dest_data.size(); i++) {
			double dd = Double.valueOf(line_dest_data.get(i).get("long")
					.toString());

			if (dd <= longs) {
				longs = dd;
				if (position == -1) {
					position = i;
					last_check_id = position;
				}

				isnearby = i;
			}
		}
		// No destination qualified as nearest, so selection falls back to the first stop.
		if (position == -1) {
			position = 0;
			last_check_id = position;
		}

		// Decides the header's initial style: visited stops use the grey text and checked cover,
		// the rest use the position-based cycle below.
		ArrayList<LineLishi> al = app.getLine_lishi();

		boolean isok = false;
		for (int i = 0; i < al.size(); i++) {
			if (line_dest_data.get(position).get("destid").toString()
					.equals(al.get(i).getDestid())) {
				isok = true;
			}
		}
		if (isok) {
			rel_looked.setVisibility(View.VISIBLE);
			tv_dest_name.setTextColor(0xffA2A2A2);

			img_cover.setImageResource(R.drawable.img_line_dest_checked);
		} else {
			// Colour and cover cycle every five stops by position % 5; for example position 7
			// gives 7 % 5 = 2, the third colour and img_line_dest3.
			if (position % 5 == 0) {
				tv_dest_name.setTextColor(0xff40A5D4);
				img_cover.setImageResource(R.drawable.img_line_dest1);
			} else if (position % 5 == 1) {
				tv_dest_name.setTextColor(0xff3ECBC5);
				img_cover.setImageResource(R.drawable.img_line_dest2);
			} else if (position % 5 == 2) {
				tv_dest_name.setTextColor(0xffFC8F49);
				img_cover.setImageResource(R.drawable.img_line_dest3);
			} else if (position % 5 == 3) {
				tv_dest_name.setTextColor(0xffCE55CF);
				img_cover.setImageResource(R.drawable.img_line_dest4);
			} else if (position % 5 == 4) {
				tv_dest_name.setTextColor(0xff98C359);
				img_cover.setImageResource(R.drawable.img_line_dest5);
			}
		}

		tv_dest_name.setText(line_dest_data.get(position).get("name")
				.toString());

		// The last stop has no next stop, so the next button is hidden.
		if ((position + 1) == line_dest_data.size()) {
			layout_next.setVisibility(View.GONE);
		}

		// The header shows a one-based number, so position 0 displays "1".
		tv_number.setText((position + 1) + "");

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Overlooking (tilt) gestures are turned off on the map's UI settings.
		mUiSettings = mBaiduMap.getUiSettings();
		// 设置俯视禁用
		mUiSettings.setOverlookingGesturesEnabled(false);

		// 定位移动以及中心点
		LatLng cenpt = new LatLng(
				Double.valueOf(line_dest_data.get(position).get("baidu_lat")
						.toString()),
				Double.valueOf(line_dest_data.get(position).get("baidu_lon")
						.toString()));

		// Initial camera centres on the selected destination at zoom 20 with no animation, before
		// any marker exists.
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(20)
				.build();

		// 隐藏放大缩小
		mMapView.showZoomControls(false);

		// 设定中心点坐标和设置地图缩放级别
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// Enables the my-location layer, so the data MyLocationListenner passes to
		// setMyLocationData is drawn on the map.
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		// bd09ll coordinates match the baidu_lat and baidu_lon values of the destinations, and a
		// scan span of 1000 ms asks for repeated fixes; the client only starts in onResume and
		// stops in onPause and onDestroy.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型

		option.setScanSpan(1000);
		// initOverlay, called next, reads isnearby from the scan above and fills listMarker, which
		// the marker listener and initMap both need.
		mLocClient.setLocOption(option);

		// 添加覆盖物
		initOverlay();

		// Finds the tapped marker's index by comparing titles, which initOverlay sets to the index
		// string. Tapping the marker that is already selected marks it visited and opens its
		// detail screen; tapping another one repaints the old selection, moves position to the new
		// index, refreshes media, header and navigation, redraws the new marker and recenters.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popups);
				for (int i = 0; i < listMarker.size(); i++) {
					// The listen and watch images are reset on every loop pass, whether or not the
					// marker matches.
					btn_ting.setImageResource(R.drawable.icon_line_ting);
					btn_kan.setImageResource(R.drawable.icon_line_kan);
					if (marker.getTitle().equals(listMarker.get(i).getTitle())) {

						// Both panel toggles restart at even so the next listen or watch tap opens
						// its panel for the new stop.
						play_music_type = 0;
						play_audio_type = 0;

						if (chexk_marker != null) {
							// Identity comparison: only the same Marker object as the current
							// selection counts as a second tap.
							if (chexk_marker == marker) {
								LineLishi ll = new LineLishi(line_dest_data
										.get(position).get("destid").toString());
								ArrayList<LineLishi> al = app.getLine_lishi();

								boolean isok = false;
								for (int t = 0; t < al.size(); t++) {
									if (ll.getDestid().equals(
											al.get(t).getDestid())) {
										isok = true;
									}
								}

								if (!isok) {
									al.add(ll);
									app.setLine_lishi(al);
								}
								rel_looked.setVisibility(View.VISIBLE);
								tv_dest_name.setTextColor(0xffA2A2A2);

								img_cover
										.setImageResource(R.drawable.img_line_dest_checked);
								destid = line_dest_data.get(position)
										.get("destid").toString();

								Bundle bundle = new Bundle();
								bundle.putString("dest_id", destid);
								bundle.putString(
										"dest_name",
										line_dest_data.get(position).get("name")
												.toString());
								bundle.putString("type", "scenic");

								Intent intent = new Intent(
										LineBaiduMapActivity.this,
										TestMainActivity.class);
								intent.putExtras(bundle);

								startActivity(intent);
								return true;
							}

							// The previous selection goes back to its plain style, chosen by
							// whether its destid is in the visit history.
							ArrayList<LineLishi> al = app.getLine_lishi();

							boolean iss = false;
							for (int j = 0; j < al.size(); j++) {
								if (line_dest_data.get(last_mark).get("destid")
										.toString()
										.equals(al.get(j).getDestid())) {
									iss = true;
								}
							}

							View viewCache = getLayoutInflater().inflate(
									R.layout.map_icon, null, false);
							TextView tv_num = (TextView) viewCache
									.findViewById(R.id.tv_num);

							ImageView img_bg = (ImageView) viewCache
									.findViewById(R.id.img_bg);
							ImageView img_nearby = (ImageView) viewCache
									.findViewById(R.id.img_nearby);

							TextView tv_name = (TextView) viewCache
									.findViewById(R.id.tv_name);

							// Plain markers hide the name label but keep the nearby badge when
							// that stop is the nearest one.
							tv_name.setVisibility(View.GONE);
							if (isnearby == last_mark) {
								img_nearby.setVisibility(View.VISIBLE);
							}

							// The end check runs before the start check, so on a one-stop route
							// index 0 gets the end image.
							if (last_mark == line_dest_data.size() - 1) {

								img_bg.setImageResource((R.drawable.line_map_end));

								markerIcon = BitmapDescriptorFactory
										.fromView(viewCache);
							} else if (last_mark == 0) {

								img_bg.setImageResource((R.drawable.line_map_start));
								markerIcon = BitmapDescriptorFactory
										.fromView(viewCache);

							} else {

								// Middle stops show a one-based number, so last_mark 3 displays
								// "4".
								tv_num.setText((last_mark + 1) + "");
								if (iss) {
									img_bg.setImageResource((R.drawable.line_map_dest_visit));
									markerIcon = BitmapDescriptorFactory
											.fromView(viewCache);
								} else {
									img_bg.setImageResource(R.drawable.line_map_dest);
									markerIcon = BitmapDescriptorFactory
											.fromView(viewCache);
								}

							}

							chexk_marker.setIcon(markerIcon);
						}
						// The new index and marker become the selection that the next tap,
						// previous or next button will repaint.
						last_mark = i;

						chexk_marker = marker;
						button.setText(line_dest_data.get(i).get("name")
								.toString());

						button.setTextColor(0xffffffff);
						button.setTextSize(12);
						// 创建InfoWindow的点击事件监听者
						OnInfoWindowClickListener listeners = new OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
							}
						};
						lay_other.setVisibility(View.GONE);

						// From here position is the tapped index, and every later step of this
						// branch reads it.
						position = i;
						last_check_id = position;

						// initView must run before the size checks below, since it rebuilds
						// musicList and list_video for the new position.
						initView();

						// The listen button stays INVISIBLE and keeps its space when there is no
						// audio, while the watch button is GONE when there is no video.
						if (musicList.size() > 0) {
							btn_ting.setVisibility(View.VISIBLE);
						} else {
							btn_ting.setVisibility(View.INVISIBLE);
						}

						if (list_video.size() > 0) {
							btn_kan.setVisibility(View.VISIBLE);
						} else {
							btn_kan.setVisibility(View.GONE);
						}

						// The new stop's visit status drives both the header style and, below, the
						// visited or selected marker image.
						ArrayList<LineLishi> ali = app.getLine_lishi();

						boolean isoks = false;
						for (int l = 0; l < ali.size(); l++) {
							if (line_dest_data.get(position).get("destid")
									.toString()
									.equals(ali.get(l).getDestid())) {
								isoks = true;
							}
						}

						if (isoks) {
							rel_looked.setVisibility(View.VISIBLE);
							tv_dest_name.setTextColor(0xffA2A2A2);

							img_cover
									.setImageResource(R.drawable.img_line_dest_checked);
						} else {
							if (position % 5 == 0) {
								tv_dest_name.setTextColor(0xff40A5D4);
								img_cover
										.setImageResource(R.drawable.img_line_dest1);
							} else if (position % 5 == 1) {
								tv_dest_name.setTextColor(0xff3ECBC5);
								img_cover
										.setImageResource(R.drawable.img_line_dest2);
							} else if (position % 5 == 2) {
								tv_dest_name.setTextColor(0xffFC8F49);
								img_cover
										.setImageResource(R.drawable.img_line_dest3);
							} else if (position % 5 == 3) {
								tv_dest_name.setTextColor(0xffCE55CF);
								img_cover
										.setImageResource(R.drawable.img_line_dest4);
							} else if (position % 5 == 4) {
								tv_dest_name.setTextColor(0xff98C359);
								img_cover
										.setImageResource(R.drawable.img_line_dest5);
							}
						}

						tv_dest_name.setText(line_dest_data.get(position)
								.get("name").toString());
						tv_number.setText((position + 1) + "");

						// The second block overrides the first: the first stop hides previous and
						// the last stop hides next, so a one-stop route hides both.
						if (position == 0) {
							layout_front.setVisibility(View.INVISIBLE);
							layout_next.setVisibility(View.VISIBLE);
						} else {
							layout_front.setVisibility(View.VISIBLE);
							layout_next.setVisibility(View.VISIBLE);
						}

						if (position == line_dest_data.size() - 1) {
							layout_next.setVisibility(View.INVISIBLE);
							layout_front.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
						} else {
							layout_next.setVisibility(View.VISIBLE);
							layout_front.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
						}

						// center2destLoc reads these two fields, so they must hold the new stop's
						// coordinates before it runs.
						myLon1 = Double
								.valueOf(line_dest_data.get(position)
										.get("baidu_lon").toString());
						myLat1 = Double
								.valueOf(line_dest_data.get(position)
										.get("baidu_lat").toString());

						// Selected markers show the destination name label, unlike plain ones.
						View viewCache = getLayoutInflater().inflate(
								R.layout.map_icon, null, false);
						TextView tv_num = (TextView) viewCache
								.findViewById(R.id.tv_num);

						ImageView img_bg = (ImageView) viewCache
								.findViewById(R.id.img_bg);
						ImageView img_nearby = (ImageView) viewCache
								.findViewById(R.id.img_nearby);

						TextView tv_name = (TextView) viewCache
								.findViewById(R.id.tv_name);
						tv_name.setVisibility(View.VISIBLE);

						// last_mark was set to i above, so this shows the badge when the tapped
						// stop is the nearest one.
						if (isnearby == last_mark) {
							img_nearby.setVisibility(View.VISIBLE);
						}

						tv_name.setText(line_dest_data.get(position)
								.get("name").toString());

						// Same end-before-start order as the plain icon; middle stops use the
						// visit image if visited and line_map_dest_selected otherwise.
						if (i == line_dest_data.size() - 1) {

							img_bg.setImageResource((R.drawable.line_map_end));

							markerIcon = BitmapDescriptorFactory
									.fromView(viewCache);
						} else if (i == 0) {

							img_bg.setImageResource((R.drawable.line_map_start));
							markerIcon = BitmapDescriptorFactory
									.fromView(viewCache);

						} else {
							tv_num.setText((i + 1) + "");
							if (isoks) {
								img_bg.setImageResource((R.drawable.line_map_dest_visit));

								markerIcon = BitmapDescriptorFactory
										.fromView(viewCache);
							} else {
								img_bg.setImageResource((R.drawable.line_map_dest_selected));
								markerIcon = BitmapDescriptorFactory
										.fromView(viewCache);
							}
						}
						marker.setIcon(markerIcon);

						center2destLoc();
					}
				}
				// Returns true even when no marker title matches, which consumes the tap.
				return true;
			}
		});

		// initMap needs listMarker filled by initOverlay and position already resolved, because it
		// reads listMarker.get(position).
		initMap();

		// initMap shows the previous button for every stop except the last, so it is hidden again
		// here when the first stop is selected.
		if (position == 0) {
			layout_front.setVisibility(View.INVISIBLE);
		} else {
			layout_front.setVisibility(View.VISIBLE);
		}

		// Steps one stop back; the button is hidden at index 0, which keeps position - 1 from
		// going negative. Repaints the old selection, selects the new stop, reloads its media,
		// redraws its marker with the name label and recenters.
		layout_front.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				play_music_type = 0;
				play_audio_type = 0;
				lay_other.setVisibility(View.GONE);

				position = position - 1;

				last_check_id = position;

				// chexk_marker is already set by initMap in onCreate, so the previous stop is
				// repainted in its plain style here.
				if (chexk_marker != null) {
					ArrayList<LineLishi> al = app.getLine_lishi();

					boolean iss = false;
					for (int j = 0; j < al.size(); j++) {
						if (line_dest_data.get(last_mark).get("destid")
								.toString().equals(al.get(j).getDestid())) {
							iss = true;
						}
					}

					View viewCache = getLayoutInflater().inflate(
							R.layout.map_icon, null, false);
					TextView tv_num = (TextView) viewCache
							.findViewById(R.id.tv_num);

					ImageView img_bg = (ImageView) viewCache
							.findViewById(R.id.img_bg);
					ImageView img_nearby = (ImageView) viewCache
							.findViewById(R.id.img_nearby);

					TextView tv_name = (TextView) viewCache
							.findViewById(R.id.tv_name);

					tv_name.setVisibility(View.GONE);

					if (isnearby == last_mark) {
						img_nearby.setVisibility(View.VISIBLE);
					}

					if (last_mark == line_dest_data.size() - 1) {

						img_bg.setImageResource((R.drawable.line_map_end));

						markerIcon = BitmapDescriptorFactory
								.fromView(viewCache);
					} else if (last_mark == 0) {

						img_bg.setImageResource((R.drawable.line_map_start));
						markerIcon = BitmapDescriptorFactory
								.fromView(viewCache);

					} else {

						tv_num.setText((last_mark + 1) + "");
						if (iss) {
							img_bg.setImageResource((R.drawable.line_map_dest_visit));
							markerIcon = BitmapDescriptorFactory
									.fromView(viewCache);
						} else {
							img_bg.setImageResource(R.drawable.line_map_dest);
							markerIcon = BitmapDescriptorFactory
									.fromView(viewCache);
						}
					}

					chexk_marker.setIcon(markerIcon);
				}

				// The stop just reached becomes the selection that later taps will repaint.
				last_mark = position;
				chexk_marker = listMarker.get(position);

				// initView reloads the media lists before the button visibility checks read their
				// sizes.
				initView();
				btn_ting.setImageResource(R.drawable.icon_line_ting);
				btn_kan.setImageResource(R.drawable.icon_line_kan);
				if (musicList.size() > 0) {
					btn_ting.setVisibility(View.VISIBLE);
				} else {
					btn_ting.setVisibility(View.INVISIBLE);
				}

				if (list_video.size() > 0) {
					btn_kan.setVisibility(View.VISIBLE);
				} else {
					btn_kan.setVisibility(View.GONE);
				}

				ArrayList<LineLishi> ll = app.getLine_lishi();

				boolean isok = false;
				for (int i = 0; i < ll.size(); i++) {
					if (line_dest_data.get(position).get("destid").toString()
							.equals(ll.get(i).getDestid())) {
						isok = true;
					}
				}

				// Start and end markers clear the number text; middle stops show position + 1.
				View viewCache = getLayoutInflater().inflate(R.layout.map_icon,
						null, false);
				TextView tv_num = (TextView) viewCache.findViewById(R.id.tv_num);

				ImageView img_bg = (ImageView) viewCache
						.findViewById(R.id.img_bg);
				ImageView img_nearby = (ImageView) viewCache
						.findViewById(R.id.img_nearby);

				TextView tv_name = (TextView) viewCache
						.findViewById(R.id.tv_name);
				tv_name.setText(line_dest_data.get(position).get("name")
						.toString());
				tv_name.setVisibility(View.VISIBLE);

				if (isnearby == position) {
					img_nearby.setVisibility(View.VISIBLE);
				}

				if (position == line_dest_data.size() - 1) {

					img_bg.setImageResource((R.drawable.line_map_end));
					tv_num.setText("");
					markerIcon = BitmapDescriptorFactory.fromView(viewCache);
				} else if (position == 0) {
					tv_num.setText("");
					img_bg.setImageResource((R.drawable.line_map_start));
					markerIcon = BitmapDescriptorFactory.fromView(viewCache);

				} else {
					tv_num.setText((position + 1) + "");
					if (isok) {
						img_bg.setImageResource((R.drawable.line_map_dest_visit));

						markerIcon = BitmapDescriptorFactory.fromView(viewCache);
					} else {
						img_bg.setImageResource((R.drawable.line_map_dest_selected));
						markerIcon = BitmapDescriptorFactory.fromView(viewCache);
					}
				}

				// The selected marker is looked up by index, relying on listMarker matching
				// line_dest_data order.
				listMarker.get(position).setIcon(markerIcon);

				if (isok) {
					rel_looked.setVisibility(View.VISIBLE);
					tv_dest_name.setTextColor(0xffA2A2A2);

					img_cover
							.setImageResource(R.drawable.img_line_dest_checked);
				} else {
					if (position % 5 == 0) {
						tv_dest_name.setTextColor(0xff40A5D4);
						img_cover.setImageResource(R.drawable.img_line_dest1);
					} else if (position % 5 == 1) {
						tv_dest_name.setTextColor(0xff3ECBC5);
						img_cover.setImageResource(R.drawable.img_line_dest2);
					} else if (position % 5 == 2) {
						tv_dest_name.setTextColor(0xffFC8F49);
						img_cover.setImageResource(R.drawable.img_line_dest3);
					} else if (position % 5 == 3) {
						tv_dest_name.setTextColor(0xffCE55CF);
						img_cover.setImageResource(R.drawable.img_line_dest4);
					} else if (position % 5 == 4) {
						tv_dest_name.setTextColor(0xff98C359);
						img_cover.setImageResource(R.drawable.img_line_dest5);
					}
				}

				tv_dest_name.setText(line_dest_data.get(position).get("name")
						.toString());
				tv_number.setText(position + 1 + "");

				myLon1 = Double.valueOf(line_dest_data.get(position)
						.get("baidu_lon").toString());
				myLat1 = Double.valueOf(line_dest_data.get(position)
						.get("baidu_lat").toString());

				// Stepping back from any index lands below the last index, so the next button is
				// always shown here.
				if (position == 0) {
					layout_front.setVisibility(View.INVISIBLE);
					layout_next.setVisibility(View.VISIBLE);
				} else {
					layout_front.setVisibility(View.VISIBLE);
					layout_next.setVisibility(View.VISIBLE);
				}
				center2destLoc();

			}

		});

		// Steps one stop forward; the button is hidden at the last stop, which keeps position + 1
		// inside line_dest_data. Follows the same repaint, select, reload and recenter steps as
		// the previous button.
		layout_next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				play_music_type = 0;
				play_audio_type = 0;
				lay_other.setVisibility(View.GONE);
				btn_ting.setImageResource(R.drawable.icon_line_ting);
				btn_kan.setImageResource(R.drawable.icon_line_kan);
				position = position + 1;
				last_check_id = position;

				// Restores the previous selection's plain icon before the new one is drawn.
				if (chexk_marker != null) {

					ArrayList<LineLishi> al = app.getLine_lishi();

					boolean iss = false;
					for (int j = 0; j < al.size(); j++) {
						if (line_dest_data.get(last_mark).get("destid")
								.toString().equals(al.get(j).getDestid())) {
							iss = true;
						}
					}
					View viewCache = getLayoutInflater().inflate(
							R.layout.map_icon, null, false);
					TextView tv_num = (TextView) viewCache
							.findViewById(R.id.tv_num);

					ImageView img_bg = (ImageView) viewCache
							.findViewById(R.id.img_bg);
					ImageView img_nearby = (ImageView) viewCache
							.findViewById(R.id.img_nearby);

					TextView tv_name = (TextView) viewCache
							.findViewById(R.id.tv_name);

					tv_name.setVisibility(View.GONE);
					if (isnearby == last_mark) {
						img_nearby.setVisibility(View.VISIBLE);
					}

					if (last_mark == line_dest_data.size() - 1) {

						img_bg.setImageResource((R.drawable.line_map_end));

						markerIcon = BitmapDescriptorFactory
								.fromView(viewCache);
					} else if (last_mark == 0) {

						img_bg.setImageResource((R.drawable.line_map_start));
						markerIcon = BitmapDescriptorFactory
								.fromView(viewCache);

					} else {

						tv_num.setText((last_mark + 1) + "");
						if (iss) {
							img_bg.setImageResource((R.drawable.line_map_dest_visit));

							markerIcon = BitmapDescriptorFactory
									.fromView(viewCache);
						} else {
							img_bg.setImageResource(R.drawable.line_map_dest);
							markerIcon = BitmapDescriptorFactory
									.fromView(viewCache);
						}

					}

					chexk_marker.setIcon(markerIcon);
				}

				// The new stop becomes the selection, and its marker comes from listMarker at the
				// same index.
				last_mark = position;
				chexk_marker = listMarker.get(position);

				initView();

				if (musicList.size() > 0) {
					btn_ting.setVisibility(View.VISIBLE);
				} else {
					btn_ting.setVisibility(View.INVISIBLE);
				}

				if (list_video.size() > 0) {
					btn_kan.setVisibility(View.VISIBLE);
				} else {
					btn_kan.setVisibility(View.GONE);
				}

				ArrayList<LineLishi> ll = app.getLine_lishi();

				boolean isok = false;
				for (int i = 0; i < ll.size(); i++) {
					if (line_dest_data.get(position).get("destid").toString()
							.equals(ll.get(i).getDestid())) {
						isok = true;
					}
				}

				if (isok) {
					rel_looked.setVisibility(View.VISIBLE);
					tv_dest_name.setTextColor(0xffA2A2A2);

					img_cover
							.setImageResource(R.drawable.img_line_dest_checked);
				} else {
					if (position % 5 == 0) {
						tv_dest_name.setTextColor(0xff40A5D4);
						img_cover.setImageResource(R.drawable.img_line_dest1);
					} else if (position % 5 == 1) {
						tv_dest_name.setTextColor(0xff3ECBC5);
						img_cover.setImageResource(R.drawable.img_line_dest2);
					} else if (position % 5 == 2) {
						tv_dest_name.setTextColor(0xffFC8F49);
						img_cover.setImageResource(R.drawable.img_line_dest3);
					} else if (position % 5 == 3) {
						tv_dest_name.setTextColor(0xffCE55CF);
						img_cover.setImageResource(R.drawable.img_line_dest4);
					} else if (position % 5 == 4) {
						tv_dest_name.setTextColor(0xff98C359);
						img_cover.setImageResource(R.drawable.img_line_dest5);
					}
				}

				// Builds the selected icon with the name label and nearby badge for the new stop.
				View viewCache = getLayoutInflater().inflate(R.layout.map_icon,
						null, false);
				TextView tv_num = (TextView) viewCache.findViewById(R.id.tv_num);

				ImageView img_bg = (ImageView) viewCache
						.findViewById(R.id.img_bg);
				ImageView img_nearby = (ImageView) viewCache
						.findViewById(R.id.img_nearby);

				TextView tv_name = (TextView) viewCache
						.findViewById(R.id.tv_name);
				tv_name.setText(line_dest_data.get(position).get("name")
						.toString());
				tv_name.setVisibility(View.VISIBLE);

				if (isnearby == position) {
					img_nearby.setVisibility(View.VISIBLE);
				}

				// End is tested before start; a middle stop shows its one-based number, for
				// example position 4 shows "5".
				if (position == line_dest_data.size() - 1) {

					img_bg.setImageResource((R.drawable.line_map_end));

					markerIcon = BitmapDescriptorFactory.fromView(viewCache);
				} else if (position == 0) {

					img_bg.setImageResource((R.drawable.line_map_start));
					markerIcon = BitmapDescriptorFactory.fromView(viewCache);
				} else {
					tv_num.setText((position + 1) + "");
					if (isok) {
						img_bg.setImageResource((R.drawable.line_map_dest_visit));

						markerIcon = BitmapDescriptorFactory.fromView(viewCache);
					} else {
						img_bg.setImageResource((R.drawable.line_map_dest_selected));
						markerIcon = BitmapDescriptorFactory.fromView(viewCache);
					}
				}

				listMarker.get(position).setIcon(markerIcon);

				tv_number.setText((position + 1) + "");
				tv_dest_name.setText(line_dest_data.get(position).get("name")
						.toString());

				// Stepping forward from any index lands above 0, so the previous button is always
				// shown here.
				if (position == line_dest_data.size() - 1) {
					layout_next.setVisibility(View.INVISIBLE);
					layout_front.setVisibility(View.VISIBLE);
				} else {
					layout_next.setVisibility(View.VISIBLE);
					layout_front.setVisibility(View.VISIBLE);
				}

				myLon1 = Double.valueOf(line_dest_data.get(position)
						.get("baidu_lon").toString());
				myLat1 = Double.valueOf(line_dest_data.get(position)
						.get("baidu_lat").toString());

				center2destLoc();

			}

		});

		// Loads the media lists of the starting stop and sets the listen and watch button
		// visibility once onCreate has wired everything.
		initView();

		if (musicList.size() > 0) {
			btn_ting.setVisibility(View.VISIBLE);
		} else {
			btn_ting.setVisibility(View.INVISIBLE);
		}
		if (list_video.size() > 0) {
			btn_kan.setVisibility(View.VISIBLE);
		} else {
			btn_kan.setVisibility(View.GONE);
		}
	}

	/**
	 * Draws the starting selection; on the onCreate call chexk_marker is still null, so only the
	 * second half runs: select listMarker at position, load media, style the header and marker,
	 * and recenter.
	 */
	private void initMap() {

		// When a selection already exists, its marker is first drawn back in the plain style, the
		// same way the previous and next handlers do it.
		if (chexk_marker != null) {
			ArrayList<LineLishi> al = app.getLine_lishi();
			boolean iss = false;

			for (int i = 0; i < al.size(); i++) {
				if (line_dest_data.get(last_mark).get("destid").toString()
						.equals(al.get(i).getDestid())) {
					iss = true;
				}
			}
			View viewCache = getLayoutInflater().inflate(R.layout.map_icon,
					null, false);
			TextView tv_num = (TextView) viewCache.findViewById(R.id.tv_num);

			ImageView img_bg = (ImageView) viewCache.findViewById(R.id.img_bg);
			ImageView img_nearby = (ImageView) viewCache
					.findViewById(R.id.img_nearby);
			TextView tv_name = (TextView) viewCache.findViewById(R.id.tv_name);

			tv_name.setVisibility(View.GONE);
			if (isnearby == last_mark) {
				img_nearby.setVisibility(View.VISIBLE);
			}

			if (last_mark == line_dest_data.size() - 1) {

				img_bg.setImageResource((R.drawable.line_map_end));

				markerIcon = BitmapDescriptorFactory.fromView(viewCache);
			} else if (last_mark == 0) {

				img_bg.setImageResource((R.drawable.line_map_start));
				markerIcon = BitmapDescriptorFactory.fromView(viewCache);

			} else {
				TextView tv_numm = (TextView) viewCache
						.findViewById(R.id.tv_num);
				ImageView img_bgg = (ImageView) viewCache
						.findViewById(R.id.img_bg);

				tv_numm.setText((last_mark + 1) + "");
				if (iss) {
					img_bgg.setImageResource((R.drawable.line_map_dest_visit));
					markerIcon = BitmapDescriptorFactory.fromView(viewCache);
				} else {
					img_bgg.setImageResource(R.drawable.line_map_dest);
					markerIcon = BitmapDescriptorFactory.fromView(viewCache);
				}
			}

			chexk_marker.setIcon(markerIcon);
		}

		// Records the selection that later marker taps and the previous and next buttons repaint.
		last_mark = position;
		chexk_marker = listMarker.get(position);

		initView();

		if (musicList.size() > 0) {
			btn_ting.setVisibility(View.VISIBLE);
		} else {
			btn_ting.setVisibility(View.INVISIBLE);
		}

		if (list_video.size() > 0) {
			btn_kan.setVisibility(View.VISIBLE);
		} else {
			btn_kan.setVisibility(View.GONE);
		}

		ArrayList<LineLishi> ll = app.getLine_lishi();

		boolean isok = false;
		for (int i = 0; i < ll.size(); i++) {
			if (line_dest_data.get(position).get("destid").toString()
					.equals(ll.get(i).getDestid())) {
				isok = true;
			}
		}

		// Visited stops get the grey header and checked cover; the rest follow the position % 5
		// cycle.
		if (isok) {
			rel_looked.setVisibility(View.VISIBLE);
			tv_dest_name.setTextColor(0xffA2A2A2);

			img_cover.setImageResource(R.drawable.img_line_dest_checked);
		} else {
			if (position % 5 == 0) {
				tv_dest_name.setTextColor(0xff40A5D4);
				img_cover.setImageResource(R.drawable.img_line_dest1);
			} else if (position % 5 == 1) {
				tv_dest_name.setTextColor(0xff3ECBC5);
				img_cover.setImageResource(R.drawable.img_line_dest2);
			} else if (position % 5 == 2) {
				tv_dest_name.setTextColor(0xffFC8F49);
				img_cover.setImageResource(R.drawable.img_line_dest3);
			} else if (position % 5 == 3) {
				tv_dest_name.setTextColor(0xffCE55CF);
				img_cover.setImageResource(R.drawable.img_line_dest4);
			} else if (position % 5 == 4) {
				tv_dest_name.setTextColor(0xff98C359);
				img_cover.setImageResource(R.drawable.img_line_dest5);
			}
		}

		View viewCache = getLayoutInflater().inflate(R.layout.map_icon, null,
				false);
		TextView tv_num = (TextView) viewCache.findViewById(R.id.tv_num);

		ImageView img_bg = (ImageView) viewCache.findViewById(R.id.img_bg);
		ImageView img_nearby = (ImageView) viewCache
				.findViewById(R.id.img_nearby);
		TextView tv_name = (TextView) viewCache.findViewById(R.id.tv_name);
		tv_name.setText(line_dest_data.get(position).get("name").toString());
		tv_name.setVisibility(View.VISIBLE);

		if (isnearby == position) {
			img_nearby.setVisibility(View.VISIBLE);
		}

		// Start and end markers carry no number, middle stops carry position + 1.
		if (position == line_dest_data.size() - 1) {

			tv_num.setText("");
			img_bg.setImageResource((R.drawable.line_map_end));
			markerIcon = BitmapDescriptorFactory.fromView(viewCache);
		} else if (position == 0) {
			tv_num.setText("");
			img_bg.setImageResource((R.drawable.line_map_start));
			markerIcon = BitmapDescriptorFactory.fromView(viewCache);

		} else {
			tv_num.setText((position + 1) + "");
			if (isok) {
				img_bg.setImageResource((R.drawable.line_map_dest_visit));

				markerIcon = BitmapDescriptorFactory.fromView(viewCache);
			} else {
				img_bg.setImageResource((R.drawable.line_map_dest_selected));
				markerIcon = BitmapDescriptorFactory.fromView(viewCache);
			}
		}

		listMarker.get(position).setIcon(markerIcon);

		tv_number.setText((position + 1) + "");
		tv_dest_name.setText(line_dest_data.get(position).get("name")
				.toString());

		// The next button hides only on the last stop; onCreate later hides the previous button at
		// index 0.
		if (position == line_dest_data.size() - 1) {
			layout_next.setVisibility(View.INVISIBLE);
			layout_front.setVisibility(View.VISIBLE);
		} else {
			layout_next.setVisibility(View.VISIBLE);
			layout_front.setVisibility(View.VISIBLE);
		}

		// Sets the target that center2destLoc pans to.
		myLon1 = Double.valueOf(line_dest_data.get(position).get("baidu_lon")
				.toString());
		myLat1 = Double.valueOf(line_dest_data.get(position).get("baidu_lat")
				.toString());

		center2destLoc();
	}

	/**
	 * Parses the selected stop's "audios" and "videos" strings through DensityUtils into fresh
	 * musicList and list_video objects. Adapters built earlier still hold the old lists until
	 * setMusicAdapter or initVideo runs again.
	 */
	private void initView() {
		List<Videos> videos;
		List<Audios> audios;

		list_video = new ArrayList<HashMap<String, Object>>();
		musicList = new ArrayList<MusicInfo>();

		audios = DensityUtils.set_audios(line_dest_data.get(position).get("audios")
				.toString());
		// Each audio becomes a MusicInfo with id 0, type "audio", its title, path and duration.
		for (int i = 0; i < audios.size(); i++) {
			MusicInfo mus = new MusicInfo(0L, "audio", audios.get(i).getTitle(),
					audios.get(i).getPath(), "", audios.get(i).getDuration());

			musicList.add(mus);
		}

		videos = DensityUtils.set_videos(line_dest_data.get(position).get("videos")
				.toString());
		// Each video becomes a map whose keys initVideo and its adapter read, "path" being what
		// gets played.
		for (int j = 0; j < videos.size(); j++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("type", "video");
			map.put("mediaid", videos.get(j).getMediaid());
			map.put("title", videos.get(j).getTitle());
			map.put("path", videos.get(j).getPath());
			map.put("cover", videos.get(j).getCover());
			map.put("duration", videos.get(j).getDuration());

			list_video.add(map);
		}
	}

	/**
	 * 向地图添加Marker点
	 */
	public void initOverlay() {

		// Adds one marker per destination in route order, styled by position on the route, visit
		// history and the nearest index.
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();

		// 准备 marker 的图标
		BitmapDescriptor markerView = null;
		for (int i = 0; i < line_dest_data.size(); i++) {
			LatLng llA = new LatLng(Double.valueOf(line_dest_data.get(i)
					.get("baidu_lat").toString()),
					Double.valueOf(line_dest_data.get(i).get("baidu_lon")
							.toString()));

			// Visited middle stops use the visit image, unvisited ones the plain image.
			ArrayList<LineLishi> al = app.getLine_lishi();
			boolean iss = false;

			for (int j = 0; j < al.size(); j++) {
				if (line_dest_data.get(i).get("destid").toString()
						.equals(al.get(j).getDestid())) {
					iss = true;
				}
			}

			View viewCache = getLayoutInflater().inflate(R.layout.map_icon,
					null, false);
			// Assigns the activity's tv_num and img_bg fields to this marker's views; each pass
			// overwrites them.
			tv_num = (TextView) viewCache.findViewById(R.id.tv_num);

			img_bg = (ImageView) viewCache.findViewById(R.id.img_bg);
			ImageView img_nearby = (ImageView) viewCache
					.findViewById(R.id.img_nearby);

			// End is tested before start, so a one-stop route shows the end image; the nearby
			// badge is added whichever case applies.
			if (i == line_dest_data.size() - 1) {

				if (isnearby == i) {
					img_nearby.setVisibility(View.VISIBLE);
				}
				tv_num.setText("");
				img_bg.setImageResource((R.drawable.line_map_end));

				markerView = BitmapDescriptorFactory.fromView(viewCache);
			} else if (i == 0) {

				if (isnearby == i) {
					img_nearby.setVisibility(View.VISIBLE);
				}
				tv_num.setText("");
				img_bg.setImageResource((R.drawable.line_map_start));
				markerView = BitmapDescriptorFactory.fromView(viewCache);

			} else {
				if (isnearby == i) {
					img_nearby.setVisibility(View.VISIBLE);
				}

				tv_num.setText((i + 1) + "");
				if (iss) {
					img_bg.setImageResource((R.drawable.line_map_dest_visit));

					markerView = BitmapDescriptorFactory.fromView(viewCache);
				} else {
					img_bg.setImageResource(R.drawable.line_map_dest);
					markerView = BitmapDescriptorFactory.fromView(viewCache);
				}
			}

			// 准备 marker option 添加 marker 使用
			MarkerOptions markerOptions = new MarkerOptions().position(llA)
					.icon(markerView).zIndex(9).draggable(false)
					.title(i + "");
			// 在地图上添加 Marker，并显示
			Marker marker = (Marker) (mBaiduMap.addOverlay(markerOptions));
			// The title "i" is what onMarkerClick compares to map a tapped marker back to its
			// destination index.
			marker.setTitle(i + "");
			listMarker.add(marker);
		}
	}

	/**
	 * 清除所有Overlay
	 */
	public void clearOverlay(View view) {
		// Removes every overlay from the map, the destination markers included.
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 */
	public void resetOverlay(View view) {
		// Clears the map and adds the destination markers again, with styles taken from the
		// current visit history.
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// Unregisters the receiver that onResume registered, so each resume and pause pair handles
		// one receiver instance.
		unregisterReceiver(progressReceiver);
		mMapView.onPause();
		// Location updates stop while the activity is paused and start again in onResume.
		mLocClient.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		initReceiver();
		// natureBinder stays null until onServiceConnected, so the icon refresh is skipped on a
		// resume that comes before the service connects.
		if (natureBinder != null) {
			if (natureBinder.isPlaying()) {
				app.setIsPlayMusic(true);
				btn_scan.setImageResource(R.drawable.music_playing);
				((AnimationDrawable) btn_scan.getDrawable()).start();
			} else {
				app.setIsPlayMusic(false);
				btn_scan.setImageResource(R.drawable.btn_bottom_scan);
			}
			natureBinder.notifyActivity();
		}

		// Restarts the periodic location requests set up in onCreate.
		mLocClient.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);

		mMapView.onDestroy();
		// Setting mMapView to null makes MyLocationListenner ignore fixes that arrive after
		// destruction.
		mMapView = null;
		// Unbinding is skipped only when bindService did not succeed.
		if (serviceBound)
			unbindService(serviceConnection);
		super.onDestroy();
	}

	// 定位监听
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;

			// Builds the location data from the fix's accuracy radius and coordinates, with a
			// fixed direction value.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			// The fix is also kept in these fields.
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();

			// 设置定位图层
			mBaiduMap.setMyLocationData(locData);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Animates the map centre to myLat1 and myLon1, so callers must set both fields to the target
	 * stop first.
	 */
	private void center2destLoc() {

		LatLng cenpt = new LatLng(myLat1, myLon1);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
		mBaiduMap.animateMapStatus(u);
	}

	private double myLat1;

	private double myLon1;

	/**
	 * Tap counters whose parity decides whether the listen and watch buttons open or close their
	 * panel; each button resets the other counter, and selecting a new stop resets both.
	 */
	private int play_music_type = 0, play_audio_type = 0;

	private NatureService.NatureBinder natureBinder;
	/**
	 * True only when bindService reported success; onDestroy unbinds only in that case.
	 */
	private boolean serviceBound;

	private ProgressReceiver progressReceiver;

	/**
	 * Index of the marker currently drawn as selected, -1 before initMap sets it.
	 */
	private int last_mark = -1;

	private String destid;

	/**
	 * Marker currently drawn as selected; initMap, marker taps and the previous and next buttons
	 * replace it.
	 */
	private Marker chexk_marker = null;

	/**
	 * Index of the nearest destination from the onCreate scan, or -1 when no "long" value was at
	 * or below 1000; it adds the nearby badge to that marker.
	 */
	private int isnearby = -1;

	// 定位相关

	private boolean isFirstLoc = false; // 是否首次定位

	public MyLocationListenner myListener = new MyLocationListenner();

	private int paly_progress = 0;

	/**
	 * Sizes the list to 51 dp per track so every row shows without scrolling, for example 3 tracks
	 * give 153 dp converted to pixels, then binds an adapter over the current musicList.
	 */
	private void setMusicAdapter() {
		int lvHight = 0;
		lvHight = musicList.size();

		ViewGroup.LayoutParams params = lv_music.getLayoutParams();
		params.height = DensityUtils.dp2px(this, lvHight * 51);

		lv_music.setLayoutParams(params);

		MusicAdapter = new ListViewMusicAdapter(this, musicList);

		lv_music.setAdapter(MusicAdapter);
		lv_music.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {

				// Playing any track counts as visiting the stop and repaints the header in its
				// visited style.
				LineLishi ll = new LineLishi(line_dest_data.get(position)
						.get("destid").toString());
				ArrayList<LineLishi> al = app.getLine_lishi();

				boolean isok = false;
				for (int i = 0; i < al.size(); i++) {
					if (ll.getDestid().equals(al.get(i).getDestid())) {
						isok = true;
					}
				}

				if (!isok) {
					al.add(ll);
					app.setLine_lishi(al);
				}

				tv_dest_name.setTextColor(0xffA2A2A2);
				img_cover.setImageResource(R.drawable.img_line_dest_checked);

				rel_looked.setVisibility(View.VISIBLE);

				// TextUtils.equals also handles a null current music name. The same title toggles
				// between pause and resume; any other title starts from the beginning and becomes
				// the current music name.
				if (TextUtils.equals(musicList.get(arg2).getTitle(), app.getMusic_name())) {

					if (natureBinder.isPlaying()) {
						natureBinder.pausePlay();
						app.setIsPlayMusic(false);
						btn_scan.setImageResource(R.drawable.btn_bottom_scan);
					} else {
						natureBinder.toStart();
						app.setIsPlayMusic(true);
						btn_scan.setImageResource(R.drawable.music_playing);
					}

				} else {

					natureBinder.startPlay(0, musicList.get(arg2));
					app.setIsPlayMusic(true);
					app.setMusic_name(musicList.get(arg2).getTitle());
					btn_scan.setImageResource(R.drawable.music_playing);
				}

				((AnimationDrawable) btn_scan.getDrawable()).start();
				MusicAdapter.notifyDataSetChanged();
			}

		});

	}

	/**
	 * BIND_AUTO_CREATE creates the service if needed; the result is kept for onDestroy.
	 */
	private void connectToNatureService() {
		serviceBound = bindService(new Intent(this, NatureService.class), serviceConnection,
				Activity.BIND_AUTO_CREATE);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {
		}

		// Keeps the binder for the playback calls and sets btn_scan to the animated playing icon
		// or the idle icon from the service's current state.
		public void onServiceConnected(ComponentName name, IBinder service) {
			natureBinder = (NatureService.NatureBinder) service;
			if (natureBinder.isPlaying()) {
				btn_scan.setImageResource(R.drawable.music_playing);

				((AnimationDrawable) btn_scan.getDrawable()).start();
			} else {
				btn_scan.setImageResource(R.drawable.btn_bottom_scan);
			}
		}
	};

	/**
	 * Listens for the service's stop and secondary-progress broadcasts; onResume calls this and
	 * onPause unregisters the result.
	 */
	private void initReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.shiyou.media.STOP");
		filter.addAction("com.shiyou.media.UPDATE_SECONDARYPROGRESS");
		registerReceiver(progressReceiver, filter);

	}

	/**
	 * Hides the strip when the selected stop has no video, then builds a new adapter over the
	 * current list_video. A tapped item marks the stop visited, pauses any audio, and hands the
	 * video path to an external viewer as video/mp4.
	 */
	public void initVideo() {

		if (list_video.size() <= 0) {
			hListViewVideo.setVisibility(android.view.View.GONE);
		}
		hListViewVideoAdapter = new HorizontalListViewAudioBigAdapter(this,
				list_video);
		hListViewVideo.setAdapter(hListViewVideoAdapter);
		hListViewVideo
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {

						// The click parameter named position is the tapped video row, so the
						// selected destination comes from the activity's field instead.
						LineLishi ll = new LineLishi(line_dest_data
								.get(LineBaiduMapActivity.this.position).get("destid").toString());
						ArrayList<LineLishi> al = app.getLine_lishi();

						boolean isok = false;
						for (int i = 0; i < al.size(); i++) {
							if (ll.getDestid().equals(al.get(i).getDestid())) {
								isok = true;
							}
						}

						if (!isok) {
							al.add(ll);
							app.setLine_lishi(al);
						}

						tv_dest_name.setTextColor(0xffA2A2A2);

						rel_looked.setVisibility(View.VISIBLE);

						img_cover.setImageResource(R.drawable.img_line_dest_checked);

						// Audio is paused before the video opens, so both do not play at once.
						if (natureBinder.isPlaying()) {
							natureBinder.pausePlay();
							app.setIsPlayMusic(false);
							btn_scan.setImageResource(R.drawable.btn_bottom_scan);
							hListViewVideoAdapter.notifyDataSetChanged();
						}

						Uri video = Uri.parse(list_video.get(position)
								.get("path").toString());

						Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
						Log.v("URI:::::::::", video.toString());
						mediaIntent.setDataAndType(video, "video/mp4");
						// FLAG_ACTIVITY_NEW_TASK starts the external viewer in its own task.
						mediaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(mediaIntent);
					}

				});
	}

	/**
	 * BroadcastReceiver负责接收Service传回的广播
	 */
	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();
			// A stop broadcast pauses playback and clears the current music name, so the next
			// listen tap starts track 0 instead of resuming.
			if ("com.shiyou.media.STOP".equals(action)) {
				if (natureBinder != null) {
					natureBinder.pausePlay();
				}
				app.setMusic_name("");
				app.setIsPlayMusic(false);
				btn_scan.setImageResource(R.drawable.btn_bottom_scan);

			} else if ("com.shiyou.media.UPDATE_SECONDARYPROGRESS"
					.equals(action)) {
				// The progress value is read from an extra whose key is the action string; any
				// value above 10 hides the request dialog.
				int second = intent.getIntExtra(
						"com.shiyou.media.UPDATE_SECONDARYPROGRESS", 0);
				if (second > 10) {
					DialogFactory.hideRequestDialog();
				}
			}

		}
	}

	private int posi = -1;

	/**
	 * Created with the activity on the main thread, so messages posted by onFailure show their
	 * toasts there: what 1 for network failure and what 2 for a data error.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onFailure(String arg0, int arg1, YWDAPI.Request arg2) {
		// Every request failure is reported as the network toast.
		handler.sendMessage(handler.obtainMessage(1));
	}

	@Override
	public void OnSuccess(JsonObject response, YWDAPI.Request request) {
	}
}
