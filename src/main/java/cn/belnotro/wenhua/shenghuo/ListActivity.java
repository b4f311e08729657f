/*
 * Lists the articles of one category and lets the user narrow them by keyword or tag. onCreate
 * reads categoryid from the launching intent and sends a GET to /articles tagged "articles"; the
 * search box, clear button and tag popup send the same request with filter_key and filter_tag
 * under the tag "search". OnSuccess reads the response's category object, stores the parsed items
 * in the list field for its template and posts a message code; the handler then sets the title,
 * toggles the failure panel and filter bar, and binds the matching adapter. Tapping an item opens
 * ArticleActivity by articleid, or for some templates a web page or a destination screen.
 */
package cn.belnotro.wenhua.shenghuo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tripbe.pulltorefresh.PullToRefreshLayout;
import com.tripbe.pulltorefresh.PullToRefreshLayout.OnRefreshListener;
import com.belnotro.adapter.CategraryAdapter;
import com.belnotro.adapter.ListActivitiesAdapter;
import com.belnotro.adapter.ListFoodAdapter;
import com.belnotro.adapter.ListHandGongyiAdapter;
import com.belnotro.adapter.ListHistoryAdapter;
import com.belnotro.adapter.ListLaozihaoAdapter;
import com.belnotro.adapter.ListMedicineAdapter;
import com.belnotro.adapter.ListMinjiangushiAdapter;
import com.belnotro.adapter.ListXuquAdapter;
import com.belnotro.bean.Activities;
import com.belnotro.bean.CommonBean;
import com.belnotro.bean.HistroyBean;
import com.belnotro.bean.Xiqu;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.JSONContents;
import com.belnotro.util.SetContent;

import briviza.activity.DetailWebActivity;
import briviza.http.YWDAPI;
import briviza.http.YWDAPI.Request;
import briviza.http.YWDAPI.RequestCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.misaza.bwg.ui.TestMainActivity;

/**
 * Receives request results through RequestCallback and pull-to-refresh gestures through
 * OnRefreshListener; all view updates after a response go through the handler field.
 */
public class ListActivity extends Activity implements RequestCallback, OnRefreshListener {
	/**
	 * Adapter and data for template "3"; OnSuccess replaces activity_content with a new list on
	 * each matching response.
	 */
	private ListActivitiesAdapter activity_dapter;
	private List<Activities> activity_content = new ArrayList<Activities>();
	/**
	 * Shared by templates "1", "5", "7", "9" and "10"; each matching response replaces the
	 * reference rather than filling the old list.
	 */
	private List<CommonBean> list_common = new ArrayList<CommonBean>();
	/** 字符串  categoryid **/
	private String categoryid = "", template = "", name = "";
	private PullToRefreshLayout refresh_view;
	/**
	 * Items for template "2", replaced by each matching response.
	 */
	List<HistroyBean> list_histroy = new ArrayList<HistroyBean>();
	/**
	 * Items for template "4", replaced by each matching response.
	 */
	private List<Xiqu> list_xiqu = new ArrayList<Xiqu>();
	private ListHistoryAdapter histroy_adapter;
	private ListXuquAdapter xiqu_adapter;
	private ListLaozihaoAdapter laozihao_adapter;
	private ListMinjiangushiAdapter minjiangushi_adapter;
	private ListHandGongyiAdapter handgongyi_adapter;
	private ListFoodAdapter food_adapter;
	private ListMedicineAdapter medicine_adapter;
	private boolean click_down = false;
	private ListView lv_list_activity, lv_list_other;
	private Bundle getBundle;
	private RelativeLayout rel_activity, rel_other;
	private GridView gridview;
	private LinearLayout lin_gridview;
	private TextView tv_title,tv_search,tv_filter_categrary_name;
	private ImageButton btn_back,btn_clear;
	private View HeaderView;

	private LinearLayout rel_faile,ll_filter;
	private RelativeLayout rll_filter_categrary;

