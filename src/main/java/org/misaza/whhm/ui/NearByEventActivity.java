/*
 * Lists events near the device on a page of the main pager. When the activity is created, it binds
 * an adapter to listData, sets up a reverse geocoder and starts a Baidu location client that
 * reports every 10 seconds in bd09ll. Each fix stores latitude and longitude on the shared
 * application object and asks for a reverse geocode, whose result sets the place label through
 * SetContent; only the first fix also requests the first page of events within distance 5000.
 * Pull-to-refresh and load-more send the same query with other tags and offsets. The callbacks
 * route on the tag and post codes to the handler, which is what changes the adapter's data and
 * finishes the pull layout.
 */
package org.misaza.whhm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.JsonObject;
import com.tripbe.pulltorefresh.PullToRefreshPlaceListLayout;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.misaza.whhm.com.belnotro.adapter.ListNearbyEventAdapter;
import org.misaza.whhm.com.belnotro.bean.ListEventBean;
import org.misaza.whhm.com.belnotro.util.JSONContents;
import org.misaza.whhm.com.belnotro.util.SetContent;

public class NearByEventActivity extends Fragment implements YWDAPI.RequestCallback,
		PullToRefreshPlaceListLayout.OnRefreshListener, OnGetGeoCoderResultListener {
	private ListEventBean listeventbean;

	private ListView listView;
	/**
	 * The rows on screen. The first page and each refresh replace it with a new list, so the
	 * handler reassigns apapter.listData every time; load-more appends to it in place.
	 */
	private List<ListEventBean> listData = new ArrayList<ListEventBean>();
	/**
	 * Holds only the latest load-more page before its rows are copied into listData.
	 */
	private List<ListEventBean> moreData = new ArrayList<ListEventBean>();
	private ListNearbyEventAdapter apapter;

	private LinearLayout lin_not_in_ningbo;
	private PullToRefreshPlaceListLayout refresh_view;
	PullToRefreshPlaceListLayout spullToRefreshLayout;
	private TextView tv_all;

	LocationClient mLocClient;

	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * True until the first location fix has sent the initial request.
	 */
	private boolean first = true;
	private YWDApplication app;
	GeoCoder mSearch = null;

	/**
	 * Offset of the next page. With count 15, load-more asks for 15, 30, 45 and so on, and a
	 * refresh sets it back to 0.
	 */
	private int start = 0;
	private int count = 15;
	/**
	 * All list and panel changes go through this handler. 0: empty result, show lin_not_in_ningbo.
	 * 1: first page loaded. 2: refresh done. 3: rows appended. 4: a load-more page came back
	 * empty or failed. 5: a refresh failed. Cases 2 to 5 use spullToRefreshLayout, which is set
	 * only in onRefresh and onLoadMore, the only places that send those requests.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lin_not_in_ningbo.setVisibility(View.VISIBLE);
				break;

			case 1:
				apapter.listData = listData;
				apapter.notifyDataSetChanged();
				lin_not_in_ningbo.setVisibility(View.GONE);
				break;
			case 2:
				apapter.listData = listData;
				apapter.notifyDataSetChanged();
				lin_not_in_ningbo.setVisibility(View.GONE);
				spullToRefreshLayout.refreshFinish(0);

				break;
			case 3:
				apapter.listData = listData;
				apapter.notifyDataSetChanged();
				lin_not_in_ningbo.setVisibility(View.GONE);
				spullToRefreshLayout.loadmoreFinish(0);
				break;
			case 4:
				spullToRefreshLayout.loadmoreFinish(1);
				break;
			case 5:
				spullToRefreshLayout.refreshFinish(1);
				break;
			}

		}

	};

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.activity_nearby_event, container,
				false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = (YWDApplication) getActivity().getApplicationContext();
		lin_not_in_ningbo = (LinearLayout) getView().findViewById(
				R.id.lin_not_in_ningbo);
		refresh_view = (PullToRefreshPlaceListLayout) getView().findViewById(
				R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		listView = (ListView) getView().findViewById(R.id.lv_around_event);
		// Runs before the location client starts, so the adapter exists before any response
		// reaches the handler, which uses it in codes 1 to 3.
		listAround();
		// The listener is set before the first fix can arrive, since each fix asks this geocoder
		// for a reverse lookup that is answered in onGetReverseGeoCodeResult.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setScanSpan(10 * 1000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// The tag picks the branch: get_nearby comes from the first fix, refresh_nearbys from
		// onRefresh and more_nearby from onLoadMore. Each branch hides the request dialog after
		// posting its message.
		if (request.getTag() == "get_nearby") {
			// An empty first page posts 0, which only shows the panel. The adapter keeps the list
			// it had, which at that point is the empty one from listAround.
			listData = JSONContents.get_list_event(json.toString());
			if (listData.size() > 0) {
				handler.sendMessage(handler.obtainMessage(1));
			} else {
				handler.sendMessage(handler.obtainMessage(0));// 附近没有数据
			}
			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "refresh_nearbys") {
			listData = JSONContents.get_list_event(json.toString());
			if (listData.size() > 0) {
				handler.sendMessage(handler.obtainMessage(2));
			} else {
				// 2 hands the empty list to the adapter and ends the refresh; 0 then shows the panel.
				handler.sendMessage(handler.obtainMessage(2));
				handler.sendMessage(handler.obtainMessage(0));// 附近没有数据
			}
			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "more_nearby") {
			// Example: with 15 rows shown and a page of 7, listData grows to 22 and code 3 ends
			// the load. An empty page leaves 15 rows, and code 4 reports it.
			moreData = JSONContents.get_list_event(json.toString());
			for (int i = 0; i < moreData.size(); i++) {
				listData.add(moreData.get(i));
			}
			if (moreData.size() > 0) {
				handler.sendMessage(handler.obtainMessage(3));
			} else {
				handler.sendMessage(handler.obtainMessage(4));
			}
			DialogFactory.hideRequestDialog();
		} 
	}

	@Override
	public void onFailure(String message, int code, YWDAPI.Request request) {
		if (request.getTag() == "refresh_nearbys") {
			handler.sendMessage(handler.obtainMessage(5));
		} else if (request.getTag() == "more_nearby") {
			// The page was not added, so the next load-more asks for it again.
			start = start - count;
			handler.sendMessage(handler.obtainMessage(4));
		}
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, so the stored coordinates keep their last values.
			if (location == null)
				return;
			// Stored on the application object so that onRefresh and onLoadMore build their lnglat
			// from the latest fix.
			app.setLat(location.getLatitude());
			app.setLon(location.getLongitude());
			LatLng ptCenter = new LatLng(app.getLat(), app.getLon());
			// 反Geo搜索
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ptCenter));

			// Only the first fix sends the initial request; later fixes just update the
			// coordinates and the place label. lnglat is longitude then latitude, the same order
			// onRefresh builds.
			if (first == true) {

				YWDAPI.Get("/events/nearby").setTag("get_nearby")
						.setBelong("whhm").addParam("lnglat", app.getLon() + "," + app.getLat())
						.addParam("distance", 5000).addParam("start", start)
						.addParam("count", count).setCallback(NearByEventActivity.this)
						.execute();
						
				first = false;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// 显示附近活动
	private void listAround() {
		// The adapter starts with the current listData object; later replacements reach it only
		// through the handler.
		apapter = new ListNearbyEventAdapter(getActivity(), listData);
		listView.setAdapter(apapter);
		// 点击附近listview事件项跳转
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				Bundle bb = new Bundle();
				// The tapped row's position indexes listData, and that row's event id and
				// need_signup flag are passed on to MainActivity.
				bb.putString("eventid", listData.get(arg2).getEventid());
				bb.putString("need_signup", listData.get(arg2).getNeed_signup());
				intent.putExtras(bb);
				// 跳转界面
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Location updates stop whenever the fragment is paused and start again here, so a fix
		// that was due during the pause still comes.
		mLocClient.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		mLocClient.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The client stops before the geocoder is destroyed, since each fix calls reverseGeoCode
		// on it.
		mLocClient.stop();
		mSearch.destroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

		// This class sends only reverse lookups, so this forward geocode callback has nothing to
		// do beyond its check.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// Picks the place label: the first POI's name, else the street joined directly to the
		// street number, else the fixed unknown-place text. A null POI list leaves the label as it
		// was.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.getPoiList() != null) {
				if (result.getPoiList().size() > 0) {
					SetContent.setPlace(result.getPoiList().get(0).name);
				} else {
					if (!result.getAddressDetail().street.equals("")) {
						SetContent.setPlace(result.getAddressDetail().street
								+ result.getAddressDetail().streetNumber);
					} else {
						SetContent.setPlace("未知位置");
					}
				}
			}

		}
	}

	@Override
	public void onRefresh(PullToRefreshPlaceListLayout pullToRefreshLayout) {
		spullToRefreshLayout=pullToRefreshLayout;
		start = 0;
		String	lnglat = app.getLon() + "," + app.getLat();
		YWDAPI.Get("/events/nearby").setTag("refresh_nearbys")
				.setBelong("whhm")
				.addParam("lnglat", lnglat)
				.addParam("distance", 5000)
				.addParam("start", start)
				.addParam("count", count).setCallback(this).execute();
	}

	@Override
	public void onLoadMore(PullToRefreshPlaceListLayout pullToRefreshLayout) {
		// The offset moves before the request, so from 0 the first load-more asks for rows
		// starting at 15; onFailure moves it back.
		start = start + count;
		spullToRefreshLayout=pullToRefreshLayout;
		String	lnglat = app.getLon() + "," + app.getLat();
		YWDAPI.Get("/events/nearby").setTag("more_nearby").setBelong("whhm")
				.addParam("lnglat", lnglat).addParam("distance", 5000)
				.addParam("start", start).addParam("count", count)
				.setCallback(this).execute();
	}

}
