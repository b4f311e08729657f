/*
 * Shows one topic's detail screen from the TopicDetail held by SetContent. The screen has a cover
 * image, title, memo, an HTML description rendered in a WebView from the application's template,
 * and a list of destinations, plus a goods list when the topic type is "gou". onCreate wires
 * everything in order, then listgoods and listtopicDests parse the topic's JSON strings, give
 * their non-scrolling lists a fixed height per row and attach click handlers. Tapping the title
 * flattens the photo groups into a gallery list, and tapping a destination other than "-1" sends a
 * /dest request and opens TestMainActivity. The request callbacks hide the progress dialog, and a
 * failure also posts a toast through the handler.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.ImagePagerActivity;
import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belnotro.adapter.MyScrollView;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.ListGoodsAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListWhereGoAdapter;
import org.misaza.bwg.com.belnotro.adapter.MyWebView;
import org.misaza.bwg.com.belnotro.adapter.NoScrollListview;
import org.misaza.bwg.com.belnotro.bean.Goods;
import org.misaza.bwg.com.belnotro.bean.TopicDests;
import org.misaza.bwg.com.belnotro.bean.TopicDetail;
import org.misaza.bwg.com.belnotro.bean.YWDJSBridge;
import org.misaza.bwg.com.belnotro.bean.YWDScenic;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.SetContent;

/**
 * The interface's onScroll is implemented empty here; scroll tracking goes through the anonymous
 * listener set in onCreate.
 */
public class TeSeDetailActivity extends Activity implements MyScrollView.OnScrollListener, YWDAPI.RequestCallback {
	private ImageView img_cover;
	private TextView tv_title;
	private TextView tv_memo;
	private NoScrollListview lv_goods;
	private NoScrollListview lv_topicDests;
	private TextView tv_end_title;
	private LinearLayout lay_gou;

	private ProgressBar bar_loading;
	private WebView wv_description;

	/** 主体信息 */

	private YWDScenic scenic_main_contents;
	private TopicDetail topicDetail;
	private List<Goods> goods;
	private List<TopicDests> listtopicDests = new ArrayList<TopicDests>();
	private ListGoodsAdapter goods_adapter;
	private ListWhereGoAdapter topicDests_adapter;
	private MyScrollView myScrollView;
	private YWDApplication app;
	private String topic_type = "";
	private int type = 0;
	private String destid = "";
	private Dialog mDialog = null;
	/**
	 * Number of parsed destinations, set at the end of listtopicDests; the map button opens the
	 * map only when it is above zero.
	 */
	private int size = 0;
	/**
	 * One map per picture with title, description and pics keys, rebuilt on each title tap and
	 * passed whole to the gallery.
	 */
	private ArrayList<HashMap<String, Object>> list_photogroups = new ArrayList<HashMap<String, Object>>();
	private ImageButton btn_bottom_map;