	/**
	 * Message codes: 0 shows the failure panel, 1 to 10 bind the adapter for that template, and 11
	 * sets up the filter bar. The title is set from name on every message, so before the first
	 * success it shows the empty initial value.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tv_title.setText(name);
			switch (msg.what) {
				case 0:
					rel_faile.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "加载失败!", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					rel_faile.setVisibility(View.GONE);
					ListMinjiangushi();
					break;
				case 2:
					rel_faile.setVisibility(View.GONE);
					ListHistory();
					break;
				case 3:
					rel_faile.setVisibility(View.GONE);
					ListActivity();
					break;
				case 4:
					rel_faile.setVisibility(View.GONE);
					ListXiqu();
					break;
				case 5:
					rel_faile.setVisibility(View.GONE);
					ListLaozihao();
					break;
				case 7:
					rel_faile.setVisibility(View.GONE);
					ListFood();
					break;
				case 9:
					rel_faile.setVisibility(View.GONE);
					ListHandgongyi();
					break;
				case 10:
					rel_faile.setVisibility(View.GONE);
					ListMedicine();
					break;
				case 11:
					// The filter bar shows only when the category reports has_filter, and the tag
					// selector only when the split produced more than one tag. For example `[]`
					// becomes a single empty string, so the selector stays hidden.
					if (has_filter){
						ll_filter.setVisibility(View.VISIBLE);
						if (filter_tags.length>1){
							rll_filter_categrary.setVisibility(View.VISIBLE);
							initpop_categrary();
						}else {
							rll_filter_categrary.setVisibility(View.GONE);
						}

					}else {
						ll_filter.setVisibility(View.GONE);
					}

					break;
			}
		}
	};

	/**
	 * Set from the category's has_filter on each successful response and read when message 11
	 * arrives.
	 */
	private boolean has_filter;
	private ImageView iv_categrary_arrow;
	private EditText et_search;
	/**
	 * Tags parsed from the response's filter_tags; list_tags is a growable copy with "全部" added in
	 * front for the popup.
	 */
	private String[] filter_tags;
	private List<String> list_tags_content;
	private List<String> list_tags;
	private PopupWindow popupWindow;
	private CategraryAdapter adapter_categrary;
	/**
	 * Starts true so that building the popup from message 11 does not show it; the first tap that
	 * finds no popup clears it, and from then on every rebuild also shows the popup at once.
	 */
	private boolean isfirst_pop = true;
	/**
	 * Trimmed text of the search box, refreshed on every edit.
	 */
	private String text_content;

	/**
	 * Wires the views and listeners, then starts the first load; the intent must carry extras with
	 * a categoryid, as getBundle is used without a null check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list);
		refresh_view = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		iv_categrary_arrow = (ImageView)findViewById(R.id.iv_categrary_arrow);
		tv_filter_categrary_name = (TextView)findViewById(R.id.tv_filter_categrary_name);
		btn_clear = (ImageButton)findViewById(R.id.btn_clear);
		tv_search = (TextView)findViewById(R.id.tv_search);
		rll_filter_categrary = (RelativeLayout)findViewById(R.id.rll_filter_categrary);
		ll_filter = (LinearLayout)findViewById(R.id.rll_filter);
		et_search = (EditText)findViewById(R.id.et_search);
		rll_filter_categrary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_categrary_arrow.setImageResource(R.drawable.ic_arrow_up);
				// The popup normally exists already because message 11 built it; it is created
				// here only if that has not happened.
				if(popupWindow == null){
					isfirst_pop = false;
					initpop_categrary();
				}else {
					popupWindow.showAsDropDown(rll_filter_categrary);
				}
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimming means input of only spaces counts as empty and keeps the clear button
				// hidden.
				text_content = et_search.getText().toString().trim();
				if(text_content.length()>0){
					btn_clear.setVisibility(View.VISIBLE);
				}else {
					btn_clear.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		btn_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing resets the box and then reloads with a single space as both keyword and
				// tag.
				et_search.setText("");
				btn_clear.setVisibility(View.GONE);
				search(" "," ");
			}
		});
		tv_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String search_content = et_search.getText().toString().trim();
				// An empty keyword shows a toast and sends nothing; otherwise the tag sent is a
				// single space, not the tag chosen in the popup.
				if (search_content.length()>0){
					search(search_content," ");
				}else {
					Toast.makeText(ListActivity.this,"关键字不能为空！",1).show();
				}

			}
		});
		btn_back = (ImageButton)findViewById(R.id.btn_back);
		rel_activity = (RelativeLayout)findViewById(R.id.rel_activity);
		lin_gridview = (LinearLayout)findViewById(R.id.lin_gridview);

		rel_faile = (LinearLayout)findViewById(R.id.rel_faile);
		rel_other = (RelativeLayout)findViewById(R.id.rel_other);
		tv_title = (TextView)findViewById(R.id.tv_title);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_list_activity = (ListView)findViewById(R.id.lv_list_activity);



		lv_list_other = (ListView)findViewById(R.id.lv_list_other);

		gridview = (GridView)findViewById(R.id.gridview);

		getBundle = this.getIntent().getExtras();

		// Tapping the failure panel repeats the initial "articles" request, without any keyword or
		// tag.
		rel_faile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFactory.showRequestDialog(ListActivity.this);
				YWDAPI.Get("/articles").setBelong("zhwh").addParam("categoryid", categoryid).setTag("articles").setCallback(ListActivity.this).execute();
			}
		});
		categoryid = getBundle.getString("categoryid");

		// The progress dialog shown here is hidden in both OnSuccess and onFailure.
		DialogFactory.showRequestDialog(this);
		YWDAPI.Get("/articles").setBelong("zhwh").addParam("categoryid", categoryid).setTag("articles").setCallback(ListActivity.this).execute();
	}
	/**
	 * Sends a filtered load tagged "search"; OnSuccess handles it exactly like the initial load,
	 * so the category header and tags are reparsed too.
	 */
	private void search(String search_content,String categrary_name){
		//"全部"时，不按标签筛选
		if(categrary_name.equals("全部")){
			categrary_name="";
		}
		DialogFactory.showRequestDialog(ListActivity.this);
		// Both filter parameters are always sent, so callers pass a single space or the tag text
		// instead of leaving one out.
		YWDAPI.Get("/articles").setBelong("zhwh").addParam("categoryid", categoryid).addParam("filter_key",search_content).addParam("filter_tag",categrary_name).setTag("search").setCallback(ListActivity.this).execute();
	}

