package org.misaza.bwg.ui;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonObject;
import com.belnotro.util.Configs;
import com.belnotro.util.DialogFactory;

import briviza.http.YWDAPI;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.ls.widgets.map.MapWidget;
import org.misaza.bwg.com.ls.widgets.map.interfaces.MapEventsListener;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnMapTouchListener;
import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.SetContent;
import org.misaza.bwg.com.belnotro.util.Utils;

public class YWDFragmentHandMap extends Fragment implements
		MapEventsListener, OnMapTouchListener, YWDAPI.RequestCallback,
		View.OnClickListener {

	/**
	 * Every message, whatever its data, only hides the request dialog; it is the end signal of
	 * UIThread.
	 */
	private class UIHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			DialogFactory.hideRequestDialog();
		}
	}

	private int count = 0;

	/**
	 * Loads the type config off the main thread, then posts to UIhandler so the dialog is hidden
	 * on the handler's thread. UIhandler must be assigned before start, or sendMessage throws a
	 * NullPointerException.
	 */
	private class UIThread extends Thread {
		public void run() {
			try {
				getConfig();
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("color", "黄色");
			msg.setData(b);
			UIhandler.sendMessage(msg);
		}
	}

	private UIHandler UIhandler;

	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_all = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();

	private MapWidget map;


	/**
	 * Returns null when the file is missing; BitmapFactory also returns null when the bytes cannot
	 * be decoded, so callers must check for null.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Appends to the lists without clearing them, so a second call duplicates every entry. A
	 * JSONException ends parsing silently and keeps whatever was added before it.
	 */
	private void getConfig() {
		String json1 = "";

		json1 = Utils.file2String("utf-8", DBDIR1);
		Utils.file2String("utf-8", DBDIR2);

		try {

			JSONObject object1 = new JSONObject(json1);
			JSONArray dest_types = new JSONArray(object1.getString("dest_types"));
			for (int i = 0; i < dest_types.length(); i++) {
			
				JSONObject jar = (JSONObject) dest_types.opt(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("typeid", jar.getString("typeid"));
				map.put("category", jar.getString("category"));
				map.put("name", jar.getString("name"));
				// Icon keys start as empty strings so every type map has the same key set.
				map.put("map_unselected", "");
				map.put("map_selected", "");

				map.put("filterbox_unselected", "");
				map.put("filterbox_selected", "");
				map.put("filterbar_unselected", "");
				map.put("filterbar_selected", "");
				// Each type goes into at most one category list; an unknown category lands only in
				// dest_types_all.
				if (jar.getString("category").equals("scenic"))
					dest_types_scenic.add(map);
				else if (jar.getString("category").equals("hotel"))
					dest_types_hotel.add(map);
				else if (jar.getString("category").equals("food"))
					dest_types_food.add(map);
				else if (jar.getString("category").equals("ent"))
					dest_types_ent.add(map);
				else if (jar.getString("category").equals("shopping"))
					dest_types_shopping.add(map);
				else if (jar.getString("category").equals("transport"))
					dest_types_transport.add(map);
				else if (jar.getString("category").equals("life"))
					dest_types_life.add(map);
				else if (jar.getString("category").equals("other"))
					dest_types_other.add(map);
				dest_types_all.add(map);
			}

			JSONObject object2 = new JSONObject(json1);
			JSONArray dest_categorysx = new JSONArray(object2.getString("dest_categorys"));
			for (int i = 0; i < dest_categorysx.length(); i++) {
				JSONObject jar = (JSONObject) dest_categorysx.opt(i);
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("typeid", jar.getString("typeid"));
				map.put("category", jar.getString("category"));
				map.put("name", jar.getString("name"));

				map.put("map_unselected", "");
				map.put("map_selected", "");
				map.put("filterbox_unselected", "");
				map.put("filterbox_selected", "");
				map.put("filterbar_unselected", "");
				map.put("filterbar_selected", "");

				dest_categorys.add(map);
			}

		} catch (JSONException e) {

		}
	}

	/**
	 * Returns true only when "error" reads "false" and every topic parses. Topics are appended,
	 * never cleared, so a failure midway leaves the earlier ones in list_topic_around.
	 */
	private boolean get_topic_around(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("error").equals("false")) {
				JSONArray jsontopics = new JSONArray(jsonObject.getString("topics"));
				for (int i = 0; i < jsontopics.length(); i++) {
					JSONObject jsartopic = (JSONObject) jsontopics.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("topicid", jsartopic.getString("topicid"));
					map.put("type", jsartopic.getString("type"));
					map.put("title", jsartopic.getString("title"));
					map.put("memo", jsartopic.getString("memo"));
					map.put("logo", jsartopic.getString("logo"));
					map.put("created_on", jsartopic.getString("created_on"));
					map.put("description", jsartopic.getString("description"));

					list_topic_around.add(map);
				}
			} else
				return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	ArrayList<HashMap<String, Object>> lvdata1 = new ArrayList<HashMap<String, Object>>();

	private void listtopicDests() {
		// Cleared first so each call rebuilds the list from the current topic detail.
		lvdata1.clear();
		try {

			
			JSONArray jsonarry = new JSONArray(SetContent.getTopicDetail().getDests());
			// 取坐标
			for (int i = 0; i < jsonarry.length(); i++) {
				JSONObject jsonObjectdata = (JSONObject) jsonarry.opt(i);

				// destid 为 -1 时坐标设置为 -500，-500
				if (jsonObjectdata.getString("destid").equals("-1")) {

					// Placeholder entry: only destid and name come from the data, and the -500
					// coordinates mark a point with no map position.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", jsonObjectdata.getString("destid"));
					map.put("name", jsonObjectdata.getString("name"));

					map.put("type", "");
					map.put("parentid", "");
					map.put("cover", "");
					map.put("poitype", "");
					map.put("category", "");
					map.put("path", "");
					map.put("x", "-500");
					map.put("y", "-500");
					map.put("memo", "");

					map.put("data", "");
					map.put("is_key_dest", "");

					map.put("dest_types", "");

					// An array with a single element throws on get(1), which ends the whole loop
					// and keeps only the entries read so far.
					JSONArray jsonxelng = jsonObjectdata.getJSONArray("baidu_lnglat");
					if (jsonxelng.length() > 0) {
						map.put("myLon", jsonxelng.get(0));
						map.put("myLat", jsonxelng.get(1));
					}
					lvdata1.add(map);
				}

				else {
					JSONObject jsonOdata = jsonObjectdata;

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", jsonOdata.getString("destid"));
					map.put("name", jsonOdata.getString("name"));

					map.put("type", jsonOdata.getString("type"));
					map.put("parentid", jsonOdata.getString("parentid"));
					map.put("cover", jsonOdata.getString("cover"));
					map.put("poitype", jsonOdata.getString("poitype"));
					map.put("category", jsonOdata.getString("category"));
					map.put("path", jsonOdata.getString("path"));

					// A missing position arrives as the text "null" and gets the same -500 marker
					// as destid -1.
					if (jsonOdata.getString("xy").equals("null")) {
						map.put("x", "-500");
						map.put("y", "-500");
					} else {
						JSONArray jsonxy = new JSONArray(jsonOdata.getString("xy"));
						map.put("x", jsonxy.get(0));
						map.put("y", jsonxy.get(1));
					}

					map.put("memo", jsonOdata.getString("memo"));
					map.put("data", jsonOdata.getString("data"));

					map.put("is_key_dest", "");
					map.put("dest_types", "");

					JSONArray jsonxelng = jsonOdata.getJSONArray("baidu_lnglat");
					if (jsonxelng.length() > 0) {
						map.put("myLon", jsonxelng.get(0));
						map.put("myLat", jsonxelng.get(1));

					}
					lvdata1.add(map);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Hides the dialog so one left open by a pending request does not outlive the fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		DialogFactory.hideRequestDialog();
	}



	/**
	 * What 1 is the failure code, the same one sent for every unsuccessful response in OnSuccess.
	 */
	@Override
	public void onFailure(String tips, int statusCode, YWDAPI.Request request) {
		Message msg = new Message();
		msg = handler.obtainMessage(1);
		handler.sendMessage(msg);
	}


	@Override
	public void OnSuccess(JsonObject responseJSONObj, YWDAPI.Request request) {




		// Codes sent to handler: 2 for topics around, 4 for a topic, 6 for children, 1 for any
		// failure.
		if (request.getTag() == "topic_around") {
			if (get_topic_around(responseJSONObj.toString())) {
				handler.sendMessage(handler.obtainMessage(2));

			} else {
				handler.sendMessage(handler.obtainMessage(1));

			}
			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "get_topic") {
			if (JSONContents.gettopic(responseJSONObj.toString())) {
				handler.sendMessage(handler.obtainMessage(4));

			} else {
				handler.sendMessage(handler.obtainMessage(1));

			}
			DialogFactory.hideRequestDialog();
		}  else if (request.getTag() == "childs") {
			if (getChilds(responseJSONObj.toString())) {
				Log.i("sssss", "进来" + request.getTag());
				handler.sendMessage(handler.obtainMessage(6));

			} else {
				handler.sendMessage(handler.obtainMessage(1));

			}
		}
	}



	/**
	 * isTrue is cleared on the first pass, so the loop body runs once per start unless isTrue is
	 * set again; it sends 1 when count is 0, otherwise 2.
	 */
	public class MyThread implements Runnable {

		public void run() {
			while (isTrue) {
				try {
					isTrue = false;
					Thread.sleep(1);
					if (count == 0) {
						Message msg = new Message();
						msg.what = 1;
						handler1.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						handler1.sendMessage(msg);
					}

				} catch (InterruptedException e) {
				}
			}
		}
	}

	private boolean isTrue = true;
	/**
	 * Built once when the class loads, from the directory Configs.getFiles() returns at that
	 * moment.
	 */
	private static final String DBDIR1 = Configs.getFiles() + "config/dest_types.txt";
	private static final String DBDIR2 = Configs.getFiles() + "config/dest_categorys.txt";
}