	/**
	 * Filled from the application's template, with its <!--{HTML}--> marker then replaced by the
	 * topic description before loading.
	 */
	private String html_tpl = "";
	private String desc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_te_se_detail);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 应用
		app = (YWDApplication) getApplicationContext();
		/** 滑动 */
		myScrollView = (MyScrollView) findViewById(R.id.scenic_scroll_view);
		// Records the latest vertical scroll offset on the shared application object through
		// setTopicScrollY.
		myScrollView
				.setOnScrollListener(new MyScrollView.OnScrollListener() {

					@Override
					public void onScroll(int y) {
						app.setTopicScrollY(y);

					}
				});
		// 绑定控件
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_bottom_map = (ImageButton) findViewById(R.id.btn_bottom_map);

		btn_bottom_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Passes the raw dests JSON string and the topic type, not the parsed list, to
				// OverlayDemo.
				bundle.putString("dests", topicDetail.getDests());
				bundle.putString("topic_type", topic_type);

				Intent intent = new Intent(TeSeDetailActivity.this,
						OverlayDemo.class);

				intent.putExtras(bundle);
				// With no parsed destinations a toast is shown instead of opening the map.
				if (size > 0) {
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "没有景点！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		// 返回按钮
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// topicDetail is read from SetContent rather than from the intent, and every view set
		// below depends on it.
		topicDetail = SetContent.getTopicDetail();
		img_cover = (ImageView) findViewById(R.id.img_cover);
		lay_gou = (LinearLayout) findViewById(R.id.lay_gou);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared first so repeated taps do not append the same pictures again.
				list_photogroups.clear();
				JSONArray jsonArray_photogroups;
				// photogroups is an array of groups, each with a photos array of entries, and each
				// entry carries a title, a description and its own photos array of pictures; every
				// picture becomes one map, so one group with two entries holding 3 and 2 pictures
				// yields 5 maps.
				try {
					jsonArray_photogroups = new JSONArray(topicDetail
							.getPhotogroups());
					for (int i = 0; i < jsonArray_photogroups.length(); i++) {
						JSONObject jsonObject_photogroups = (JSONObject) jsonArray_photogroups
								.opt(i);
						JSONArray photos = new JSONArray(jsonObject_photogroups
								.getString("photos"));
						for (int j = 0; j < photos.length(); j++) {
							JSONObject jsonObject_photos = (JSONObject) photos
									.opt(j);
							JSONArray jsonArray_pics = new JSONArray(
									jsonObject_photos.getString("photos"));
							for (int k = 0; k < jsonArray_pics.length(); k++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("title",
										jsonObject_photos.getString("title"));
								map.put("description",
										jsonObject_photos
												.getString("description"));
								map.put("pics", jsonArray_pics.get(k));
								list_photogroups.add(map);
							}
						}

					}
				} catch (JSONException e) {
					// A malformed group or missing key stops parsing here; maps added before it
					// are kept and still shown.
					e.printStackTrace();
				}
				// Opens the gallery at the first picture only when parsing produced at least one
				// map.
				if (list_photogroups.size() > 0) {
					Intent intent_gallery = new Intent(TeSeDetailActivity.this,
							ImagePagerActivity.class);
					intent_gallery.putExtra("image_urls", list_photogroups);
					intent_gallery.putExtra("image_index", 0);
					TeSeDetailActivity.this.startActivity(intent_gallery);
				} else {
					Toast.makeText(getApplicationContext(), "没有更多图片",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		tv_memo = (TextView) findViewById(R.id.tv_memo);
		bar_loading = (ProgressBar) findViewById(R.id.bar_loading);
		tv_end_title = (TextView) findViewById(R.id.tv_end_title);
		// 完成WEBVIEW
		
		
		html_tpl = app.getHtml_tpl();
		desc = topicDetail.getDescription();
		wv_description = (WebView) findViewById(R.id.wv_description);
		WebSettings settings = wv_description.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		// Serves cached content when available, even if stale, and falls back to the network
		// otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		wv_description.setWebViewClient(new MyWebView(this, bar_loading,
				myScrollView, topicDetail.getTopicid(), "topic"));
		settings.setLoadsImagesAutomatically(true);
		// String.replace swaps every occurrence of the marker; if the template has no marker it
		// loads unchanged.
		html_tpl = html_tpl.replace("<!--{HTML}-->", desc);
		// A null base URL makes relative links in the description resolve against about:blank.
		wv_description.loadDataWithBaseURL(null, html_tpl, "text/html",
				"utf-8", null);
		// Exposes the bridge object to the page's JavaScript under the name YWDJSBridge.
		wv_description.addJavascriptInterface(new YWDJSBridge(this,
				wv_description, bar_loading), "YWDJSBridge");

		tv_title.setText(topicDetail.getTitle());
		tv_memo.setText(topicDetail.getMemo());
		YWDImage.Create(this, topicDetail.getLogo(), 500, 330, 1, 50, false)
				.into(img_cover);
		// topic_type must be set before listtopicDests runs, because that method passes it to the
		// destination adapter.
		topic_type = topicDetail.getType();

		// Only "gou" topics show the goods section; for other types lay_gou is hidden and the
		// heading is picked per type, staying as laid out for types other than chi, wan and kan.
		if (topic_type.equals("gou")) {
			tv_end_title.setText("哪里能买到");
			listgoods();
		} else {
			lay_gou.setVisibility(View.GONE);
			if (topic_type.equals("chi")) {
				tv_end_title.setText("哪里能吃到");
			}
			if (topic_type.equals("wan")) {
				tv_end_title.setText("哪里能玩到");
			}

			if (topic_type.equals("kan")) {
				tv_end_title.setText("哪里能看到");
			}

		}

		listtopicDests();
	}

	/**
	 * Parses the goods JSON through set_goods, uses an empty list when that returns null, and
	 * hides the heading when there are no goods.
	 */
	private void listgoods() {
		goods = TeSeDetailActivity.set_goods(topicDetail.getGoods());
		if (goods == null) {
			goods = new ArrayList<Goods>();
		}
		// This local size shadows the destination count field and only drives this list's height.
		int size = goods.size();
		if (size > 0) {
			tv_end_title.setVisibility(View.VISIBLE);
		} else {
			tv_end_title.setVisibility(View.GONE);
		}
		lv_goods = (NoScrollListview) findViewById(R.id.lv_goods);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lv_goods.getLayoutParams(); // 取控件当前的布局参数
		// Height is 106 dp per row; for example 3 goods give 318 dp, converted to pixels by
		// DensityUtils.dp2px.
		linearParams.height = DensityUtils.dp2px(this, size * 106);
		linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

		lv_goods.setLayoutParams(linearParams);
		goods_adapter = new ListGoodsAdapter(TeSeDetailActivity.this, goods);
		lv_goods.setAdapter(goods_adapter);
		lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Links of four characters or fewer are treated as absent, so the tap does
				// nothing.
				if (goods.get(position).getBuy_link().length() > 4) {
					Bundle bundle = new Bundle();
					bundle.putString("buy_link", goods.get(position)
							.getBuy_link());
					Intent intent = new Intent(TeSeDetailActivity.this,
							BuyLinkActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Builds TopicDests entries from the topic's dests JSON string, sizes the destination list and
	 * wires taps to open the destination screen.
	 */
	private void listtopicDests() {

		try {
			JSONArray jsonArray1 = new JSONArray(topicDetail.getDests());
			for (int i = 0; i < jsonArray1.length(); i++) {
				JSONObject jSon = (JSONObject) jsonArray1.opt(i);
				// Entries with destid "-1" carry only name and coordinates, so the other fields
				// get empty strings; every other entry must have all listed keys or getString
				// throws.
				if (jSon.getString("destid").equals("-1")) {
					TopicDests topicDests = new TopicDests(
							jSon.getString("destid"), jSon.getString("name"),
							"", "", "", "",
							jSon.getString("baidu_lnglat"),
							jSon.getString("google_lnglat"), "", "", "", "", "");
					listtopicDests.add(topicDests);
				} else {
					TopicDests topicDests = new TopicDests(
							jSon.getString("destid"), jSon.getString("name"),
							jSon.getString("type"), jSon.getString("parentid"),
							jSon.getString("cover"), jSon.getString("poitype"),
							jSon.getString("baidu_lnglat"),
							jSon.getString("google_lnglat"),
							jSon.getString("category"), jSon.getString("path"),
							jSon.getString("xy"), jSon.getString("memo"),
							jSon.getString("data"));
					listtopicDests.add(topicDests);

				}

			}
		} catch (JSONException e) {
			// Bad JSON or a missing key ends parsing; destinations already added are kept and
			// still listed.
			e.printStackTrace();
		}
		// Stored in the field so the map button can check it later.
		size = listtopicDests.size();

		lv_topicDests = (NoScrollListview) findViewById(R.id.lv_topicDests);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lv_topicDests
				.getLayoutParams(); // 取控件当前的布局参数
		linearParams.height = DensityUtils.dp2px(this, size * 106);
		linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lv_topicDests.setLayoutParams(linearParams);
		topicDests_adapter = new ListWhereGoAdapter(TeSeDetailActivity.this,
				listtopicDests, topic_type);
		lv_topicDests.setAdapter(topicDests_adapter);
		lv_topicDests.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				destid = listtopicDests.get(position).getDestid().toString();
				// Destination "-1" has no detail page, so taps on it are ignored.
				if (!destid.equals("-1")) {
					DialogFactory.showRequestDialog(TeSeDetailActivity.this);
					// The request is sent and TestMainActivity is started right away; the response
					// is only used to close the dialog in OnSuccess or onFailure.
					YWDAPI
							.Get("/dest")
							.setTag("dest_scenic")
							.setBelong("bwg")
							.addParam("destid", destid)
							.addParam("field", "topic,around_topic")
							.setCallback(TeSeDetailActivity.this)
							.execute();
					Bundle bundle = new Bundle();
					bundle.putString("dest_name", listtopicDests.get(position)
							.getName());
					bundle.putString("dest_id", destid);
					bundle.putString("type", "scenic");
					Intent intent = new Intent(TeSeDetailActivity.this,
							TestMainActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			}

		});

	}

	/*
	 * 解释goods
	 */
	public static List<Goods> set_goods(String goods_str) {
		List<Goods> goods = null;
		try {
			goods = new Gson().fromJson(goods_str,
					new TypeToken<List<Goods>>() {
					}.getType());
		} catch (Exception e) {
			System.out.println(e + "解释出错");
		}
		return goods;
	}

	/*
	 * 解释topicDests
	 */
	public static List<TopicDests> set_topicDests(String topicDests_str) {
		// Same null rules as set_goods: a parse error or null or empty input gives null.
		List<TopicDests> topicDests = null;
		try {
			topicDests = new Gson().fromJson(topicDests_str,
					new TypeToken<List<TopicDests>>() {
					}.getType());
		} catch (Exception e) {
			System.out.println(e + "解释出错");
		}
		return topicDests;
	}

	@Override
	public void onScroll(int y) {

	}

	@Override
	public void onFailure(String statusCode, int errorNo, YWDAPI.Request request) {
		DialogFactory.hideRequestDialog();
		// The toast is posted through the handler as message 1.
		handler.sendMessage(handler.obtainMessage(1));
	}

	@Override
	public void OnSuccess(JsonObject response, YWDAPI.Request request) {
		DialogFactory.hideRequestDialog();
	}

	/**
	 * Message 1 shows a network error toast and message 2 a data error toast; other codes are
	 * ignored.
	 */
	private android.os.Handler handler = new android.os.Handler() {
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
			}
		}

	};
}