	/** 设置活动Adapter **/
	private void ListActivity() {
		// The container is made visible but the other containers are never hidden here.
		rel_activity.setVisibility(View.VISIBLE);
		activity_dapter = new ListActivitiesAdapter(getApplication(), activity_content);
		lv_list_activity.setAdapter(activity_dapter);
		lv_list_activity.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("articleid", activity_content.get(position).getArticleid());
				Intent intent = new Intent(ListActivity.this, ArticleActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/** 设置历史Adapter **/
	private void ListHistory() {
		rel_other.setVisibility(View.VISIBLE);
		// The history list is handed to SetContent before the adapter is built over the same list.
		SetContent.setList_histroy(list_histroy);
		histroy_adapter = new ListHistoryAdapter(ListActivity.this, list_histroy);
		lv_list_other.setAdapter(histroy_adapter);
		// Each List* method replaces the adapter and listener on the shared lv_list_other. Most
		// listeners read their list field when clicked, so they index the list of the last
		// response.
		lv_list_other.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped row in the adapter and redraws before opening the article.
				histroy_adapter.setSelect(position);
				histroy_adapter.notifyDataSetChanged();
				Bundle bundle = new Bundle();
				bundle.putString("articleid", list_histroy.get(position).getArticleid());
				Intent intent = new Intent(ListActivity.this, ArticleActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Template "10": same article-opening behaviour as the other lists, bound to list_common.
	 */
	private void ListMedicine() {
		rel_other.setVisibility(View.VISIBLE);
		medicine_adapter = new ListMedicineAdapter(ListActivity.this, list_common);
		lv_list_other.setAdapter(medicine_adapter);
		lv_list_other.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("articleid", list_common.get(position).getArticleid());
				Intent intent = new Intent(ListActivity.this, ArticleActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/** 设置食界Adapter **/
	private void ListFood() {
		rel_other.setVisibility(View.VISIBLE);
		food_adapter = new ListFoodAdapter(ListActivity.this, list_common);
		lv_list_other.setAdapter(food_adapter);
		lv_list_other.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Template "7" covers two categories told apart by name: one opens the article,
				// the other opens the item's url in DetailWebActivity. Any other name does nothing
				// on tap.
				if (name.equals("饮食文化")) {
					Bundle bundle = new Bundle();
					bundle.putString("articleid", list_common.get(position).getArticleid());
					Intent intent = new Intent(ListActivity.this, ArticleActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (name.equals("文化印记")) {
					Intent intent = new Intent(ListActivity.this, DetailWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", list_common.get(position).getUrl());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/** 设置老字号Adapter **/
	private void ListLaozihao() {
		rel_other.setVisibility(View.VISIBLE);
		// The listener captures this local, so taps index the list current when the adapter was
		// bound, not a later response.
		final List<CommonBean> laozihao_items = list_common;
		laozihao_adapter = new ListLaozihaoAdapter(ListActivity.this, laozihao_items);
		lv_list_other.setAdapter(laozihao_adapter);
		lv_list_other.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("articleid", laozihao_items.get(position).getArticleid());
				Intent intent = new Intent(ListActivity.this, ArticleActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/** 设置民间故事Adapter **/
	private void ListMinjiangushi() {
		rel_other.setVisibility(View.VISIBLE);
		minjiangushi_adapter = new ListMinjiangushiAdapter(ListActivity.this, list_common, categoryid);
		lv_list_other.setAdapter(minjiangushi_adapter);
		lv_list_other.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String url= list_common.get(position).getUrl();
				// Links containing "bwg/dest" open the destination screen with the file name minus
				// its extension as the id; for example ".../bwg/dest/42.html" gives "42". An empty
				// url falls through to the article screen.
				if(!url.equals("") && url.contains("bwg/dest")){
					// 从链接的文件名中取出目的地id
					String web_id = url.substring(url.lastIndexOf("/")+1).split("\\.")[0];
					Log.e("TAG", "onItemClick: "+web_id );
					Bundle bundle = new Bundle();
					bundle.putString("dest_name", list_common.get(position).getTitle());
					bundle.putString("dest_id",web_id);
					bundle.putString("type","dest");
					Intent intent = new Intent(ListActivity.this, TestMainActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("articleid", list_common.get(position).getArticleid());
					Intent intent = new Intent(ListActivity.this, ArticleActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/** 设置手工艺Adapter **/
	private void ListHandgongyi() {
		// Template "9" is shown in the grid container instead of lv_list_other.
		lin_gridview.setVisibility(View.VISIBLE);
		handgongyi_adapter = new ListHandGongyiAdapter(ListActivity.this, list_common);
		gridview.setAdapter(handgongyi_adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("articleid", list_common.get(position).getArticleid());
				Intent intent = new Intent(ListActivity.this, ArticleActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/** 设置戏曲Adapter **/
	private void ListXiqu() {
		rel_other.setVisibility(View.VISIBLE);
		xiqu_adapter = new ListXuquAdapter(ListActivity.this, list_xiqu);
		lv_list_other.setAdapter(xiqu_adapter);
		lv_list_other.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("articleid", list_xiqu.get(position).getArticleid());
				Intent intent = new Intent(ListActivity.this, ArticleActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onFailure(String message, int code, Request request) {
		// Posts the failure message so the panel and toast are handled by the handler; the dialog
		// is hidden regardless.
		handler.sendMessage(handler.obtainMessage(0));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, Request request) {
		// Hides the dialog first so it closes even when the tag matches neither known value.
		DialogFactory.hideRequestDialog();
		if (request.getTag().equals("articles")||request.getTag().equals("search")) {
			// The response must contain a category object with template, name and has_filter; only
			// the filter_tags parsing below is inside the try.
			JsonObject category = json.get("category").getAsJsonObject();
			template = category.get("template").getAsString();
			name = category.get("name").getAsString();
			has_filter = category.get("has_filter").getAsBoolean();
			try {
				// Turns the JSON array's text into plain strings by removing brackets and quotes
				// and splitting on commas. For example `["a","b"]` becomes `a,b` and then
				// ["a","b"]. A tag that itself contains a comma or a quote would be split or
				// altered.
				filter_tags = category.get("filter_tags")
						.toString()
						.replace("[","")
						.replace("]","")
						.replace("\"","")
						.split(",");
				list_tags_content = Arrays.asList(filter_tags);
				list_tags = new ArrayList<String>(list_tags_content);
				// "全部" goes first, and search maps it to an empty filter_tag.
				list_tags.add(0,"全部");
				// Posted before the list message, so the filter bar is set up before the list is
				// bound in the same response.
				handler.sendMessage(handler.obtainMessage(11));
			}catch (Exception e){
				e.printStackTrace();
			}
			// Each template has its own parser and message code; an empty result posts 0 instead.
			// A template outside this chain posts no list message at all.
			if (template.equals("1")) {
				list_common = JSONContents.get_common_content1(json.toString());
				if (list_common.size() > 0) {
					/** 民间故事 **/
					handler.sendMessage(handler.obtainMessage(1));
				} else {
					handler.sendMessage(handler.obtainMessage(0));
				}
			} else if (template.equals("2")) {
				/** 历史 **/
				list_histroy = JSONContents.getHistoryList(json.toString());
				if (list_histroy.size() > 0) {
					handler.sendMessage(handler.obtainMessage(2));
				} else {
					handler.sendMessage(handler.obtainMessage(0));
				}
			} else if (template.equals("3")) {
				/** 活动 **/
				activity_content = JSONContents.get_activity_content(json.toString());
				if (activity_content.size() > 0) {
					handler.sendMessage(handler.obtainMessage(3));
				} else {
					handler.sendMessage(handler.obtainMessage(0));
				}

			} else if (template.equals("4")) {
				/** 戏曲 **/
				list_xiqu = JSONContents.get_xiqu_content(json.toString());
				if (list_xiqu.size() > 0) {
					handler.sendMessage(handler.obtainMessage(4));
				} else {
					handler.sendMessage(handler.obtainMessage(0));
				}
			} else if (template.equals("5")) {
				/** 老字号 **/
				list_common = JSONContents.get_common_content(json.toString());
				if (list_common.size() > 0) {
					handler.sendMessage(handler.obtainMessage(5));
				} else {
					handler.sendMessage(handler.obtainMessage(0));
				}
			} else if (template.equals("7")) {
				// For template "7" the parser depends on the category name; a name matching
				// neither branch posts no list message.
				if (name.equals("饮食文化")) {
					list_common = JSONContents.get_common_content(json.toString());
					if (list_common.size() > 0) {
						handler.sendMessage(handler.obtainMessage(7));
					} else {
						handler.sendMessage(handler.obtainMessage(0));
					}
				} else if (name.equals("文化印记")) {
					list_common = JSONContents.get_common_content1(json.toString());
					if (list_common.size() > 0) {
						handler.sendMessage(handler.obtainMessage(7));
					} else {
						handler.sendMessage(handler.obtainMessage(0));
					}
				}
			} else if (template.equals("9")) {
				/** 手工艺 **/
				list_common = JSONContents.get_common_content(json.toString());
				if (list_common.size() > 0) {
					handler.sendMessage(handler.obtainMessage(9));
				} else {
					handler.sendMessage(handler.obtainMessage(0));
				}
			} else if(template.equals("10")){
				//中药
				list_common = JSONContents.get_common_content(json.toString());
				if (list_common.size() > 0) {
					handler.sendMessage(handler.obtainMessage(10));
				} else {
					handler.sendMessage(handler.obtainMessage(0));
				}
			}
		}

	}
	/**
	 * Builds a new popup listing list_tags on each call and replaces the previous one in
	 * popupWindow.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initpop_categrary(){
		View contentView= LayoutInflater.from(ListActivity.this).inflate(R.layout.dialog_categrary, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable together with setOutsideTouchable lets a touch outside close the
		// popup on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 点击外面的地方可以消失
		popupWindow.setOutsideTouchable(true);
		ListView lv_categrary = (ListView)contentView.findViewById(R.id.lv_categrary);
		adapter_categrary = new CategraryAdapter(ListActivity.this,list_tags);
		lv_categrary.setAdapter(adapter_categrary);
		lv_categrary.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selecting a tag dismisses the popup, shows the tag on the bar and reloads with a
				// single space as keyword, so text typed in the box is not sent.
				popupWindow.dismiss();
				tv_filter_categrary_name.setText(list_tags.get(position));
				search(" ",list_tags.get(position));
			}
		});
		// Only shown immediately once a tap has cleared isfirst_pop.
		if (!isfirst_pop) {
			//参照点,和参照系
			popupWindow.showAsDropDown(findViewById(R.id.rll_filter_categrary), 0, 0, Gravity.LEFT);
		}
		// Every dismissal, by selection or by outside touch, turns the arrow back to its down
		// state.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_categrary_arrow.setImageResource(R.drawable.ic_arrow_down);
			}
		});
	}

	/**
	 * Does not reload anything: a local handler, separate from the field, ends the refresh after
	 * 1000 ms with result 0.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		};
		handler.sendEmptyMessageDelayed(0, 1000);
	}


	/**
	 * Like onRefresh, loads nothing and only ends the load-more state after 1000 ms.
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(0);
			}
		};
		handler.sendEmptyMessageDelayed(0, 1000);
	}






}
